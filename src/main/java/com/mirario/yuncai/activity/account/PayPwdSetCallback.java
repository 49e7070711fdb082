/*
 * Handles the reply to the pay-password submission from AccountPayPwdSet and, on success, chains
 * into the pay-limit step. A 200 body is parsed with Gson into a RetCodeMsgBean. Retcode "0" calls
 * submitPayLimit, and any other code shows the server's retmsg. Status 401 switches to login and
 * status 0 shows the operation timeout message. An empty body, a null result, a parse exception or
 * any other status shows the operation-failure message.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class PayPwdSetCallback implements ResponseCallback {

    final AccountPayPwdSet activity;

    PayPwdSetCallback(AccountPayPwdSet activity) {
        this.activity = activity;
    }
    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        if(response.getStatusCode() == 200) {
            String body = response.getBody();
            if(StringUtils.isEmpty(body)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("操作失败了");
            } else {
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean result = gson.fromJson(body, RetCodeMsgBean.class);
                    if(result != null) {
                        // The dialog is closed before branching, so the success path hands over to
                        // submitPayLimit with no loading dialog still showing from this request.
                        activity.loadingDialog.dismiss();
                        if("0".equals(result.getRetcode())) {
                            activity.submitPayLimit();

                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(result.getRetmsg());
                        }
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showSimpleMessageDialog("操作失败了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("操作失败了");
                }
            }
        } else if(response.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else if(response.getStatusCode() == 0) {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("操作失败了，请求超时，请稍后再试！");
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("操作失败了");
        }
    }
}
