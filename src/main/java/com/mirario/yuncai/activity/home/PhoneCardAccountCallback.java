/*
 * Refreshes the phone-card screen's account details from the account query reply. On HTTP 200 with
 * a body, it parses an AccountBean. For name, college and customer type, it updates the activity
 * field, its text view and the keyValueMapDao entry only when the new value is non-empty and
 * different. Time and day limits are stored whenever present. A Base64 photo is written to
 * activity.photoFile, then refreshAccountView runs. Any exception, including a failed photo write,
 * is printed and skips the remaining steps; a 401 switches to login and other codes are ignored.
 */
package com.mirario.yuncai.activity.home;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import java.io.FileOutputStream;

import callback.ResponseCallback;
import android.util.Base64;
import config.PrefKeys;
import http.HttpResponse;
import util.StringUtils;

class PhoneCardAccountCallback implements ResponseCallback {
    final PhoneCardActivity activity;

    PhoneCardAccountCallback(final PhoneCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(final Object response) {
        handleAccountResponse((HttpResponse) response);
    }

    public void handleAccountResponse(final HttpResponse response) {
        if (response.getCode() == 200) {
            final String result = response.getBody();
            if (!StringUtils.isEmpty(result)) {
                final Gson gson = new Gson();
                AccountBean accountBean;
                try {
                    accountBean = gson.fromJson(result, AccountBean.class);
                    if (accountBean != null) {
                        // Comparing with the current field avoids rewriting the view and storage
                        // when nothing changed; a null current field always counts as changed.
                        if (!StringUtils.isEmpty(accountBean.getAccname())
                                && !accountBean.getAccname().equals(activity.accName)) {
                            activity.accName = accountBean.getAccname();
                            activity.nameText.setText("姓名：" + activity.accName);
                            // The name is saved under a GestureKeys username key, not an
                            // AccountKeys key like the other fields.
                            activity.keyValueMapDao.put(PrefKeys.GestureKeys.username.toString(),
                                    activity.accName);
                        }
                        if (!StringUtils.isEmpty(accountBean.getSchoolcollege())
                                && !accountBean.getSchoolcollege().equals(activity.schoolCollege)) {
                            activity.schoolCollege = accountBean.getSchoolcollege();
                            activity.collegeText.setText("学院：" + activity.schoolCollege);
                            activity.keyValueMapDao.put(PrefKeys.AccountKeys.schoolcollege.toString(),
                                    activity.schoolCollege);
                        }
                        // The limits are boxed Doubles, so null means absent; they are kept as
                        // text through string concatenation, for example 50.0 becomes "50.0".
                        final Double timelimit = accountBean.getTimelimit();
                        final Double daylimit = accountBean.getDaylimit();
                        if (timelimit != null) {
                            activity.timeLimit = timelimit + "";
                            activity.keyValueMapDao.put(PrefKeys.AccountKeys.timelimit.toString(),
                                    activity.timeLimit);
                        }
                        if (daylimit != null) {
                            activity.dayLimit = daylimit + "";
                            activity.keyValueMapDao.put(PrefKeys.AccountKeys.daylimit.toString(),
                                    activity.dayLimit);
                        }
                        if (!StringUtils.isEmpty(accountBean.getCusttype())
                                && !accountBean.getCusttype().equals(activity.custType)) {
                            activity.custType = accountBean.getCusttype();
                            // Unlike name and college, the customer type is shown without a label
                            // prefix.
                            activity.custTypeText.setText(activity.custType);
                            activity.keyValueMapDao.put(PrefKeys.AccountKeys.custtype.toString(), activity.custType);
                        }
                        if (!StringUtils.isEmpty(accountBean.getPhoto())) {
                            // try-with-resources closes the stream even if the write fails, and
                            // the single-argument FileOutputStream constructor truncates, so the
                            // file is replaced rather than appended to.
                            try (FileOutputStream outputStream = new FileOutputStream(activity.photoFile)) {
                                // Malformed Base64 makes decode throw IllegalArgumentException;
                                // the outer catch absorbs it, so refreshAccountView is skipped.
                                outputStream.write(Base64.decode(accountBean
                                        .getPhoto(), Base64.DEFAULT));
                            }
                        }
                        // Called last, after the photo write has finished.
                        activity.refreshAccountView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Non-200 codes other than 401 are dropped silently, leaving the previous values on
            // screen.
            if (response.getCode() == 401) {
                activity.switchToLogin();
            }
        }
    }
}
