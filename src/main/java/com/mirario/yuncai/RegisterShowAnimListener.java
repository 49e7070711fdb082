/*
 * When the animation ends, it makes progressView visible if show is true and gone otherwise, the
 * counterpart of RegisterHideAnimListener.
 */
package com.mirario.yuncai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RegisterShowAnimListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;
    final boolean show;

    RegisterShowAnimListener(RegisterActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
