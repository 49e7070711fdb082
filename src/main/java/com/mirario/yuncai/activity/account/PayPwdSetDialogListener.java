/*
 * Dialog button listener for AccountPayPwdSet that dismisses the dialog and then finishes the
 * activity, whatever button was pressed.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class PayPwdSetDialogListener implements DialogInterface.OnClickListener {

    final AccountPayPwdSet activity;

    PayPwdSetDialogListener(AccountPayPwdSet activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
