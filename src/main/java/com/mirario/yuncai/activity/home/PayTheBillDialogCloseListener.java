/*
 * Dialog button handler whose only action is dismissing the clicked dialog; the activity passed to
 * the constructor is stored but unused here.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillDialogCloseListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillDialogCloseListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
