/*
 * When the animation ends, it hides the register form if show is true and shows it if show is
 * false, the reverse of RegisterShowAnimListener.
 */
package com.mirario.yuncai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RegisterHideAnimListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;
    final boolean show;

    RegisterHideAnimListener(RegisterActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
