/*
 * Dialog button handler that closes the clicked dialog and then calls finish on the
 * PayTheBillActivity, ending the bill payment screen.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillExitListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillExitListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
