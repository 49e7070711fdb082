/*
 * Dialog button handler whose only action is to dismiss its dialog, which leaves the find-route
 * activity open on screen.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class FindRouteDismissListener implements DialogInterface.OnClickListener {

	final FindRouteActivity findRouteActivity;

	FindRouteDismissListener(FindRouteActivity findRouteActivity) {
		this.findRouteActivity = findRouteActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
