/*
 * Handles the reply to the pay-limit request from AccountPayPwdSet, showing the outcome through
 * showMessageDialog. Every message states that the pay password itself is already set, so only the
 * limit part of the message varies. Retcode "0" reports full success, another retcode puts the
 * server's retmsg in front of the fixed text, and a null result, a parse exception, status 0 or
 * any other status reports that the limit failed. Status 401 switches to login instead.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;

class PayPwdSetLimitCallback implements ResponseCallback {

    final AccountPayPwdSet activity;

    PayPwdSetLimitCallback(AccountPayPwdSet activity) {
        this.activity = activity;
    }
    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        if(response.getStatusCode() == 200) {
            Gson gson = new Gson();
            try {
                // The body is not checked for emptiness first, unlike the other callbacks; Gson
                // returns null for a null or empty string, so such a body lands in the null-result
                // branch below.
                RetCodeMsgBean result = gson.fromJson(response.getBody(), RetCodeMsgBean.class);
                if(result != null) {
                    activity.loadingDialog.dismiss();
                    if("0".equals(result.getRetcode())) {
                        activity.showMessageDialog("支付密码设置成功");
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.showMessageDialog(result.getRetmsg() + ",支付密码已设置成功,您可以稍后在账户安全中修改支付限额");
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    activity.showMessageDialog("支付限额设置失败,支付密码已设置成功,您可以稍后在账户安全中修改支付限额");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                activity.showMessageDialog("支付限额设置失败,支付密码已设置成功,您可以稍后在账户安全中修改支付限额");
            }
        } else if(response.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else if(response.getStatusCode() == 0) {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("支付限额设置失败,支付密码已设置成功,您可以稍后在账户安全中修改支付限额");
        } else {
            activity.loadingDialog.dismiss();
            activity.showMessageDialog("支付限额设置失败,支付密码已设置成功,您可以稍后在账户安全中修改支付限额");
        }
    }
}
