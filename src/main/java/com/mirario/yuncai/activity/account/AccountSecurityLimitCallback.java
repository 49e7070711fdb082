/*
 * Handles the HTTP reply to an account request made from AccountSecurity. On status 200 with a
 * non-empty body, it parses an AccountBean with Gson, stores its pay limit in the activity's
 * key-value store under the paylimit key, and opens AccountLimitActivity. Status 401 sends the
 * user to login. Any other status, an empty body, a null parse result or a thrown exception closes
 * the loading dialog and shows the load-failure message.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import prefs.PrefKeys;
import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class AccountSecurityLimitCallback implements ResponseCallback {
    final AccountSecurity activity;

    AccountSecurityLimitCallback(AccountSecurity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        if(response.getStatusCode() == 200) {
            String body = response.getBody();
            if(!StringUtils.isEmpty(body)) {
                Gson gson = new Gson();
                try {
                    // The dialog is closed before parsing starts, so every outcome inside the try,
                    // including the catch path, runs with it already dismissed.
                    activity.loadingDialog.dismiss();

                    AccountBean account = gson.fromJson(body, AccountBean.class);
                    if(account != null) {
                        if(account.getPaylimit() != null) {
                            // The key is written in both branches, so a limit saved from an
                            // earlier reply never survives a reply that carries none; that case
                            // stores an empty string.
                            activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.paylimit.toString(), "" + account.getPaylimit());
                        } else {
                            activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.paylimit.toString(), "");
                        }

                        activity.switchTo(AccountLimitActivity.class);
                    } else {
                        activity.showSimpleMessageDialog("加载失败了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showSimpleMessageDialog("加载失败了");
                }
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            }
        } else if(response.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
