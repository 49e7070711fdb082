package listener;

import com.mirario.yuncai.SplashActivity4Yuncai;

import android.content.DialogInterface;

public class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final SplashActivity4Yuncai activity;

    public ErrorDialogClickListener(SplashActivity4Yuncai activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
