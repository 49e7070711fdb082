/*
 * Robolectric tests that drive the phone-binding screens against the fake server from TestSupport,
 * clicking views and reading either the dialog message that follows or the next activity started.
 * Screens reached from login start after signInPending: it leaves the request key stored but
 * removes "deviceToken", so assertSignedInToHome can show that the screen itself stored the token
 * it was given in the intent. Valid codes are never typed from constants; each one is read from
 * the server's sentCodes map under the phone number it was sent to.
 */
package com.mirario.yuncai.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.mirario.yuncai.LoginActivity4YunCai;
import com.mirario.yuncai.MainActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import campus.Account;
import dao.KeyValueMapDao;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {
    /** Longer than any sent code, so never right. */
    private static final String WRONG_CODE = "1234567";

    /** Signs in as the login does before these screens: the request key is kept, the token not yet. */
    private static String signInPending(Account account) {
        // Signing in first stores the token; reading it before clearing is the only way to hand
        // the real value to the screen through the intent.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), account);
        KeyValueMapDao store = store();
        String token = store.get("deviceToken");
        // Clearing the token here makes the later token check meaningful, since only the screen
        // under test can put it back.
        store.put("deviceToken", null);
        return token;
    }

    private static KeyValueMapDao store() {
        return KeyValueMapDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the message of the dialog that follows. */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return TestSupport.waitForDialog();
    }

    /** Sends a code with the screen's button; it counts down after the code is sent. */
    private static void sendCode(Activity activity, int buttonId) {
        assertEquals("验证码已发送", click(activity, buttonId));
        // The disabled button shows the countdown started; the success message alone would not
        // prove it.
        assertFalse(activity.findViewById(buttonId).isEnabled());
    }

    private static void pressOk() {
        // The click posts follow-up work such as finishing or starting an activity, so the main
        // looper is idled before anything is asserted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSignedInToHome(Activity activity, Account account, String token) {
        assertEquals(MainActivity.class.getName(),
                TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(token, store().get("deviceToken"));
        // The session key is Base64 of gid followed by the token, with no line breaks; for gid
        // "g1" and token "t" it would be "ZzF0".
        assertEquals(Base64.encodeToString((account.gid + token).getBytes(), Base64.NO_WRAP), PreferenceUtil.get());
    }

    private static LoginBindPhoneActivity openLoginBindPhone(String token) {
        LoginBindPhoneActivity activity = Robolectric.buildActivity(LoginBindPhoneActivity.class,
                new Intent().putExtra("deviceToken", token)).setup().get();
        // The content layout is only shown once the screen has finished loading, so visibility
        // checks made earlier would see the state before the load.
        TestSupport.waitFor(() -> activity.contentLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void loginBindPhoneBindsPhoneThenOpensHome() {
        Account account = TestSupport.newAccount("pw");
        String token = signInPending(account);
        LoginBindPhoneActivity activity = openLoginBindPhone(token);
        // An account with no mobile gets the bind form, with the bound-phone part hidden.
        assertEquals(View.GONE, activity.boundPhoneLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bindPhoneLayout.getVisibility());

        type(activity, R.id.phone_edit, "138000");
        // Six digits are rejected before any code is requested, while the eleven-digit number
        // below is accepted.
        assertEquals("手机号码不正确", click(activity, R.id.send_code_btn));
        type(activity, R.id.phone_edit, "13800001111");
        sendCode(activity, R.id.send_code_btn);
        type(activity, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", click(activity, R.id.next_step_lay));
        // A wrong code must leave the account without a phone.
        assertNull(account.mobile);

        type(activity, R.id.code_txt, TestSupport.server().sentCodes.get("13800001111"));
        click(activity, R.id.next_step_lay);
        // The phone is bound on the server and stored locally before OK is pressed; home only
        // opens after the dialog is dismissed.
        assertEquals("13800001111", account.mobile);
        assertEquals("13800001111", store().get("phone"));
        pressOk();
        assertSignedInToHome(activity, account, token);
    }

    @Test
    public void loginBindPhoneWithBoundPhoneChecksItsCodeThenOpensBindNewPhone() {
        Account account = TestSupport.newAccount("pw");
        account.mobile = "13900002222";
        LoginBindPhoneActivity activity = openLoginBindPhone(signInPending(account));
        assertEquals("13900002222", String.valueOf(activity.phoneText.getText()));
        assertEquals(View.GONE, activity.bindPhoneLayout.getVisibility());

        sendCode(activity, R.id.send_code_btn);
        type(activity, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", click(activity, R.id.next_step_lay));

        type(activity, R.id.code_txt, TestSupport.server().sentCodes.get("13900002222"));
        // No helper is used here because a right code moves straight on, with no dialog to wait
        // for.
        activity.findViewById(R.id.next_step_lay).performClick();
        assertEquals(BindNewPhoneActivity.class.getName(),
                TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginBindPhoneWithoutValidSessionGoesToLogin() {
        signInPending(TestSupport.newAccount("pw"));
        // The saved key encodes a string that is not this account's gid plus token, and the intent
        // token is also not the real one, so the screen's session check fails.
        PreferenceUtil.save(Base64.encodeToString("gnobody-token".getBytes(), Base64.NO_WRAP));
        LoginBindPhoneActivity activity = Robolectric.buildActivity(LoginBindPhoneActivity.class,
                new Intent().putExtra("deviceToken", "token")).setup().get();
        assertEquals(LoginActivity4YunCai.class.getName(),
                TestSupport.waitForNextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyPhoneChecksCodeSentToBoundPhoneThenOpensHome() {
        Account account = TestSupport.newAccount("pw");
        account.mobile = "13700003333";
        String token = signInPending(account);
        VerifyPhoneActivity activity = Robolectric.buildActivity(VerifyPhoneActivity.class,
                new Intent().putExtra("mobile_no", account.mobile).putExtra("deviceToken", token))
                .setup().get();

        // With an empty code a dialog appears but no progress dialog is ever created, which shows
        // no request went out.
        activity.findViewById(R.id.next_step_lay).performClick(); // no code typed
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(activity.progressDialog); // and nothing sent

        sendCode(activity, R.id.pwd_checkcode_resend);
        type(activity, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", click(activity, R.id.next_step_lay));
        // A wrong code must not store the token; it is stored only after a right code.
        assertNull(store().get("deviceToken"));

        type(activity, R.id.code_txt, TestSupport.server().sentCodes.get("13700003333"));
        activity.findViewById(R.id.next_step_lay).performClick();
        assertSignedInToHome(activity, account, token);
        // The latest dialog is the earlier wrong-code message, already dismissed, so success adds
        // no new message.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no message follows
    }

    @Test
    public void bindNewPhoneReplacesPhoneThenCloses() {
        Account account = TestSupport.newAccount("pw");
        account.mobile = "13600004444";
        // This screen is opened by a fully signed-in user, so the token is kept in the store.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), account);
        BindNewPhoneActivity activity = Robolectric.setupActivity(BindNewPhoneActivity.class);

        type(activity, R.id.phone_edit, "13600005555");
        sendCode(activity, R.id.send_code_btn);
        type(activity, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", click(activity, R.id.next_step_lay));
        assertEquals("13600004444", account.mobile);

        type(activity, R.id.code_txt, TestSupport.server().sentCodes.get("13600005555"));
        click(activity, R.id.next_step_lay);
        assertEquals("13600005555", account.mobile);
        assertEquals("13600005555", store().get("phone"));
        // The screen stays open until OK is pressed on the success dialog.
        assertFalse(activity.isFinishing());
        pressOk();
        assertTrue(activity.isFinishing());
    }
}
