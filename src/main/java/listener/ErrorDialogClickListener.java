/*
 * Handles a button of an error dialog on the splash screen by dismissing that dialog; the click
 * does nothing else.
 */
package listener;

import com.mirario.yuncai.SplashActivity4Yuncai;

import android.content.DialogInterface;

public class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final SplashActivity4Yuncai activity;

    public ErrorDialogClickListener(SplashActivity4Yuncai activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
