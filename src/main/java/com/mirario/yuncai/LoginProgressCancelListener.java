/*
 * On cancelling the login progress dialog, it dismisses the dialog and sets cancelled, so a late
 * school-list reply is dropped without any UI change.
 */
package com.mirario.yuncai;

import android.content.DialogInterface;

class LoginProgressCancelListener implements DialogInterface.OnCancelListener
{
    final LoginActivity activity;

    LoginProgressCancelListener(LoginActivity loginActivity)
    {
        activity = loginActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        activity.cancelled = true;
    }
}
