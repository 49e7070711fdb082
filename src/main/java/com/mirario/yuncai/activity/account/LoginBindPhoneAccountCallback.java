/*
 * Handles the HTTP response of the bound-phone lookup for LoginBindPhoneActivity. A 200 body is
 * parsed by Gson into an AccountBean, and its mobile number decides which of the two phone layouts
 * is hidden before the content layout is shown. Status 401 sends the user to login and any other
 * status shows a failure dialog; every branch dismisses the progress dialog first.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class LoginBindPhoneAccountCallback implements ResponseCallback {

	final LoginBindPhoneActivity activity;
	LoginBindPhoneAccountCallback(LoginBindPhoneActivity activity){
		this.activity = activity;
	}
	@Override
	public void callback(Object data) {
		// The caller passes the response as Object, so anything other than an HttpResponse throws
		// ClassCastException here.
		handleResponse((HttpResponse) data);
	}

	public void handleResponse(HttpResponse response){
		if (response.getStatusCode() == 200) {
			String ret = response.getContent();
			activity.progressDialog.dismiss();
			// An empty body on 200 only dismisses the dialog: no message is shown and the content
			// layout is left as it was.
			if (!StringUtils.isEmpty(ret)) {
				Gson gson = new Gson();
				try {
					AccountBean accountBean = gson.fromJson(ret,
							AccountBean.class);
					if (accountBean != null) {
						// 查询到绑定的手机号
						if (!StringUtils.isEmpty(accountBean.getMobile())) {
							activity.phoneText.setText(accountBean.getMobile());
							// boundMobile records the bound number, and the other branch resets it
							// to null when none is returned.
							activity.boundMobile = accountBean.getMobile();
							activity.bindPhoneLayout.setVisibility(View.GONE);
						} else {
							activity.boundPhoneLayout.setVisibility(View.GONE);
							activity.boundMobile = null;
						}
						activity.contentLayout.setVisibility(View.VISIBLE);
						// Returning here skips the "请求异常" dialog below, which is reached only when
						// Gson throws or yields null.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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
