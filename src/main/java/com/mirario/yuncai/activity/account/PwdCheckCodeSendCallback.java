/*
 * Handles the reply to sending a code for PwdCheckCodeActivity. A 200 body is parsed into a
 * RetCodeMsgBean: retcode "0" tells the user the code went to their mailbox and starts
 * countDownTimer, and other retcodes show retmsg. Empty bodies, null beans and parse errors show a
 * generic failure. Status 401 leads to login, status 0 to a timeout message and anything else to
 * the generic failure; loadingDialog is dismissed on every path.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

/**
 * 下一步发送邮件验证码的回调
 * 
 * 
 */
class PwdCheckCodeSendCallback implements ResponseCallback{

	final PwdCheckCodeActivity activity;
	PwdCheckCodeSendCallback(PwdCheckCodeActivity activity){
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
							// 发送验证码提示
							activity.showSimpleMessageDialog("验证码已经发送到您的邮箱，请注意查收！");
							// 倒计时开始
							activity.countDownTimer.start();
						} else {
							activity.loadingDialog.dismiss();
							// 提示下
							activity.showSimpleMessageDialog(retCodeMsgBean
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
			// 认证失败，终结回到登陆界面
			activity.loadingDialog.dismiss();
			activity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// Status 0 is reported as a timeout, separately from other failures.
			activity.loadingDialog.dismiss();
			// 请求超时
			activity.showSimpleMessageDialog("处理败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
		
	}

}
