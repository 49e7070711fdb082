/*
 * Logs a user in through a three-step chain, or skips the login screen when a device token and
 * group id are already stored. On the UI thread, attemptLogin checks the inputs, shows a loading
 * dialog and starts LoginTask. In the background, LoginTask gets a token from an account endpoint,
 * checks the user's credentials against a directory endpoint, then calls loginByStudentNo to get
 * the app's own token. loginByStudentNo writes its results to preferences and TokenStore and
 * returns a RetBean whose retcode onPostExecute uses to pick the next screen. The static
 * isLoggingIn flag blocks repeated submits and back-key exits while a login is running.
 */
package com.mirario.yuncai;

import listener.DismissClickListener;
import listener.ServerUrlCallback;

import prefs.GroupIdStore;
import prefs.AppPreferences;
import prefs.PrefKeys;

import request.HttpRequester;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import util.AppConfig;
import util.AppManager;
import util.CommonUtils;
import util.DeviceIdProvider;
import util.HttpClientWrapper;
import util.TokenStore;

import com.google.gson.Gson;
import com.mirario.yuncai.activity.account.LoginBindPhoneActivity;
import com.mirario.yuncai.activity.account.VerifyPhoneActivity;
import com.mirario.yuncai.bean.RetCodeMsgBean;
import com.mirario.yuncai.domain.RetBean;
import com.tencent.bugly.crashreport.CrashReport;

import dialog.LoadingDialog;

