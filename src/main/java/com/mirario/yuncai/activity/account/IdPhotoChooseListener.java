/*
 * Routes the chosen dialog item to IdPhotoActivity: index 0 calls takePhoto, every other value
 * calls pickPhoto, and the dialog is then dismissed.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 获取图片的回调
 */
class IdPhotoChooseListener implements DialogInterface.OnClickListener {
    final IdPhotoActivity activity;

    IdPhotoChooseListener(IdPhotoActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any value other than 0, including the negative which values Android passes for dialog
        // buttons, goes to pickPhoto.
        if (which == 0) {
            activity.takePhoto();
        } else {
            activity.pickPhoto();
        }
        dialog.dismiss();
    }

}
