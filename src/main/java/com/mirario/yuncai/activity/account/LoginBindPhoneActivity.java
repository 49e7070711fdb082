/*
 * Binds or changes the phone number of a signed-in user. onCreate fetches personal info through
 * LoginBindPhoneAccountCallback. boundMobile then picks the mode: null means binding a new number,
 * otherwise the old number must be verified first. In bind mode, codes go to the typed phone and
 * the submit goes to bindphone. In change mode, codes go to the bound phone and the submit only
 * checks the code.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.bean.TimeCounter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import config.PrefKeys;

/**
 * 登录后绑定手机号的页面：未绑定时绑定手机号，已绑定时验证原手机号后更换
 *
 */
public class LoginBindPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	View contentLayout;
	View boundPhoneLayout; // 显示已绑定手机号的框
	View bindPhoneLayout; // 填写手机号码的框
	TextView phoneText;
	String boundMobile;
	TimeCounter countDownTimer;
	String deviceToken;
	String gid;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button sendCodeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_bind_phone);
		contentLayout = findViewById(R.id.content_lay);
		boundPhoneLayout = findViewById(R.id.bound_phone_lay);
		bindPhoneLayout = findViewById(R.id.bind_phone_lay);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		codeEdit = (EditText) findViewById(R.id.code_txt);
		sendCodeBtn = (Button) findViewById(R.id.send_code_btn);
		sendCodeBtn.setOnClickListener(this);
		findViewById(R.id.next_step_lay).setOnClickListener(this);
		countDownTimer = new TimeCounter(60000, 1000);
		// The countdown is tied to the send-code button so it can show the remaining wait on it.
		countDownTimer.setCntBtn(sendCodeBtn);
		deviceToken = getIntent().getStringExtra("deviceToken");
		gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid.toString());
		requestAsUser("/account/getpersoninfo", new ArrayList<NameValuePair>(),
				new LoginBindPhoneAccountCallback(this));
	}

	@Override
	public void onClick(View view) {
		// A new list is built on every click. The typed phone is read even when it is not sent.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		String phone = phoneEdit.getText().toString();
		if (view == sendCodeBtn) {
			if (boundMobile == null) {
				paramList.add(new BasicNameValuePair("phone", phone));
				requestAsUser("/account/sendsms", paramList,
						new LoginBindPhoneSendCodeCallback(this));
			} else {
				// 验证码发到已绑定的手机号
				requestAsUser("/oauth2/sendsms", paramList,
						new LoginBindPhoneResendCodeCallback(this));
			}
			// Returning here keeps a send-code click from also running the submit below.
			return;
		}
		// Any other click is the next-step layout, which always sends the entered code.
		paramList.add(new BasicNameValuePair("smscode", codeEdit.getText().toString()));
		if (boundMobile == null) {
			// The country code is fixed at "86" for every binding.
			paramList.add(new BasicNameValuePair("nationcode", "86"));
			paramList.add(new BasicNameValuePair("phone", phone));
			// The phone is handed to the callback so it can store the number once the server
			// accepts it.
			requestAsUser("/account/bindphone", paramList, new LoginBindPhoneSubmitCallback(this, phone));
		} else {
			// 原手机号验证通过后去绑定新手机号
			requestAsUser("/oauth2/checksmsvcode", paramList, new LoginBindPhoneCallback(this));
		}
	}

}
