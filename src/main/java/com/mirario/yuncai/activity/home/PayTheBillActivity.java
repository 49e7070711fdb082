/*
 * Pays one bill from the pay button. Types 3, 5 and 6 first call /account/payorderinit; all other
 * types call /account/billpaycheck, and each reply callback receives this activity. startPay then
 * hands the order to the Alipay app on a worker thread, to WxPayClient, or to AliPayWapActivity.
 * The app and WeChat results arrive as messages 5 and 6 on payResultHandler, and the web result
 * arrives through onActivityResult. Confirmation waits STATUS_QUERY_DELAY on statusHandler, then
 * polls /account/payorderstatus through the one shared statusQueryRunnable. onDestroy stops the
 * polling and clears every post on that handler.
 */
package com.mirario.yuncai.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.bean.RetCodeMsgBean;
import com.mirario.yuncai.view.LoadingDialog;
import com.mirario.yuncai.view.passwordframe.PasswordFrameView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import util.ApiConfig;
import wxpay.WxPayClient;

import config.PrefKeys;

/**
 * Pays the bill named by the intent ("refno", "amount", "payType"). payType 3, 5 and 6 create a
 * pay order and pay it on Alipay's web page, with WeChat Pay or with the Alipay app, then poll the
 * order status; any other type (4: the card balance) asks for the six-digit pay password and pays
 * with it.
 */
