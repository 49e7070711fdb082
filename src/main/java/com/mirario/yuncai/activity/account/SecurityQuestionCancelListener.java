/*
 * Cancel handler for SecurityQuestionSetOrReActivity dialogs: it dismisses the dialog, sets the
 * activity's cancelled flag and finishes the activity.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 密码保护问题页面对话框取消监听器
 * 
 */
class SecurityQuestionCancelListener implements DialogInterface.OnCancelListener {

	final SecurityQuestionSetOrReActivity activity;

	SecurityQuestionCancelListener(SecurityQuestionSetOrReActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.cancelled = true;
		activity.finish();
	}
}
