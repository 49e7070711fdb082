package com.mirario.yuncai.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mirario.yuncai.LoginActivity4YunCai;
import com.mirario.yuncai.R;
import com.mirario.yuncai.TestSupport;
import com.mirario.yuncai.activity.account.AccountPayPwdForget;
import com.mirario.yuncai.activity.account.SecurityQuestionSetOrReActivity;
import com.mirario.yuncai.view.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import alipay.AlipayClient;
import campus.Account;
import campus.PayEndpoints;
import util.PreferenceUtil;
import wxpay.WxPayClient;

@RunWith(RobolectricTestRunner.class)
public class PayTheBillTest {
    /**
     * Set by open; tests read it afterwards to see the balance and bill state the payment changed.
     */
    private Account account;

    @After
    public void answerCancelledAgain() {
        AlipayClient.setAnswerPaid(false);
        WxPayClient.setAnswerPaid(false);
    }

    /** A signed-in account with 50 yuan on the card and bill B1 of 12.50 open; pay the bill with payType. */
    private PayTheBillActivity open(int payType, String payPwd) {
        // Login password "pw"; a null payPwd makes card payment ask for security questions before
        // anything else.
        account = TestSupport.newAccount("pw");
        account.balance = new BigDecimal("50.00");
        account.payPwd = payPwd;
        account.bills.put("B1", new PayEndpoints.Bill("12.50"));
        TestSupport.signIn(RuntimeEnvironment.getApplication(), account);
        // The refno and amount extras match bill B1, so the payment is made against it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTheBillActivity.class)
                .putExtra("payType", payType).putExtra("refno", "B1").putExtra("amount", "12.50");
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        PayTheBillActivity activity = Robolectric.buildActivity(PayTheBillActivity.class, intent).setup().get();
        // Pay is clicked at once, so every test starts where payType picks the flow: 4 shows the
        // password dialog, 3 starts the WAP page, 5 pays through WeChat and 6 through the Alipay
        // app.
        activity.findViewById(R.id.pay_btn).performClick();
        return activity;
    }

    private static void enterPassword(PayTheBillActivity activity, String password) {
        TestSupport.waitFor(() -> activity.passwordDialog != null && activity.passwordDialog.isShowing());
        ((EditText) activity.passwordFrameView.getChildAt(1)).setText(password);
        activity.confirmPayButton.performClick();
    }

