/*
 * Checks what the login screen does with accounts made by TestSupport: where it forwards, what it
 * stores and which errors it shows. A successful login leaves the request key as the Base64
 * (NO_WRAP) of the gid followed by the device token. A failed login leaves neither a key nor a
 * token.
 */
package com.mirario.yuncai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import campus.Account;
import dao.KeyValueMapDao;
import prefs.GroupIdStore;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // PreferenceUtil keeps the key in a static field that outlives each test, so it is cleared
        // before every test.
        PreferenceUtil.save(null);
    }

    /**
     * Starts a fresh login screen, fills both fields and clicks login; the caller then waits for
     * whatever follows.
     */
    private LoginActivity4YunCai login(String userid, String password) {
        LoginActivity4YunCai activity = Robolectric.setupActivity(LoginActivity4YunCai.class);
        activity.usernameEdit.setText(userid);
        activity.passwordEdit.setText(password);
        activity.loginButton.performClick();
        return activity;
    }

    @Test
    public void ldapLoginWithoutPhoneCheckGoesHome() {
        Account account = TestSupport.newAccount("secret1");
        LoginActivity4YunCai activity = login(account.userid, "secret1");
        Intent next = TestSupport.waitForNextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The gid is kept in GroupIdStore, outside the key-value store, and must match the
        // account's gid.
        assertEquals(account.gid, new GroupIdStore(context).read());
        String token = KeyValueMapDao.getInstance(context).get("deviceToken");
        // For example, gid "g1" with token "t1" must give the Base64 of "g1t1".
        assertEquals(Base64.encodeToString((account.gid + token).getBytes(), Base64.NO_WRAP), PreferenceUtil.get());
    }

    @Test
    public void ldapLoginWithoutBoundPhoneOpensPhoneBinding() {
        Account account = TestSupport.newAccount("secret2");
        // An account that needs mobile verification but has no mobile goes to phone binding,
        // carrying the device token as a 32-character extra.
        account.mobileverify = true;
        Intent next = TestSupport.waitForNextStarted(login(account.userid, "secret2"));
        assertEquals("com.mirario.yuncai.activity.account.LoginBindPhoneActivity", next.getComponent().getClassName());
        assertEquals(32, next.getStringExtra("deviceToken").length());
    }

    @Test
    public void ldapLoginWithBoundPhoneOpensPhoneVerification() {
        Account account = TestSupport.newAccount("secret3");
        account.mobileverify = true;
        // With a mobile set, phone verification opens instead and receives that number as
        // mobile_no.
        account.mobile = "13800000003";
        Intent next = TestSupport.waitForNextStarted(login(account.userid, "secret3"));
        assertEquals("com.mirario.yuncai.activity.account.VerifyPhoneActivity", next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("mobile_no"));
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() {
        Account account = TestSupport.newAccount("secret4");
        login(account.userid, "wrong");
        TestSupport.waitForDialog();
        // A refused login must store neither the request key nor a device token.
        assertNull(PreferenceUtil.get());
        assertNull(KeyValueMapDao.getInstance(context).get("deviceToken"));
    }

    @Test
    public void ldapRepliesWithoutTheirKeysEndTheLoginWithTheErrorDialog() {
        Account account = TestSupport.newAccount("secret5");
        for (String path : new String[] { "/api/Account", "/api/Ldap/Index" }) {
            // Each of the two paths in turn answers "{}", an object without the expected keys.
            // Either reply must end in the error dialog and leave isLoggingIn false, so that a new
            // login can start.
            TestSupport.whileAnswering(path, "{}", () -> {
                login(account.userid, "secret5");
                TestSupport.waitForDialog();
            });
            assertFalse(LoginActivity4YunCai.isLoggingIn);
        }
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        // With both fields empty, the user name error is shown first. Once a user name is filled
        // in, validation moves on to the password.
        LoginActivity4YunCai activity = login("", "");
        assertEquals(context.getString(R.string.error_field_required), activity.usernameEdit.getError().toString());
        activity.usernameEdit.setText("2024");
        activity.loginButton.performClick();
        assertEquals(context.getString(R.string.error_invalid_password), activity.passwordEdit.getError().toString());
        // Field errors alone must not raise a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storedLoginForwardsAtOnce() {
        // When a gid (in both stores) and a token are already stored, the form is skipped. The
        // screen forwards at once, builds the key as the Base64 of "g9t9" and finishes itself.
        new GroupIdStore(context).save("g9");
        KeyValueMapDao.getInstance(context).put("gid", "g9");
        KeyValueMapDao.getInstance(context).put("deviceToken", "t9");
        LoginActivity4YunCai activity = Robolectric.setupActivity(LoginActivity4YunCai.class);
        assertEquals(MainActivity.class.getName(), TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        assertEquals(Base64.encodeToString("g9t9".getBytes(), Base64.NO_WRAP), PreferenceUtil.get());
        assertTrue(activity.isFinishing());
    }
}
