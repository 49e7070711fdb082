/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored activity
 * reference is kept but never read.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillDialogCancelListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillDialogCancelListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
