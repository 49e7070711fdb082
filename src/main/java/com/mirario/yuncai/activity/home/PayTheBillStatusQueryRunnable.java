package com.mirario.yuncai.activity.home;

/**
 * One order status query of the polling; PayTheBillOrderStatusCallback posts it again to retry.
 */
class PayTheBillStatusQueryRunnable implements Runnable {
    final PayTheBillActivity activity;

    PayTheBillStatusQueryRunnable(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryOrderStatus();
    }
}
