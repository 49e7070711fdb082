/*
 * Decides when to put the app behind the gesture login, using Home-key and screen broadcasts. It
 * records the time of a Home press on the activity. When the screen comes on, it sends the user to
 * gesture login if that press was more than 300000 ms earlier, or if no press was recorded and the
 * user is logged in with a gesture password. If the user is not logged in or has no gesture
 * password, the receiver unregisters itself and sets isUnregister. The flags live on the activity
 * and are shared with it.
 */
package com.mirario.yuncai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dao.PrefKeys;
import util.StringUtils;

/**
 * 按Home键监听广播处理器
 */
class HomeKeyReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    HomeKeyReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // 如果是home homekey、recentapps
            String reason = intent.getStringExtra("reason");

            // While toGestureFlag is set, events are ignored so the Home state is left untouched.
            if (activity.toGestureFlag) {
                return;
            }

            // Home键
            if ("homekey".equals(reason)) {
                // Only the first Home press is timed, so pressing again does not push the timeout
                // back.
                if (!activity.homePressed) { // home按下操作未被记录时
                    activity.homeKeyPressedTime = System.currentTimeMillis();
                    activity.homePressed = true;
                }
                return;
            } else {
                // A recorded Home press is kept. Otherwise control falls through to the reset at
                // the end.
                if (activity.homePressed) {
                    return;// home按下操作有记录时
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            //屏幕点亮事件
            if (activity.toGestureFlag) {
                return;
            }
            if (activity.homePressed) { // 按了Home键
                // For example, Home at t=0 and screen on at 4 minutes clears the press and
                // restarts the clock. Screen on at 6 minutes opens gesture login and then reaches
                // the reset below.
                if (System.currentTimeMillis() - activity.homeKeyPressedTime <= 300000) { // 未超时5分钟
                    activity.homePressed = false;
                    activity.homeKeyPressedTime = System.currentTimeMillis();
                    return;
                } else { // 超时5分钟
                    activity.toGestureLogin();
                }
            } else {
                final String gesturePasswd = activity.keyValueMapDao.get(PrefKeys.GestureKeys.gesturePasswd.toString());
                String deviceToken = activity.keyValueMapDao.get(PrefKeys.AppPrefKeys.deviceToken.toString());
                if (!StringUtils.isEmpty(deviceToken)) { // 已登录
                    if (!StringUtils.isEmpty(gesturePasswd)) { // 已设置手势密码
                        activity.toGestureLogin();
                        return;
                    } else { // 未设置手势密码
                        // This path does not return, so homePressed is also cleared below.
                        activity.unregisterReceiver(this); // 卸载广播
                        activity.isUnregister = true;
                    }
                } else { // 未登录
                    activity.unregisterReceiver(this); // 卸载广播
                    activity.isUnregister = true;
                    return;
                }
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            //屏幕锁屏或息屏事件
            if (!activity.isUnregister) {
                // Once the receiver has unregistered itself, screen-off is no longer passed to the
                // activity.
                activity.onScreenOff();
            }
            return;
        }
        // Reached after a timed-out gesture launch, after unregistering for lack of a gesture
        // password, and for non-Home dialog closes with no press recorded.
        activity.homePressed = false;
    }
}
