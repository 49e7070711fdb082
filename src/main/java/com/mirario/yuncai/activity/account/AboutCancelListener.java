/*
 * When a dialog shown for AboutActivity is cancelled, closes it and sets the activity's cancelled
 * flag to true.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 取消接口
 * 
 * 
 */
class AboutCancelListener implements DialogInterface.OnCancelListener {

	final AboutActivity activity;
	AboutCancelListener(AboutActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// 关闭对话框
		dialog.dismiss();
		// 置标记，标志强制停止
		activity.cancelled = true;
	}

}
