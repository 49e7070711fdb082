/*
 * Handles the reply to submitting a new phone number from BindNewPhoneActivity. The phone passed
 * to the constructor is held until the reply arrives. On status 200 with retcode "0", that phone
 * is written to keyValueMapDao under the phone key, and an OK dialog appears whose
 * BindNewPhoneOkListener finishes the activity. Other retcodes show retmsg, 401 opens the login
 * screen, and other statuses show an error dialog.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import net.ResponseCallback;
import storage.PrefKeys;
import util.StringUtils;

class BindNewPhoneSubmitCallback implements ResponseCallback {
    final BindNewPhoneActivity activity;
    /**
     * The number captured when the request was sent. It is the value saved on success.
     */
    final String phone;

    BindNewPhoneSubmitCallback(BindNewPhoneActivity bindNewPhoneActivity,
                               String phone) {
        this.activity = bindNewPhoneActivity;
        this.phone = phone;
    }

    @Override
    public void callback(Object object) {
        handleResponse((HttpResponse) object);
    }

    public void handleResponse(HttpResponse response) {
        if (response.getStatusCode() == 200) {
            String content = response.getContent();
            // Dismissed for every 200 reply before parsing. An empty body then shows nothing more.
            activity.progressDialog.dismiss();
            if (!StringUtils.isEmpty(content)) {

                // 解析结果，更新视图
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(content,
                            RetCodeMsgBean.class);
                    if ((ret != null) && ("0".equals(ret.getRetcode()))) {
                        // Saved before the dialog appears, so the number is stored even if OK is
                        // never tapped.
                        activity.keyValueMapDao.put(
                                PrefKeys.GestureKeys.phone.toString(),
                                phone);
                        activity.showOKMessageDialogWithCallBack("",
                                new BindNewPhoneOkListener(this));
                    } else if (ret != null) {
                        activity.showSimpleMessageDialog(ret.getRetmsg());
                    } else {
                        activity.showSimpleMessageDialog("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showSimpleMessageDialog("");
                }
            }
        } else if (response.getStatusCode() == 401) {
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
    }
}
