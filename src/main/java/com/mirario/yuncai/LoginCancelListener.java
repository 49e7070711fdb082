/*
 * When the login dialog is cancelled, it dismisses the dialog and sets the activity's cancelled
 * flag, which LoginSchoolCallback checks before touching the UI.
 */
package com.mirario.yuncai;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener
{
    final LoginActivity activity;

    LoginCancelListener(LoginActivity loginActivity)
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
