/*
 * Dialog button listener that dismisses the dialog and then finishes the AccountPayPwdMng screen,
 * ignoring which button was pressed.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class PayPwdMngDismissListener implements DialogInterface.OnClickListener {

    final AccountPayPwdMng manager;

    PayPwdMngDismissListener(AccountPayPwdMng manager) {
        this.manager = manager;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.finish();
    }
}
