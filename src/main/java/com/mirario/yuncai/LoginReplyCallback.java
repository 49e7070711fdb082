package com.mirario.yuncai;

import http.HttpResponse;
import network.ResponseCallback;

/**
 * Reply to the login of LoginActivity with the user name that was sent.
 */
class LoginReplyCallback implements ResponseCallback
{
    final LoginActivity activity;
    final String username;

    LoginReplyCallback(LoginActivity loginActivity, String username)
    {
        activity = loginActivity;
        this.username = username;
    }

    @Override
    public void callback(Object obj)
    {
        activity.onLoginReply((HttpResponse) obj, username);
    }
}
