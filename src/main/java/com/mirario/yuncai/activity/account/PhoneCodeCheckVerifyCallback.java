/*
 * Handles the verification-code check for PhoneCodeCheckActivity. When the parsed 200 body has
 * retcode "0", it opens the password screen, passes on the activity's identifying fields and
 * finishes the check screen. Other retcodes show retmsg. Empty bodies, null beans, parse errors
 * and every non-200 status, 401 included, show one generic failure.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PhoneCodeCheckVerifyCallback implements ResponseCallback{

	final PhoneCodeCheckActivity activity;
	PhoneCodeCheckVerifyCallback(PhoneCodeCheckActivity activity){
		this.activity = activity;
	}
	@Override
	public void callback(Object data) {
		handleResponse((HttpResponse) data);
	}

	public void handleResponse(HttpResponse response) {
		if (response.getStatusCode() == 200) {
			String ret = response.getContent();
			if (StringUtils.isEmpty(ret)) {
				activity.loadingDialog.dismiss();
				activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
			} else {
				Gson gson = new Gson();
				try {
					RetCodeMsgBean retCodeMsgBean = gson.fromJson(ret,
							RetCodeMsgBean.class);
					if (retCodeMsgBean != null) {
						// 获取返回值
						if ("0".equals(retCodeMsgBean.getRetcode())) {
							activity.loadingDialog.dismiss();
							//验证成功之后进入修改密码界面
							Intent intent = new Intent(activity, PwdChangeActivity.class);
							// 修改支付密码
							if ("paypwd".equals(activity.pwdType)) {
								// The intent is replaced rather than edited, so the extras below
								// go to whichever screen was chosen. For example, pwdType "paypwd"
								// opens AccountPayPwdReset, while anything else, null included,
								// opens PwdChangeActivity.
								intent = new Intent(activity,AccountPayPwdReset.class);
							}
							// Extra keys must match the names the receiving screen reads, so they
							// are kept exactly as written.
							intent.putExtra("fromPayFoget", "forget");
							intent.putExtra("fromFlag", activity.fromFlag);
							intent.putExtra("schoolcode", activity.schoolCode);
							intent.putExtra("userid", activity.userId);
							intent.putExtra("uid", activity.uid);
							intent.putExtra("gid", activity.gid);
							activity.startActivity(intent);
							// Finishing removes the check screen from the back stack, so Back from
							// the password screen does not return to it.
							activity.finish();
						} else {
							activity.loadingDialog.dismiss();
							// 提示下
							activity.showSimpleMessageDialog(retCodeMsgBean
									.getRetmsg());
						}
					} else {
						activity.loadingDialog.dismiss();
						// 提示下
						activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
					}
				} catch (Exception e) {
					activity.loadingDialog.dismiss();
					// 返回数据解析异常
					activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
				}
			}
		} else {
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("处理失败了，请稍后再试！");
		}
		
	}
	

}
