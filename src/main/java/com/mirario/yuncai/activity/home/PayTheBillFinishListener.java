/*
 * Performs the same two steps as the exit handler: dismisses the clicked dialog first, then
 * finishes the PayTheBillActivity so the user leaves the screen.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillFinishListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillFinishListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
