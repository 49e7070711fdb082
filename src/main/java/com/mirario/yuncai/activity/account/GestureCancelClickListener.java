/*
 * Cancel button handler for the GestureSetupActivity input dialog: it closes the dialog and clears
 * inputConfirmed.
 */
package com.mirario.yuncai.activity.account;

import android.app.Dialog;
import android.view.View;

class GestureCancelClickListener implements View.OnClickListener {
    final GestureSetupActivity activity;
    final Dialog dialog;

    GestureCancelClickListener(GestureSetupActivity activity_, Dialog dialog_) {
        this.activity = activity_;
        this.dialog = dialog_;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // inputConfirmed is the flag GestureSetupDismissListener checks before calling
        // verifyPassword.
        activity.inputConfirmed = false;
    }
}
