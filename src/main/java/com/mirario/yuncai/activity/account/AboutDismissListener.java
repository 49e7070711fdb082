/*
 * Dialog button listener that only dismisses the dialog it is attached to; onClick never reads the
 * stored AboutActivity reference.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	AboutDismissListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
