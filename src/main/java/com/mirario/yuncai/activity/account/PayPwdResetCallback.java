/*
 * Handles the reply to a pay-password change submitted from AccountPayPwdReset. A 200 body is
 * parsed with Gson into a RetCodeMsgBean. Retcode "0" shows a success message through
 * showMessageDialog, and any other retcode shows the server's retmsg through
 * showSimpleMessageDialog. Status 401 switches to login and status 0 shows the operation timeout
 * message. An empty body, a null result, a parse exception or any other status shows the
 * operation-failure message, and the loading dialog is closed on each path.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;


class PayPwdResetCallback implements ResponseCallback {

    final AccountPayPwdReset activity;

    PayPwdResetCallback(AccountPayPwdReset activity) {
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
                        activity.loadingDialog.dismiss();
                        if("0".equals(result.getRetcode())) {
                            // Only this success path goes through showMessageDialog; every failure
                            // path in this handler uses showSimpleMessageDialog.
                            activity.showMessageDialog("支付密码修改成功");
                        } else if("-1".equals(result.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(result.getRetmsg());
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
