/*
 * Handles the reply to a request from LoginBindPhoneActivity. On 200 it dismisses progressDialog
 * first. Retcode "0" then opens BindNewPhoneActivity and finishes this screen. Another retcode
 * shows retmsg. A null bean or a parse exception falls through to a generic message dialog. A 401
 * goes to login, and other statuses show a message dialog.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

// 成功后跳转到绑定新手机号页面的回调
class LoginBindPhoneCallback implements ResponseCallback {

	final LoginBindPhoneActivity activity;

	LoginBindPhoneCallback(LoginBindPhoneActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void callback(Object response_) {

		handleResponse((HttpResponse) response_);
	}

	public void handleResponse(HttpResponse response_) {

		if (response_.getStatusCode() == 200) {
            String responseStr = response_.getBody();
            // The dialog is dismissed before parsing, so every 200 outcome, including an empty
            // body, closes it.
            activity.progressDialog.dismiss();

            // An empty 200 body only closes the dialog; no message or navigation follows.
            if (!StringUtils.isEmpty(responseStr)) {
                Gson gson = new Gson();
                try{
                    RetCodeMsgBean b = gson.fromJson(responseStr,
                            RetCodeMsgBean.class);
                    if (b != null) {
                        if ("0".equals(b.getRetcode())) {
                            activity.switchTo(BindNewPhoneActivity.class);
                            activity.finish();
                            // Both retcode branches return, so only a null bean or a caught
                            // exception reaches the fallback message below.
                            return;
                        } else {
                            activity.showSimpleMessageDialog(b.getRetmsg());
                            return;
                        }

                    }
                }catch (Exception e){
                    // The exception is only printed; execution continues to the fallback message
                    // dialog.
                    e.printStackTrace();
                }
                activity.showSimpleMessageDialog("");

            }

        }  else if (response_.getStatusCode() == 401) {
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
	}
}
