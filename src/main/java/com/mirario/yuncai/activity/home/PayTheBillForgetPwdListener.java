/*
 * Dialog button handler for the forgotten-password route: it closes the dialog, then uses the
 * activity's switchTo helper to open AccountPayPwdForget.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

import com.mirario.yuncai.activity.account.AccountPayPwdForget;

class PayTheBillForgetPwdListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillForgetPwdListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.switchTo(AccountPayPwdForget.class);
    }
}
