package com.mirario.yuncai;

import android.view.View;

class SplashRetryListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.startIdsAuth();
    }
}
