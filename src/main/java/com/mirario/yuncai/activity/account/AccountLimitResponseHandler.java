/*
 * Turns the reply to a transfer-limit request into UI for AccountLimitActivity. Every branch
 * dismisses the activity's loadingDialog. A 401 then switches to login. Every other outcome ends
 * in showResultDialog, which carries the server's retmsg only when a parsed reply has a retcode
 * other than the literal compared at the success check.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;

/**
 * 处理转账限额响应
 * 
 */
class AccountLimitResponseHandler implements ResponseCallback {

	final AccountLimitActivity activity;

	AccountLimitResponseHandler(AccountLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object response) {
		handleResponse((HttpResponse) response);
	}

	public void handleResponse(HttpResponse r) {

		if (r.getCode() == 200) {
			String response = r.getBody();
			RetCodeMsgBean data = null;
			Gson gson = new Gson();

			try {
				data = gson.fromJson(response, RetCodeMsgBean.class);
				if (data != null) {
					activity.loadingDialog.dismiss();
					if (("").equals(data.getRetcode())) {
						activity.showResultDialog("");
					} else {
						activity.loadingDialog.dismiss();
						activity.showResultDialog(data.getRetmsg());
					}
				} else {
					activity.loadingDialog.dismiss();
					activity.showResultDialog("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.loadingDialog.dismiss();
				activity.showResultDialog("");

			}
		} else if (r.getCode() == 401) {
			activity.loadingDialog.dismiss();
			activity.switchToLogin();
		} else if (r.getCode() == 0) {
			activity.loadingDialog.dismiss();
			activity.showResultDialog("");
		} else {
			activity.loadingDialog.dismiss();
			activity.showResultDialog("");
		}
	}
}
