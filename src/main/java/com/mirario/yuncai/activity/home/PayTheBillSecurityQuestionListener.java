package com.mirario.yuncai.activity.home;

import android.content.DialogInterface;

import com.mirario.yuncai.activity.account.SecurityQuestionSetOrReActivity;

/**
 * Dialog button handler: closes the dialog, then switches to SecurityQuestionSetOrReActivity through the
 * activity's switchTo helper.
 */
class PayTheBillSecurityQuestionListener implements DialogInterface.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillSecurityQuestionListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.switchTo(SecurityQuestionSetOrReActivity.class);
    }
}
