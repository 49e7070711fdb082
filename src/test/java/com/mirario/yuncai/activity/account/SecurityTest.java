/*
 * Robolectric tests for the account security hub and the pay password, pay limit and security
 * question screens. Each test begins signed in with a new account made in signIn. The tests set
 * fields such as payPwd, paylimit and questions directly on that server account, then open a
 * screen and check which screen it starts or which dialog it shows. Many screens load before they
 * act, so clickForDialog waits past any ProgressDialog to the real message. Tests also drive one
 * flow across screens by opening the next screen with the Intent the previous one started.
 */
package com.mirario.yuncai.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.mirario.yuncai.LoginActivity4YunCai;
import com.mirario.yuncai.R;
import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.TestSupport;

import org.junit.Before;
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
public class SecurityTest {
    /**
     * Recreated before each test, so values a test sets never carry over to the next.
     */
    private Account account;

    @Before
    public void signIn() {
        account = TestSupport.newAccount("pw");
        TestSupport.signIn(RuntimeEnvironment.getApplication(), account);
    }

    /**
     * Three question-and-answer pairs; the screens that need questions check against these.
     */
    private void giveQuestions() {
        account.questions.put("您的出生地是？", "杭州");
        account.questions.put("您母亲的姓名是？", "李梅");
        account.questions.put("您最喜欢的食物是？", "面条");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String clickFor(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return TestSupport.waitForNextStarted(activity).getComponent().getClassName();
    }

    /** Clicks and returns the message of the next dialog that is no loading dialog. */
    private static String clickForDialog(Activity activity, int id) {
        // The dialog that was latest before the click is remembered, so an older message that is
        // still showing is not mistaken for the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(id).performClick();
        // Loading dialogs also become the latest dialog, so they are skipped until a showing
        // non-progress dialog appears.
        TestSupport.waitFor(() -> latest() != before && !(latest() instanceof ProgressDialog) && latest().isShowing());
        return TestSupport.dialogMessage(latest());
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pressOk() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubOpensItsScreensAndLogsOut() {
        AccountSecurity hub = Robolectric.setupActivity(AccountSecurity.class);
        hub.findViewById(R.id.paypwd_lay).performClick();
        Intent next = TestSupport.waitForNextStarted(hub);
        assertEquals(AccountPayPwdSet.class.getName(), next.getComponent().getClassName());
        // With no pay password set, the pay password row opens the set screen with "settedque"
        // true; once one exists, the same row opens management.
        assertTrue(next.getBooleanExtra("settedque", false));
        account.payPwd = "123456";
        assertEquals(AccountPayPwdMng.class.getName(), clickFor(hub, R.id.paypwd_lay));
        account.paylimit = "300";
        assertEquals(AccountLimitActivity.class.getName(), clickFor(hub, R.id.paylimit_lay));
        // Opening the limit screen caches the server's limit locally under "paylimit".
        assertEquals("300", hub.keyValueMapDao.get("paylimit"));
        // While the server answers the account info call with an empty body, the limit row fails
        // to load and shows a message instead of opening a screen.
        TestSupport.whileAnswering("/account/getaccountinfo", "",
                () -> assertEquals("加载失败了", clickForDialog(hub, R.id.paylimit_lay)));
        assertEquals(GestureActivity.class.getName(), clickFor(hub, R.id.gesture_manager_lay));
        assertEquals(AccountLoginMng.class.getName(), clickFor(hub, R.id.security_loginpwd_lay));
        assertEquals(SecurityQuestionSetOrReActivity.class.getName(), clickFor(hub, R.id.question_lay));

        // Without an active network the row reports the lost connection instead of loading.
        shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络无法连接", clickForDialog(hub, R.id.paylimit_lay));

        // Logging out removes both the third-party token and the device token, then returns to the
        // splash screen.
        hub.keyValueMapDao.put("thirdToke", "ids-token");
        assertEquals(SplashActivity4Yuncai.class.getName(), clickFor(hub, R.id.logout_lay));
        assertNull(hub.keyValueMapDao.get("thirdToke"));
        assertNull(hub.keyValueMapDao.get("deviceToken"));
    }

    @Test
    public void payPwdMngShowsPayPwdPartOnlyWithQuestions() {
        account.payPwd = "123456";
        giveQuestions();
        AccountPayPwdMng mng = Robolectric.setupActivity(AccountPayPwdMng.class);
        // With a pay password and questions, the pay password section appears once loading ends.
        TestSupport.waitFor(() -> mng.payPwdSetLayout.getVisibility() == View.VISIBLE);

        account.questions.clear();
        AccountPayPwdMng noQuestions = Robolectric.setupActivity(AccountPayPwdMng.class);
        // Without questions, management sends the user to set them first and closes itself.
        assertEquals(SecurityQuestionSetOrReActivity.class.getName(),
                TestSupport.waitForNextStarted(noQuestions).getComponent().getClassName());
        assertTrue(noQuestions.isFinishing());

        // A key that is not a valid session makes the screen send the user to login.
        PreferenceUtil.save("not-a-key");
        AccountPayPwdMng signedOut = Robolectric.setupActivity(AccountPayPwdMng.class);
        assertEquals(LoginActivity4YunCai.class.getName(),
                TestSupport.waitForNextStarted(signedOut).getComponent().getClassName());
    }

    @Test
    public void questionsGoWithTheNewPayPwdThenTheLimit() {
        SecurityQuestionSetOrReActivity cancelled = Robolectric.setupActivity(SecurityQuestionSetOrReActivity.class);
        // Canceling the loading dialog closes the screen rather than leaving it without data.
        cancelled.loadingDialog.cancel();
        TestSupport.waitFor(cancelled::isFinishing);

        SecurityQuestionSetOrReActivity questions = Robolectric.setupActivity(SecurityQuestionSetOrReActivity.class);
        // The spinners get adapters only after the question list has loaded, so the selection must
        // wait for that.
        TestSupport.waitFor(() -> questions.questionSpinners[2].getAdapter() != null);
        questions.questionSpinners[2].setSelection(4);
        fill(questions, R.id.answer1, "李梅");
        fill(questions, R.id.answer2, "王强");
        fill(questions, R.id.answer3, "面条");
        questions.findViewById(R.id.submit_btn).performClick();
        Intent next = TestSupport.waitForNextStarted(questions);
        assertEquals(AccountPayPwdSet.class.getName(), next.getComponent().getClassName());

        AccountPayPwdSet set = open(AccountPayPwdSet.class, next);
        fill(set, R.id.edit_newpwd, "6543");
        set.findViewById(R.id.edit_next_lay).performClick();
        // A four-digit password is refused with an error on the field rather than a dialog.
        assertEquals("请设置长度为6位的支付密码", String.valueOf(((EditText) set.findViewById(R.id.edit_newpwd)).getError()));
        fill(set, R.id.edit_newpwd, "654321");
        fill(set, R.id.edit_renewpwd, "654321");
        ((Switch) set.findViewById(R.id.paypwdFlag)).setChecked(true);
        fill(set, R.id.limit, "200");
        assertEquals("支付密码设置成功", clickForDialog(set, R.id.edit_next_lay));
        assertEquals("654321", account.payPwd);
        assertEquals("200", account.paylimit);
        // After the pay password is set, the account holds exactly these three questions with the
        // answers typed, including the one picked in the third spinner.
        assertEquals("{您母亲的姓名是？=李梅, 您父亲的姓名是？=王强, 您最喜欢的食物是？=面条}", account.questions.toString());
        pressOk();
        assertTrue(set.isFinishing());

        set.keyValueMapDao.put("paylimit", "200");
        // The same Intent opens the set screen again, this time with a stored limit, to show that
        // turning the switch off removes the limit.
        AccountPayPwdSet close = open(AccountPayPwdSet.class, next);
        fill(close, R.id.edit_newpwd, "654321");
        fill(close, R.id.edit_renewpwd, "654321");
        fill(close, R.id.limit, "");
        ((Switch) close.findViewById(R.id.paypwdFlag)).setChecked(false);
        assertEquals("支付密码设置成功", clickForDialog(close, R.id.edit_next_lay));
        assertNull(account.paylimit);
    }

    @Test
    public void resetChecksTheOldPayPwd() {
        account.payPwd = "111111";
        AccountPayPwdReset reset = Robolectric.setupActivity(AccountPayPwdReset.class);
        fill(reset, R.id.edit_oldpwd, "222222");
        fill(reset, R.id.edit_newpwd, "333333");
        fill(reset, R.id.edit_renewpwd, "333333");
        // A wrong old password is refused, and only the right one lets the new password be saved.
        assertEquals("原支付密码错误", clickForDialog(reset, R.id.edit_next_lay));
        fill(reset, R.id.edit_oldpwd, "111111");
        assertEquals("支付密码修改成功", clickForDialog(reset, R.id.edit_next_lay));
        assertEquals("333333", account.payPwd);
        pressOk();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void payLimitIsSetAndClosed() {
        KeyValueMapDao.getInstance(RuntimeEnvironment.getApplication()).put("paylimit", "300");
        AccountLimitActivity limit = Robolectric.setupActivity(AccountLimitActivity.class);
        // The limit field is filled from the locally stored "paylimit", with its section shown.
        assertEquals("300", limit.limitEdit.getText().toString());
        assertEquals(View.VISIBLE, limit.limitLay.getVisibility());
        fill(limit, R.id.limit, "0");
        // A limit of zero is refused. "450.50" is accepted and stored as the number 450.5.
        assertEquals("支付限额不正确", clickForDialog(limit, R.id.submit_btn));
        fill(limit, R.id.limit, "450.50");
        assertEquals("支付限额设置成功", clickForDialog(limit, R.id.submit_btn));
        assertEquals("450.5", account.paylimit);
        ((Switch) limit.findViewById(R.id.paypwdFlag)).setChecked(false);
        // Turning the switch off hides the amount, and submitting then removes the limit.
        assertEquals(View.GONE, limit.limitLay.getVisibility());
        assertEquals("支付限额已关闭", clickForDialog(limit, R.id.submit_btn));
        assertNull(account.paylimit);
        pressOk();
        assertTrue(limit.isFinishing());
    }

    @Test
    public void forgottenPayPwdIsSetAgainAfterTheAnswers() {
        AccountPayPwdForget none = Robolectric.setupActivity(AccountPayPwdForget.class);
        // The screen loads first and then reports that there are no questions; that message is the
        // first dialog after the loading one.
        TestSupport.waitFor(() -> latest() != none.loadingDialog);
        assertTrue(TestSupport.dialogMessage(latest()).contains("无法查询到您的密保问题"));
        pressOk();
        assertTrue(none.isFinishing());

        account.payPwd = "111111";
        giveQuestions();
        AccountPayPwdForget cancelled = Robolectric.setupActivity(AccountPayPwdForget.class);
        cancelled.loadingDialog.cancel();
        // Canceling the load closes the screen.
        TestSupport.waitFor(cancelled::isFinishing);

        AccountPayPwdForget forget = Robolectric.setupActivity(AccountPayPwdForget.class);
        // The third question's text appearing marks the end of loading; questions are shown in the
        // order they were stored.
        TestSupport.waitFor(() -> "您最喜欢的食物是？".equals(forget.question3Text.getText().toString()));
        assertEquals("您的出生地是？", ((TextView) forget.findViewById(R.id.question1)).getText().toString());
        fill(forget, R.id.answer1, "杭州");
        fill(forget, R.id.answer2, "李梅");
        fill(forget, R.id.answer3, "米饭");
        // One wrong answer out of three is enough to refuse.
        assertEquals("密保问题回答错误", clickForDialog(forget, R.id.submit_btn));
        fill(forget, R.id.answer3, "面条");
        forget.findViewById(R.id.submit_btn).performClick();
        Intent next = TestSupport.waitForNextStarted(forget);
        assertEquals(AccountPayPwdReset.class.getName(), next.getComponent().getClassName());
        assertTrue(forget.isFinishing());

        AccountPayPwdReset reset = open(AccountPayPwdReset.class, next);
        // When reached from the answered questions, the reset screen hides the old password field.
        assertEquals(View.GONE, reset.findViewById(R.id.old_pay_lay).getVisibility());
        fill(reset, R.id.edit_newpwd, "777777");
        fill(reset, R.id.edit_renewpwd, "777777");
        assertEquals("支付密码修改成功", clickForDialog(reset, R.id.edit_next_lay));
        assertEquals("777777", account.payPwd);
        // The permission to reset is used up by one change, so submitting again asks for the
        // answers first.
        assertEquals("请先回答密保问题", clickForDialog(reset, R.id.edit_next_lay));
    }
}
