/*
 * Loads the user's security questions into the AccountPayPwdForget screen. A 200 body is parsed
 * with the activity's Gson into forget.questions, using the type from QuestionListTypeToken. The
 * first three question texts then fill question1Text to question3Text. A null list, fewer than
 * three entries, an empty body, a parse exception, status 0 or any other failing status shows a
 * message dialog. Status 401 switches to login, and replies that arrive after the activity is
 * destroyed are dropped.
 */
package com.mirario.yuncai.activity.account;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class QuestionListCallback implements ResponseCallback {

    final AccountPayPwdForget forget;

    QuestionListCallback(AccountPayPwdForget forget) {
        this.forget = forget;
    }
    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        if(forget.destroyed) {
            return;
        }

        if(response.getStatusCode() == 200) {
            String body = response.getBody();
            if(StringUtils.isEmpty(body)) {
                forget.loadingDialog.dismiss();
                forget.showMessageDialog("加载失败了");
            } else {
                try {
                    // The parsed list is kept on the activity, so it stays available after this
                    // callback returns; if parsing throws, the assignment never happens and the
                    // earlier value remains.
                    forget.questions = forget.gson.fromJson(body, new QuestionListTypeToken(this).getType());

                    if(forget.questions == null || forget.questions.size() < 3) {
                        forget.loadingDialog.dismiss();
                        forget.showMessageDialog("对不起，您已经设置了支付密码，但无法查询到您的密保问题，数据可能被篡改，为了安全，请您联系管理人员进行修改。");
                    } else {
                        forget.question1Text.setText(forget.questions.get(0).getQuestion());
                        forget.question2Text.setText(forget.questions.get(1).getQuestion());
                        forget.question3Text.setText(forget.questions.get(2).getQuestion());

                        forget.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    forget.loadingDialog.dismiss();
                    forget.showMessageDialog("加载失败了");
                }
            }
        } else if(response.getStatusCode() == 401) {
            forget.loadingDialog.dismiss();
            forget.switchToLogin();
        } else if(response.getStatusCode() == 0) {
            forget.loadingDialog.dismiss();
            forget.showMessageDialog("加载失败了，请求超时，请稍后再试！");
        } else {
            forget.loadingDialog.dismiss();
            forget.showMessageDialog("加载失败了");
        }
    }
}
