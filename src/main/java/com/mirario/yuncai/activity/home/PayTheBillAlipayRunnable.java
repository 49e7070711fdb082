package com.mirario.yuncai.activity.home;

import alipay.AlipayClient;

/**
 * Pays the order with the Alipay app off the main thread and hands the raw result on as message 5.
 */
class PayTheBillAlipayRunnable implements Runnable {
    final PayTheBillActivity activity;

    PayTheBillAlipayRunnable(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payResultHandler.obtainMessage(5, AlipayClient.pay(activity, activity.zfbMobilePay)).sendToTarget();
    }
}
