/*
 * Handles the reply to an ID photo upload from IdPhotoActivity. Every path dismisses uploadDialog.
 * Only a 200 with retcode "0" changes the label text, makes idPhotoUpBtn clickable and sets
 * hasUploadZm. A 401 also switches to login. Other failures show no message and leave the button
 * and flag unchanged.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

// 上传证件照的回调，成功后允许上传标准证件照
 class IdPhotoLoadCallback implements ResponseCallback {
     final IdPhotoActivity activity;

     IdPhotoLoadCallback(IdPhotoActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void callback(Object response_) {

        handleResponse((HttpResponse) response_);
    }


    public void handleResponse(HttpResponse response_) {

        // Only status 200 is parsed; 401 goes to login and anything else just closes the dialog.
        if (response_.getStatusCode() == 200) {
            String responseStr = response_.getBody();

            if (StringUtils.isEmpty(responseStr)) {
                activity.uploadDialog.dismiss();
            } else {
                Gson gson = new Gson();
                try{
                    RetCodeMsgBean b = gson.fromJson(responseStr,
                            RetCodeMsgBean.class);
                    if (b != null) {
                        // This is the only place the label, clickability and hasUploadZm change,
                        // so a failed reply leaves the activity in its state from before the
                        // upload.
                        if ("0".equals(b.getRetcode())) {
                            activity.uploadDialog.dismiss();
                            activity.idPhotoLblTV.setText("标准证件照上传");
                            activity.idPhotoUpBtn.setClickable(true);
                            activity.hasUploadZm = true;
                        } else {
                            activity.uploadDialog.dismiss();
                        }
                    } else {
                        activity.uploadDialog.dismiss();
                    }
                }catch (Exception e){
                    activity.uploadDialog.dismiss();
                    return;
                }

            }

        }  else if (response_.getStatusCode() == 401) {
            activity.uploadDialog.dismiss();
            activity.switchToLogin();
        } else {
            activity.uploadDialog.dismiss();
        }
    }
}
