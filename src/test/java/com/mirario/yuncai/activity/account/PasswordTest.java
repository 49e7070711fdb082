/*
 * Robolectric tests for login-password recovery and email binding. One flow runs across screens:
 * the login management screen sends an emailed code or offers binding. The code screen then checks
 * the code that CampusServer recorded in sentCodes, and the change screen accepts a new password
 * only after a code was verified. Each next screen is built from the intent the previous one
 * started, because Robolectric does not launch it. Email binding is followed from unbound through
 * bound, changed and unbound, and ends with a bogus request key.
 */
package com.mirario.yuncai.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mirario.yuncai.LoginActivity4YunCai;
import com.mirario.yuncai.R;
import com.mirario.yuncai.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import campus.Account;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Acts on the latest alert dialog, so the caller must wait for that dialog first.
     */
    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    @Test
    public void loginMngSendsEmailCodeOrOffersBinding() {
        Account a = TestSupport.newAccount("pw");
        // With an email set before the tap, the next step sends a code instead of offering to bind
        // one.
        a.email = a.userid + "@school.example";
        TestSupport.signIn(RuntimeEnvironment.getApplication(), a);
        AccountLoginMng mng = Robolectric.setupActivity(AccountLoginMng.class);
        mng.findViewById(R.id.next_step_lay).performClick();
        Intent next = TestSupport.waitForNextStarted(mng);
        assertEquals(PwdCheckCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code screen receives fromFlag true along with the userid and the email.
        assertTrue(next.getBooleanExtra("fromFlag", false));
        assertEquals(a.email, next.getStringExtra("email"));
        assertEquals(a.userid, next.getStringExtra("userid"));
        // The server's record of sent codes shows that a six-character code went to this address.
        assertEquals(6, TestSupport.server().sentCodes.get(a.email).length());

        // Clearing the email on the server account changes the next reply without restarting the
        // screen.
        a.email = null;
        mng.findViewById(R.id.next_step_lay).performClick();
        assertEquals("您还没有绑定邮箱，是否现在绑定？", TestSupport.waitForDialog());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        next = TestSupport.waitForNextStarted(mng);
        assertEquals(EmailMngActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Recovery from outside the app: nobody signed in, the account comes from the extras. */
    @Test
    public void emailCodeThenNewLoginPassword() {
        Account a = TestSupport.newAccount("old");
        a.email = a.userid + "@school.example";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdChangeActivity.class)
                .putExtra("userid", a.userid);
        // With no code verified yet, submitting a new password is refused with the
        // expired-verification dialog.
        PwdChangeActivity unchecked = Robolectric.buildActivity(PwdChangeActivity.class, intent).setup().get();
        setPasswords(unchecked, "new1");
        assertEquals("验证已失效，请重新获取验证码", TestSupport.waitForDialog());

        intent = new Intent(RuntimeEnvironment.getApplication(), PwdCheckCodeActivity.class)
                .putExtra("userid", a.userid).putExtra("type", "loginpwd").putExtra("email", a.email);
        PwdCheckCodeActivity check = Robolectric.buildActivity(PwdCheckCodeActivity.class, intent).setup().get();
        View send = check.findViewById(R.id.pwd_checkcode_resend);
        send.performClick();
        assertEquals("验证码已经发送到您的邮箱，请注意查收！", TestSupport.waitForDialog());
        // After a send, the resend control is disabled.
        assertFalse(send.isEnabled());
        EditText code = check.findViewById(R.id.code_txt);
        code.setText("wrong");
        check.findViewById(R.id.next_step_lay).performClick();
        assertEquals("验证码错误", TestSupport.waitForDialog());
        // The real code is read from the server's record, so no mailbox is involved.
        code.setText(TestSupport.server().sentCodes.get(a.email));
        check.findViewById(R.id.next_step_lay).performClick();
        Intent next = TestSupport.waitForNextStarted(check);
        assertEquals(PwdChangeActivity.class.getName(), next.getComponent().getClassName());
        // A correct code passes the account's gid on to the change screen, which then sets the
        // password to new1 on the server account.
        assertEquals(a.gid, next.getStringExtra("gid"));

        PwdChangeActivity change = Robolectric.buildActivity(PwdChangeActivity.class, next).setup().get();
        setPasswords(change, "new1");
        assertEquals("密码修改成功", TestSupport.waitForDialog());
        assertEquals("new1", a.password);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(change::isFinishing);
    }

    /**
     * Fills the new and repeat fields with the same value and submits.
     */
    private static void setPasswords(PwdChangeActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.edit_newpwd)).setText(password);
        ((EditText) activity.findViewById(R.id.edit_renewpwd)).setText(password);
        activity.findViewById(R.id.edit_next_lay).performClick();
    }

    @Test
    public void emailBindChangeUnbind() {
        Account a = TestSupport.newAccount("pw");
        TestSupport.signIn(RuntimeEnvironment.getApplication(), a);
        EmailMngActivity bind = Robolectric.setupActivity(EmailMngActivity.class);
        // The bind button becomes enabled once the email status reply arrives; with no email,
        // unbind stays hidden.
        TestSupport.waitFor(() -> bind.bindButton.isEnabled());
        assertEquals("绑定邮箱", bind.bindButtonLabel.getText().toString());
        assertEquals(View.GONE, bind.unbindButton.getVisibility());
        bind.emailText.setText("me@school.example");
        bind.bindButton.performClick();
        assertEquals("邮箱绑定成功", TestSupport.waitForDialog());
        assertEquals("me@school.example", a.email);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(bind::isFinishing);

        EmailMngActivity mng = Robolectric.setupActivity(EmailMngActivity.class);
        // bound is set once the reply reports an email, and the label then switches to rebind.
        TestSupport.waitFor(() -> mng.bound);
        assertEquals("重新绑定", mng.bindButtonLabel.getText().toString());
        assertEquals("me@school.example", mng.emailText.getText().toString());
        // Changing to the address already bound is refused as the same as the old one.
        mng.changeButton.performClick();
        assertEquals("新邮箱与原邮箱相同", TestSupport.waitForDialog());
        mng.unbindButton.performClick();
        assertEquals("邮箱已解除绑定", TestSupport.waitForDialog());
        assertNull(a.email);

        // A bogus request key makes the screen's request fail, and the login screen opens instead.
        PreferenceUtil.save("bogus");
        EmailMngActivity signedOut = Robolectric.setupActivity(EmailMngActivity.class);
        Intent next = TestSupport.waitForNextStarted(signedOut);
        assertEquals(LoginActivity4YunCai.class.getName(), next.getComponent().getClassName());
    }
}
