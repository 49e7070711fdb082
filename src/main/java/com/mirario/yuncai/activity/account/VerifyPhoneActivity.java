/*
 * Screen where the user types the SMS code sent to the mobile number given in the starting intent.
 * onCreate binds the views, ties a 60-second countdown to the resend button, and reads gid and
 * userid from keyValueMapDao. The resend button asks for a new code, and the next-step area posts
 * the typed code for checking. Each request method repeats the same steps: check the network, show
 * one shared progressDialog, lazily get the NetworkHandler, reread gid and userid, and send the
 * parameters with a handler object that receives the reply. The back key is consumed.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

import net.NetworkHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import storage.KeyValueDaoFactory;
import storage.PrefKeys;
import util.ApiConfig;
import util.StringUtils;

/**
 * 手机绑定的页面
 *
 */
public class VerifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private View nextStepLay;
	private Button resendBtn;
	private String mobileNo;
	private TextView phoneTxt;
	private EditText codeEdit;
	/**
	 * Set in loadUserIds and read again before every request, so a value stored after onCreate is
	 * the one sent.
	 */
	String gid;
	private String userId;
	String smsCode;
	View rootLay;
	View oldEmailLay; // 提示旧邮箱的框
	View phoneLay; // 填写手机号码的框
	TextView oldEmailTxt; // 用于显示旧邮箱的控件
	/**
	 * Taken from the intent's deviceToken extra in onCreate.
	 */
	String deviceToken;
	TimeCounter counter;
	private View backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileverify);
		rootLay = findViewById(R.id.lay);
		oldEmailLay = findViewById(R.id.old_email_lay);
		phoneLay = findViewById(R.id.phone_lay);
		nextStepLay = findViewById(R.id.next_step_lay);
		nextStepLay.setOnClickListener(this);
		resendBtn = (Button) findViewById(R.id.pwd_checkcode_resend);
		resendBtn.setOnClickListener(this);
		phoneTxt = (TextView) findViewById(R.id.phone_txt);
		codeEdit = (EditText) findViewById(R.id.code_txt);
		oldEmailTxt = (TextView) findViewById(R.id.old_email_txt);
		// Counts down 60000 ms in 1000 ms ticks and is bound to resendBtn through setCntBtn.
		counter = new TimeCounter(60000, 1000);
		counter.setCntBtn(resendBtn);
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		// Runs after the views are bound. It creates keyValueMapDao if the base class has not, and
		// every request method reads keyValueMapDao without its own null check.
		loadUserIds();
		Intent intent = getIntent();
		// A missing intent is replaced by an empty one, so the extra reads below return null
		// instead of throwing.
		if (intent == null) {
			intent = new Intent();
		}
		mobileNo = intent.getStringExtra("mobile_no");
		deviceToken = intent.getStringExtra("deviceToken");
		// mobileNo is null when the mobile_no extra is absent and is passed to formatByType as is.
		phoneTxt.setText(StringUtils.formatByType(mobileNo, "phone"));
	}

	private void loadUserIds() {
		if (keyValueMapDao == null) {
			keyValueMapDao = KeyValueDaoFactory.getInstance(this);
		}
		gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid
				.toString());
		userId = keyValueMapDao.get(PrefKeys.GestureKeys.userid
				.toString());
	}

	@Override
	public void onClick(View view) {
		if (view == resendBtn) {
			sendOauthSms();
		}
		if (view == nextStepLay) {
			submitCode();
		}
		if (view == backBtn) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key's ACTION_DOWN consumes it, so the system back key does
		// not close this screen. All other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submitCode() {
		String code = codeEdit.getText().toString();
		// An empty code shows a dialog and sends no request.
		if (StringUtils.isEmpty(code)) {
			showSimpleMessageDialog("");
		} else {
			checkSmsCode(code);
		}
	}

	/**
	 * 验证验证码
	 */
	private void checkSmsCode(String code) {
		// With no connection only a dialog is shown, and progressDialog is neither created nor
		// shown.
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
		} else {
			// progressDialog is created once and reused. The isShowing check keeps a second
			// request from calling show on a dialog already visible.
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			// Reread here rather than taken from the fields, so values saved after onCreate are
			// the ones sent.
			gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid
					.toString());
			userId = keyValueMapDao.get(PrefKeys.GestureKeys.userid
					.toString());
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("", gid));
			paramList.add(new BasicNameValuePair("userid", userId));
			paramList.add(new BasicNameValuePair("smscode", code));
			// VerifyPhoneSubmitHandler receives the reply to the code check.
			networkHandler.request(ApiConfig.BASE_URL + "/oauth2/checksmsvcode",
					paramList, 15, new VerifyPhoneSubmitHandler(this));
		}
	}

	/**
	 * 绑定手机号码
	 */
	private void bindPhone(String mobileNo, String code) {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
		} else {
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid
					.toString());
			userId = keyValueMapDao.get(PrefKeys.GestureKeys.userid
					.toString());
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// Same setup as checkSmsCode, plus nationcode fixed at "86" and the phone number.
			paramList.add(new BasicNameValuePair("", gid));
			paramList.add(new BasicNameValuePair("userid", userId));
			paramList.add(new BasicNameValuePair("nationcode", "86"));
			paramList.add(new BasicNameValuePair("phone", mobileNo));
			paramList.add(new BasicNameValuePair("smscode", code));
			// VerifyPhoneCodeHandler is given mobileNo, so it still has the number when the reply
			// arrives.
			networkHandler.request(ApiConfig.BASE_URL + "/account/bindphone",
					paramList, 15, new VerifyPhoneCodeHandler(this, mobileNo));
		}
	}
	
	/**
	 * 发送短信
	 */
	private void sendSms() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
		} else {
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid
					.toString());
			userId = keyValueMapDao.get(PrefKeys.GestureKeys.userid
					.toString());
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("", gid));
			paramList.add(new BasicNameValuePair("userid", userId));
			// Differs from sendOauthSms only in the path and in passing the reply to
			// SendVerifyCodeHandler.
			networkHandler.request(ApiConfig.BASE_URL + "/account/sendsms",
					paramList, 15, new SendVerifyCodeHandler(this));
		}
	}
	
	/**
	 * 发送短信
	 */
	private void sendOauthSms() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
		} else {
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid
					.toString());
			userId = keyValueMapDao.get(PrefKeys.GestureKeys.userid
					.toString());
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("", gid));
			paramList.add(new BasicNameValuePair("userid", userId));
			// This method never calls counter.start, so the countdown on resendBtn depends on the
			// reply handler.
			networkHandler.request(ApiConfig.BASE_URL + "/oauth2/sendsms",
					paramList, 15, new ResendVerifyCodeHandler(this));
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getPersonInfo() {
		if (!StringUtils.isNetworkAvailable(this)) {
			showSimpleMessageDialog("网络无法连接！");
		} else {
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(this, "", true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			gid = keyValueMapDao.get(PrefKeys.GestureKeys.gid
					.toString());
			userId = keyValueMapDao.get(PrefKeys.GestureKeys.userid
					.toString());
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("", gid));
			paramList.add(new BasicNameValuePair("userid", userId));
			// The reply goes to BindPhoneHandler.
			networkHandler.request(ApiConfig.BASE_URL + "/account/getpersoninfo",
					paramList, 15, new BindPhoneHandler(this));
		}
	}

}
