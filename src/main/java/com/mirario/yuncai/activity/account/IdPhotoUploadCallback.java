/*
 * Handles the reply to the front-side ID upload from IdPhotoActivity. Each branch dismisses
 * uploadDialog first, then shows a message dialog or, on 401, switches to login. A 200 with
 * retcode "0" also empties nowZmPath. Failures append the server retmsg or the exception message
 * to a fixed error text.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

// 上传身份证正面的回调
class IdPhotoUploadCallback implements ResponseCallback {
	final IdPhotoActivity activity;

	IdPhotoUploadCallback(IdPhotoActivity activity_) {
		this.activity = activity_;
	}

	@Override
	public void callback(Object response_) {

		handleResponse((HttpResponse) response_);
	}

	public void handleResponse(HttpResponse response_) {

		if (response_.getStatusCode() == 200) {
			String responseStr = response_.getBody();

			if (StringUtils.isEmpty(responseStr)) {
				activity.uploadDialog.dismiss();
				activity.showSimpleMessageDialog("");
			} else {
				Gson gson = new Gson();
				try{
					RetCodeMsgBean b = gson.fromJson(responseStr,
                            RetCodeMsgBean.class);
					if (b != null) {
                        // Only retcode "0" counts as success; any other code shows the failure
                        // text with the server message.
                        if ("0".equals(b.getRetcode())) {
                            activity.uploadDialog.dismiss();
                            activity.showSimpleMessageDialog("");

                            // 清空之前选择的照片文件
                            activity.nowZmPath.setLength(0);
                        } else {
                            activity.uploadDialog.dismiss();
                            // The server's retmsg follows the fixed text directly, with no
                            // separator.
                            activity.showSimpleMessageDialog("上传失败了，请稍后再试！"
                                    + (b == null ? "" : b.getRetmsg()));
                        }
                    } else {
                        activity.uploadDialog.dismiss();
                        activity.showSimpleMessageDialog("上传失败了，请稍后再试！");
                    }
				}catch(Exception e){
					activity.uploadDialog.dismiss();
					// The exception text is appended, so a JSON syntax error puts Gson's parse
					// message in the dialog.
					activity.showSimpleMessageDialog("上传失败了，请稍后再试！"
							+ e.getMessage());
					return;
				}

			}

		} else if (response_.getStatusCode() == 401) {
			activity.uploadDialog.dismiss();
			// A 401 skips the message dialog and goes straight to login.
			activity.switchToLogin();
		} else if (response_.getStatusCode() == 0) {
			// 连接超时什么的。
			activity.uploadDialog.dismiss();
			activity.showSimpleMessageDialog("上传失败了，请求超时，请稍后再试！");
		} else {
			activity.uploadDialog.dismiss();
			// Other statuses show the code and response message joined by a comma, e.g. 500 with
			// message "Internal Server Error" gives "500,Internal Server Error".
			activity.showSimpleMessageDialog("" + response_.getStatusCode() + ","
					+ response_.getMessage());
		}
	}
}
