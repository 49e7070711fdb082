/*
 * Handles the HTTP reply to the bill's initial load request and turns it into the next UI step.
 * Every branch dismisses the activity's loading dialog first, then either opens the password
 * dialog, hands off to onRetcode903, sends the user to login on 401, or shows a message dialog.
 * Status 200 with a parseable body and retcode "0" is the only way forward; empty bodies, null
 * parses, Gson exceptions and other HTTP codes all end in the same load-failure message.
 */
package com.mirario.yuncai.activity.home;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PayTheBillLoadCallback implements ResponseCallback {
    final PayTheBillActivity activity;

    PayTheBillLoadCallback(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final Object result) {
        // The interface delivers an Object; it is cast to HttpResponse, so any other type throws
        // ClassCastException here.
        handleLoadResponse((HttpResponse) result);
    }

    public void handleLoadResponse(final HttpResponse response) {
        if (response.getCode() == 200) {
            final String responseBody = response.getBody();
            if (StringUtils.isEmpty(responseBody)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            } else {
                final Gson gson = new Gson();
                try {
                    // fromJson can return null, for example for the literal JSON null, which is
                    // why the result is null-checked below.
                    final RetCodeMsgBean retCodeMsgBean = gson.fromJson(responseBody, RetCodeMsgBean.class);
                    if (retCodeMsgBean != null) {
                        activity.loadingDialog.dismiss();
                        // Retcode "0" is the only value that leads to the password dialog; with
                        // the literal first, a null retcode falls to the else branch instead of
                        // throwing.
                        if ("0".equals(retCodeMsgBean.getRetcode())) {
                            activity.showPasswordDialog(true);
                        } else {
                            if ("903".equals(retCodeMsgBean.getRetcode())) {
                                activity.onRetcode903();
                            } else {
                                activity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                            }
                        }
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("加载失败了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了");
                }
            }
        } else {
            if (response.getCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            }
        }
    }
}
