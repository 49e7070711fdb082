/*
 * Dialog button handler that simply closes the dialog passed to onClick, leaving the payment
 * activity and its state untouched.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillDialogDismissListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillDialogDismissListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
