/*
 * Handles the final submit reply for VerifyPhoneActivity. On a 200 reply with retcode "0", it
 * saves deviceToken in keyValueMapDao, passes a Base64 form of gid followed by deviceToken to
 * PreferenceUtil.save, opens MainActivity and finishes the current screen. Another parsed retcode
 * shows retmsg.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.MainActivity;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import callback.ResponseCallback;
import android.util.Base64;
import config.PrefKeys;
import http.HttpResponse;
import util.PreferenceUtil;
import util.StringUtils;

/**
 * 处理提交完成响应
 *
 */
class VerifyPhoneSubmitHandler implements ResponseCallback {

    final VerifyPhoneActivity activity;

    VerifyPhoneSubmitHandler(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse r) {
        if (r.getCode() == 200) {
            String response = r.getBody();
            activity.progressDialog.dismiss();
            if (!StringUtils.isEmpty(response)) {
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean data = gson.fromJson(response, RetCodeMsgBean.class);
                    if (data != null && "0".equals(data.getRetcode())) {
                        activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.deviceToken.toString(), activity.deviceToken);
                        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
                        // Example: gid 12 and deviceToken "ab" are joined as "12ab", and those
                        // bytes are what gets encoded and saved.
                        PreferenceUtil.save(Base64.encodeToString((activity.gid + "" + activity.deviceToken).getBytes(), Base64.NO_WRAP));
                        activity.switchTo(MainActivity.class);
                        activity.finish();
                        return;
                    } else if (data != null) {
                        activity.showSimpleMessageDialog(data.getRetmsg());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.showSimpleMessageDialog("");
                return;
            }
        } else if (r.getCode() == 401) {
            // A 401 switches to login and any other code shows the generic message; both branches
            // dismiss the progress dialog themselves.
            activity.progressDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.progressDialog.dismiss();
            activity.showSimpleMessageDialog("");
        }
    }
}
