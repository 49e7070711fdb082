/*
 * Dialog button handler that calls the number shown in the about screen's phone text, then closes
 * the dialog.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AboutCallListener implements DialogInterface.OnClickListener {

	final AboutActivity aboutActivity;

	AboutCallListener(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials straight away, so the call permission is needed; the number is read
		// when the button is clicked.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:"
						+ aboutActivity.phoneText.getText().toString()));
		aboutActivity.startActivity(intent);
		dialog.dismiss();
	}

}
