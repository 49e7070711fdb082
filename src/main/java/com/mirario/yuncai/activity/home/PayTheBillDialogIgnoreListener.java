/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else; the held activity
 * field is never read.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillDialogIgnoreListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillDialogIgnoreListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
