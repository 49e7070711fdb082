/*
 * When the user confirms the bind-success dialog, this stores the activity's device token, saves a
 * Base64 form of gid joined with that token through PreferenceUtil, then closes the current screen
 * and opens MainActivity.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;
import android.util.Base64;

import com.mirario.yuncai.MainActivity;

import config.PrefKeys;
import util.PreferenceUtil;

class BindSuccessDialogListener implements DialogInterface.OnClickListener {
    final LoginBindPhoneSubmitCallback parentCallback;

    BindSuccessDialogListener(LoginBindPhoneSubmitCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is reached through the submitting callback, so the token stored is whatever
        // that activity holds when the button is clicked.
        parentCallback.activity.keyValueMapDao.insert(PrefKeys.AppPrefKeys.deviceToken
                .toString(), parentCallback.activity.deviceToken);
        // gid and deviceToken are joined with no separator, e.g. gid 12 and token "ab" encode
        // "12ab"; NO_WRAP keeps the encoded text on one line.
        PreferenceUtil.save(Base64.encodeToString(
                (parentCallback.activity.gid + ""
                        + parentCallback.activity.deviceToken).getBytes(), Base64.NO_WRAP));
        parentCallback.activity.finish();
        parentCallback.activity.switchTo(MainActivity.class);
    }

}
