/*
 * Robolectric tests for the recovery routes: FindRouteActivity for a signed-in user (type
 * "loginpwd" or "paypwd"), FindRouteOutActivity before login, the PhoneCodeCheckActivity it leads
 * to, and BindPhoneActivity. Most helpers differ only in what a click yields: clickForDialog
 * returns a dialog message, and clickForNext returns the next started Intent so that its target
 * and extras can be checked. Account fields are changed directly on the fake-server account
 * between clicks, which changes the route the same open screen takes. runReply covers the case
 * where a reply arrives after its request was canceled.
 */
package com.mirario.yuncai.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import campus.CampusServer;
import util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
    /**
     * Seven digits, so it never equals a sent code.
     */
    private static final String WRONG_CODE = "1234567";

    private static Account signedIn() {
        return TestSupport.signIn(RuntimeEnvironment.getApplication(), TestSupport.newAccount("pw"));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String clickForDialog(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return TestSupport.waitForDialog();
    }

    private static Intent clickForNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // TestSupport.waitForNextStarted does the waiting, because a route may first ask the
        // server before it starts the next screen.
        return TestSupport.waitForNextStarted(activity);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The button constant picks positive, neutral or negative. Idling afterwards runs the start or
     * finish that the button posts.
     */
    private static void pressButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This reads the latest dialog without waiting, so it is only used where that dialog is
     * already up.
     */
    private static String latestMessage() {
        return TestSupport.dialogMessage(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static FindRouteActivity openFindRoute(Account account, String type) {
        // The "type" extra selects the login or pay password flow, and "userid" names the account
        // to recover.
        return Robolectric.buildActivity(FindRouteActivity.class, new Intent()
                .putExtra("type", type).putExtra("userid", account.userid)).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void findRouteTakesEmailRouteElsePhoneRouteElseOffersBinding() {
        Account account = signedIn();
        account.email = account.userid + "@school.example";
        FindRouteActivity route = openFindRoute(account, "loginpwd");
        // The question route is hidden for the login password flow.
        assertEquals(View.GONE, route.findViewById(R.id.question_route_lay).getVisibility());
        Intent next = clickForNext(route, R.id.code_route_lay);
        assertEquals(PwdCheckCodeActivity.class.getName(), target(next));
        // With an email bound, the code route goes to the email code screen with fromFlag set, and
        // a six-character code has already gone to that address.
        assertTrue(next.getBooleanExtra("fromFlag", false));
        assertEquals(account.email, next.getStringExtra("email"));
        assertEquals(account.userid, next.getStringExtra("userid"));
        assertEquals(6, TestSupport.server().sentCodes.get(account.email).length());

        account.email = null;
        // With no email and no phone, the code route offers binding instead of sending anything.
        assertEquals("您尚未绑定手机号,是否现在绑定?", clickForDialog(route, R.id.code_route_lay));
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(BindPhoneActivity.class.getName(), target(TestSupport.waitForNextStarted(route)));
        // The same dialog is raised again so that its neutral button can be checked as well:
        // neutral leads to email management, positive to phone binding.
        clickForDialog(route, R.id.code_route_lay);
        pressButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(EmailMngActivity.class.getName(), target(TestSupport.waitForNextStarted(route)));

        // A key that does not decode to a valid session sends the user to login, whatever the
        // bound routes are.
        PreferenceUtil.save("bogus");
        assertEquals(LoginActivity4YunCai.class.getName(), target(clickForNext(route, R.id.code_route_lay)));
    }

    /** Pay password: the phone route ends at the pay password reset, the question route by their count. */
    @Test
    public void findRouteForPayPwdByPhoneCodeOrQuestions() {
        Account account = signedIn();
        account.mobile = "13500001111";
        FindRouteActivity route = openFindRoute(account, "paypwd");
        Intent next = clickForNext(route, R.id.code_route_lay);
        // With a phone bound, the pay flow's code route passes the number on in the "phone" extra.
        assertEquals(PhoneCodeCheckActivity.class.getName(), target(next));
        assertEquals(account.mobile, next.getStringExtra("phone"));

        PhoneCodeCheckActivity check = open(PhoneCodeCheckActivity.class, next); // sends the code itself
        // The check screen sends its own code when it opens; the disabled resend button marks that
        // the send has finished and the countdown started.
        TestSupport.waitFor(() -> !check.findViewById(R.id.pwd_checkcode_resend).isEnabled());
        assertEquals("验证码已发送", latestMessage());
        type(check, R.id.code_txt, TestSupport.server().sentCodes.get(account.mobile));
        assertEquals(AccountPayPwdReset.class.getName(), target(clickForNext(check, R.id.next_step_lay)));
        // A right code makes the server allow the pay password to be set again, and the reset
        // screen opens.
        assertTrue(account.payPwdFindsetAllowed);

        // With no questions set, the question route leads to setting them; once three are stored,
        // the same click leads to the forgotten pay password screen.
        assertEquals(SecurityQuestionSetOrReActivity.class.getName(),
                target(clickForNext(route, R.id.question_route_lay)));
        account.questions.put("您的出生地是？", "杭州");
        account.questions.put("您母亲的姓名是？", "李梅");
        account.questions.put("您最喜欢的食物是？", "面条");
        assertEquals(AccountPayPwdForget.class.getName(), target(clickForNext(route, R.id.question_route_lay)));
    }

    /** Before login: nobody is signed in, the account is the student number typed. */
    @Test
    public void findRouteOutSendsEmailCode() {
        // Saving null removes the session, so nobody is signed in and the screen works from the
        // school code and student number typed.
        PreferenceUtil.save(null);
        Account account = TestSupport.newAccount("pw");
        FindRouteOutActivity out = Robolectric.setupActivity(FindRouteOutActivity.class);
        type(out, R.id.school_code_edit, "99");
        type(out, R.id.userid_edit, account.userid);
        // An unknown school code is reported as a missing user. With the right code but no email,
        // the message names the missing email instead.
        assertEquals("用户不存在", clickForDialog(out, R.id.email_route_lay));
        type(out, R.id.school_code_edit, CampusServer.SCHOOL_CODE);
        assertEquals("未绑定邮箱", clickForDialog(out, R.id.email_route_lay));

        account.email = account.userid + "@school.example";
        Intent next = clickForNext(out, R.id.email_route_lay);
        assertEquals(PwdCheckCodeActivity.class.getName(), target(next));
        assertEquals(account.email, next.getStringExtra("email"));
        assertEquals(CampusServer.SCHOOL_CODE, next.getStringExtra("schoolcode"));
        assertEquals(account.userid, next.getStringExtra("userid"));
        // This screen finishes once it hands over to the code screen.
        assertTrue(out.isFinishing());
        assertEquals(6, TestSupport.server().sentCodes.get(account.email).length());
    }

    @Test
    public void findRouteOutByPhoneCodeAfterCanceledLoad() {
        PreferenceUtil.save(null);
        Account account = TestSupport.newAccount("pw");
        account.mobile = "13500002222";
        FindRouteOutActivity out = Robolectric.setupActivity(FindRouteOutActivity.class);
        type(out, R.id.school_code_edit, CampusServer.SCHOOL_CODE);
        type(out, R.id.userid_edit, account.userid);
        out.findViewById(R.id.phone_route_lay).performClick();
        // Canceling the progress dialog through its listener marks the screen canceled while the
        // request is still in flight.
        shadowOf(out.progressDialog).getOnCancelListener().onCancel(out.progressDialog);
        assertTrue(out.canceled);
        // The server still sends the code, but after the cancel its reply must neither start a
        // screen nor close this one.
        runReply(() -> TestSupport.server().sentCodes.containsKey(account.mobile));
        assertNull(shadowOf(out).getNextStartedActivity());
        assertFalse(out.isFinishing());

        Intent next = clickForNext(out, R.id.phone_route_lay);
        assertEquals(PhoneCodeCheckActivity.class.getName(), target(next));
        // The second click starts the check screen with "sendbefore", telling it that the code has
        // already gone out.
        assertTrue(next.getBooleanExtra("sendbefore", false));
        PhoneCodeCheckActivity check = open(PhoneCodeCheckActivity.class, next);
        assertEquals(account.mobile, String.valueOf(((TextView) check.findViewById(R.id.phone_txt)).getText()));
        // Because the code was sent before, the resend button is disabled straight away, without
        // waiting for a send of its own.
        assertFalse(check.findViewById(R.id.pwd_checkcode_resend).isEnabled()); // sent before: counts down
        type(check, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", clickForDialog(check, R.id.next_step_lay));
        // A wrong code must not grant a password reset; only the right code sets the flag and
        // opens the password change screen for this user.
        assertFalse(account.pwdResetAllowed);
        type(check, R.id.code_txt, TestSupport.server().sentCodes.get(account.mobile));
        next = clickForNext(check, R.id.next_step_lay);
        assertEquals(PwdChangeActivity.class.getName(), target(next));
        assertEquals(account.userid, next.getStringExtra("userid"));
        assertTrue(account.pwdResetAllowed);

        FindRouteOutActivity offline = Robolectric.setupActivity(FindRouteOutActivity.class);
        type(offline, R.id.school_code_edit, CampusServer.SCHOOL_CODE);
        type(offline, R.id.userid_edit, account.userid);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail before any request is made, and
        // OK on its message closes the screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        offline.findViewById(R.id.phone_route_lay).performClick();
        assertEquals("网络无法连接！", latestMessage());
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(offline.isFinishing());
    }

    /** Waits until the server has answered, then runs the reply once it reaches the main thread. */
    private static void runReply(java.util.function.BooleanSupplier answered) {
        // Waits until the server side shows the request was handled; the reply is posted to the
        // main looper from another thread.
        TestSupport.waitFor(answered);
        long end = System.currentTimeMillis() + 5000;
        // The loop spins while nothing is queued on the main looper, giving up after five seconds,
        // so the reply task can arrive before idle runs it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BindPhoneActivity openBindPhone() {
        BindPhoneActivity activity = Robolectric.setupActivity(BindPhoneActivity.class);
        // The code layout appears only after the screen has loaded the account's binding state.
        TestSupport.waitFor(() -> activity.codeLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void bindPhoneBindsNewPhoneThenOpensHome() {
        Account account = signedIn();
        BindPhoneActivity activity = openBindPhone();
        // With no phone bound, unboundLayout is the one hidden; the bound case hides boundLayout
        // instead.
        assertEquals(View.GONE, activity.unboundLayout.getVisibility());
        type(activity, R.id.phone_edit, "13500003333");
        assertEquals("验证码已发送", clickForDialog(activity, R.id.send_code_btn));
        assertFalse(activity.findViewById(R.id.send_code_btn).isEnabled());
        type(activity, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", clickForDialog(activity, R.id.next_step_lay));
        assertNull(account.mobile);

        type(activity, R.id.code_txt, TestSupport.server().sentCodes.get("13500003333"));
        clickForDialog(activity, R.id.next_step_lay);
        assertEquals("13500003333", account.mobile);
        // The new number is also kept in the screen's own key-value store.
        assertEquals("13500003333", activity.keyValueMapDao.get("phone"));
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), target(TestSupport.waitForNextStarted(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindPhoneWithBoundPhoneChecksItsCodeThenOpensBindNewPhone() {
        Account account = signedIn();
        account.mobile = "13500004444";
        BindPhoneActivity activity = openBindPhone();
        assertEquals(account.mobile, String.valueOf(activity.mobileText.getText()));
        assertEquals(View.GONE, activity.boundLayout.getVisibility());
        assertEquals("验证码已发送", clickForDialog(activity, R.id.send_code_btn));
        type(activity, R.id.code_txt, WRONG_CODE);
        assertEquals("验证码错误", clickForDialog(activity, R.id.next_step_lay));
        type(activity, R.id.code_txt, TestSupport.server().sentCodes.get(account.mobile));
        // A right code for the bound phone moves on to choosing a new phone and closes this
        // screen.
        assertEquals(BindNewPhoneActivity.class.getName(), target(clickForNext(activity, R.id.next_step_lay)));
        assertTrue(activity.isFinishing());
        // The latest dialog is the earlier wrong-code message, now dismissed, so success shows no
        // message.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no message follows
    }
}
