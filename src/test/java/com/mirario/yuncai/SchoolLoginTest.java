/*
 * Covers the school list that the login and register screens load. Picking a school sets the
 * school code, the displayed name and ApiConfig.serverUrl, the shared static URL that later
 * requests use. The login tests set the static flag schoolLoadPending before creating the screen
 * and check that it has been cleared. A list request that never gets an answer must be reported on
 * both screens.
 */
package com.mirario.yuncai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import campus.Account;
import campus.CampusServer;
import dao.KeyValueMapDao;
import util.ApiConfig;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class SchoolLoginTest {

    @Test
    public void loginLoadsSchoolsPicksOneAndSignsIn() {
        Account account = TestSupport.newAccount("pw10");
        // The flag is set before the screen is created. A wrong password is tried first, so the
        // reply is the error dialog, and after it the flag must be false.
        LoginActivity.schoolLoadPending = true;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.usernameEdit.setText(account.userid);
        login.passwordEdit.setText("wrong");
        login.loginButton.performClick();
        waitForMessage(ShadowAlertDialog.getLatestAlertDialog(), "用户名或密码错误");
        assertFalse(LoginActivity.schoolLoadPending);

        // Clicking the school name opens the picker, and the known school is chosen by its
        // position in schoolNames.
        login.schoolNameText.performClick();
        pickKnownSchool(login.schoolNames);
        assertEquals(CampusServer.SCHOOL_CODE, login.schoolCode);
        // Choosing a school also switches the static ApiConfig.serverUrl to that school's server.
        assertEquals(CampusServer.SCHOOL_URL, ApiConfig.serverUrl);
        assertEquals(CampusServer.SCHOOL_NAME, login.schoolNameText.getText().toString());

        // With the right password, the login goes home and stores gid, userid, the account name
        // under username, and the request key.
        login.passwordEdit.setText("pw10");
        login.loginButton.performClick();
        Intent next = TestSupport.waitForNextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        KeyValueMapDao store = KeyValueMapDao.getInstance(login);
        assertEquals(account.gid, store.get("gid"));
        assertEquals(account.userid, store.get("userid"));
        assertEquals(account.accname, store.get("username"));
        assertEquals(Base64.encodeToString((account.gid + store.get("deviceToken")).getBytes(), Base64.NO_WRAP), PreferenceUtil.get());
    }

    @Test
    public void registerSchoolFieldLoadsListAndPicks() {
        // The list loads after the school field is clicked, so the test waits until schoolNames is
        // set before picking.
        TestSupport.server();
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.schoolNameText.performClick();
        TestSupport.waitFor(() -> register.schoolNames != null);
        pickKnownSchool(register.schoolNames);
        assertEquals(CampusServer.SCHOOL_CODE, register.schoolCode);
        assertEquals(CampusServer.SCHOOL_URL, ApiConfig.serverUrl);
        assertEquals(CampusServer.SCHOOL_NAME, register.schoolNameText.getText().toString());
    }

    @Test
    public void listLoadWithoutAnswerIsReported() throws Exception {
        TestSupport.server();
        // The proxy port in force is saved here and restored in finally, because system properties
        // outlive the test.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket hangUp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Accepts and closes each connection at once. When try-with-resources closes the
            // socket, accept throws and the thread returns; as a daemon, it cannot keep the JVM
            // alive.
            Thread closer = new Thread(() -> {
                while (true) {
                    try {
                        hangUp.accept().close(); // the connection ends without an answer
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            closer.setDaemon(true);
            closer.start();
            // Pointing http.proxyPort at this socket makes requests that go through that proxy
            // setting end without an answer.
            System.setProperty("http.proxyPort", String.valueOf(hangUp.getLocalPort()));
            LoginActivity.schoolLoadPending = true;
            // The latest dialog from before the screen starts is kept, so that waitForMessage only
            // accepts a newer one.
            AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            waitForMessage(none, "查询失败了，请求超时，请稍后再试！");
            login.loginButton.performClick(); // the list is still missing: it is loaded again, no login is sent
            // The same failure must be shown again in a new dialog.
            waitForMessage(ShadowAlertDialog.getLatestAlertDialog(), "查询失败了，请求超时，请稍后再试！");

            RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
            // On the register screen, the same failure appears as a toast instead of a dialog, and
            // its text has no closing exclamation mark.
            register.schoolNameText.performClick();
            TestSupport.waitFor(() -> "查询失败了，请求超时，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Waits for a dialog other than before with this message (the loading dialogs are dialogs too). */
    private static void waitForMessage(AlertDialog before, String message) {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && message.equals(TestSupport.dialogMessage(ShadowAlertDialog.getLatestAlertDialog())));
    }

    /** Picks the school the app knows in the picker that is showing. */
    private static void pickKnownSchool(String[] schoolNames) {
        // The item position comes from indexOf, so the app's school name must be in the list
        // shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .clickOnItem(Arrays.asList(schoolNames).indexOf(CampusServer.SCHOOL_NAME));
    }
}
