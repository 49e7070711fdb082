/*
 * A splash activity that decides at startup where the user goes next. onCreate loads the stored
 * server URL, a device UUID and the local store. If a shared server URL, a device token and a gid
 * are all stored, it requests the server URL and opens either gesture login or the main screen.
 * Otherwise handleLaunchUri starts a third-party login from the launching URI or opens the login
 * screen for a result. That result feeds loginByThird, whose callbacks are built with this
 * activity and can reach it through the static access methods. The back key needs two presses
 * within 2000 ms to exit.
 */
package com.mirario.yuncai;

import listener.ErrorDialogClickListener;
import listener.ResultLoginCallback;
import listener.ServerUrlCallback;
import listener.SplashSkipClickListener;
import listener.ThirdLoginCallback;

import store.LocalStore;
import store.ServerUrlStore;
import store.StoreKeys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import util.AppManager;
import util.CommonUtil;
import util.Config;
import util.DeviceUuidFactory;
import util.KeyHolder;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import dialog.LoadingDialog;

import network.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity4Yuncai extends Activity {
    /**
     * 退出应用程序 按两次返回
     * */
    public long lastBackPressTime = 0;
    /**
     * Set in onCreate from the device UUID, not from an account, and sent as the uid parameter by
     * both loginByThird forms.
     */
    public String uid;
    /**
     * Read from the local store only when a shared server URL exists, so on the other paths it
     * stays null when loginByThird sends it.
     */
    public String gid;
    public String deviceToken;
    public LocalStore localStore;
    public LoadingDialog progressDialog;
    public View skipView;

    /**
     * Static bridges that expose private methods and fields to any code holding a reference to
     * this activity, such as the listeners and callbacks constructed with this.
     */
    public static void accessStartLogin(SplashActivity4Yuncai activity) {
        activity.startLogin();
    }

    public static LocalStore accessLocalStore(SplashActivity4Yuncai activity) {
        return activity.localStore;
    }

    public static LoadingDialog accessProgressDialog(SplashActivity4Yuncai activity) {
        return activity.progressDialog;
    }

    public static String accessGid(SplashActivity4Yuncai activity) {
        return activity.gid;
    }

    public static String accessUid(SplashActivity4Yuncai activity) {
        return activity.uid;
    }

    /**
     * Replaces the activity's store and returns the same instance, so a caller can assign it and
     * use it in one expression.
     */
    public static LocalStore accessSetLocalStore(SplashActivity4Yuncai activity, LocalStore store) {
        activity.localStore = store;
        return store;
    }

    public static void accessOpenActivity(SplashActivity4Yuncai activity, Class cls) {
        activity.openActivity(cls);
    }

    public static void accessShowError(SplashActivity4Yuncai activity, String msg) {
        activity.showError(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext(), "", false);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_splash_4_yuncai);
        String shareServerUrl = new ServerUrlStore(
                SplashActivity4Yuncai.this).getShareServerUrl();
        // Computed before any branch so that every login path has a uid to send.
        uid = new DeviceUuidFactory(
                SplashActivity4Yuncai.this).getDeviceUuid().toString();
        skipView = findViewById(R.id.tv_skip);
        skipView.setOnClickListener(new SplashSkipClickListener(this));
        // Without a saved shared server URL, localStore, gid and deviceToken are never loaded.
        if (CommonUtil.isEmpty(shareServerUrl)) {
            handleLaunchUri();
        } else {
            Config.shareServerUrl = shareServerUrl;
            localStore = LocalStore.getInstance(SplashActivity4Yuncai.this);
            if (localStore != null) {
                String userId = localStore.get(StoreKeys.UserKey.uid.toString());
                // Rewrites the stored uid when it is missing or differs from this device's UUID,
                // so afterwards the store holds the current device's value.
                if (CommonUtil.isEmpty(userId) || !userId.equals(uid)) {
                    localStore.put(StoreKeys.UserKey.uid.toString(), uid);
                }
                // 设备令牌
                deviceToken = localStore.get(StoreKeys.AppKey.deviceToken.toString());
                gid = localStore.get(StoreKeys.UserKey.gid.toString());
                String schoolUrl = localStore.get(StoreKeys.AppKey.schoolURL.toString());
                // A stored school URL overrides Config.serverUrl, which loginByThird later uses as
                // its request base.
                if (!CommonUtil.isEmpty(schoolUrl)) {
                    Config.serverUrl = schoolUrl;
                }
                // Skipping login needs both a device token and a gid; if either is missing,
                // control falls back to the launch URI or the login screen.
                if (CommonUtil.isEmpty(deviceToken) || CommonUtil.isEmpty(gid)) {
                    handleLaunchUri();
                } else {
                    // Sends the server URL request before choosing the next screen;
                    // ServerUrlCallback handles the reply.
                    getServerUrl();
                    // 手势登录
                    String gestureFlag = localStore.get(StoreKeys.UserKey.gestureFlag
                            .toString());
                    String gesturePasswd = localStore.get(StoreKeys.UserKey.gesturePasswd
                            .toString());
                    // Gesture login is chosen only when the flag is exactly "1" and a gesture
                    // password is stored; putting the constant first means a null flag gives false
                    // instead of throwing.
                    if ("1".equals(gestureFlag)
                            && !CommonUtil.isEmpty(gesturePasswd)) {
                        openActivity(GestureLoginActivity.class);
                    } else {
                        // Key material is gid followed by deviceToken; for example, "g1" and "t9"
                        // give "g1t9". Its bytes in the platform default charset are
                        // Base64-encoded without line breaks and saved through KeyHolder.
                        String symmkey = gid + "" + deviceToken;
                        KeyHolder.save(Base64.encodeToString(symmkey.getBytes(), Base64.NO_WRAP));
                        openActivity(MainActivity.class);
                    }
                }
            } else {
                handleLaunchUri();
            }
        }
    }

    /**
     * 获取服务器地址
     */
    private void getServerUrl() {
        // Builds the request from the fixed BASE_URL with a fixed schoolcode parameter and 30 as
        // the third argument, where loginByThird passes 60.
        String path = Config.BASE_URL + "/common/getserverurl";
        HttpRequestManager client = HttpRequestManager.getInstance();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("schoolcode", "14"));
        client.request(path, params, 30,
                new ServerUrlCallback(this));
    }


    /**
     * On API 23 and above, requests NFC and returns false if it is not yet granted, using request
     * code 1, which onRequestPermissionsResult handles; below API 23 it returns true without
     * checking.
     */
    private boolean checkPermissions() {
        Log.i("test_log", "" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.NFC};
            for (String str : permissions) {
                if (
                        checkSelfPermission(str) !=
                                PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 1);
                    Log.i("test_log", "------------------" + str);
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Third-party login needs both stuempno and token as query parameters of the intent's data
     * URI, as in ?stuempno=123&token=abc; if the URI or either parameter is missing, the login
     * screen opens instead.
     */
    private void handleLaunchUri() {

        Uri data = this.getIntent().getData();
        if (data != null) {
            String stuempno = data.getQueryParameter("stuempno");
            String token = data.getQueryParameter("token");
            if (!CommonUtil.isEmpty(stuempno)
                    && !CommonUtil.isEmpty(token)) {
                loginByThird(stuempno, token);
            } else {

                startLogin();
            }

        } else {
            startLogin();
        }
    }

    /**
     * 跳转activity
     */
    private void startLogin() {
        // With no network, an error dialog replaces the login screen, and that dialog's button
        // listener decides what happens next.
        if (!CommonUtil.isNetworkAvailable(this)) {
            showError("");
            return;
        }
        Intent mainIntent = new Intent(SplashActivity4Yuncai.this,
                LoginActivity4YunCai.class);
        // Request code 0 is the one onActivityResult checks for the returned stuempno; this
        // activity is not finished here, so it receives that result.
        startActivityForResult(mainIntent, 0);
    }

    /**
     * Finishing right after starting the target removes the splash from the back stack, so
     * pressing back on the next screen does not return here.
     */
    private void openActivity(Class<?> cls) {
        startActivity(new Intent(SplashActivity4Yuncai.this, cls));
        SplashActivity4Yuncai.this.finish();
    }

    private void showError(String msg) {
        showMessageDialog(msg);
    }

    /**
     * @param stuempno
     */
    private void loginByThird(final String stuempno) {

        // Reuses one loading dialog across calls and shows it only if it is not already visible,
        // so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "", false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        final Gson gson = new Gson();
        try {
            // This one-argument form runs after the login screen returns; it also sends the app
            // version and passes the reply to ResultLoginCallback.
            String path = Config.serverUrl + "/oauth2/loginbythird";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", uid));
            params.add(new BasicNameValuePair("", gid));
            params.add(new BasicNameValuePair("version",
                    Config.version));
            params.add(new BasicNameValuePair("platform", "android"));
            params.add(new BasicNameValuePair("stuempno", stuempno));
            // A fresh timestamp is taken for every request.
            params.add(new BasicNameValuePair("timestamp", CommonUtil.getTimestamp()));
            HttpRequestManager.getInstance().request(path, params, 60, new ResultLoginCallback(this,
                    gson, stuempno));
        } catch (Exception e) {
            showError("");
        }

    }

    /**
     * Launch-URI form: the token is not sent as a request parameter but is handed to
     * ThirdLoginCallback together with stuempno, and no version is sent.
     */
    private void loginByThird(final String stuempno, final String token) {

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "", false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        final Gson gson = new Gson();
        try {
            String path = Config.serverUrl + "/oauth2/loginbythird";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", uid));
            params.add(new BasicNameValuePair("", gid));
            params.add(new BasicNameValuePair("platform", "android"));
            params.add(new BasicNameValuePair("stuempno", stuempno));
            params.add(new BasicNameValuePair("timestamp", CommonUtil.getTimestamp()));
            HttpRequestManager.getInstance().request(path, params, 60, new ThirdLoginCallback(this,
                    gson, stuempno, token));
        } catch (Exception e) {
            showError("");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result that carries data under request code 0 is accepted whatever the resultCode;
        // only a non-empty stuempno extra starts loginByThird.
        if (0 == requestCode && null != data) {
            String stuempno = data.getStringExtra("stuempno");
            Log.i("test", stuempno);
            if (!CommonUtil.isEmpty(stuempno)) {
                loginByThird(stuempno);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1 the results are only logged, and the first denied permission ends the
        // loop early.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.i("test_log", "" + permissions[i] + "");
                        } else {
                            Log.i("test_log", "" + permissions[i] + "");
                            return;

                        }
                    }
                }
                return;

        }
    }

    // 拦截返回事件触发
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back key-down events so that a single press never closes the activity; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitOnDoubleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-cancelable, so back and outside touches do not dismiss it, leaving its single button and
     * ErrorDialogClickListener as the way out.
     */
    public void showMessageDialog(String msg) {
        new AlertDialog.Builder(SplashActivity4Yuncai.this)
                .setTitle(null)
                .setNegativeButton("",
                        new ErrorDialogClickListener(this)).setCancelable(false)
                .setMessage(msg).show();
    }

    /**
     * lastBackPressTime starts at 0, so the first press always shows the toast and records the
     * time; a press within 2000 ms of that calls AppManager.exit. For example, presses at 0 and
     * 1500 ms exit, while presses at 0 and 2500 ms just show the toast again.
     */
    public void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.exit();
        }
    }

}
