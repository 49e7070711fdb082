/*
 * Applies the school chosen in the picker. which indexes schools and schoolNames in parallel, as
 * LoginSchoolCallback built them. It stores the index, code and name on the activity and shows the
 * name. It also sets the shared ApiConfig.serverUrl to the school's server URL with every space
 * removed.
 */
package com.mirario.yuncai;

import android.content.DialogInterface;

import util.ApiConfig;

class LoginSchoolPickListener implements DialogInterface.OnClickListener
{
    final LoginActivity activity;

    LoginSchoolPickListener(LoginActivity loginActivity)
    {
        activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.selectedIndex = which;
        activity.schoolCode = activity.schools.get(activity.selectedIndex).getSchoolcode();
        ApiConfig.serverUrl = activity.schools.get(activity.selectedIndex).getServerurl().replaceAll(" ", "");
        activity.selectedSchoolName = activity.schoolNames[which];

        activity.schoolNameText.setText(activity.selectedSchoolName);
    }
}
