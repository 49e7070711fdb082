/*
 * Sets a new gesture pattern. After sign-in the user must first pass verification: drawn patterns
 * go to GestureVerifyDrawListener, or the login password is checked by the server in
 * verifyPassword. onVerifySuccess resets both stored attempt counters to 5 and calls startSetup.
 * startSetup swaps the listener to GestureSetupDrawListener, which uses firstDraw and firstPattern
 * across the two draws. Before sign-in the verification step is skipped entirely.
 */
package com.mirario.yuncai.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;
import com.mirario.yuncai.view.gestureview.GestureDrawline;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import config.PrefKeys;
import util.ApiConfig;
import util.StringUtils;

/**
 * 设置手势密码：先用原手势密码或登录密码验证身份，再绘制两次新的手势密码。
 * 登录前（isBeforeLogin）直接绘制新的手势密码。
 */
public class GestureSetupActivity extends BaseActivity implements View.OnClickListener {

    GestureDrawline gestureView;
    TextView tipText;
    TextView previewText;
    View resetLayout;
    View pwdVerifyButton;
    boolean isBeforeLogin;
    /**
     * firstDraw and firstPattern are reset together by startSetup, so every setup round begins
     * from the first draw.
     */
    boolean firstDraw;
    String firstPattern;
    String savedGesturePwd;
    /**
     * Both counters are loaded from the key-value store at creation, with 5 as the default.
     */
    int gestureTryCnt;
    int checkTryCnt;
    /**
     * Cleared each time the password dialog is shown, so an earlier confirmation does not carry
     * over.
     */
    boolean inputConfirmed;
    LoadingDialog verifyDialog;
    EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setup);
        tipText = (TextView) findViewById(R.id.tip_text);
        previewText = (TextView) findViewById(R.id.gesture_preview_txt);
        gestureView = (GestureDrawline) findViewById(R.id.gesture_view);
        resetLayout = findViewById(R.id.gesture_reset_lay);
        resetLayout.setOnClickListener(this);
        pwdVerifyButton = findViewById(R.id.gesture_pwd_verify_btn);
        pwdVerifyButton.setOnClickListener(this);
        isBeforeLogin = getIntent().getBooleanExtra("isBeforeLogin", false);
        savedGesturePwd = keyValueMapDao.get(PrefKeys.GestureKeys.gesturePasswd.toString());
        gestureTryCnt = readTryCnt(PrefKeys.AppPrefKeys.gestureTryCnt);
        checkTryCnt = readTryCnt(PrefKeys.AppPrefKeys.checkTryCnt);
        if (isBeforeLogin) {
            startSetup();
        } else {
            gestureView.setPatternListener(new GestureVerifyDrawListener(this));
            // With no stored gesture there is nothing to draw against, so the password dialog
            // opens at once.
            if (StringUtils.isEmpty(savedGesturePwd)) {
                showInputDialog();
            }
        }
    }

    /**
     * A missing or empty value gives 5, and a stored "3" gives 3. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int readTryCnt(PrefKeys.AppPrefKeys key) {
        String cnt = keyValueMapDao.get(key.toString());
        return StringUtils.isEmpty(cnt) ? 5 : Integer.parseInt(cnt);
    }

    @Override
    public void onClick(View view) {
        if (view == resetLayout) {
            startSetup();
        } else if (view == pwdVerifyButton) {
            showInputDialog();
        }
    }

    /** 输入登录密码的对话框，确定后在对话框消失时验证 */
    private void showInputDialog() {
        // Each call builds a new dialog and replaces passwordInput. The OK button starts disabled
        // at half opacity, and the watcher receives the button so it can change its state.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_gesture_pwd);
        passwordInput = (EditText) dialog.findViewById(R.id.gesture_pwd_input);
        View okButton = dialog.findViewById(R.id.gesture_pwd_ok);
        okButton.setAlpha(0.5f);
        okButton.setEnabled(false);
        passwordInput.addTextChangedListener(new GestureInputWatcher(this, passwordInput, okButton));
        okButton.setOnClickListener(new GestureInputConfirmListener(this, passwordInput, okButton, dialog));
        dialog.findViewById(R.id.gesture_pwd_cancel).setOnClickListener(new GestureCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new GestureSetupDismissListener(this, passwordInput));
        inputConfirmed = false;
        dialog.show();
    }

    /**
     * Uses passwordInput from the most recent showInputDialog, which must have run first.
     */
    void hiddenInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    void verifyPassword(String password) {
        // The verify dialog is built once and reused for later password checks.
        if (verifyDialog == null) {
            verifyDialog = new LoadingDialog(this, "正在验证...", false);
        }
        verifyDialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
        params.add(new BasicNameValuePair("pwd", password));
        networkHandler.request(ApiConfig.BASE_URL + "/account/checkloginpwd", params, 15,
                new GestureVerifyResponseCallback(this));
    }

    /** 手势密码或登录密码验证通过：次数复位，开始绘制新的手势密码 */
    void onVerifySuccess() {
        // Counters are stored as strings in the key-value store, and readTryCnt parses them back.
        keyValueMapDao.insert(PrefKeys.AppPrefKeys.gestureTryCnt.toString(), "5");
        keyValueMapDao.insert(PrefKeys.AppPrefKeys.checkTryCnt.toString(), "5");
        startSetup();
    }

    /** 登录密码错误次数用完，重新登录 */
    void onTryCntExhausted() {
        // Only the login-password counter is restored here; gestureTryCnt keeps its current value.
        keyValueMapDao.insert(PrefKeys.AppPrefKeys.checkTryCnt.toString(), "5");
        Toast.makeText(getApplicationContext(), "密码错误次数过多，请重新登录", Toast.LENGTH_SHORT).show();
        switchToLogin();
    }

    /**
     * Hides the reset and verify buttons and clears the preview. It then replaces the pattern
     * listener, so every later draw goes to setup rather than verification.
     */
    private void startSetup() {
        firstDraw = true;
        firstPattern = null;
        updatePreview("");
        resetLayout.setVisibility(View.GONE);
        pwdVerifyButton.setVisibility(View.GONE);
        tipText.setText("请绘制新的手势密码");
        gestureView.setPatternListener(new GestureSetupDrawListener(this));
    }

    /** 至少连接4个点 */
    boolean checkPattern(String pattern) {
        // The length of the pattern string decides the result: "1235" passes and "123" fails.
        return pattern.length() >= 4;
    }

    /** 用九宫格字符显示第一次绘制的手势 */
    void updatePreview(String pattern) {
        StringBuilder preview = new StringBuilder();
        for (char point = '1'; point <= '9'; point++) {
            // Points '1' to '9' are tested in order, and a newline follows 3, 6 and 9. For "159"
            // this gives "●○○", "○●○", "○○●" on three lines. trim removes the final newline, and
            // an empty pattern shows all hollow circles.
            preview.append(pattern.indexOf(point) >= 0 ? '●' : '○').append((point - '0') % 3 == 0 ? "\n" : "");
        }
        previewText.setText(preview.toString().trim());
    }

    /** 手势设置成功后重新注册Home键和屏幕监听 */
    void registerRevicer() {
        // Registers only while the inherited isUnregister flag is set, then clears it, so repeated
        // calls do not register the receiver twice. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to it.
        if (isUnregister) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(homeKeyReceiver, filter, RECEIVER_NOT_EXPORTED);
            isUnregister = false;
        }
    }
}
