/*
 * Handles the security-question lookup in the find-route flow. The body is parsed into a list of
 * QuestionCheckBean, and QuestionCheckListTypeToken gives Gson the generic list type. Three or
 * more questions route to AccountPayPwdForget; fewer route to SecurityQuestionSetOrReActivity.
 * Empty bodies, parse errors, 401, status 0 and other statuses dismiss the progress dialog, then
 * show a message or switch to login.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.QuestionCheckBean;

import java.util.List;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class FindRouteQuestionCallback implements ResponseCallback {

	final FindRouteActivity findRouteActivity;

	FindRouteQuestionCallback(FindRouteActivity findRouteActivity) {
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
				// The dialog is dismissed before parsing, so it is closed whichever screen the
				// result routes to.
				findRouteActivity.progressDialog.dismiss();
				Gson gson = new Gson();
				List<QuestionCheckBean> beans = null;
				try {
					beans = gson.fromJson(
							json,
							new QuestionCheckListTypeToken(this).getType());
					// enough security questions set: go to the pay password reset
					if ((beans != null) && (beans.size() >= 3))

					{
						findRouteActivity.switchTo(AccountPayPwdForget.class);
					} else {
						// Fewer than three questions lead here: for example, two beans, or a JSON
						// null that parses to a null list.
						findRouteActivity.switchTo(SecurityQuestionSetOrReActivity.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
					findRouteActivity.progressDialog.dismiss();
					findRouteActivity.showSimpleMessageDialog("加载失败了");
				}
			} else {
				findRouteActivity.progressDialog.dismiss();
				findRouteActivity.showSimpleMessageDialog("加载失败了");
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
