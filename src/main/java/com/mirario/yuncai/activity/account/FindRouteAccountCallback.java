/*
 * Looks up the account in the find-route flow to choose between phone verification and binding a
 * phone. A 200 response with a mobile number opens PhoneCodeCheckActivity with the number, userId,
 * type and a fromFlag of true. Without a mobile number, a confirm dialog asks whether to bind one,
 * and its listener opens BindPhoneActivity. Empty or unparseable bodies show a request error, 401
 * goes to login, and other statuses show a failure.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class FindRouteAccountCallback implements ResponseCallback {

	final FindRouteActivity findRouteActivity;

	FindRouteAccountCallback(FindRouteActivity findRouteActivity) {
		this.findRouteActivity = findRouteActivity;
	}

	@Override
	public void callback(Object result) {
		handleResponse((HttpResponse) result);
	}

	public void handleResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() == 200) {
			String json = httpResponse.getBody();
			findRouteActivity.progressDialog.dismiss();
			if (!StringUtils.isEmpty(json)) {
				Gson gson = new Gson();
				AccountBean accountBean = null;
				try {
					accountBean = gson.fromJson(json, AccountBean.class);
					if (accountBean != null) {
						if (!StringUtils.isEmpty(accountBean.getMobile())) {
							Bundle bundle = new Bundle();
							bundle.putString("phone", accountBean.getMobile());
							// The mobile number is put under both the "phone" key and the "gid"
							// key.
							bundle.putString("gid", accountBean.getMobile());
							bundle.putString("userid", findRouteActivity.userId);
							bundle.putString("type", findRouteActivity.type);
							bundle.putBoolean("fromFlag", true);
							findRouteActivity.switchTo(PhoneCodeCheckActivity.class, bundle);
						} else {
							findRouteActivity.showSimpleMessageDialogWithCallBack("您尚未绑定手机号,是否现在绑定?",
									new FindRouteBindPhoneListener(this));
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Shown when the body is empty, or parsing throws or yields null.
			findRouteActivity.showSimpleMessageDialog("请求异常");
		} else if (httpResponse.getStatusCode() == 401) {
			// In this branch, login is switched to before the progress dialog is dismissed.
			findRouteActivity.switchToLogin();
			findRouteActivity.progressDialog.dismiss();
		} else {
			findRouteActivity.progressDialog.dismiss();
			findRouteActivity.showSimpleMessageDialog("请求失败");
		}
	}

}
