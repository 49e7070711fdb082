/*
 * Handles the response that decides which recovery route the find-route activity takes. On a 200
 * response with retcode "0", retmsg is stored as the activity's email. The phone flow is chosen
 * when that email is empty, and the email flow otherwise. A non-zero retcode shows retmsg. Null
 * beans, parse errors, empty bodies, status 0, 401 and other statuses dismiss the progress dialog,
 * then show a message or switch to login.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class FindRouteResultCallback implements ResponseCallback {

	final FindRouteActivity findRouteActivity;

	FindRouteResultCallback(FindRouteActivity findRouteActivity) {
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
						// Success needs retcode "0". retmsg holds the email address (empty when
						// none is bound) and is stored on the activity before routing.
						if ("0".equals(retCodeMsgBean.getRetcode())) {
							findRouteActivity.email = retCodeMsgBean.getRetmsg();
							if (StringUtils.isEmpty(findRouteActivity.email)) {
								// No dismiss call for the progress dialog appears on either
								// success route in this method, unlike the failure branches.
								findRouteActivity.routeToPhoneFlow();
							} else {
								findRouteActivity.routeToEmailFlow();
							}
						} else {
							// Here the message dialog is shown before the progress dialog is
							// dismissed, the reverse of the order in the other failure branches.
							findRouteActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
							findRouteActivity.progressDialog.dismiss();
						}
						return;
					} else {
						findRouteActivity.progressDialog.dismiss();
						findRouteActivity.showSimpleMessageDialog("加载失败了！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					findRouteActivity.progressDialog.dismiss();
					findRouteActivity.showSimpleMessageDialog("加载失败了！");
				}
			} else {
				findRouteActivity.progressDialog.dismiss();
				findRouteActivity.showSimpleMessageDialog("加载失败了！");
			}
		} else if (httpResponse.getStatusCode() == 401) {
			findRouteActivity.progressDialog.dismiss();
			findRouteActivity.switchToLogin();
		} else if (httpResponse.getStatusCode() == 0) {
			findRouteActivity.progressDialog.dismiss();
			findRouteActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			findRouteActivity.progressDialog.dismiss();
			findRouteActivity.showSimpleMessageDialog("加载失败了");
		}
	}

}
