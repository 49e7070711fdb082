package com.mirario.yuncai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import campus.Account;
import dao.KeyValueMapDao;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void ldapLoginOpensHomeAndKeepsToken() {
        Account account = TestSupport.newAccount("secret1");
        LoginActivity4YunCai activity = Robolectric.setupActivity(LoginActivity4YunCai.class);
        activity.usernameEdit.setText(account.userid);
        activity.passwordEdit.setText("secret1");
        activity.loginButton.performClick();
        Intent next = TestSupport.waitForNextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(32, KeyValueMapDao.getInstance(activity).get("deviceToken").length());
    }
}
