/*
 * Fills AmountActivity's amountText from the account-balance reply. handleResponse does nothing
 * once the activity's loadingMore flag is set, which AmountCancelListener does when the loading
 * dialog is cancelled. Otherwise it dismisses loadingDialog and, on status 200, parses an
 * AccountBean and shows its formatted balance.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import http.HttpResponse;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 查询账户余额时调用后台API的回调类
 *
 */
class AmountBalanceCallback implements ResponseCallback {
	final AmountActivity activity;

	AmountBalanceCallback(AmountActivity amountActivity) {
		this.activity = amountActivity;
	}

	@Override
	public void callback(Object object) {
		handleResponse((HttpResponse) object);
	}

	public void handleResponse(HttpResponse response) {
		// Checked before anything else, so after a cancel the late reply changes neither the
		// dialog nor the text.
		if (activity.loadingMore) {
			return;
		}
		if (response.getStatusCode() == 200) {
			String content = response.getContent();
			activity.loadingDialog.dismiss();
			if (!StringUtils.isEmpty(content)) {
				// 解析结果，更新视图
				Gson gson = new Gson();
				try {
					AccountBean ret = gson.fromJson(content, AccountBean.class);
					// A null bean or an empty balance leaves the text unchanged and shows no
					// dialog, unlike a parse exception.
					if ((ret != null) && (!StringUtils.isEmpty(ret.getBalance()))) {
						activity.amountText.setText(StringUtils.formatAmount(ret
								.getBalance())
								+ "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.showSimpleMessageDialog("");
				}
			}
		} else if (response.getStatusCode() == 401) {
			activity.loadingDialog.dismiss();
			activity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			// 默认，超时
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("");
		}
	}
}
