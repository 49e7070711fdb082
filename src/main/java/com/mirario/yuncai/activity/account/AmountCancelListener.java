/*
 * On cancel it dismisses the dialog and sets AmountActivity.loadingMore, which makes
 * AmountBalanceCallback ignore the reply when it arrives later.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 提示点击取消时的操作的监听类
 *
 */
class AmountCancelListener implements DialogInterface.OnCancelListener {
	final AmountActivity activity;

	AmountCancelListener(AmountActivity amountActivity) {
		this.activity = amountActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.loadingMore = true;
	}

}
