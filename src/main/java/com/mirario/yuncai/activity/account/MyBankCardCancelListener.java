/*
 * When the bank-card loading dialog is cancelled, sets MyBankCardActivity's cancelled flag, which
 * MyBankCardQueryCallback checks to drop a late response, and finishes the activity.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

/**
 * 数据查询取消接口
 * 
 * 
 */
class MyBankCardCancelListener implements DialogInterface.OnCancelListener {

	final MyBankCardActivity activity;

	MyBankCardCancelListener(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		activity.cancelled = true;
		activity.finish();
	}
}
