package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

import com.mirario.yuncai.MainActivity;

import config.PrefKeys;
import util.PreferenceUtil;
import codec.ByteEncoder;

class BindSuccessDialogListener implements DialogInterface.OnClickListener {
    final LoginBindPhoneSubmitCallback parentCallback;

    BindSuccessDialogListener(LoginBindPhoneSubmitCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentCallback.activity.keyValueMapDao.insert(PrefKeys.AppPrefKeys.deviceToken
                .toString(), parentCallback.activity.deviceToken);
        PreferenceUtil.save(ByteEncoder.encode(
                (parentCallback.activity.gid + ""
                        + parentCallback.activity.deviceToken).getBytes()));
        parentCallback.activity.finish();
        parentCallback.activity.switchTo(MainActivity.class);
    }

}
