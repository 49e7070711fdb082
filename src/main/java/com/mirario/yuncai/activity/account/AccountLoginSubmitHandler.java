/*
 * Handles the submit reply for AccountLoginMng. On a 200 reply whose parsed retcode is "0", it
 * starts PwdCheckCodeActivity with fromFlag=true and the manager's email, uid and userid as
 * extras, then dismisses loadingDialog. A different retcode shows the server's retmsg. Empty
 * bodies, null beans, parse exceptions and non-200 codes each dismiss the loading dialog and show
 * a failure message; code 0 gets a timeout wording. A 401 has no separate branch here and takes
 * the generic failure path.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

/**
 * 处理提交请求结果
 * 
 */
class AccountLoginSubmitHandler implements ResponseCallback {

	final AccountLoginMng mng;

	AccountLoginSubmitHandler(AccountLoginMng mng) {
		this.mng = mng;
	}

	@Override
	public void callback(Object response) {
		handleResponse((HttpResponse) response);
	}

	public void handleResponse(HttpResponse r) {
		String response = null;
		Gson gson = null;
		RetCodeMsgBean data = null;

		if (r.getCode() == 200) {
			response = r.getBody();
			if (StringUtils.isEmpty(response)) {
				mng.loadingDialog.dismiss();
				mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
			} else {
				gson = new Gson();
				try {
					data = gson.fromJson(response, RetCodeMsgBean.class);
					if (data != null) {
						if (("0").equals(data.getRetcode())) {
							Intent intent = new Intent(mng, PwdCheckCodeActivity.class);
							intent.putExtra("fromFlag", true);
							intent.putExtra("email", mng.email);
							intent.putExtra("uid", mng.uid);
							intent.putExtra("userid", mng.userid);
							mng.startActivity(intent);
							mng.loadingDialog.dismiss();
						} else {
							mng.loadingDialog.dismiss();
							mng.showSimpleMessageDialog(data.getRetmsg());
						}
					} else {
						mng.loadingDialog.dismiss();
						mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
					}
				} catch (Exception e) {
					mng.loadingDialog.dismiss();
					mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
				}
			}
		} else if (r.getCode() == 0) {
			mng.loadingDialog.dismiss();
			mng.showSimpleMessageDialog("处理失败了，请求超时，请稍后再试！");
		} else {
			mng.loadingDialog.dismiss();
			mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
	}
}
