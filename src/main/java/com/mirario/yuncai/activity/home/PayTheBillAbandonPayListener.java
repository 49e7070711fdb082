/*
 * Click handler that backs out of payment from the password dialog: it hides the keyboard, closes
 * the dialog, disables and dims the confirm button, wipes the entered password, then asks the user
 * to confirm abandoning payment.
 */
package com.mirario.yuncai.activity.home;

import android.view.View;

class PayTheBillAbandonPayListener implements View.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillAbandonPayListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.hideKeyboard(activity.passwordDialog.getCurrentFocus());
        activity.passwordDialog.dismiss();
        activity.confirmPayButton.setClickable(false);
        activity.confirmPayButton.setAlpha(0.5f);
        activity.passwordFrameView.clearPassword();
        activity.showAbandonConfirmDialog("确定放弃付款吗？");
    }
}
