package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 关闭按钮监听器
 * 
 */
class SuggestDismissListener implements android.content.DialogInterface.OnClickListener {

	final SuggestActivity activity;

	SuggestDismissListener(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
