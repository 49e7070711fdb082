/*
 * Handles the reply to the verification request sent from AccountPayPwdForget. A 200 body is
 * parsed with the activity's shared Gson instance into a RetCodeMsgBean. Retcode "0" opens
 * AccountPayPwdReset with a fromPayFoget extra and finishes this screen, while any other code
 * shows the server's retmsg. Status 401 switches to login and status 0 shows the verification
 * timeout message. An empty body, a null result, a parse exception or any other status shows the
 * verification-failure message.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;

import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;

class PayPwdVerifyCallback implements ResponseCallback {

    final AccountPayPwdForget forget;

    PayPwdVerifyCallback(AccountPayPwdForget forget) {
        this.forget = forget;
    }
    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        // The verifying flag is cleared before the destroyed check, so it is reset even when the
        // reply arrives after the activity is gone and is otherwise ignored.
        forget.verifying = false;

        if(forget.destroyed) {
            return;
        }

        if(response.getStatusCode() == 200) {
            String body = response.getBody();
            if(StringUtils.isEmpty(body)) {
                forget.loadingDialog.dismiss();
                forget.showSimpleMessageDialog("验证失败了");
            } else {
                try {
                    RetCodeMsgBean result = forget.gson.fromJson(body, RetCodeMsgBean.class);
                    if(result == null) {
                        forget.loadingDialog.dismiss();
                        forget.showSimpleMessageDialog("验证失败了");
                    } else {
                        if("0".equals(result.getRetcode())) {
                            forget.loadingDialog.dismiss();
                            Intent intent = new Intent(forget, AccountPayPwdReset.class);
                            // The extra's key and value are the same string, spelled exactly as
                            // written; any code reading this extra must use that exact key.
                            intent.putExtra("fromPayFoget", "fromPayFoget");
                            forget.startActivity(intent);
                            forget.finish();
                        } else {
                            forget.loadingDialog.dismiss();
                            forget.showSimpleMessageDialog(result.getRetmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    forget.loadingDialog.dismiss();
                    forget.showSimpleMessageDialog("验证失败了");
                }
            }
        } else if(response.getStatusCode() == 401) {
            forget.loadingDialog.dismiss();
            forget.switchToLogin();
        } else if(response.getStatusCode() == 0) {
            forget.loadingDialog.dismiss();
            forget.showSimpleMessageDialog("验证失败了，请求超时，请稍后再试！");
        } else {
            forget.loadingDialog.dismiss();
            forget.showSimpleMessageDialog("验证失败了");
        }
    }
}
