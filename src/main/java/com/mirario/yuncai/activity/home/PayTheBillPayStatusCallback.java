/*
 * Handles the reply to paying with a password and picks the follow-up step. Retcode "0" either
 * reopens the password dialog when needpwdconfirm is set, or marks the activity paid and calls
 * onPaySuccess for payType 4 or onPayConfirmed for any other type. Retcodes 901, 902 and 903 go to
 * their own activity handlers, other non-zero codes show the server message, and a 401 switches to
 * login. Every path dismisses the loading dialog; any other HTTP error resets the polling counters
 * before restarting the status query.
 */
package com.mirario.yuncai.activity.home;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PayTheBillPayStatusCallback implements ResponseCallback {
    final PayTheBillActivity activity;

    PayTheBillPayStatusCallback(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final Object result) {
        handlePayStatusResponse((HttpResponse) result);
    }

    public void handlePayStatusResponse(final HttpResponse response) {
        if (response.getCode() == 200) {
            final String responseBody = response.getBody();
            if (StringUtils.isEmpty(responseBody)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("未查询到付款状态，您可以稍后查询账单！");
            } else {
                RetCodeMsgBean retCodeMsgBean;
                final Gson gson = new Gson();
                try {
                    // A parse exception returns early, so only a completed parse reaches the null
                    // check below.
                    retCodeMsgBean = gson.fromJson(responseBody, RetCodeMsgBean.class);
                } catch (Exception e) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                    return;
                }
                if (retCodeMsgBean != null) {
                    if (!"0".equals(retCodeMsgBean.getRetcode())) {
                        if ("901".equals(retCodeMsgBean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.onRetcode901(retCodeMsgBean.getRetmsg());
                        } else if ("903".equals(retCodeMsgBean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.onRetcode903();
                        } else if ("902".equals(retCodeMsgBean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.onRetcode902(retCodeMsgBean.getRetmsg());
                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                        }
                    } else {
                        // needpwdconfirm asks for the password again even though retcode was "0";
                        // paid is left unchanged on that path.
                        if (retCodeMsgBean.isNeedpwdconfirm()) {
                            activity.loadingDialog.dismiss();
                            activity.showPasswordDialog(true);
                        } else {
                            // paid is set both before and after the success calls, so it is true
                            // while they run and still true afterwards even if one of them cleared
                            // it.
                            activity.paid = true;
                            activity.loadingDialog.dismiss();
                            if (activity.payType == 4) {
                                activity.onPaySuccess();
                            } else {
                                activity.onPayConfirmed();
                            }
                            activity.paid = true;
                        }
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，您可以稍后查询账单！");
                }
            }
        } else {
            if (response.getCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else {
                // Fall back to polling the order status
                activity.loadingDialog.dismiss();
                // Both resets matter: a count left at 3 or more would end the new poll at its
                // first failed reply, and a true stopped flag would make
                // PayTheBillOrderStatusCallback ignore every reply.
                activity.statusQueryCount = 0;
                activity.statusQueryStopped = false;
                activity.startOrderStatusQuery();
            }
        }
    }
}
