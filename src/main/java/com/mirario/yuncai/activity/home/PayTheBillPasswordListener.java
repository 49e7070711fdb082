/*
 * Keeps the confirm button in step with the password frame: it is clickable and fully opaque only
 * when exactly 6 characters are entered, and otherwise disabled and drawn at half alpha.
 */
package com.mirario.yuncai.activity.home;

import com.mirario.yuncai.view.passwordframe.PasswordFrameView.PasswordInputListener;

import util.StringUtils;

class PayTheBillPasswordListener implements PasswordInputListener {
    final PayTheBillActivity activity;

    PayTheBillPasswordListener(final PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(final String password) {
        // Length is read from the frame rather than the callback argument; for example, 5
        // characters keep the button dimmed.
        if (StringUtils.isEmpty(password) || activity.passwordFrameView.getPassWord().length() != 6) {
            activity.confirmPayButton.setClickable(false);
            activity.confirmPayButton.setAlpha(0.5f);
        } else {
            activity.confirmPayButton.setClickable(true);
            activity.confirmPayButton.setAlpha(1f);
        }
    }

    @Override
    public void onPasswordFull(final String password) {
    }
}
