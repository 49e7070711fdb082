/*
 * Checks a drawn gesture pattern against the activity's stored gesture password and acts on the
 * result, keeping all state in the activity's fields. A match resets the saved try count to 5 and
 * then either closes the activity or goes home. A mismatch uses up one try. When no tries are
 * left, it clears the saved device token and gesture settings and sends the user to the login
 * page.
 */
package com.mirario.yuncai;

import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.mirario.yuncai.view.gestureview.GestureDrawline;

import dao.PrefKeys;
import util.StringUtils;

class GestureLoginListener implements GestureDrawline.PatternListener {
    final GestureLoginActivity activity;

    GestureLoginListener(GestureLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternEnd() {

    }

    @Override
    public void onPatternDrawn(String pwd) {
        // An empty stored password leaves nothing to compare against, so the user goes straight to
        // full login.
        if (StringUtils.isEmpty(activity.gesturePassword)) {
            Toast.makeText(activity, "系统出现异常！", Toast.LENGTH_SHORT).show();
            activity.toLoginPage();
            return;
        }
        // The drawn pattern is encrypted the same way first, because the activity holds the
        // password in that form.
        if (StringUtils.encrypt(pwd).equals(activity.gesturePassword)) {
            activity.patternView.clearDrawlineState(0L);
            activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.gestureTryCnt.toString(), "5"); // 登录成功，尝试次数重置为5
            if (activity.finishOnSuccess) { // 只验证
                activity.finish();
            } else { // 验证后回到首页
                activity.goHome();
            }
        } else {
            // For example, remainingTries 3 becomes 2, which is shown in the tip and saved;
            // remainingTries 1 becomes 0 and triggers the wipe below.
            activity.remainingTries--; // 输密码次数
            if (activity.remainingTries <= 0) { // 次数走完
                Toast.makeText(activity.getApplicationContext(), "手势密码不正确，请您登录系统！", Toast.LENGTH_SHORT).show();
                activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.deviceToken.toString(), null);
                activity.keyValueMapDao.put(PrefKeys.GestureKeys.gesturePasswd.toString(), null);
                activity.keyValueMapDao.put(PrefKeys.GestureKeys.gestureFlag.toString(), null);
                activity.keyValueMapDao.put(PrefKeys.GestureKeys.gestureLineFlag.toString(), null);
                activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.gestureTryCnt.toString(), "5"); // 尝试次数重置为5
                activity.toLoginPage();
            } else {
                activity.tipText.setText(Html.fromHtml("<font color='#ff4400'>密码错了，还有" + activity.remainingTries + ""));
                // The count is stored as a string, so a later launch resumes from the tries that
                // are left.
                activity.keyValueMapDao.put(PrefKeys.AppPrefKeys.gestureTryCnt.toString(), "" + activity.remainingTries); // 保存尝试机会
                activity.hintText.setText(activity.hintMessage);
                activity.hintText.setVisibility(View.VISIBLE);
                // The delay here is 500L, while a success passes 0L.
                activity.patternView.clearDrawlineState(500L); // 清除之前锁定状态
            }
        }
    }
}
