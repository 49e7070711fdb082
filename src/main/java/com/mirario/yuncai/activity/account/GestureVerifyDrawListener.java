/*
 * Checks a drawn gesture on GestureSetupActivity by comparing StringUtils.encode of it with
 * savedGesturePwd. A match clears the view and calls onVerifySuccess. A miss decrements
 * gestureTryCnt and stores the new count. When the count reaches zero, the token and gesture keys
 * are set to null, the stored count goes back to "5" and the app switches to the splash screen.
 * The activity must load savedGesturePwd and gestureTryCnt before drawing starts.
 */
package com.mirario.yuncai.activity.account;

import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.mirario.yuncai.R;
import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.view.gestureview.GestureDrawline;

import config.PrefKeys;
import util.StringUtils;

// 验证时的手势监听类
class GestureVerifyDrawListener implements GestureDrawline.PatternListener {
    final GestureSetupActivity activity;

    GestureVerifyDrawListener(GestureSetupActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onPatternDrawn(String password) {

        // 手势密码
        if (StringUtils.isEmpty(activity.savedGesturePwd)) {
            // 跳到登录页
            Toast.makeText(activity, "系统出现异常！",
                    Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        // Encoded forms are compared, matching how GestureSetupDrawListener stores the pattern
        // through StringUtils.encode.
        if (StringUtils.encode(password).equals(activity.savedGesturePwd)) {
            activity.gestureView.clearDrawlineState(0L);
            activity.onVerifySuccess();
        } else {
            // For example, with gestureTryCnt at 2, a miss makes it 1 and saves "1"; the next miss
            // makes it 0 and triggers the reset branch.
            activity.gestureTryCnt--;

            // Using <= 0 also catches a count that was already zero or negative when the screen
            // loaded it.
            if (activity.gestureTryCnt <= 0) {
                Toast.makeText(activity.getApplicationContext(),
                        "手势密码不正确，请您登录系统！", Toast.LENGTH_SHORT).show();
                activity.keyValueMapDao.insert(
                        PrefKeys.AppPrefKeys.deviceToken
                                .toString(), null);
                activity.keyValueMapDao.insert(
                        PrefKeys.GestureKeys.gesturePasswd
                                .toString(), null);
                activity.keyValueMapDao.insert(
                        PrefKeys.GestureKeys.gestureFlag
                                .toString(), null);
                activity.keyValueMapDao.insert(
                        PrefKeys.GestureKeys.gestureLineFlag
                                .toString(), null);
                // The stored counter is restored to "5" so the next verification does not start
                // from an exhausted count.
                activity.keyValueMapDao.insert(
                        PrefKeys.AppPrefKeys.gestureTryCnt
                                .toString(), "5");
                activity.switchTo(SplashActivity4Yuncai.class);
            } else {
                // The count is persisted after every miss, so the store holds the remaining
                // attempts, not just the activity field.
                activity.keyValueMapDao.insert(
                        PrefKeys.AppPrefKeys.gestureTryCnt.toString(),
                        activity.gestureTryCnt + "");
                activity.tipText
                        .setText(Html
                                .fromHtml("<font color='#ff4400'>"
                                        + "密码错了，还有"
                                        + activity.gestureTryCnt + ""));
                Animation shake = AnimationUtils.loadAnimation(
                        activity, R.anim.shake);
                activity.tipText.startAnimation(shake);
                // The wrong drawing is cleared with 1000 rather than the 0L used on success.
                activity.gestureView.clearDrawlineState(1000);
            }

        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternEnd() {
    }

}
