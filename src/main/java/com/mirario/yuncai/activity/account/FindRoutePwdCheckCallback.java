/*
 * Handles the password check response in the find-route flow. A 200 response with retcode "0"
 * starts PwdCheckCodeActivity, carrying fromFlag true plus the email, uid, userId and type already
 * held by the find-route activity. Any other retcode shows retmsg. A null bean, a parse error or
 * an empty body shows a generic processing failure, and status 0 shows a timeout message. Every
 * other status, including 401, shows the generic failure.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class FindRoutePwdCheckCallback implements ResponseCallback {

	final FindRouteActivity findRouteActivity;

	FindRoutePwdCheckCallback(FindRouteActivity findRouteActivity) {
		this.findRouteActivity = findRouteActivity;
	}

	@Override
	public void callback(Object result) {
		handleResponse((HttpResponse) result);
	}

	public void handleResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() == 200) {
			String json = httpResponse.getBody();
			if (!StringUtils.isEmpty(json)) {
				Gson gson = new Gson();
				RetCodeMsgBean retCodeMsgBean = null;
				try {
					retCodeMsgBean = gson.fromJson(json, RetCodeMsgBean.class);
					if (retCodeMsgBean != null) {
						if ("0".equals(retCodeMsgBean.getRetcode())) {
							Intent intent = new Intent(findRouteActivity, PwdCheckCodeActivity.class);
							intent.putExtra("fromFlag", true);
							// email must already be set on the activity; the result callback, for
							// example, stores its retmsg there.
							intent.putExtra("email", findRouteActivity.email);
							intent.putExtra("uid", findRouteActivity.uid);
							intent.putExtra("userid", findRouteActivity.userId);
							intent.putExtra("type", findRouteActivity.type);
							findRouteActivity.startActivity(intent);
							// The progress dialog is dismissed only after startActivity, so it
							// stays up while the next screen is launched.
							findRouteActivity.progressDialog.dismiss();
						} else {
							findRouteActivity.progressDialog.dismiss();
							findRouteActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
						}
					} else {
						findRouteActivity.progressDialog.dismiss();
						findRouteActivity.showSimpleMessageDialog("处理失败了，请稍后再试！");
					}
				} catch (Exception e) {
					findRouteActivity.progressDialog.dismiss();
					findRouteActivity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				}
			} else {
				findRouteActivity.progressDialog.dismiss();
				findRouteActivity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			}
		} else if (httpResponse.getStatusCode() == 0) {
			findRouteActivity.progressDialog.dismiss();
			findRouteActivity.showSimpleMessageDialog("处理失败了，请求超时，请稍后再试！");
		} else {
			findRouteActivity.progressDialog.dismiss();
			findRouteActivity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}

}
