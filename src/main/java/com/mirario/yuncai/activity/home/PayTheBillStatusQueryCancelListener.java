/*
 * Stops the order status polling when the status query dialog is cancelled. It sets
 * statusQueryStopped and removes any retry still queued on statusHandler.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

/**
 * Cancelling the status query dialog stops the polling.
 */
class PayTheBillStatusQueryCancelListener implements DialogInterface.OnCancelListener {
    final PayTheBillActivity activity;

    PayTheBillStatusQueryCancelListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.statusQueryStopped = true;
        // This removes only a retry not yet run; a request already sent is not undone by it.
        activity.statusHandler.removeCallbacks(activity.statusQueryRunnable);
    }
}
