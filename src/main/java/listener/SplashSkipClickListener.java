/*
 * Passes any click straight to the splash activity's accessStartLogin.
 */
package listener;

import com.mirario.yuncai.SplashActivity4Yuncai;

import android.view.View;

public class SplashSkipClickListener implements View.OnClickListener {
    final SplashActivity4Yuncai activity;

    public SplashSkipClickListener(SplashActivity4Yuncai activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity4Yuncai.accessStartLogin(activity);
    }
}
