/*
 * Handles the bind-phone reply. On 200 the body is parsed into RetCodeMsgBean, and retcode "0"
 * stores the phone and shows a success dialog whose OK goes to BindSuccessDialogListener. Any
 * other retcode shows the server's retmsg. 401 sends the user to login, and every other status
 * shows a message.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import config.PrefKeys;
import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

// 绑定手机号接口的回调
class LoginBindPhoneSubmitCallback implements ResponseCallback {
	final LoginBindPhoneActivity activity;
    final String phone;
    LoginBindPhoneSubmitCallback(LoginBindPhoneActivity activity_, String phone_) {
        this.activity = activity_;
        this.phone = phone_;
    }

	@Override
	public void callback(Object response_) {

		// The response must be an HttpResponse; any other type makes the cast throw
		// ClassCastException.
		handleResponse((HttpResponse) response_);
	}

	public void handleResponse(HttpResponse response_) {

		if (response_.getStatusCode() == 200) {
            String responseStr = response_.getBody();
            // Dismissed before parsing, so every 200 path hides the dialog.
            activity.progressDialog.dismiss();

            // An empty body only dismisses the dialog and shows nothing.
            if (!StringUtils.isEmpty(responseStr)) {
                Gson gson = new Gson();
                try{
                    RetCodeMsgBean b = gson.fromJson(responseStr,
                            RetCodeMsgBean.class);
                    if (b != null) {
                        // "0".equals also treats a null retcode as failure.
                        if ("0".equals(b.getRetcode())) {
                            // 插入手机号到键值对表中
                            activity.keyValueMapDao
                                    .insert(
                                            PrefKeys.GestureKeys.phone
                                                    .toString(), phone);

                            activity.showOKMessageDialogWithCallBack("",
                                    new BindSuccessDialogListener(this));

                            // Returning skips the generic message shown below.
                            return;
                        } else {
                            activity.showSimpleMessageDialog(b.getRetmsg());
                            return;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached when the parse gives null, for example a body of "null", or when parsing
                // throws.
                activity.showSimpleMessageDialog("");

            }

        } else if (response_.getStatusCode() == 401) {
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
	}

}
