package com.mirario.yuncai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueMapDao;
import dao.PrefKeys;
import network.NetworkHandler;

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