public class PayTheBillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 3000 ms between handing the payment over and the first status query.
     */
    static final long STATUS_QUERY_DELAY = 3000;
    /**
     * Any return from AliPayWapActivity under this code starts confirmation, whatever its
     * resultCode.
     */
    private static final int REQUEST_WAP_PAY = 3;

    int payType;
    /** The bill's refno, then the refno of the order made to pay it. */
    String refno;
    /**
     * The order text PayTheBillAlipayRunnable passes to AlipayClient.pay for type 6.
     */
    String zfbMobilePay;
    /**
     * The page AliPayWapActivity opens for type 3.
     */
    String webUrl;
    /**
     * Its fields are passed one by one to WxPayClient.pay for type 5.
     */
    RetCodeMsgBean wechatPayBean;
    boolean paid;
    /**
     * loadingDialog covers ordinary requests; pendingDialog covers the wait before polling;
     * statusQueryDialog covers the polling itself and is the only one made cancellable.
     */
    LoadingDialog loadingDialog;
    LoadingDialog statusQueryDialog;
    LoadingDialog pendingDialog;
    Dialog passwordDialog;
    PasswordFrameView passwordFrameView;
    Button confirmPayButton;
    /**
     * Tied to the main looper, so the delayed confirmation and the polling retries run on the UI
     * thread.
     */
    final Handler statusHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can remove a pending retry by identity.
     */
    final Runnable statusQueryRunnable = new PayTheBillStatusQueryRunnable(this);
    /**
     * Raised by queryOrderStatus and reset to 0 by startOrderStatusQuery.
     */
    int statusQueryCount;
    /**
     * Set by the cancel listener and by onDestroy.
     */
    boolean statusQueryStopped;
    /**
     * Receives message 5 from PayTheBillAlipayRunnable and message 6 from
     * PayTheBillWxPayResultListener.
     */
    Handler payResultHandler;
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_the_bill);
        // A missing extra gives 4, which takes the pay-password path.
        payType = getIntent().getIntExtra("payType", 4);
        refno = getIntent().getStringExtra("refno");
        ((TextView) findViewById(R.id.pay_amount_txt)).setText("应付金额：" + getIntent().getStringExtra("amount") + "元");
        findViewById(R.id.pay_btn).setOnClickListener(this);
        // Read once here and reused by every request this page makes.
        gid = keyValueMapDao.get(PrefKeys.UserKey.gid.toString());
        loadingDialog = new LoadingDialog(this, "正在处理...", false);
        payResultHandler = new PayTheBillPayResultHandler(this);
    }

    @Override
    public void onClick(View view) {
        loadingDialog.show();
        // Only these three types create an order; every other value, including 4, goes through the
        // bill check.
        if (payType == 3 || payType == 5 || payType == 6) {
            networkHandler.request(ApiConfig.BASE_URL + "/account/payorderinit", billParams(), 20,
                    new PayTheBillOrderInitCallback(this));
        } else {
            networkHandler.request(ApiConfig.BASE_URL + "/account/billpaycheck", billParams(), 20,
                    new PayTheBillLoadCallback(this));
        }
    }

    private List<NameValuePair> billParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gid", gid));
        // Always the bill's refno from the intent, not the refno field, so bill requests keep
        // sending it even after the field holds the order's refno.
        params.add(new BasicNameValuePair("refno", getIntent().getStringExtra("refno")));
        params.add(new BasicNameValuePair("paytype", String.valueOf(payType)));
        return params;
    }

    void showPasswordDialog(boolean clearInput) {
        // The dialog is built only on the first call, so its listeners and the disabled confirm
        // button are set up once and then reused.
        if (passwordDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_pay_password, null);
            passwordFrameView = (PasswordFrameView) view.findViewById(R.id.password_frame);
            passwordFrameView.setPasswordInputListener(new PayTheBillPasswordListener(this));
            confirmPayButton = (Button) view.findViewById(R.id.confirm_pay_btn);
            confirmPayButton.setOnClickListener(new PayTheBillPayClickListener(this));
            // The confirm button starts unclickable at half opacity.
            confirmPayButton.setClickable(false);
            confirmPayButton.setAlpha(0.5f);
            view.findViewById(R.id.abandon_pay_btn).setOnClickListener(new PayTheBillAbandonPayListener(this));
            passwordDialog = new Dialog(this);
            passwordDialog.setContentView(view);
            // Back cannot close the dialog; only its own buttons can.
            passwordDialog.setCancelable(false);
            passwordDialog.setOnShowListener(new PayTheBillPasswordDialogShowListener(this));
        }
        // When clearInput is false, digits typed earlier stay in the frame.
        if (clearInput) {
            passwordFrameView.clearPassword();
        }
        passwordDialog.show();
    }

    void hideKeyboard(View view) {
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void payWithPassword(String password) {
        loadingDialog.show();
        // The bill parameters plus the six-digit password, sent to /account/billpay.
        List<NameValuePair> params = billParams();
        params.add(new BasicNameValuePair("paypwd", password));
        networkHandler.request(ApiConfig.BASE_URL + "/account/billpay", params, 20, new PayTheBillPayStatusCallback(this));
    }

    /** Pays the order made by /account/payorderinit; the payment services answer through payResultHandler. */
    void startPay() {
        // Only types 3, 5 and 6 are handled; any other type does nothing here.
        if (payType == 6) {
            // AlipayClient.pay runs on a new thread, and its result comes back as message 5.
            new Thread(new PayTheBillAlipayRunnable(this)).start();
        } else if (payType == 5) {
            WxPayClient.pay(wechatPayBean.getPartnerId(), wechatPayBean.getPrepayId(), wechatPayBean.getNonceStr(),
                    wechatPayBean.getTimeStamp(), wechatPayBean.getPackageValue(), wechatPayBean.getSign(),
                    new PayTheBillWxPayResultListener(this));
        } else if (payType == 3) {
            // Only this branch dismisses the loading dialog here, because the page is left for
            // AliPayWapActivity.
            loadingDialog.dismiss();
            startActivityForResult(new Intent(this, AliPayWapActivity.class).putExtra("webUrl", webUrl), REQUEST_WAP_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither resultCode nor data is examined, so closing the web page in any way still leads
        // to the status check.
        if (requestCode == REQUEST_WAP_PAY) {
            onPayConfirmed();
        }
    }

    /** The payment is handed over and awaits confirmation: the order status is asked for after a pause. */
    void onPayConfirmed() {
        // A new dialog is made on each call instead of reusing the earlier one.
        pendingDialog = new LoadingDialog(this, "正在确认支付结果...", false);
        pendingDialog.show();
        // After 3000 ms, PayTheBillDismissAndLoadRunnable runs on the main thread; onDestroy
        // removes it if the page closes first.
        statusHandler.postDelayed(new PayTheBillDismissAndLoadRunnable(this), STATUS_QUERY_DELAY);
    }

    /** Polls the order status from a clean count; cancelling the dialog stops the polling. */
    void startOrderStatusQuery() {
        // Each round starts over, so a round after a cancel counts from 0 again and polls again.
        statusQueryCount = 0;
        statusQueryStopped = false;
        // Created once; cancelling it runs PayTheBillStatusQueryCancelListener.
        if (statusQueryDialog == null) {
            statusQueryDialog = new LoadingDialog(this, "正在查询支付结果...", true);
            statusQueryDialog.setOnCancelListener(new PayTheBillStatusQueryCancelListener(this));
        }
        statusQueryDialog.show();
        // The first query runs at once on the caller's thread; only retries are posted.
        statusQueryRunnable.run();
    }

    void queryOrderStatus() {
        // Raised before the request, so the first reply sees a count of 1.
        statusQueryCount++;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gid", gid));
        // Uses the refno field, unlike billParams, which reads the intent.
        params.add(new BasicNameValuePair("refno", refno));
        networkHandler.request(ApiConfig.BASE_URL + "/account/payorderstatus", params, 20,
                new PayTheBillOrderStatusCallback(this));
    }

    void onPaySuccess() {
        // OK dialog whose callback is PayTheBillFinishListener.
        showOKMessageDialogWithCallBack("支付成功", new PayTheBillFinishListener(this));
    }

    void onRetcode901(String message) {
        // Offers to enter the password again or to go to forgot-password.
        showChoiceDialog(message, "重新输入", new PayTheBillRetryClickListener(this), "忘记密码",
                new PayTheBillForgetPwdListener(this));
    }

    void onRetcode902(String message) {
        // Offers to enter the password again or to close the dialog.
        showChoiceDialog(message, "重新输入", new PayTheBillRetryConfirmListener(this), "取消",
                new PayTheBillDialogCloseListener(this));
    }

    void onRetcode903() {
        showChoiceDialog("您还未设置支付密码，请先设置密保问题和支付密码", "去设置",
                new PayTheBillSecurityQuestionListener(this), "取消", new PayTheBillDialogIgnoreListener(this));
    }

    void showAbandonConfirmDialog(String message) {
        showChoiceDialog(message, "确定", new PayTheBillExitListener(this), "取消", new PayTheBillDialogCancelListener(this));
    }

    void showStatusQueryMessage(String message) {
        showChoiceDialog(message, "确定", new PayTheBillDialogDismissListener(this), null, null);
    }

    private void showChoiceDialog(String message, String positive, DialogInterface.OnClickListener positiveListener,
            String negative, DialogInterface.OnClickListener negativeListener) {
        // Not cancellable, so the user must press a button. A null negative label, as
        // showStatusQueryMessage passes, leaves only the positive button.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first. A null token then removes every pending post on statusHandler,
        // both the delayed confirmation and any queued retry.
        statusQueryStopped = true;
        statusHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
