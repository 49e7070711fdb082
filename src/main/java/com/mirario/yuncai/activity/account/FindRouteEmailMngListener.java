/*
 * Dialog button handler that dismisses the dialog and then opens EmailMngActivity from the
 * find-route activity, so the dialog is not left open.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class FindRouteEmailMngListener implements DialogInterface.OnClickListener {

	final FindRouteActivity findRouteActivity;

	FindRouteEmailMngListener(FindRouteActivity findRouteActivity) {
		this.findRouteActivity = findRouteActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		findRouteActivity.switchTo(EmailMngActivity.class);
	}

}
