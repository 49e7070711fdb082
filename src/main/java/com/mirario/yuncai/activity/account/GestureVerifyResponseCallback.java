/*
 * Handles the reply to a password verification request. It works on GestureSetupActivity's
 * verifyDialog, checkTryCnt and keyValueMapDao. A 200 body with retcode "0" calls onVerifySuccess.
 * Any other retcode uses up one attempt, either persisting the remainder or calling
 * onTryCntExhausted at zero. A 401 goes to login, status 0 shows a timeout toast, and other
 * statuses only show a toast.
 */
package com.mirario.yuncai.activity.account;

import android.widget.Toast;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

import config.PrefKeys;

class GestureVerifyResponseCallback implements ResponseCallback {

    final GestureSetupActivity activity;

    GestureVerifyResponseCallback(GestureSetupActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void callback(Object response_) {

        handleResponse((HttpResponse) response_);
    }

    public void handleResponse(HttpResponse response_) {
        // The dialog is dismissed up front so every branch, including parse failures, closes it.
        activity.verifyDialog.dismiss();

        if (response_.getStatusCode() == 200) {
            String responseStr = response_.getBody();
            if (StringUtils.isEmpty(responseStr)) {
                Toast.makeText(activity, "",
                        Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                RetCodeMsgBean b = null;
                // Parse errors are only printed; b stays null, and the null branch reports failure
                // without using up an attempt.
                try {
                    b = gson.fromJson(responseStr,
                            RetCodeMsgBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == null) {
                    Toast.makeText(activity, "",
                            Toast.LENGTH_SHORT).show();
                } else if ("0".equals(b.getRetcode())) {
                    // 密码验证成功
                    activity.onVerifySuccess();
                } else {
                    // For example, checkTryCnt 3 becomes 2, "2" is saved and a toast shows 2
                    // remaining. When the count is at 1, another wrong password makes it 0 and
                    // onTryCntExhausted runs without saving the count.
                    activity.checkTryCnt--;

                    if (activity.checkTryCnt <= 0) {
                        activity.onTryCntExhausted();
                    } else {
                        activity.keyValueMapDao.insert(
                                PrefKeys.AppPrefKeys.checkTryCnt
                                        .toString(), activity.checkTryCnt + "");
                        Toast.makeText(
                                activity,
                                "密码错误，还有"
                                        + activity.checkTryCnt
                                        + "",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }

        } else if (response_.getStatusCode() == 401){
            // A 401 leaves for login without counting a failed attempt.
            activity.verifyDialog.dismiss();
            activity.switchToLogin();
        }else if(response_.getStatusCode()==0){
            // Status 0 is treated as a timeout; neither it nor other statuses change checkTryCnt.
            activity.verifyDialog.dismiss();
            Toast.makeText(activity, "请求超时了，请稍后再试！",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "",
                    Toast.LENGTH_SHORT).show();
        }

    }

}
