/*
 * Fills VerifyPhoneActivity from the account reply. On a 200 reply the progress dialog is
 * dismissed before the body is read. A parsed AccountBean with a mobile shows it in oldEmailTxt,
 * copies it into smsCode and hides phoneLay. One without a mobile hides oldEmailLay and clears
 * smsCode. In both cases rootLay is made visible and the method returns early.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

/**
 * 处理账户手机号加载响应
 *
 */
class BindPhoneHandler implements ResponseCallback {

    final VerifyPhoneActivity activity;

    BindPhoneHandler(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse r) {
        if (r.getCode() == 200) {
            String response = r.getBody();
            activity.progressDialog.dismiss();
            if (!StringUtils.isEmpty(response)) {
                Gson gson = new Gson();
                try {
                    AccountBean data = gson.fromJson(response, AccountBean.class);
                    if (data != null) {
                        if (!StringUtils.isEmpty(data.getMobile())) {
                            activity.oldEmailTxt.setText(data.getMobile());
                            activity.smsCode = data.getMobile();
                            activity.phoneLay.setVisibility(View.GONE);
                        } else {
                            activity.oldEmailLay.setVisibility(View.GONE);
                            activity.smsCode = null;
                        }

                        activity.rootLay.setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when parsing threw or produced null; the message dialog is shown
                // instead of revealing rootLay.
                activity.showSimpleMessageDialog("");
                return;
            }
        } else if (r.getCode() == 401) {
            // A 401 and every other non-200 code dismiss the progress dialog themselves, since the
            // dismiss above runs only for 200.
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
    }
}
