/*
 * Click handler for the transfer-limit result dialog: it dismisses the dialog and then finishes
 * AccountLimitActivity, so confirming the result closes the whole screen.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 转账限额结果对话框关闭监听器
 * 
 */
class AccountLimitCancelListener implements android.content.DialogInterface.OnClickListener {

	final AccountLimitActivity activity;

	AccountLimitCancelListener(AccountLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