import response.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity4YunCai extends Activity implements View.OnClickListener {

    public EditText usernameEdit, passwordEdit;
    public Button loginButton;
    public LoadingDialog progressDialog;
    public String username, password;
    /**
     * Static, so it is shared by every instance of this activity. Set in onPreExecute and cleared
     * in onPostExecute, both on the UI thread; attemptLogin and handleBackPress read it.
     */
    public static boolean isLoggingIn = false;
    public Gson gson;
    public AppPreferences preferences;
    /**
     * deviceToken and groupId are read from preferences in onCreate; when both are non-empty, the
     * login form is skipped.
     */
    public String deviceId, groupId, deviceToken;

    // 从服务器获取各个服务的地址
    private void fetchServerUrl() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("schoolcode", "14"));
        HttpRequester.getInstance().request(AppConfig.BASE_URL + "/common/getserverurl", parameters,
                30, new ServerUrlCallback(this));
    }

    // 界面初始化
    private void initViews() {
        // Must run after setContentView in onCreate, or findViewById returns null for these ids.
        usernameEdit = (EditText) findViewById(R.id.login_username_value);
        passwordEdit = (EditText) findViewById(R.id.login_password_value);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        gson = new Gson();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isOutsideEditText returns false when focus is not on an EditText, so the keyboard
            // stays up in that case.
            if (isOutsideEditText(v, event)) {
                hideKeyboard();
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            attemptLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuncai_activity_login);

        CrashReport.initCrashReport(getApplicationContext(), "", false);

        requestPermissions();
        initViews();
        AppManager.addActivity(this);

        String storedGid = new GroupIdStore(this).read();
        deviceId = new DeviceIdProvider(this).getDeviceUuid().toString();
        AppConfig.gid = storedGid;
        preferences = AppPreferences.getInstance(this);
        if (preferences != null) {
            String uid = preferences.get(PrefKeys.UserKey.uid.toString());
            // Stores the current device UUID as uid whenever the saved value is missing or
            // different, so later reads match this device.
            if (CommonUtils.isEmpty(uid) || !uid.equals(deviceId)) {
                preferences.put(PrefKeys.UserKey.uid.toString(), deviceId);
            }

            deviceToken = preferences.get(PrefKeys.DeviceKey.deviceToken.toString());
            groupId = preferences.get(PrefKeys.UserKey.gid.toString());
            String schoolurl = preferences.get(PrefKeys.DeviceKey.schoolURL.toString());
            // A saved school URL replaces AppConfig.serverUrl. loginByStudentNo builds its URL
            // from that value.
            if (!CommonUtils.isEmpty(schoolurl)) {
                AppConfig.serverUrl = schoolurl;
            }

            // Auto-login needs both values. Result code 3 in onPostExecute stores deviceToken, and
            // a successful loginByStudentNo stores gid, so a finished login leads here on the next
            // launch.
            if (!CommonUtils.isEmpty(deviceToken) && !CommonUtils.isEmpty(groupId)) {
                fetchServerUrl();
                String gestureFlag = preferences.get(PrefKeys

                        .UserKey.gestureFlag.toString());
                String gesturePsw = preferences.get(PrefKeys.UserKey.gesturePasswd.toString());
                // Gesture login is used only when the flag equals the string "1" and a gesture
                // password is saved. Otherwise the main screen opens at once.
                if ("1".equals(gestureFlag) && !CommonUtils.isEmpty(gesturePsw)) {
                    openActivity(GestureLoginActivity.class);
                } else {
                    // Builds the token from groupId followed by deviceToken, in the same way as
                    // loginByStudentNo. NO_WRAP keeps line breaks out of the Base64 output.
                    TokenStore.save(Base64.encodeToString(new StringBuilder(groupId).append("").append(
                            deviceToken).toString().getBytes(), Base64.NO_WRAP));
                    openActivity(MainActivity.class);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from leaking when the activity is destroyed
        // while it is shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled only on key-down, and true is returned so the default finish
        // does not happen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from LoginTask.doInBackground, so it runs off the UI thread and makes the HTTP call
     * synchronously. Every failure, including any exception, gives retcode -1. Success gives 1
     * when the mobile must be verified but none is on file, 2 when a mobile is on file, and 3 when
     * no verification is needed.
     */
    private RetBean loginByStudentNo(String studentNo) {

        Gson gson = new Gson();
        RetBean retBean = new RetBean();

        try {

            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("uid", deviceId));
            parameters.add(new BasicNameValuePair("", groupId));
            parameters.add(new BasicNameValuePair("version", AppConfig.version));
            parameters.add(new BasicNameValuePair("platform", "android"));
            parameters.add(new BasicNameValuePair("stuempno", studentNo));
            parameters.add(new BasicNameValuePair("timestamp", CommonUtils.getTimestamp()));

            // serverUrl may have been replaced in onCreate by the saved school URL.
            HttpResult result = new HttpClientWrapper().post(AppConfig.serverUrl + "/oauth2/loginbythird",
                    parameters);
            if (result.getStatusCode() == HttpStatus.SC_OK) {

                RetCodeMsgBean rtnBean = gson.fromJson(result.getBody(), RetCodeMsgBean.class);
                // A retcode of "0" counts as success; a null bean or any other code goes to the -1
                // branch.
                if (rtnBean != null && "0".equals(rtnBean.getRetcode())) {

                    if (!CommonUtils.isEmpty(rtnBean.getGid())) {
                        new GroupIdStore(this).save(rtnBean.getGid());
                        AppConfig.gid = rtnBean.getGid();
                        // preferences is replaced here only when the server returns a gid. The
                        // later puts use whichever instance the field holds.
                        preferences = AppPreferences.getInstance(this, true);
                        // groupId is the value read in onCreate, so the gid pref is written only
                        // when the server's gid differs from the stored one.
                        if (!AppConfig.gid.equals(groupId)) {
                            preferences.put(PrefKeys.UserKey.gid.toString(), rtnBean.getGid());
                        }
                        preferences.put(PrefKeys.UserKey.uid.toString(), deviceId);

                    }
                    if (!CommonUtils.isEmpty(rtnBean.getAccname())) {
                        preferences.put(PrefKeys.UserKey.username.toString(), rtnBean.getAccname());
                    }
                    if (!CommonUtils.isEmpty(studentNo)) {
                        preferences.put(PrefKeys.UserKey.userid.toString(), studentNo);
                    }

                    // Account name and student number are already saved by this point. A missing
                    // token still ends in retcode -1.
                    if (CommonUtils.isEmpty(rtnBean.getToken())) {

                        retBean.setRetcode(-1);
                        retBean.setRetmsg("");

                    } else {

                        if (!CommonUtils.isEmpty(rtnBean.getSchoolcode())) {
                            preferences.put(PrefKeys.UserKey.schoolcode.toString(), rtnBean.getSchoolcode());
                        }
                        if (!CommonUtils.isEmpty(rtnBean.getRsapublic())) {
                            preferences.put(PrefKeys.UserKey.rsapbulic.toString(), rtnBean.getRsapublic());
                        }
                        if (!CommonUtils.isEmpty(rtnBean.getSecretkey())) {
                            preferences.put(PrefKeys.UserKey.secretkey.toString(), rtnBean.getSecretkey());
                        }

                        preferences.put(PrefKeys.UserKey.school.toString(), "示范学院");
                        // Same groupId-then-token Base64 layout as the auto-login path in
                        // onCreate, but it uses the server's gid and token.
                        TokenStore.save(Base64.encodeToString(new StringBuilder(rtnBean.getGid())
                                .append("").append(rtnBean.getToken()).toString().getBytes(), Base64.NO_WRAP));

                        // 判断是否需要绑定手机
                        if (rtnBean.isMobileverify()) {

                            // A null mobile means the user still has to register one (code 1). A
                            // non-null mobile is passed on for verification (code 2).
                            if (rtnBean.getMobile() == null) {
                                // 注册并绑定手机

                                retBean.setRetcode(1);
                                retBean.setRetmsg("绑定手机流程");
                                retBean.setToken(rtnBean.getToken());

                            } else {
                                // 直接去验证用户绑定的手机号码

                                retBean.setRetcode(2);
                                retBean.setRetmsg("");
                                retBean.setToken(rtnBean.getToken());
                                retBean.setMobile(rtnBean.getMobile());
                            }

                        } else {

                            retBean.setRetcode(3);
                            retBean.setRetmsg("");
                            retBean.setToken(rtnBean.getToken());
                        }

                    }

                } else {

                    retBean.setRetcode(-1);
                    retBean.setRetmsg("");
                }

            } else {

                retBean.setRetcode(-1);
                retBean.setRetmsg("");
            }

        } catch (Exception e) {
            retBean.setRetcode(-1);
            retBean.setRetmsg("");
        }

        return retBean;

    }

    /**
     * Checks run in this order: username, password, the running-login flag, then the network. Each
     * failed check returns before the dialog is shown. The dialog is created once and reused on
     * later attempts, with its message reset each time.
     */
    private void attemptLogin() {
        username = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (CommonUtils.isEmpty(username)) {
            usernameEdit.setError(getString(R.string.error_field_required));
            usernameEdit.requestFocus();
            return;
        }
        if (CommonUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            passwordEdit.requestFocus();
            return;
        }

        // Stops a second LoginTask from starting while the first one has not yet reached
        // onPostExecute.
        if (isLoggingIn) {
            return;
        }
        if (!CommonUtils.isNetworkAvailable(this)) {
            showDialog("网络无法连接，请稍后再试！");
            return;
        }

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, getResources().getString(R.string.login_hint), false);
        }
        progressDialog.setMessage(getResources().getString(R.string.login_hint));
        progressDialog.show();

        new LoginTask().execute("");

    }

    /**
     * The String parameter is not used; execute is called with an empty string only to start the
     * task.
     */
    private class LoginTask extends AsyncTask<String, Integer, RetBean> {
        @Override
        public void onPreExecute() {
            // Set before doInBackground starts, so a tap that arrives during the network calls is
            // ignored by attemptLogin.
            LoginActivity4YunCai.isLoggingIn = true;
            super.onPreExecute();
        }

        @Override
        public RetBean doInBackground(String... params) {

            RetBean retBean = new RetBean();

            HttpClientWrapper client = new HttpClientWrapper();

            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("usernameOrEmailAddress", "ecarduser"));
            parameters.add(new BasicNameValuePair("password", ""));

            // First request: posts a fixed account name and passes null as the third argument. Its
            // reply supplies both the success flag and the token used by the second request.
            HttpResult result = client.post("http://ldap.school.example/api/Account", parameters, null);
            if (result.getStatusCode() == HttpStatus.SC_OK) {

                String resultString = result.getBody();

                // 从返回文本中截取success字段的值
                int successIndex = resultString.indexOf("success");
                int errorIndex = resultString.indexOf("error");
                // Takes the text between the fixed offsets after the first "success" and before
                // the first "error". For {"success":true,"error":null}, successIndex is 2,
                // errorIndex is 17, and substring(11, 15) gives "true". If the end would come
                // before the start, the result is "", so substring never gets a reversed range.
                String successString = successIndex < 0 || errorIndex - 2 < successIndex + 9 ? ""
                        : resultString.substring(successIndex + 9, errorIndex - 2);
                if ("true".equals(successString)) {

                    // The same list is reused for the second request. It is cleared so none of the
                    // first request's fields are sent again.
                    parameters.clear();
                    parameters.add(new BasicNameValuePair("UserName", LoginActivity4YunCai.this.username));
                    parameters.add(new BasicNameValuePair("Password", LoginActivity4YunCai.this.password));

                    // 截取result字段的值作为后续请求的Token
                    int resultIndex = resultString.indexOf("result");
                    int targetUrlIndex = resultString.indexOf("targetUrl");
                    // The offsets skip the quotes around a string value. For
                    // "result":"abc","targetUrl" with "result" at r, the value runs from r+9 to
                    // r+12 (targetUrl at r+15 minus 3), which gives abc.
                    String tokenString = resultIndex < 0 || targetUrlIndex - 3 < resultIndex + 9 ? ""
                            : resultString.substring(resultIndex + 9, targetUrlIndex - 3);

                    // Second request: posts the typed username and password and passes the token
                    // taken from the first reply as the third argument.
                    HttpResult ldapresult = client.post("http://ldap.school.example/api/Ldap/Index", parameters, tokenString);

                    if (ldapresult.getStatusCode() == HttpStatus.SC_OK) {
                        int resultLdapIndex = ldapresult.getBody().indexOf("result");
                        int messageLdapIndex = ldapresult.getBody().indexOf("message");
                        // Reads an unquoted boolean after "result". For "result":true,"message"
                        // with "result" at r, substring(r+8, r+12) gives "true". Only an exact
                        // "true" goes on to loginByStudentNo.
                        String loginString = resultLdapIndex < 0 || messageLdapIndex - 2 < resultLdapIndex + 8 ? ""
                                : ldapresult.getBody().substring(resultLdapIndex + 8, messageLdapIndex - 2);
                        if ("true".equals(loginString)) {
                            // The typed username is used as the student number. retcode, token and
                            // mobile are copied from loginByStudentNo's result.
                            RetBean loginRetBean = loginByStudentNo(LoginActivity4YunCai.this.username);
                            retBean.setRetcode(loginRetBean.getRetcode());
                            retBean.setToken(loginRetBean.getToken());
                            retBean.setMobile(loginRetBean.getMobile());
                        } else {
                            retBean.setRetcode(-1);
                            retBean.setRetmsg("");
                        }
                    } else {
                        retBean.setRetcode(-1);
                        retBean.setRetmsg("");
                    }
                } else {
                    retBean.setRetcode(-1);
                    retBean.setRetmsg("");
                }
            } else {
                retBean.setRetcode(-1);
                retBean.setRetmsg("");
            }
            return retBean;

        }

        @Override
        public void onPostExecute(RetBean result) {
            // Cleared first, so back-key handling and new submits work again whatever the outcome.
            LoginActivity4YunCai.isLoggingIn = false;
            super.onPostExecute(result);

            if (result.getRetcode() == 1) {

                Intent intent = new Intent(LoginActivity4YunCai.this, LoginBindPhoneActivity.class);
                intent.putExtra("deviceToken", result.getToken());
                LoginActivity4YunCai.this.startActivity(intent);
                // Codes 1 and 2 finish this activity and pass the token, plus the mobile for code
                // 2, to the phone screens as extras.
                LoginActivity4YunCai.this.finish();

            } else if (result.getRetcode() == 2) {

                Intent intent = new Intent(LoginActivity4YunCai.this, VerifyPhoneActivity.class);
                intent.putExtra("mobile_no", result.getMobile());
                intent.putExtra("deviceToken", result.getToken());
                LoginActivity4YunCai.this.startActivity(intent);
                LoginActivity4YunCai.this.finish();

            } else if (result.getRetcode() == 3) {

                // Only code 3 saves deviceToken here, which is what lets onCreate auto-login next
                // time.
                preferences.put(PrefKeys.DeviceKey.deviceToken.toString(), result.getToken());
                openActivity(MainActivity.class);

            } else {
                showErrorMessage(result.getRetmsg());
            }
            // progressDialog is always non-null here, because attemptLogin creates it before
            // starting the task.
            progressDialog.dismiss();
        }

    }

    public void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so it closes only through the negative button, whose
        // listener gets this activity.
        builder.setTitle(null)
                .setNegativeButton("", new DismissClickListener(this))
                .setCancelable(false).setMessage(msg)
                .show();
    }

    // 添加访问需要的一些权限
    private void requestPermissions() {
        // Below Android M, permissions are granted at install time, so nothing is checked or
        // requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            int hasWriteSettingPermission = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
            int hasMountPermission = checkSelfPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);

            int hasPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            int hasWifiPermission = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            int hasChangeNetworkPermission = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            int hasAlertWindowPermission = checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
            int hasVibratePermission = checkSelfPermission(Manifest.permission.VIBRATE);
            int hasCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);

            // Eleven permissions are checked. If any of them is missing, the request below is made
            // for all eighteen listed names, with request code 123.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED
                    || hasReadStoragePermission != PackageManager.PERMISSION_GRANTED
                    || hasWriteSettingPermission != PackageManager.PERMISSION_GRANTED
                    || hasMountPermission != PackageManager.PERMISSION_GRANTED
                    || hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED
                    || hasCameraPermission != PackageManager.PERMISSION_GRANTED
                    || hasWifiPermission != PackageManager.PERMISSION_GRANTED
                    || hasChangeNetworkPermission != PackageManager.PERMISSION_GRANTED
                    || hasAlertWindowPermission != PackageManager.PERMISSION_GRANTED
                    || hasVibratePermission != PackageManager.PERMISSION_GRANTED
                    || hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_NETWORK_STATE,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.VIBRATE,
                                Manifest.permission.WAKE_LOCK,
                                Manifest.permission.GET_TASKS,
                                "com.android.launcher.permission.UNINSTALL_SHORTCUT",
                                "com.android.launcher.permission.INSTALL_SHORTCUT",
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.BROADCAST_STICKY,
                                Manifest.permission.CALL_PHONE},
                        123);
            }
        }
    }

    private void showErrorMessage(String msg) {
        showDialog(msg);
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * hint.
     */
    public long lastBackPressTime = 0;

    /**
     * While a login runs, it only shows a toast. Otherwise, two presses within 2000 ms exit the
     * app. For example, a press at t=10000 stores 10000, and a press at t=11500 (1500 ms later)
     * calls AppManager.exit.
     */
    public void handleBackPress() {
        if (isLoggingIn) {
            Toast.makeText(getApplicationContext(), "正在登陆，请稍等", Toast.LENGTH_SHORT).show();
        } else {

            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                // 距上次按返回键超过两秒,提示再按一次退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.exit();
            }

        }
    }

    /**
     * Finishes this activity after starting the target, so the back key on the next screen does
     * not return to the login form.
     */
    private void openActivity(Class<?> pClass) {
        startActivity(new Intent(this, pClass));
        finish();
    }

    public void hideKeyboard() {
        // peekDecorView returns null when the window's view has not been created yet, and the null
        // check covers that case.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 判断触摸点是否落在当前EditText控件之外
    public boolean isOutsideEditText(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);

            int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

}
