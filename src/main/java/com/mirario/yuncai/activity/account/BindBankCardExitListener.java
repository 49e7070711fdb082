/*
 * Dialog button handler that closes BindBankCardActivity. In order, it dismisses the dialog, sets
 * the result flag to "1", calls onBindFinished and then finishes the activity.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class BindBankCardExitListener implements DialogInterface.OnClickListener {
    final BindBankCardActivity activity;

    BindBankCardExitListener(BindBankCardActivity bindBankCardActivity) {
        this.activity = bindBankCardActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResultFlag("1");
        activity.onBindFinished();
        activity.finish();
    }
}
