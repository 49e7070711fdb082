/*
 * Dialog button handler that dismisses the dialog and then finishes the email management activity,
 * closing that screen.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class EmailMngExitListener implements DialogInterface.OnClickListener {

	final EmailMngActivity emailMngActivity;

	EmailMngExitListener(EmailMngActivity emailMngActivity) {
		this.emailMngActivity = emailMngActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		emailMngActivity.finish();
	}

}
