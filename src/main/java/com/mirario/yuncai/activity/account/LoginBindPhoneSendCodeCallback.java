/*
 * Processes the reply to sending the first verification code on LoginBindPhoneActivity, with the
 * same steps as the resend callback. Gson parses the 200 body into a RetCodeMsgBean: retcode "0"
 * shows a sent notice and starts countDownTimer, and other retcodes show retmsg. Status 401 leads
 * to login; other statuses lead to a failure dialog.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class LoginBindPhoneSendCodeCallback implements ResponseCallback {

	final LoginBindPhoneActivity activity;

	LoginBindPhoneSendCodeCallback(LoginBindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object data) {
		handleResponse((HttpResponse) data);
	}

	public void handleResponse(HttpResponse response) {
		if (response.getStatusCode() == 200) {
			String ret = response.getContent();
			// The progress dialog is dismissed before parsing, so it closes on every 200 outcome,
			// including an empty body, which shows nothing more.
			activity.progressDialog.dismiss();
			if (!StringUtils.isEmpty(ret)) {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean retCodeMsgBean = gson.fromJson(ret,
							RetCodeMsgBean.class);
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
				// Reached only if parsing throws or returns null.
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
