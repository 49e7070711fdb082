package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillRetryClickListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    /**
     * Dialog button handler: closes the failure dialog and reopens the password dialog for another
     * attempt.
     */
    PayTheBillRetryClickListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.showPasswordDialog(true);
    }
}
