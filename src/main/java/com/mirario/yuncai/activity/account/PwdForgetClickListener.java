/*
 * Any button of the FindRouteOutActivity prompt dismisses the dialog and finishes the activity;
 * the which argument is ignored.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 提示点击相应
 * 
 * 
 */
class PwdForgetClickListener  implements android.content.DialogInterface.OnClickListener {

	final FindRouteOutActivity activity;
	PwdForgetClickListener(FindRouteOutActivity activity){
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
