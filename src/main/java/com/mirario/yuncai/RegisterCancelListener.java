/*
 * When the register dialog is cancelled, it dismisses the dialog and sets cancelled, which makes
 * RegisterSchoolCallback drop any later reply.
 */
package com.mirario.yuncai;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterActivity activity;

    RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.cancelled = true;
    }
}
