/*
 * Click handler for AccountLoginMng dialogs that dismisses the dialog and then switches to
 * EmailMngActivity through the manager's switchTo.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 跳转到绑定邮箱页面监听器
 * 
 */
class GoToEmailMngListener implements android.content.DialogInterface.OnClickListener {

	final AccountLoginMng mng;

	GoToEmailMngListener(AccountLoginMng loginMng) {
		this.mng = loginMng;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mng.switchTo(EmailMngActivity.class);
	}
}
