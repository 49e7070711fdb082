/*
 * Cancel handler for AccountPayPwdForget dialogs: it dismisses the dialog, sets the screen's
 * cancelled flag and then finishes the screen, so the flag is set before the activity closes.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 支付密码找回页面对话框监听器
 * 
 */
class PayPwdForgetCancelListener implements DialogInterface.OnCancelListener {

	final AccountPayPwdForget forget;

	PayPwdForgetCancelListener(AccountPayPwdForget forget) {
		this.forget = forget;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		forget.cancelled = true;
		forget.finish();
	}
}
