/*
 * Dialog click handler for AccountLoginMng dialogs that just dismisses the dialog and leaves the
 * screen open.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器
 * 
 */
class DismissListener implements android.content.DialogInterface.OnClickListener {

	final AccountLoginMng mng;

	DismissListener(AccountLoginMng mng) {
		this.mng = mng;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
