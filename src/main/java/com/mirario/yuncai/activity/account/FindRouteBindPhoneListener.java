/*
 * Confirm handler for the prompt to bind a phone number; it opens BindPhoneActivity through the
 * activity held by the parent account callback.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class FindRouteBindPhoneListener implements DialogInterface.OnClickListener {

	final FindRouteAccountCallback parentCallback;

	FindRouteBindPhoneListener(FindRouteAccountCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		parentCallback.findRouteActivity.switchTo(BindPhoneActivity.class);
	}

}
