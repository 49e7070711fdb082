/*
 * Handles the HTTP reply to a request made by AccountSecurity and routes the user to the next
 * screen. callback casts the generic result to HttpResponse, and handleResponse branches first on
 * the status code and then on the parsed retcode. Every branch dismisses the activity's
 * loadingDialog before it shows a dialog or switches screens, so the activity must create that
 * dialog before it sends the request.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 调用后台API的回调类
 *
 */
class AccountSecurityCallback implements ResponseCallback {
    final AccountSecurity activity;

    AccountSecurityCallback(AccountSecurity accountSecurity) {
        this.activity = accountSecurity;
    }

    @Override
    public void callback(Object object) {
        // The cast throws ClassCastException if the network layer delivers anything other than an
        // HttpResponse.
        handleResponse((HttpResponse) object);
    }

    public void handleResponse(HttpResponse response) {
        if (response.getStatusCode() == 200) {
            String content = response.getContent();
            if (StringUtils.isEmpty(content)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("");
            } else {
                // 解析结果，更新视图
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(content,
                            RetCodeMsgBean.class);
                    if (ret != null) {
                        activity.loadingDialog.dismiss();
                        // Retcode "0" opens AccountPayPwdMng, and "903" opens AccountPayPwdSet
                        // with the settedque extra set to true. Any other retcode, including null,
                        // shows the server's retmsg.
                        if ("0".equals(ret.getRetcode())) {
                            activity.switchTo(AccountPayPwdMng.class);
                        } else if ("903".equals(ret.getRetcode())) {
                            Bundle extras = new Bundle();
                            extras.putBoolean("settedque", true);
                            activity.switchTo(AccountPayPwdSet.class, extras);
                        } else {
                            activity.showSimpleMessageDialog(ret.getRetmsg());
                        }

                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("");
                    }
                } catch (Exception e) {
                    // Malformed JSON makes Gson throw, so a bad body ends in the same dialog as an
                    // empty body or a null bean.
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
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
