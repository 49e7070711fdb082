/*
 * Bridges WeChat Pay's result to PayTheBillActivity: the error code is wrapped and posted to
 * payResultHandler as message 6.
 */
package com.mirario.yuncai.activity.home;

import wxpay.WxPayClient;

/**
 * Hands WeChat Pay's result code on as message 6.
 */
class PayTheBillWxPayResultListener implements WxPayClient.ResultListener {
    final PayTheBillActivity activity;

    PayTheBillWxPayResultListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(final int errCode) {
        // The code is wrapped in a PayOperationResult so it travels as the message object; the
        // handler decides what each code means.
        activity.payResultHandler.obtainMessage(6, new WxPayKit.PayOperationResult(errCode)).sendToTarget();
    }
}
