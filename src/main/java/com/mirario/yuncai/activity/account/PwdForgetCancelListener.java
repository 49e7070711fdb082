/*
 * When a FindRouteOutActivity dialog is cancelled, dismisses it and sets that activity's canceled
 * flag to true; the activity itself stays open.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 取消接口
 * 
 * 
 */
class PwdForgetCancelListener implements DialogInterface.OnCancelListener {

	final FindRouteOutActivity activity;
	PwdForgetCancelListener(FindRouteOutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// 关闭对话框
		dialog.dismiss();
		// 置标记，标志强制停止
		activity.canceled = true;

	}
}
