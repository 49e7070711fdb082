/*
 * Handles the response after the email management form is submitted. On a 200 response, a parsed
 * retcode of "0" passes retmsg to showSubmitResult, and any other retcode shows retmsg in a plain
 * message dialog. Empty bodies, null or unparseable beans, status 0, 401 and other statuses are
 * reported the same way as in the load callback. Every branch dismisses the loading dialog.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class EmailMngSubmitCallback implements ResponseCallback {

	final EmailMngActivity emailMngActivity;

	EmailMngSubmitCallback(EmailMngActivity emailMngActivity) {
		this.emailMngActivity = emailMngActivity;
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
							emailMngActivity.loadingDialog.dismiss();
							// What happens after a successful submit is up to showSubmitResult;
							// this callback only passes it the server's message.
							emailMngActivity.showSubmitResult(retCodeMsgBean.getRetmsg());
						} else {
							emailMngActivity.loadingDialog.dismiss();
							// A non-zero retcode counts as a server-side rejection, and its retmsg
							// is shown unchanged.
							emailMngActivity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
						}
						return;
					} else {
						emailMngActivity.loadingDialog.dismiss();
						emailMngActivity.showSimpleMessageDialog("加载失败了！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					emailMngActivity.loadingDialog.dismiss();
					emailMngActivity.showSimpleMessageDialog("加载失败了！");
				}
			} else {
				emailMngActivity.loadingDialog.dismiss();
				emailMngActivity.showSimpleMessageDialog("加载失败了！");
			}
		} else if (httpResponse.getStatusCode() == 401) {
			emailMngActivity.loadingDialog.dismiss();
			emailMngActivity.switchToLogin();
		} else if (httpResponse.getStatusCode() == 0) {
			emailMngActivity.loadingDialog.dismiss();
			emailMngActivity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			emailMngActivity.loadingDialog.dismiss();
			emailMngActivity.showSimpleMessageDialog("加载失败了");
		}
	}

}
