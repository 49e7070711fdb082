/*
 * Handles the server's reply for the AccountPayPwdMng screen. A 200 body is parsed with Gson into
 * a RetCodeMsgBean, and the code acts on its retcode. Every branch closes the loading dialog
 * before it shows a message, reveals the layout or leaves the screen, so the dialog never stays
 * open after a reply. Status 401 switches to login and status 0 shows the timeout message. An
 * empty body, a null result, a parse exception or any other status shows the load-failure message
 * through showMessageDialog.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import http.HttpResponse;
import callback.ResponseCallback;
import util.StringUtils;


class PayPwdMngCallback implements ResponseCallback {

    final AccountPayPwdMng manager;

    PayPwdMngCallback(AccountPayPwdMng manager) {
        this.manager = manager;
    }

    @Override
    public void callback(Object response) {
        handleResponse((HttpResponse) response);
    }

    public void handleResponse(HttpResponse response) {
        if(response.getStatusCode() == 200) {
            String body = response.getBody();
            if(StringUtils.isEmpty(body)) {
                manager.loadingDialog.dismiss();
                manager.showMessageDialog("加载失败了");
            } else {
                Gson gson = new Gson();
                try {
                    // A body that is not valid JSON makes fromJson throw and drops to the catch
                    // below, while a body holding the JSON literal null yields a null result and
                    // takes the else branch instead.
                    RetCodeMsgBean result = gson.fromJson(body, RetCodeMsgBean.class);
                    if(result != null) {
                        manager.loadingDialog.dismiss();
                        // Retcode "0" reveals the pay-password layout; "903" leaves for
                        // SecurityQuestionSetOrReActivity; any other code shows the server's retmsg here.
                        if("0".equals(result.getRetcode())) {
                            manager.payPwdSetLayout.setVisibility(View.VISIBLE);
                        } else if("903".equals(result.getRetcode())){
                            // Called with 0,0 after the start to ask for no transition animation;
                            // finish() then removes this screen from the back stack.
                            manager.switchTo(SecurityQuestionSetOrReActivity.class);
                            manager.overridePendingTransition(0,0);
                            manager.finish();
                        } else {
                            // The server's retmsg is shown exactly as received; it is not checked
                            // for null or empty here.
                            manager.showMessageDialog(result.getRetmsg());
                        }
                    } else {
                        manager.loadingDialog.dismiss();
                        manager.showMessageDialog("加载失败了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.loadingDialog.dismiss();
                    manager.showMessageDialog("加载失败了");
                }
            }
        } else if(response.getStatusCode() == 401) {
            manager.loadingDialog.dismiss();
            manager.switchToLogin();
        } else if(response.getStatusCode() == 0) {
            manager.loadingDialog.dismiss();
            manager.showMessageDialog("加载失败了，请求超时，请稍后再试！");
        } else {
            manager.loadingDialog.dismiss();
            manager.showMessageDialog("加载失败了");
        }
    }
}
