/*
 * Handles the resend-verification-code reply for VerifyPhoneActivity. A 200 reply dismisses the
 * progress dialog first. A parsed retcode of "0" shows a sent notice and starts the activity's
 * counter; another retcode shows the server's retmsg; each of these returns early. An empty body,
 * a null bean or a parse exception falls through to the generic message dialog.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

/**
 * 处理重新发送验证码响应
 *
 */
class ResendVerifyCodeHandler implements ResponseCallback {

    final VerifyPhoneActivity activity;

    ResendVerifyCodeHandler(VerifyPhoneActivity activity) {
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
                    RetCodeMsgBean data = gson.fromJson(response, RetCodeMsgBean.class);
                    if (data != null && "0".equals(data.getRetcode())) {
                        activity.showSimpleMessageDialog("验证码已发送");
                        activity.counter.start();
                        return;
                    } else if (data != null) {
                        activity.showSimpleMessageDialog(data.getRetmsg());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.showSimpleMessageDialog("");
        } else if (r.getCode() == 401) {
            // A 401 switches to login; other codes show the generic message after dismissing the
            // progress dialog.
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
    }
}
