/*
 * Dialog button handler on GestureActivity. It dismisses the dialog, writes null for the stored
 * device token and gesture password, sets gestureFlag to "0", then starts SplashActivity4Yuncai
 * and finishes.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirario.yuncai.SplashActivity4Yuncai;

import config.PrefKeys;

class GestureResetDialogListener implements DialogInterface.OnClickListener {
    final GestureActivity activity;

    GestureResetDialogListener(GestureActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // All three writes complete before the splash screen is started, so that screen sees the
        // reset values.
        activity.keyValueDao.insert(PrefKeys.AppPrefKeys.deviceToken.toString(), null);
        activity.keyValueDao.insert(PrefKeys.GestureKeys.gesturePasswd.toString(),
                null);
        activity.keyValueDao.insert(PrefKeys.GestureKeys.gestureFlag.toString(),
                "0");

        Intent intent2 = new Intent(activity,
                SplashActivity4Yuncai.class);
        // Calling finish() after starting the splash screen keeps GestureActivity off the back
        // stack.
        activity.startActivity(intent2);
        activity.finish();
    }

}
