/*
 * Loads the current email binding into the email management screen. A 200 response body is parsed
 * as a RetCodeMsgBean. Retcode "0" means an email is bound, and retmsg carries the address; it is
 * stored, displayed, and reveals the unbind and change buttons. Any other retcode clears the email
 * and hides those buttons. Empty bodies, parse failures, 401, status 0 and other statuses each
 * dismiss the loading dialog, then show a failure message or switch to login.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class EmailMngLoadCallback implements ResponseCallback {

	final EmailMngActivity emailMngActivity;

	EmailMngLoadCallback(EmailMngActivity emailMngActivity) {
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
							emailMngActivity.email = retCodeMsgBean.getRetmsg();
							emailMngActivity.emailText.setText(emailMngActivity.email);
							// The bind button is enabled in both retcode branches; only its label
							// changes, depending on whether an email is bound.
							emailMngActivity.bindButton.setEnabled(true);
							emailMngActivity.bindButtonLabel.setText("重新绑定");
							emailMngActivity.unbindButton.setVisibility(View.VISIBLE);
							emailMngActivity.changeButton.setVisibility(View.VISIBLE);
							// bound is set to true only in this branch. The unbound branch does
							// not assign it, so bound keeps its earlier value there.
							emailMngActivity.bound = true;
							emailMngActivity.loadingDialog.dismiss();
						} else {
							emailMngActivity.email = null;
							emailMngActivity.emailText.setText(null);
							emailMngActivity.bindButtonLabel.setText("绑定邮箱");
							emailMngActivity.unbindButton.setVisibility(View.GONE);
							emailMngActivity.changeButton.setVisibility(View.GONE);
							emailMngActivity.bindButton.setEnabled(true);
							emailMngActivity.loadingDialog.dismiss();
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
