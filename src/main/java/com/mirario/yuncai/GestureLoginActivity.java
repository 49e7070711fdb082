package com.mirario.yuncai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.mirario.yuncai.view.gestureview.GestureDrawline;

import dao.KeyValueMapDao;
import dao.PrefKeys;
import util.PreferenceUtil;
import util.StringUtils;

/**
 * Signs in with the stored gesture (GestureLoginListener compares the drawn one). Opened with
 * EXTRA_VERIFY_ONLY it only closes on a match, as the home-key and screen lock ask.
 */
public class GestureLoginActivity extends Activity {
    public static final String EXTRA_VERIFY_ONLY = "finishOnSuccess";

    KeyValueMapDao keyValueMapDao;
    GestureDrawline patternView;
    TextView tipText;
    TextView hintText;
    String hintMessage = "请重新绘制手势密码";
    String gesturePassword;
    int remainingTries;
    boolean finishOnSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        keyValueMapDao = KeyValueMapDao.getInstance(this);
        gesturePassword = keyValueMapDao.get(PrefKeys.GestureKeys.gesturePasswd.toString());
        String tries = keyValueMapDao.get(PrefKeys.AppPrefKeys.gestureTryCnt.toString());
        remainingTries = StringUtils.isEmpty(tries) ? 5 : Integer.parseInt(tries);
        finishOnSuccess = getIntent().getBooleanExtra(EXTRA_VERIFY_ONLY, false);
        tipText = (TextView) findViewById(R.id.tip_text);
        hintText = (TextView) findViewById(R.id.hint_text);
        patternView = (GestureDrawline) findViewById(R.id.gesture_view);
        patternView.setPatternListener(new GestureLoginListener(this));
    }

    @Override
    public void onBackPressed() {
        // Only a matching gesture or a new login leaves this screen.
        moveTaskToBack(true);
    }

    /** Saves the request key from the stored gid and token, as the splash does without a gesture, and opens home. */
    void goHome() {
        String symmkey = keyValueMapDao.get(PrefKeys.GestureKeys.gid.toString()) + ""
                + keyValueMapDao.get(PrefKeys.AppPrefKeys.deviceToken.toString());
        PreferenceUtil.save(Base64.encodeToString(symmkey.getBytes(), Base64.NO_WRAP));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    void toLoginPage() {
        startActivity(new Intent(this, LoginActivity4YunCai.class));
        finish();
    }
}
