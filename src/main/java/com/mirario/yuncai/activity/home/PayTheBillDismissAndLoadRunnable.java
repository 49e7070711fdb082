/*
 * Runnable that closes the activity's pending dialog only if it exists and is visible, then always
 * starts the order status query, so it is safe before that dialog is created.
 */
package com.mirario.yuncai.activity.home;

class PayTheBillDismissAndLoadRunnable implements Runnable {
    final PayTheBillActivity activity;

    PayTheBillDismissAndLoadRunnable(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
            activity.pendingDialog.dismiss();
        }
        activity.startOrderStatusQuery();
    }
}
