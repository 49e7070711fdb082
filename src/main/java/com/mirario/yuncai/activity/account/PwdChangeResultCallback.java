/*
 * Handles the password-change response for PwdChangeActivity. A 200 body is parsed into a
 * RetCodeMsgBean: retcode "0" calls showSuccessDialog, other retcodes show retmsg, and an empty
 * body, a null bean or a parse error shows "数据更新失败了". Status 401 switches to login, status 0 gets
 * a timeout message and other statuses get the generic failure.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PwdChangeResultCallback implements ResponseCallback {

	final PwdChangeActivity activity;
	PwdChangeResultCallback(PwdChangeActivity activity){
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
				activity.showSimpleMessageDialog("数据更新失败了");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean retCodeMsgBean = gson.fromJson(ret,
							RetCodeMsgBean.class);
					if (retCodeMsgBean != null) {
						// A null retcode does not throw here; it is treated as a failure and shows
						// retmsg.
						if ("0".equals(retCodeMsgBean.getRetcode())) {
							activity.showSuccessDialog("密码修改成功");
						} else {
							activity.loadingDialog.dismiss();
							activity.showSimpleMessageDialog(retCodeMsgBean
									.getRetmsg());
						}
					} else {
						activity.loadingDialog.dismiss();
						activity.showSimpleMessageDialog("数据更新失败了");
					}
				} catch (Exception e) {
					// The stack trace goes to the log before the dialog, while the user sees only
					// the generic message.
					e.printStackTrace();
					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("数据更新失败了");
				}
			}
		} else if (response.getStatusCode() == 401) {
			activity.loadingDialog.dismiss();
			// 认证失败，切换到登陆界面
			activity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("数据更新失败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("数据更新失败了");
		}
		
	}

}
