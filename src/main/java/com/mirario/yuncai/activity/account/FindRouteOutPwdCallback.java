/*
 * Handles the HTTP reply to a request made from FindRouteOutActivity. After a cancel check, a 200
 * response whose JSON retcode is "0" carries the user on to PwdCheckCodeActivity with the
 * activity's ids plus the email and activetime from the reply. Every other outcome dismisses the
 * activity's progressDialog and shows a message dialog. The activity's canceled flag,
 * progressDialog, schoolCode, userId and uid are read directly, so they must be set before the
 * request goes out.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

/**
 * 接收findRouteOut请求的异步回调， 解析json,并根据内容执行相应的操作。
 */
class FindRouteOutPwdCallback implements ResponseCallback {

	final FindRouteOutActivity activity;

	FindRouteOutPwdCallback(FindRouteOutActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void callback(Object response_) {

		// The cast assumes the caller delivers an HttpResponse; any other object throws
		// ClassCastException here.
		handleResponse((HttpResponse) response_);
	}


	public void handleResponse(HttpResponse response_) {

		// Once the activity is canceled, the reply is dropped without touching the progress dialog
		// or starting a screen.
		if (activity.canceled) {
			// 已经cancel
			return;
		}
		String errMsg = "处理失败了，请稍后再试！";
		// There are three branches: 200 parses the body, 0 is treated as a timeout with its own
		// text, and every other status shows the generic errMsg.
		if (response_.getStatusCode() == 200) {
            String responseStr = response_.getBody();
            // An empty body on a 200 still counts as failure.
            if (StringUtils.isEmpty(responseStr)) {
                activity.progressDialog.dismiss();
                activity.showSimpleMessageDialog(errMsg);
            } else {
                Gson gson = new Gson();
                try{
                    // A Gson parse error or any runtime error in the success path lands in the
                    // catch below and shows errMsg.
                    RetCodeMsgBean b = gson.fromJson(responseStr,
                            RetCodeMsgBean.class);
                    if (b != null) {
                        // Only retcode "0" means success; with the literal first, a null retcode
                        // falls to the else branch and shows retmsg.
                        if ("0".equals(b.getRetcode())) {
                            activity.progressDialog.dismiss();
                            Intent intent = new Intent(activity, PwdCheckCodeActivity.class);
                            intent.putExtra("schoolcode",activity.schoolCode);
                            intent.putExtra("userid", activity.userId);
                            intent.putExtra("uid", activity.uid);
                            // The type extra is fixed to "loginpwd", while email and activetime
                            // come from the server reply rather than from the activity.
                            intent.putExtra("type","loginpwd");
                            intent.putExtra("email",b.getEmail());
                            intent.putExtra("activetime",b.getActivetime());
                            activity.startActivity(intent);
                            // Finishing after startActivity removes this screen from the back
                            // stack, so pressing back on the next screen does not return here.
                            activity.finish();
                        } else {
                            activity.progressDialog.dismiss();
                            activity.showSimpleMessageDialog(b.getRetmsg());
                        }
                    } else {
                        activity.progressDialog.dismiss();
                        activity.showSimpleMessageDialog(errMsg);
                    }
                }catch(Exception e){
                    activity.progressDialog.dismiss();
                    activity.showSimpleMessageDialog(errMsg);
                    return;
                }
            }

		} else if (response_.getStatusCode() == 0) {
			// 连接超时什么的。
	
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("处理败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog(errMsg);
		}

	}

	
}
