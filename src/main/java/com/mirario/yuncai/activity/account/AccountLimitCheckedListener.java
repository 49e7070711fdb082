/*
 * Mirrors a switch onto AccountLimitActivity. Checking it sets limitEnabled to true and shows
 * limitLay; unchecking sets it to false and removes limitLay from the layout with GONE, so the
 * flag and the panel's visibility always change together.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 转账限额开关监听器
 * 
 */
class AccountLimitCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final AccountLimitActivity activity;

	AccountLimitCheckedListener(AccountLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.limitEnabled = true;
			activity.limitLay.setVisibility(View.VISIBLE);
		} else {
			activity.limitEnabled = false;
			activity.limitLay.setVisibility(View.GONE);
		}
	}
}
