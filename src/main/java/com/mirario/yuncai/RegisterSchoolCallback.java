/*
 * Handles the school-list reply for the register screen in much the same way as
 * LoginSchoolCallback. A 200 reply is parsed into schools, names are copied, and the entry
 * matching schoolCode is selected and shown. There are differences: with refresh true, success
 * opens the school picker; a timeout calls setLoading(false) and shows a toast instead of
 * dismissing the dialog and showing a message; parse errors are not printed; and no pending flag
 * is touched.
 */
package com.mirario.yuncai;

import android.widget.Toast;

import com.google.gson.Gson;

import http.HttpResponse;
import network.ResponseCallback;
import util.StringUtils;

class RegisterSchoolCallback implements ResponseCallback {
    final RegisterActivity activity;
    final boolean refresh;

    RegisterSchoolCallback(RegisterActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void callback(Object obj) {
        handleResponse((HttpResponse) obj);
    }

    public void handleResponse(HttpResponse hr) {
        // A cancelled dialog means the reply is ignored.
        if (!activity.cancelled) {
            if (hr.getStatusCode() == 200) {
                String body = hr.getBody();
                if (StringUtils.isEmpty(body)) {
                    activity.loadingDialog.dismiss();
                    activity.showMessageDialog("查询失败了，无法获取学校信息！");
                } else {
                    Gson gson = new Gson();
                    try {
                        activity.schools = gson.fromJson(body, new RegisterSchoolListType(this).getType()); // 传入带泛型的Type对象
                    } catch (Exception ex) {
                        activity.loadingDialog.dismiss();
                        activity.showMessageDialog("查询失败了，无法获取学校信息！");
                        return;
                    }
                    // A null or empty list counts as failure.
                    if (activity.schools == null || activity.schools.size() <= 0) {
                        activity.loadingDialog.dismiss();
                        activity.showMessageDialog("查询失败了，无法获取学校信息！");
                    } else {
                        activity.schoolNames = new String[activity.schools.size()];
                        for (int i = 0; i < activity.schools.size(); i++) {
                            activity.schoolNames[i] = activity.schools.get(i).getSchoolname();
                            // For example, a saved code B3 matching the list's third entry selects
                            // index 2. With no match, the earlier selection stays.
                            if (!StringUtils.isEmpty(activity.schoolCode) && activity.schoolCode.equals(activity.schools.get(i).getSchoolcode())) {
                                activity.schoolNameText.setText(activity.schools.get(i).getSchoolname());
                                activity.selectedIndex = i;
                            }
                        }
                        activity.loadingDialog.dismiss();
                        // When true, the loaded list goes straight into the picker.
                        if (refresh) {
                            activity.showSchoolPicker();
                        }
                    }
                }
            } else if (hr.getStatusCode() == 0) {
                activity.setLoading(false);
                Toast.makeText(activity, "查询失败了，请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                activity.loadingDialog.dismiss();
                activity.showMessageDialog("查询失败了，无法获取学校信息！");
            }
        }
    }
}
