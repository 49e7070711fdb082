/*
 * Handles the response to a request for a new verification code on LoginBindPhoneActivity. A 200
 * body is parsed into a RetCodeMsgBean: retcode "0" shows a sent notice and starts the activity's
 * countDownTimer, and any other retcode shows the server's retmsg. Status 401 switches to login
 * and other statuses show a failure dialog.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class LoginBindPhoneResendCodeCallback implements ResponseCallback {

	final LoginBindPhoneActivity activity;
	LoginBindPhoneResendCodeCallback(LoginBindPhoneActivity activity){
		this.activity = activity;
	}
	@Override
	public void callback(Object data) {
		handleResponse((HttpResponse) data);
	}

	public void handleResponse(HttpResponse response) {
		if (response.getStatusCode() == 200) {
			String ret = response.getContent();
			activity.progressDialog.dismiss();
			if (!StringUtils.isEmpty(ret)) {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean retCodeMsgBean = gson.fromJson(ret,
							RetCodeMsgBean.class);
					// Calling equals on the literal keeps a missing retcode from throwing; that
					// case then shows retmsg instead.
					if (retCodeMsgBean != null
							&& "0".equals(retCodeMsgBean.getRetcode())) {
						// 成功发送验证码
						activity.showSimpleMessageDialog("验证码已发送");
						activity.countDownTimer.start();
						return;
					} else if(retCodeMsgBean != null){
						activity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only when Gson throws or returns null.
				activity.showSimpleMessageDialog("请求异常");
			}
		} else if (response.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("请求失败");
		}
		
	}
	
}
