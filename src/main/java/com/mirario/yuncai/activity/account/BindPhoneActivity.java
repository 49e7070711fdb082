/*
 * Binds a phone number, or replaces one already bound once an SMS code has checked it. onCreate
 * loads the account info, and BindPhoneAccountCallback receives it. mobile, null until a bound
 * number is known, picks the branch of every later click. With no bound number, a code goes to the
 * typed phone and the bind request follows. With one, the code goes to the bound number and is
 * checked first.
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

/**
 * 绑定手机号（找回密码时没有绑定手机号从这里进入）：未绑定时绑定手机号，已绑定时验证原手机号后更换。
 * 与LoginBindPhoneActivity相同，用同一个布局。
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	View codeLayout;
	View boundLayout; // 填写手机号码的框，已绑定时隐藏
	View unboundLayout; // 显示已绑定手机号的框，未绑定时隐藏
	TextView mobileText;
	String mobile;
	TimeCounter codeTimer;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button sendCodeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_bind_phone);
		codeLayout = findViewById(R.id.content_lay);
		unboundLayout = findViewById(R.id.bound_phone_lay);
		boundLayout = findViewById(R.id.bind_phone_lay);
		mobileText = (TextView) findViewById(R.id.phone_txt);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		codeEdit = (EditText) findViewById(R.id.code_txt);
		sendCodeBtn = (Button) findViewById(R.id.send_code_btn);
		sendCodeBtn.setOnClickListener(this);
		findViewById(R.id.next_step_lay).setOnClickListener(this);
		// 60 seconds in one-second ticks, driving the send button.
		codeTimer = new TimeCounter(60000, 1000);
		codeTimer.setCntBtn(sendCodeBtn);
		// Sent with empty params; requestAsUser adds the userid.
		requestAsUser("/account/getpersoninfo", new ArrayList<NameValuePair>(),
				new BindPhoneAccountCallback(this));
	}

	@Override
	public void onClick(View view) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		String phone = phoneEdit.getText().toString();
		if (view == sendCodeBtn) {
			// mobile is null until it is set, so a tap before then is treated as no bound phone.
			if (mobile == null) {
				paramList.add(new BasicNameValuePair("phone", phone));
				requestAsUser("/account/sendsms", paramList, new BindPhoneSendCodeCallback(this));
			} else {
				// 验证码发到已绑定的手机号
				requestAsUser("/oauth2/sendsms", paramList, new BindPhoneResendCodeCallback(this));
			}
			// Sending a code ends the click; the rest handles the next button.
			return;
		}
		// The SMS code goes with both the bind request and the check request.
		paramList.add(new BasicNameValuePair("smscode", codeEdit.getText().toString()));
		if (mobile == null) {
			paramList.add(new BasicNameValuePair("nationcode", "86"));
			paramList.add(new BasicNameValuePair("phone", phone));
			// The phone is passed along so the reply handler gets the number actually sent.
			requestAsUser("/account/bindphone", paramList, new BindPhoneSubmitCallback(this, phone));
		} else {
			// 原手机号验证通过后去绑定新手机号
			requestAsUser("/oauth2/checksmsvcode", paramList, new BindPhoneCallback(this));
		}
	}

}
