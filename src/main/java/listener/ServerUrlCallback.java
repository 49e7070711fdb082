/*
 * Updates the server address from a reply whose body is the address itself. With status 200 and a
 * non-empty body that differs from ApiConfig.serverUrl, it sets that field and saves the body
 * under schoolURL. The store used is the one of the gid saved when this callback was built. Any
 * other reply changes nothing.
 */
package listener;

import android.content.Context;

import dao.KeyValueMapDao;
import dao.PrefKeys;
import http.HttpResponse;
import network.ResponseCallback;
import util.ApiConfig;
import util.StringUtils;

public class ServerUrlCallback implements ResponseCallback {
    final KeyValueMapDao prefs;

    public ServerUrlCallback(Context context) {
        prefs = KeyValueMapDao.getInstance(context);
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
                    prefs.put(PrefKeys.AppPrefKeys.schoolURL.toString(), body);
                    return;
                }
            }
        }
    }
}
