/*
 * Runs when the phone-bound success dialog is confirmed. It stores the activity's deviceToken in
 * keyValueMapDao under AppPrefKeys.deviceToken, then switches to MainActivity and finishes
 * VerifyPhoneActivity. It reaches the activity through the VerifyPhoneCodeHandler that created it.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

import com.mirario.yuncai.MainActivity;

import config.PrefKeys;

/**
 * 密保手机绑定成功监听器
 *
 */
class PhoneBoundSuccessListener implements android.content.DialogInterface.OnClickListener {

    final VerifyPhoneCodeHandler handler;

    PhoneBoundSuccessListener(VerifyPhoneCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.deviceToken.toString(), handler.activity.deviceToken);

        handler.activity.switchTo(MainActivity.class);
        handler.activity.finish();
    }
}
