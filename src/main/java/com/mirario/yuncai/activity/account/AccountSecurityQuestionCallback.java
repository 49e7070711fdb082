/*
 * Handles the reply to the security-question request made from AccountSecurity and decides whether
 * the flow may move on to the pay-password check. A 200 reply is parsed with Gson into a raw list,
 * using the type from QuestionCheckTypeToken. Every other outcome closes the loading dialog. It
 * then switches to login on 401, shows a timeout message on status 0, or shows the load-failure
 * message.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.Gson;

import java.util.List;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class AccountSecurityQuestionCallback implements ResponseCallback {

    final AccountSecurity activity;
    AccountSecurityQuestionCallback(AccountSecurity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        // Once the activity has begun logging out, the reply is dropped before any dialog or
        // screen is touched, so a late response starts no navigation here.
        if(activity.loggingOut) {
            return;
        }

        if(response.getStatusCode() == 200) {
            String body = response.getBody();
            if(StringUtils.isEmpty(body)) {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
            } else {
                Gson gson = new Gson();
                try {
                    // Only the size of this raw list is used below; its elements are never read,
                    // so their type is not checked here.
                    List questions = gson.fromJson(body, new QuestionCheckTypeToken(this).getType());
                    // Three or more questions continue to checkPayPwdSet with the loading dialog
                    // still open; a null list or fewer questions go to SecurityQuestionSetOrReActivity.
                    if(questions != null && questions.size() >= 3) {
                        activity.checkPayPwdSet();
                    } else {
                        activity.loadingDialog.dismiss();
                        activity.switchTo(SecurityQuestionSetOrReActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.loadingDialog.dismiss();
                    activity.showSimpleMessageDialog("加载失败了");
                }
            }
        } else if(response.getStatusCode() == 401) {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        } else if(response.getStatusCode() == 0) {
            // Status 0 gets its own timeout message, kept apart from the other non-200 codes that
            // fall to the generic message.
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
        } else {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
