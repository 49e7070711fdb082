package com.mirario.yuncai;

import dao.PrefKeys;
import http.HttpResponse;
import network.ResponseCallback;
import util.ApiConfig;
import util.StringUtils;

class SplashServerUrlCallback implements ResponseCallback {
    final SplashActivity activity;

    SplashServerUrlCallback(SplashActivity activity1) {
        activity = activity1;
    }

    @Override
    public void callback(Object obj) {
        handleResponse((HttpResponse) obj);
    }

    public void handleResponse(HttpResponse hr) {
        if (hr.getStatusCode() == 200) {
            String body = hr.getBody();
            if (!StringUtils.isEmpty(body)) {
                if (!body.equals(ApiConfig.serverUrl)) {
                    ApiConfig.serverUrl = body;
                    activity.prefs.put(PrefKeys.AppPrefKeys.schoolURL.toString(), body);
                    return;
                }
            }
        }
    }
}
