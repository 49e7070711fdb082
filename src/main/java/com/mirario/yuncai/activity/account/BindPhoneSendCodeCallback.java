/*
 * Handles the response to the first send-verification-code request on the bind-phone screen. A 200
 * response with retcode "0" confirms the send and starts codeTimer, and any other retcode shows
 * retmsg. A null bean or parse error shows a generic error, a 401 response switches to login, and
 * remaining statuses show a failure.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class BindPhoneSendCodeCallback implements ResponseCallback {

	final BindPhoneActivity bindPhoneActivity;

	BindPhoneSendCodeCallback(BindPhoneActivity bindPhoneActivity) {
		this.bindPhoneActivity = bindPhoneActivity;
	}

	@Override
	public void callback(Object result) {
		handleResponse((HttpResponse) result);
	}

	public void handleResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() == 200) {
			String json = httpResponse.getBody();
			bindPhoneActivity.progressDialog.dismiss();
			if (!StringUtils.isEmpty(json)) {
				Gson gson = new Gson();
				RetCodeMsgBean retCodeMsgBean = null;
				try {
					retCodeMsgBean = gson.fromJson(json, RetCodeMsgBean.class);
					if ((retCodeMsgBean != null)
							&& "0".equals(retCodeMsgBean.getRetcode())) {
						bindPhoneActivity.showSimpleMessageDialog("验证码已发送");
						// codeTimer starts only after a confirmed send, so a rejected or failed
						// request does not start the countdown.
						bindPhoneActivity.codeTimer.start();
						return;
					} else if (retCodeMsgBean != null) {
						bindPhoneActivity.showSimpleMessageDialog(retCodeMsgBean
								.getRetmsg());
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This line runs only after an exception or a null parse result, because the
				// success and retmsg branches both return.
				bindPhoneActivity.showSimpleMessageDialog("请求异常");
			}
		} else if (httpResponse.getStatusCode() == 401) {
			bindPhoneActivity.progressDialog.dismiss();
			bindPhoneActivity.switchToLogin();
		} else {
			bindPhoneActivity.progressDialog.dismiss();
			bindPhoneActivity.showSimpleMessageDialog("请求失败");
		}
	}

}
