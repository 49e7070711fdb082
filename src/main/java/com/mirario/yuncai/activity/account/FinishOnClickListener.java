/*
 * Dialog button listener that closes the AccountPayPwdForget screen by calling finish() on it,
 * whichever button was pressed.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final AccountPayPwdForget forget;

    FinishOnClickListener(AccountPayPwdForget forget) {
        this.forget = forget;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        forget.finish();
    }
}