    /** Waits for a message dialog (not a loading one) and returns its message. */
    private static String message() {
        // LoadingDialog is excluded because a loading dialog can be the latest AlertDialog while a
        // request is still running.
        TestSupport.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof LoadingDialog);
        });
        return TestSupport.dialogMessage(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the click posted to the main looper, such as a dismiss or an activity start,
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        return TestSupport.waitForNextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void cardPaymentRetriesAfterWrongPasswordThenPays() {
        PayTheBillActivity activity = open(4, "123456");
        enterPassword(activity, "111111");
        // "111111" does not match the set pay password "123456".
        assertEquals("支付密码错误", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // After the error is confirmed, the typed password is expected to be cleared so the user
        // types it again.
        assertEquals("", activity.passwordFrameView.getPassWord());
        enterPassword(activity, "123456");
        assertEquals("支付成功", message());
        // 50.00 - 12.50 = 37.50; BigDecimal.equals also compares scale, so the balance must keep
        // two decimals.
        assertEquals(new BigDecimal("37.50"), account.balance);
        assertTrue(account.bills.get("B1").paid);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardPaymentLeavesForForgottenPasswordOrAbandons() {
        PayTheBillActivity activity = open(4, "123456");
        enterPassword(activity, "654321");
        message();
        // The negative button of the wrong-password dialog leads to the forgotten-password screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AccountPayPwdForget.class.getName(), next(activity));

        // The activity stays open after that start, so paying again brings the password dialog
        // back and reaches the abandon button.
        activity.findViewById(R.id.pay_btn).performClick();
        TestSupport.waitFor(() -> activity.passwordDialog.isShowing());
        activity.passwordDialog.findViewById(R.id.abandon_pay_btn).performClick();
        assertEquals("确定放弃付款吗？", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Abandoning must leave the bill unpaid.
        assertFalse(account.bills.get("B1").paid);
    }

    @Test
    public void noPayPasswordLeadsToSecurityQuestionsAndSignedOutToLogin() {
        PayTheBillActivity activity = open(4, null);
        // With no pay password, card payment stops here before any password dialog.
        assertEquals("您还未设置支付密码，请先设置密保问题和支付密码", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SecurityQuestionSetOrReActivity.class.getName(), next(activity));

        // With this saved preference value in place, pressing pay is expected to open the login
        // screen instead.
        PreferenceUtil.save("c2lnbmVkIG91dA==");
        activity.findViewById(R.id.pay_btn).performClick();
        assertEquals(LoginActivity4YunCai.class.getName(), next(activity));
    }

    /** The pay service first answers cancelled, then paid; the order waits (-2) until the bill is paid. */
    private void payThroughService(int payType, String cancelledToast, Runnable answerPaid) {
        // No pay password is set, yet service payments go ahead: only the card flow asks for one.
        PayTheBillActivity activity = open(payType, null);
        TestSupport.waitFor(() -> cancelledToast.equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled answer must close the loading dialog and start no status query.
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(0, activity.statusQueryCount);

        answerPaid.run();
        activity.findViewById(R.id.pay_btn).performClick();
        // After a paid answer the activity posts statusQueryRunnable on statusHandler; the wait is
        // for that post.
        TestSupport.waitFor(() -> activity.statusHandler.hasCallbacks(activity.statusQueryRunnable));
        // The bill turns paid only once polling is already waiting. Advancing by
        // STATUS_QUERY_DELAY runs the pending query, which finds it paid, and two queries are
        // expected in all.
        account.bills.get("B1").paid = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayTheBillActivity.STATUS_QUERY_DELAY));
        assertEquals("支付成功", message());
        assertEquals(2, activity.statusQueryCount);
    }

    @Test
    public void alipayAppPaymentPollsOrderStatus() {
        // payType 6 is the Alipay app, whose cancelled toast is "支付失败".
        payThroughService(6, "支付失败", () -> AlipayClient.setAnswerPaid(true));
    }

    @Test
    public void wechatPaymentPollsOrderStatus() {
        // payType 5 is WeChat Pay, whose cancelled toast is "支付未完成".
        payThroughService(5, "支付未完成", () -> WxPayClient.setAnswerPaid(true));
    }

    @Test
    public void alipayWapPageThenOrderStatus() {
        PayTheBillActivity activity = open(3, null);
        Intent wap = TestSupport.waitForNextStarted(activity);
        assertEquals(AliPayWapActivity.class.getName(), wap.getComponent().getClassName());
        AliPayWapActivity page = Robolectric.buildActivity(AliPayWapActivity.class, wap).setup().get();
        // The WAP page loads the cashier URL built from the activity's refno.
        assertEquals("https://wap.pay.example/cashier?refno=" + activity.refno, shadowOf(page.webView).getLastLoadedUrl());

        account.bills.get("B1").paid = true;
        // A RESULT_CANCELED from the WAP page does not end the payment. The activity shows
        // pendingDialog and checks the order status after the delay, where it finds the bill paid.
        shadowOf(activity).receiveResult(wap, Activity.RESULT_CANCELED, null);
        assertTrue(activity.pendingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayTheBillActivity.STATUS_QUERY_DELAY));
        assertEquals("支付成功", message());
        assertFalse(activity.pendingDialog.isShowing());
    }

    @Test
    public void paymentAfterCancelledPollingIsConfirmed() {
        PayTheBillActivity activity = open(3, null);
        // The first WAP round comes back cancelled while the bill is still unpaid, so polling
        // continues.
        shadowOf(activity).receiveResult(TestSupport.waitForNextStarted(activity), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayTheBillActivity.STATUS_QUERY_DELAY));
        TestSupport.waitFor(() -> activity.statusHandler.hasCallbacks(activity.statusQueryRunnable));
        // Cancelling the status query dialog stops this round of polling. The second round must
        // still poll and confirm the payment, so an earlier cancelled poll must not block later
        // ones.
        activity.statusQueryDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.pay_btn).performClick();
        Intent wap = TestSupport.waitForNextStarted(activity);
        account.bills.get("B1").paid = true;
        shadowOf(activity).receiveResult(wap, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayTheBillActivity.STATUS_QUERY_DELAY));
        assertEquals("支付成功", message());
    }
}
