package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

/**
 * Dialog button handler: closes the dialog, then reopens the password dialog so the password can
 * be entered again.
 */
class PayTheBillRetryConfirmListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillRetryConfirmListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.showPasswordDialog(true);
    }
}
