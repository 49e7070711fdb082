/*
 * Checks an SMS code sent to the bound phone during password recovery. onCreate either starts the
 * countdown, when the previous screen has already sent a code, or sends one at once. The resend
 * button posts to sendpwdsmscode, and the next button posts the entered code to checkpwdsmscode.
 * PhoneCodeCheckSendCallback and PhoneCodeCheckVerifyCallback handle the replies. Every request
 * carries only schoolcode and userid from the intent to identify the account.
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

import callback.ResponseCallback;
import util.ApiConfig;

/**
 * 手机验证码校验：发送验证码到绑定的手机并校验，通过后进入设置新密码的界面。
 * 登录前找回密码时也从这里进入，账号只由传入的userid确定。
 */
public class PhoneCodeCheckActivity extends BaseActivity implements View.OnClickListener {

	boolean fromFlag;
	String gid;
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
		setContentView(R.layout.activity_phone_code_check);
		Intent intent = getIntent();
		fromFlag = intent.getBooleanExtra("fromFlag", false);
		gid = intent.getStringExtra("gid");
		uid = intent.getStringExtra("uid");
		userId = intent.getStringExtra("userid");
		schoolCode = intent.getStringExtra("schoolcode");
		pwdType = intent.getStringExtra("type");
		((TextView) findViewById(R.id.phone_txt)).setText(intent.getStringExtra("phone"));
		codeEdit = (EditText) findViewById(R.id.code_txt);
		resendBtn = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendBtn.setOnClickListener(this);
		nextBtn = findViewById(R.id.next_step_lay);
		nextBtn.setOnClickListener(this);
		countDownTimer = new TimeCounter(60000, 1000);
		countDownTimer.setCntBtn(resendBtn);
		// The countdown is set up just above, so it exists in both branches.
		if (intent.getBooleanExtra("sendbefore", false)) {
			// 上一个界面已经发送过验证码
			countDownTimer.start();
		} else {
			// Calls the click handler directly so the first send uses the same path as a manual
			// resend.
			onClick(resendBtn);
		}
	}

	@Override
	public void onClick(View view) {
		// Each click gets a fresh list. Resend sends no extra fields, and the next button adds
		// smscode first.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (view == resendBtn) {
			request("/account/sendpwdsmscode", params, new PhoneCodeCheckSendCallback(this));
		} else if (view == nextBtn) {
			params.add(new BasicNameValuePair("smscode", codeEdit.getText().toString()));
			request("/account/checkpwdsmscode", params, new PhoneCodeCheckVerifyCallback(this));
		}
	}

	/**
	 * Appends schoolcode and userid to the caller's list. The loading dialog is built on first use
	 * and then reused.
	 */
	private void request(String path, List<NameValuePair> params, ResponseCallback callback) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在处理...", false);
		}
		loadingDialog.show();
		params.add(new BasicNameValuePair("schoolcode", schoolCode));
		params.add(new BasicNameValuePair("userid", userId));
		networkHandler.request(ApiConfig.BASE_URL + path, params, 15, callback);
	}
}
