/*
 * Handles the account lookup for the bind-phone screen. A 200 response whose body parses to an
 * account sets which layouts are visible and records the mobile number on the activity. A 401
 * response switches to login, and any other status shows a failure message. Every branch dismisses
 * the progress dialog before doing anything else.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class BindPhoneAccountCallback implements ResponseCallback {

	final BindPhoneActivity bindPhoneActivity;

	BindPhoneAccountCallback(BindPhoneActivity bindPhoneActivity) {
		this.bindPhoneActivity = bindPhoneActivity;
	}

	@Override
	public void callback(Object result) {
		// The cast expects the request layer to deliver an HttpResponse; any other object throws
		// ClassCastException here.
		handleResponse((HttpResponse) result);
	}

	public void handleResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() == 200) {
			String json = httpResponse.getBody();
			bindPhoneActivity.progressDialog.dismiss();
			if (!StringUtils.isEmpty(json)) {
				Gson gson = new Gson();
				AccountBean accountBean = null;
				try {
					accountBean = gson.fromJson(json, AccountBean.class);
					if (accountBean != null) {
						// A non-empty mobile means a number is already bound: it is shown and
						// stored, and the bound layout is hidden. Otherwise the unbound layout is
						// hidden and mobile is reset to null.
						if (!StringUtils.isEmpty(accountBean.getMobile())) {
							bindPhoneActivity.mobileText.setText(accountBean
									.getMobile());
							bindPhoneActivity.mobile = accountBean.getMobile();
							bindPhoneActivity.boundLayout.setVisibility(View.GONE);
						} else {
							bindPhoneActivity.unboundLayout.setVisibility(View.GONE);
							bindPhoneActivity.mobile = null;
						}
						// The code layout is shown in both cases.
						bindPhoneActivity.codeLayout.setVisibility(View.VISIBLE);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Shown when the body is empty, or parsing throws or the body parses to null.
			bindPhoneActivity.showSimpleMessageDialog("请求异常");
		} else if (httpResponse.getStatusCode() == 401) {
			bindPhoneActivity.progressDialog.dismiss();
			bindPhoneActivity.switchToLogin();
		} else {
			bindPhoneActivity.progressDialog.dismiss();
			bindPhoneActivity.showSimpleMessageDialog("请求失败");
		}
	}

}
