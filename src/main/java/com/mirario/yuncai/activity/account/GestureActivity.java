/*
 * Resets the gesture password: any click on the reset row shows a confirmation, and
 * GestureResetDialogListener handles the answer.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;

import dao.KeyValueMapDao;

/**
 * 手势密码管理：重置手势密码（清除后重新登录）
 */
public class GestureActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the same object as the inherited keyValueMapDao. It is assigned in onCreate, so it is
	 * null before that.
	 */
	KeyValueMapDao keyValueDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture);
		keyValueDao = keyValueMapDao;
		findViewById(R.id.gesture_reset_lay).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		showSimpleMessageDialogWithCallBack("重置手势密码后需要重新登录，确定重置吗？",
				new GestureResetDialogListener(this));
	}
}
