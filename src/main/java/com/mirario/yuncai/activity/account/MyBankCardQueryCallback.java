/*
 * Fills MyBankCardActivity's card list from the query response. A 200 body is parsed into a
 * List<RechargeType> via RechargeTypeListToken, the card matching selectedCardNo is marked
 * checked, and the list replaces bankCardList before the adapter is notified. An empty body, an
 * empty list and status 204 all show the same no-card toast. Status 401 goes to login, 0 to a
 * timeout toast, and any other status to a failure toast.
 */
package com.mirario.yuncai.activity.account;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yuncai.domain.RechargeType;

import java.util.List;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

/**
 * 银行卡查询的回调（对象返回值处理）
 * 
 * 
 */
class MyBankCardQueryCallback implements ResponseCallback {

	final MyBankCardActivity activity;

	MyBankCardQueryCallback(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object data) {
		handleResponse((HttpResponse) data);
	}

	public void handleResponse(HttpResponse response) {
		// 如果已经退出则直接返回
		if (activity.cancelled) {
			return;
		}
		if (response.getStatusCode() == 200) {
			String ret = response.getContent();
			if (StringUtils.isEmpty(ret)) {
				activity.loadingDialog.dismiss();
				Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT)
				.show();
			} else {
				Gson gson = new Gson();
				try {
					List<RechargeType> bankList = gson.fromJson(ret,
							new RechargeTypeListToken(this).getType());
					// The list is cleared only once parsing succeeds, so a parse error leaves the
					// old cards shown. An empty result still reaches notifyDataSetChanged and
					// empties the view.
					activity.bankCardList.clear();
					if (bankList == null || bankList.size() == 0) {
						// 提示下
						activity.loadingDialog.dismiss();
						Toast
								.makeText(activity, "没有查询到绑定的银行卡!",
										Toast.LENGTH_SHORT).show();
					} else {
						if (!StringUtils.isEmpty(activity.selectedCardNo)) {
							for (RechargeType rechargeType : bankList) {
								// Every card with that number is checked; for example, cards "A"
								// and "B" with selectedCardNo "B" mark only B. A card with a null
								// number throws here and ends in the parse-error toast.
								if (rechargeType.getBankcardno().equals(
										activity.selectedCardNo)) {
									rechargeType.setChecked(true);
								}
							}
						}
						activity.bankCardList.addAll(bankList);
					}
					activity.loadingDialog.dismiss();
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					activity.loadingDialog.dismiss();
					// 返回数据解析异常
					Toast.makeText(activity, "无法解析数据!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (response.getStatusCode() == 204) {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "没有查询到绑定的银行卡!", Toast.LENGTH_SHORT)
					.show();
		} else if (response.getStatusCode() == 401) {
			activity.loadingDialog.dismiss();
			activity.switchToLogin();
		} else if (response.getStatusCode() == 0) {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "请求超时，请稍后再试！", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "请求失败了", Toast.LENGTH_SHORT).show();
		}
	}
}
