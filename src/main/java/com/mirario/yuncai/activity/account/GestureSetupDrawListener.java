/*
 * Drives the two-step gesture setup on GestureSetupActivity. The first pattern is checked with
 * checkPattern and remembered. The second must match it exactly before the encoded pattern and two
 * flag keys are written through keyValueMapDao. State lives on the activity: firstDraw picks the
 * step, firstPattern holds the first drawing, and tipText, gestureView and resetLayout show
 * feedback. On success the screen finishes after either starting the splash screen (before login)
 * or calling registerRevicer.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.mirario.yuncai.R;
import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.view.gestureview.GestureDrawline;

import config.PrefKeys;
import util.StringUtils;

/**
 * 检测手势绘制的监听器
 */
class GestureSetupDrawListener implements GestureDrawline.PatternListener {
	final GestureSetupActivity activity;

	GestureSetupDrawListener(GestureSetupActivity activity_) {
        this.activity = activity_;

	}

	/**
	 * 当手势绘制完后调用此方法
	 * 
	 * @param patternString
	 */
	@Override
	public void onPatternDrawn(String patternString) {
		if (activity.firstDraw) {
			// A rejected first pattern returns before firstDraw is cleared at the end, so the next
			// drawing is still treated as a first attempt.
			if (!activity.checkPattern(patternString)) {
				activity.tipText
						.setText(Html
								.fromHtml(""));
				// 0L clears the drawing at once; the mismatch path below passes 1000 instead.
				activity.gestureView.clearDrawlineState(0L);
				return;
			} else {
				// 第一次绘制手势密码，解锁手势密码可用
				activity.firstPattern = patternString;
				activity.updatePreview(patternString);
				activity.gestureView.clearDrawlineState(0L);
				// 解锁手势密码可用
				activity.tipText.setText("");
				activity.resetLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// The second drawing must equal firstPattern exactly. Only StringUtils.encode of it is
			// stored, not the raw string.
			if (patternString.equals(activity.firstPattern)) {
				// 手势创建成功，并将手势密码保存到本地
				activity.keyValueMapDao.insert(
						PrefKeys.GestureKeys.gesturePasswd
								.toString(), StringUtils
								.encode(patternString));
				activity.keyValueMapDao.insert(
						PrefKeys.GestureKeys.gestureFlag.toString(),
						"");
				activity.keyValueMapDao.insert(
						PrefKeys.GestureKeys.gestureLineFlag.toString(),
						"");

				activity.gestureView.clearDrawlineState(0L);
                // isBeforeLogin picks the exit: the splash screen before login, otherwise only
                // registerRevicer. Both paths finish the activity afterwards.
                if(activity.isBeforeLogin){
                    Toast.makeText(activity, "设置成功,您可以登录系统了",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity,
                            SplashActivity4Yuncai.class);
                    activity.startActivity(intent);
                }else{
                    Toast.makeText(activity, "",
                            Toast.LENGTH_SHORT).show();
                    activity.registerRevicer();
                }

				activity.finish();
			} else {
				// On a mismatch firstPattern is kept and firstDraw is already false, so the user
				// retries the second step against the same first drawing.
				activity.tipText
						.setText(Html
								.fromHtml("<font color='#ff4400'>"
										+ "与上一次绘制不一致，请重新绘制"
										+ "</font>"));
				Animation shake = AnimationUtils.loadAnimation(
                        activity, R.anim.shake);
				activity.tipText.startAnimation(shake);
				activity.gestureView.clearDrawlineState(1000);
			}
		}
		// This is reached after an accepted first pattern and after every second attempt, so later
		// draws go to the comparison branch.
		activity.firstDraw = false;
	}

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternEnd() {
	}

}
