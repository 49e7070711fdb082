/*
 * Handles the reply that loads the user's bound email for AccountLoginMng. A 200 reply whose
 * parsed retcode is "0" and whose retmsg is non-empty stores retmsg as mng.email and calls
 * sendCheckCode, without dismissing loadingDialog here. Any other parsed retcode opens the
 * bind-email dialog instead.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

/**
 * 处理获取用户邮箱信息
 * 
 */
class AccountLoginLoadHandler implements ResponseCallback {

	final AccountLoginMng mng;

	AccountLoginLoadHandler(AccountLoginMng mng) {
		this.mng = mng;
	}

	@Override
	public void callback(Object response) {
		handleResponse((HttpResponse) response);
	}

	public void handleResponse(HttpResponse r) {

		if (r.getCode() == 200) {
			String response = r.getBody();
			if (!StringUtils.isEmpty(response)) {
				Gson gson = new Gson();
				RetCodeMsgBean data = null;
				try {
					data = gson.fromJson(response, RetCodeMsgBean.class);
					if (data != null) {
						if (("0").equals(data.getRetcode()) && !StringUtils.isEmpty(data.getRetmsg())) {
							mng.email = data.getRetmsg();
							mng.sendCheckCode();
						} else {
							mng.showBindEmailDialog();
							mng.loadingDialog.dismiss();
						}
					} else {
						// A null bean, an empty body and a parse exception each dismiss the
						// loading dialog and show the same load-failure message.
						mng.loadingDialog.dismiss();
						mng.showSimpleMessageDialog("加载失败了！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mng.loadingDialog.dismiss();
					mng.showSimpleMessageDialog("加载失败了！");
				}
			} else {
				mng.loadingDialog.dismiss();
				mng.showSimpleMessageDialog("加载失败了！");
			}
		} else if (r.getCode() == 401) { // 未登陆
			mng.loadingDialog.dismiss();
			mng.switchToLogin();
		} else if (r.getCode() == 0) { // 网络异常
			// Code 0 gets a timeout-specific message, distinct from the generic branch below.
			mng.loadingDialog.dismiss();
			mng.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			mng.loadingDialog.dismiss();
			mng.showSimpleMessageDialog("");
		}
	}
}
