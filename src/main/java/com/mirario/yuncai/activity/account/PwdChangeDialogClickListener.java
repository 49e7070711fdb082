/*
 * Dismisses the dialog and finishes PwdChangeActivity whichever button is pressed, since the which
 * argument is not examined.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 对话框点击响应
 * 
 * 
 */
class PwdChangeDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final PwdChangeActivity activity;
	
	PwdChangeDialogClickListener(PwdChangeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭对话框
		dialog.dismiss();
		// 结束当前界面
		activity.finish();
	}
}
