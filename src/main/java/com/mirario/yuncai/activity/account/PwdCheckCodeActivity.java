/*
 * Reads the account details from the intent, shows the email, and makes this activity the click
 * listener of both the resend button and the next-step view. Both clicks build a fresh parameter
 * list carrying userid. Resend posts it to /account/sendemailcode. Next step adds the typed code
 * and posts it to /account/checkemailcode. Each reply goes to its own callback, which is handed
 * this activity, and a shared loading dialog is shown before either request.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.bean.TimeCounter;
import com.mirario.yuncai.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import util.ApiConfig;

/**
 * 邮箱验证码校验：发送验证码到邮箱并校验，通过后进入设置新密码的界面。
 * 登录前找回密码时也从这里进入，账号只由传入的userid确定。
 */
public class PwdCheckCodeActivity extends BaseActivity implements View.OnClickListener {

	boolean fromFlag;
	String email;
	String uid;
	String userId;
	String schoolCode;
	String pwdType;
	LoadingDialog loadingDialog;
	TimeCounter countDownTimer;
	private Button resendBtn;
	private View nextBtn;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_checkcode);
		Intent intent = getIntent();
		// Defaults to false when the caller does not pass the extra.
		fromFlag = intent.getBooleanExtra("fromFlag", false);
		email = intent.getStringExtra("email");
		uid = intent.getStringExtra("uid");
		userId = intent.getStringExtra("userid");
		schoolCode = intent.getStringExtra("schoolcode");
		pwdType = intent.getStringExtra("type");
		((TextView) findViewById(R.id.old_email_txt)).setText(email);
		codeEdit = (EditText) findViewById(R.id.code_txt);
		resendBtn = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendBtn.setOnClickListener(this);
		nextBtn = findViewById(R.id.next_step_lay);
		nextBtn.setOnClickListener(this);
		// A 60000 ms count in 1000 ms steps, so 60 steps, with the resend button attached to it.
		countDownTimer = new TimeCounter(60000, 1000);
		countDownTimer.setCntBtn(resendBtn);
	}

	@Override
	public void onClick(View view) {
		// Built anew on each click, so the checkcode pair added for the next step never leaks into
		// a later resend request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		if (view == resendBtn) {
			showLoading();
			networkHandler.request(ApiConfig.BASE_URL + "/account/sendemailcode", params, 15,
					new PwdCheckCodeSendCallback(this));
		} else if (view == nextBtn) {
			showLoading();
			// The code is sent exactly as typed, with no trimming or empty check; the server
			// decides whether it matches.
			params.add(new BasicNameValuePair("checkcode", codeEdit.getText().toString()));
			networkHandler.request(ApiConfig.BASE_URL + "/account/checkemailcode", params, 15,
					new PwdCheckCodeVerifyCallback(this));
		}
	}

	private void showLoading() {
		// Created on the first click and reused for every later request, so repeated clicks do not
		// stack new dialogs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在处理...", false);
		}
		loadingDialog.show();
	}
}
