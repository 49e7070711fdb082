/*
 * Handles the reply to a bind-bank-card request sent from BindBankCardActivity. On status 200 with
 * retcode "0", handleResponse passes retmsg to showBindResult. Any other retcode shows retmsg in a
 * plain dialog. Status 401 opens the login screen, and other statuses show error dialogs. Each
 * branch dismisses loadingDialog first, so the activity must create that dialog before it sends
 * the request.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import net.ResponseCallback;
import util.StringUtils;

class BindBankCardCallback implements ResponseCallback {
    final BindBankCardActivity activity;

    BindBankCardCallback(BindBankCardActivity bindBankCardActivity) {
        this.activity = bindBankCardActivity;
    }

    @Override
    public void callback(Object object) {
        // Casts the generic result, so anything other than an HttpResponse throws
        // ClassCastException here.
        handleResponse((HttpResponse) object);
    }

    public void handleResponse(HttpResponse response) {
        if (response.getStatusCode() == 200) {
            String content = response.getContent();
            if (!StringUtils.isEmpty(content)) {
                // 解析结果，更新视图
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(content,
                            RetCodeMsgBean.class);
                    if (ret != null) {
                        // Only the string "0" counts as success. A null retcode or any other value
                        // takes the plain message path and shows retmsg.
                        if("0".equals(ret.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showBindResult(ret.getRetmsg());
                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(ret.getRetmsg());
                        }
                    } else {
                        // A null bean from Gson, a parse exception and an empty body all end in
                        // the same load-failed dialog.
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了！");
                }
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了！");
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
