/*
 * Dialog button listener for AccountPayPwdReset that dismisses the dialog and then finishes that
 * activity, whatever button was pressed.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class PayPwdResetDialogListener implements DialogInterface.OnClickListener {

    final AccountPayPwdReset activity;

    PayPwdResetDialogListener(AccountPayPwdReset activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
