/*
 * Calls verifyPassword with the dialog's text only when the activity's inputConfirmed flag is true
 * at the moment of dismissal.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 密码输入对话框消失的监听器
 */
class GestureSetupDismissListener implements DialogInterface.OnDismissListener {
    final GestureSetupActivity activity ;
    final EditText input ;

    GestureSetupDismissListener(GestureSetupActivity activity_,EditText text) {
        this.activity = activity_;
        this.input = text;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // GestureInputConfirmListener sets this flag and GestureCancelClickListener clears it,
        // each just before dismissing the dialog.
        if (activity.inputConfirmed) {
            activity.verifyPassword(input.getText().toString());
        }
    }

}
