package com.mirario.yuncai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mirario.yuncai.view.LoadingDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

import callback.ResponseCallback;

import dao.KeyValueMapDao;
import dao.PrefKeys;
import network.NetworkHandler;
import util.ApiConfig;
import util.StringUtils;

/**
 * What the signed-in screens share: the store, the request layer, the loading dialog, message
 * dialogs, navigation and the home-key and screen lock (HomeKeyReceiver, registered while the
 * screen is open).
 */
public class BaseActivity extends Activity {
    public KeyValueMapDao keyValueMapDao;
    public NetworkHandler networkHandler;
    public LoadingDialog progressDialog;
    public long homeKeyPressedTime;
    public boolean homePressed;
    public boolean isUnregister;
    public boolean toGestureFlag;
    protected HomeKeyReceiver homeKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyValueMapDao = KeyValueMapDao.getInstance(this);
        networkHandler = NetworkHandler.getInstance();
        homeKeyReceiver = new HomeKeyReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(homeKeyReceiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toGestureFlag = false;
    }

    @Override
    protected void onDestroy() {
        if (!isUnregister) {
            unregisterReceiver(homeKeyReceiver);
            isUnregister = true;
        }
        super.onDestroy();
    }

    /** Called when the screen is turned off; screens that hold a typed password close here. */
    public void onScreenOff() {
    }

    /** Asks for the gesture again; GestureLoginActivity only closes when it matches. */
    public void toGestureLogin() {
        toGestureFlag = true;
        homePressed = false;
        Intent intent = new Intent(this, GestureLoginActivity.class);
        intent.putExtra(GestureLoginActivity.EXTRA_VERIFY_ONLY, true);
        startActivity(intent);
    }

    public void switchTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void switchTo(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    /** The session is no longer valid (401): its token is dropped and the login screen opens. */
    public void switchToLogin() {
        keyValueMapDao.put(PrefKeys.AppPrefKeys.deviceToken.toString(), null);
        startActivity(new Intent(this, LoginActivity4YunCai.class));
        finish();
    }

    /** Sends the user's request to the centre under the loading dialog; offline, says so instead. */
    public void requestAsUser(String path, List<NameValuePair> params, ResponseCallback callback) {
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接！");
            return;
        }
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, "请稍候...", true);
        }
        progressDialog.show();
        params.add(new BasicNameValuePair("userid", keyValueMapDao.get(PrefKeys.UserKey.userid.toString())));
        networkHandler.request(ApiConfig.BASE_URL + path, params, 15, callback);
    }

    public void showSimpleMessageDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    public void showOKMessageDialogWithCallBack(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", listener).show();
    }

    public void showSimpleMessageDialogWithCallBack(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).show();
    }
}
