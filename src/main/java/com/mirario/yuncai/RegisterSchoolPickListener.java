/*
 * Applies the picked school for registration. lastSchoolCode receives the schoolNames entry, the
 * display name, which is also shown. schoolCode gets the school's code, and the shared
 * ApiConfig.serverUrl gets its server URL with every space removed.
 */
package com.mirario.yuncai;

import android.content.DialogInterface;

import util.ApiConfig;

class RegisterSchoolPickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    RegisterSchoolPickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.selectedIndex = which;
        activity.lastSchoolCode = activity.schoolNames[activity.selectedIndex];
        activity.schoolNameText.setText(activity.lastSchoolCode);
        ApiConfig.serverUrl = activity.schools.get(activity.selectedIndex).getServerurl().replaceAll(" ", "");
        activity.schoolCode = activity.schools.get(activity.selectedIndex).getSchoolcode();
    }
}
