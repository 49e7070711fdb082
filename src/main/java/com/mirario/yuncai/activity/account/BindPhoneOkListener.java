/*
 * OK-button handler for the dialog shown after BindPhoneSubmitCallback succeeds. It finishes
 * BindPhoneActivity and then starts MainActivity through that activity's switchTo.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

import com.mirario.yuncai.MainActivity;

class BindPhoneOkListener implements android.content.DialogInterface.OnClickListener {
    final BindPhoneSubmitCallback outer;

    BindPhoneOkListener(BindPhoneSubmitCallback bindPhoneSubmitCallback) {
        this.outer = bindPhoneSubmitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.finish();
        outer.activity.switchTo(MainActivity.class);
    }
}
