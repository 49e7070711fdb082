/*
 * Processes the reply to the order-creation request and, when the order is valid, launches
 * payment. On HTTP 200 it parses the body into RetCodeMsgBean, requires retcode "0" and a
 * non-empty refno, then fills the activity's per-method fields (zfbMobilePay for payType 6, webUrl
 * for 3, wechatPayBean for 5) before calling startPay. Every failure path dismisses the loading
 * dialog and then shows a message, runs onRetcode903 or switches to login on 401. The success path
 * leaves the loading dialog showing when it calls startPay.
 */
package com.mirario.yuncai.activity.home;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import http.HttpResponse;
import util.StringUtils;

class PayTheBillOrderInitCallback implements ResponseCallback {
    final PayTheBillActivity activity;

    PayTheBillOrderInitCallback(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final Object response) {
        handleOrderInitResponse((HttpResponse) response);
    }

    public void handleOrderInitResponse(final HttpResponse response) {
        if (response.getCode() == 200) {
            final String responseBody = response.getBody();
            if (StringUtils.isEmpty(responseBody)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求结果不存在，交易失败!");
            } else {
                RetCodeMsgBean retCodeMsgBean;
                final Gson gson = new Gson();
                try {
                    // A parse exception returns early, so the null-bean branch further down is
                    // reached only after a parse that completed.
                    retCodeMsgBean = gson.fromJson(responseBody, RetCodeMsgBean.class);
                } catch (Exception e) {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，交易失败!");
                    return;
                }
                if (retCodeMsgBean != null) {
                    if (!"0".equals(retCodeMsgBean.getRetcode())) {
                        if ("903".equals(retCodeMsgBean.getRetcode())) {
                            activity.loadingDialog.dismiss();
                            activity.onRetcode903();
                        } else {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                        }
                    } else {
                        // refno is stored on the activity before it is checked, so an empty value
                        // still overwrites any earlier one.
                        activity.refno = retCodeMsgBean.getRefno();
                        if (StringUtils.isEmpty(activity.refno)) {
                            activity.loadingDialog.dismiss();
                            activity.showSimpleMessageDialog("订单信息初始化失败，交易失败");
                        } else {
                            // zfbMobilePay and webUrl are each set to null when payType does not
                            // match, so startPay cannot see values left from an earlier order of
                            // another type.
                            if (activity.payType == 6) {
                                activity.zfbMobilePay = retCodeMsgBean.getZfbmobilepay();
                                // payType 6 cannot proceed without zfbMobilePay; returning here
                                // skips startPay.
                                if (StringUtils.isEmpty(activity.zfbMobilePay)) {
                                    activity.loadingDialog.dismiss();
                                    activity.showSimpleMessageDialog("订单信息初始化失败");
                                    return;
                                }
                            } else {
                                activity.zfbMobilePay = null;
                            }
                            if (activity.payType == 3) {
                                // webUrl is copied without an emptiness check, unlike the fields
                                // required for types 6 and 5.
                                activity.webUrl = retCodeMsgBean.getWeburl();
                            } else {
                                activity.webUrl = null;
                            }
                            if (activity.payType == 5) {
                                // All six fields read here must be non-empty; a single missing one
                                // rejects the whole response.
                                if (StringUtils.isEmpty(retCodeMsgBean.getPartnerId())
                                        || StringUtils.isEmpty(retCodeMsgBean.getPrepayId())
                                        || StringUtils.isEmpty(retCodeMsgBean.getSign())
                                        || StringUtils.isEmpty(retCodeMsgBean.getNonceStr())
                                        || StringUtils.isEmpty(retCodeMsgBean.getTimeStamp())
                                        || StringUtils.isEmpty(retCodeMsgBean.getPackageValue())) {
                                    activity.loadingDialog.dismiss();
                                    activity.showSimpleMessageDialog("订单信息初始化失败");
                                    return;
                                }
                                // Only after every field passes is the whole response bean stored
                                // as wechatPayBean.
                                activity.wechatPayBean = retCodeMsgBean;
                            }
                            // Reached for every payType whose checks passed; a payType such as 4
                            // arrives here with refno set and zfbMobilePay and webUrl both null.
                            activity.startPay();
                        }
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("无法解析数据，交易失败!");
                }
            }
        } else {
            if (response.getCode() == 401) {
                activity.loadingDialog.dismiss();
                activity.switchToLogin();
            } else {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("请求失败，订单未生成");
            }
        }
    }
}
