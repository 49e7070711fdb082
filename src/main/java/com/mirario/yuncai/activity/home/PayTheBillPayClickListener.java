/*
 * Confirm-button handler that submits the entered password through payWithPassword, then closes
 * the dialog and resets the frame and the button to the disabled state. Clicks with an empty
 * password or any length other than 6 do nothing.
 */
package com.mirario.yuncai.activity.home;

import android.view.View;

import util.StringUtils;

class PayTheBillPayClickListener implements View.OnClickListener {
    final PayTheBillActivity activity;

    PayTheBillPayClickListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (!StringUtils.isEmpty(activity.passwordFrameView.getPassWord())
                && activity.passwordFrameView.getPassWord().length() == 6) {
            activity.hideKeyboard(activity.passwordDialog.getCurrentFocus());
            // The password is read here, before clearPassword below wipes it from the frame.
            activity.payWithPassword(activity.passwordFrameView.getPassWord());
            activity.passwordDialog.dismiss();
            activity.passwordFrameView.clearPassword();
            activity.confirmPayButton.setClickable(false);
            activity.confirmPayButton.setAlpha(0.5f);
        }
    }
}
