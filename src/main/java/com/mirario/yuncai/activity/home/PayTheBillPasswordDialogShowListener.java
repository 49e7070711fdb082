/*
 * Runs on the password dialog's show event and asks the password frame to force focus onto its
 * input view, so entry can begin as soon as the dialog is visible.
 */
package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

class PayTheBillPasswordDialogShowListener implements DialogInterface.OnShowListener {
    final PayTheBillActivity activity;

    PayTheBillPasswordDialogShowListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        activity.passwordFrameView.forceInputViewGetFocus();
    }
}
