/*
 * Handles the reply to a verification-code send for PhoneCodeCheckActivity. On 200 the body is
 * parsed by Gson into a RetCodeMsgBean: retcode "0" shows a sent notice and starts countDownTimer,
 * and any other retcode shows the server's retmsg. An empty body, a null bean or a parse error
 * shows a generic failure. Status 401 switches to login, 0 is reported as a timeout and other
 * statuses as a failure; each path dismisses loadingDialog before showing anything.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PhoneCodeCheckSendCallback implements ResponseCallback{

	final PhoneCodeCheckActivity activity;
	PhoneCodeCheckSendCallback(PhoneCodeCheckActivity activity){
		this.activity = activity;
	}
	@Override
	public void callback(Object data) {
		handleResponse((HttpResponse) data);
	}

	public void handleResponse(HttpResponse response) {
		if (response.getStatusCode() == 200) {
			String ret = response.getContent();
			if (StringUtils.isEmpty(ret)) {
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean retCodeMsgBean = gson.fromJson(ret,
							RetCodeMsgBean.class);
					if (retCodeMsgBean != null) {
						// 获取返回值
						if ("0".equals(retCodeMsgBean.getRetcode())) {
							activity.loadingDialog.dismiss();
							//发送验证码提示
							activity.showSimpleMessageDialog("验证码已发送");
							//倒计时开始
							activity.countDownTimer.start();
						} else {
							activity.loadingDialog.dismiss();
							// 提示下
							activity
									.showSimpleMessageDialog(retCodeMsgBean
											.getRetmsg());
						}
					} else {
						activity.loadingDialog.dismiss();
						// 提示下
						activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
					}
				} catch (Exception e) {
					activity.loadingDialog.dismiss();
					// 返回数据解析异常
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				}
			}
		} else if (response.getStatusCode() == 401) {
			activity.loadingDialog.dismiss();
			// 认证失败，终结回到登陆界面
			activity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// A status code of 0 is shown as a timeout rather than as a plain failure.
			activity.loadingDialog.dismiss();
			// 请求超时
			activity.showSimpleMessageDialog("处理败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
		
	}
	

}
