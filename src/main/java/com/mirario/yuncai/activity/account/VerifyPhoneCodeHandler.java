/*
 * Handles the reply to verifying the phone code for VerifyPhoneActivity. The phone passed in at
 * construction is kept so it can be written to keyValueMapDao under GestureKeys.phone when a 200
 * reply parses with retcode "0". That write happens before the success dialog opens. The dialog's
 * PhoneBoundSuccessListener receives this handler and reaches the activity through it to save the
 * device token and move on.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import config.PrefKeys;
import http.HttpResponse;
import util.StringUtils;

/**
 * 处理绑定手机号响应
 *
 */
class VerifyPhoneCodeHandler implements ResponseCallback {

    final VerifyPhoneActivity activity;
    /**
     * The number to store; it is written only after the server reports success.
     */
    final String phone;

    VerifyPhoneCodeHandler(VerifyPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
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
                        activity.keyValueMapDao.put(PrefKeys.GestureKeys.phone.toString(), phone);
                        activity.showOKMessageDialogWithCallBack("", new PhoneBoundSuccessListener(this));
                        return;
                    } else if (data != null) {
                        activity.showSimpleMessageDialog(data.getRetmsg());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when parsing threw or returned null; shows the generic message dialog.
                activity.showSimpleMessageDialog("");
                return;
            }
        } else if (r.getCode() == 401) {
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
    }
}
