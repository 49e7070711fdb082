/*
 * Security settings menu: each row either opens another account screen or starts a server request,
 * and the logout row signs out through IdsLogOutUtil. The rows backed by the network check
 * connectivity, share one loading dialog and fill gid from the key-value store on first use.
 * Logout starts only when a third-party token is stored. IdsLogOutUtil reports back through
 * logOutAction, which clears the stored device and third-party tokens and moves to the splash
 * screen.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.view.LoadingDialog;
import com.wisedu.idsauthsdk.IdsLogOutUtil;

import dao.KeyValueKeys;
import dao.KeyValueMapDao;
import network.NetworkHandler;
import util.AppConfig;
import util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountSecurity extends BaseActivity implements View.OnClickListener, IdsLogOutUtil.OnLogOutListener {

	private View gestureLayout, logoutLayout, backBtn, loginPwdLayout, payPwdLayout, questionLayout,
			payLimitLayout;
	/**
	 * Empty until a network-backed row is tapped; each request method fills it from the store when
	 * it is still empty.
	 */
	private String gid;
	LoadingDialog loadingDialog;
	boolean loggingOut = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		initViews();
	}

	private void initViews() {
		gestureLayout = findViewById(R.id.gesture_manager_lay);
		gestureLayout.setOnClickListener(this);
		logoutLayout = findViewById(R.id.logout_lay);
		logoutLayout.setOnClickListener(this);
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		loginPwdLayout = findViewById(R.id.security_loginpwd_lay);
		loginPwdLayout.setOnClickListener(this);
		payPwdLayout = findViewById(R.id.paypwd_lay);
		payPwdLayout.setOnClickListener(this);
		questionLayout = findViewById(R.id.question_lay);
		questionLayout.setOnClickListener(this);
		payLimitLayout = findViewById(R.id.paylimit_lay);
		payLimitLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == gestureLayout)
			switchTo(GestureActivity.class);
		else if (view == logoutLayout) {
			String thirdToken = keyValueMapDao.get(KeyValueKeys.SettingKey.thirdToke.toString());

			// With no stored token, the tap does nothing: no request is sent and no local token is
			// cleared.
			if (!CommonUtil.isEmpty(thirdToken)) {
				new IdsLogOutUtil().sendLogOut("http://auth.school.example/authserver", "YOUR_APP_ID", thirdToken, this);

			}

		}

		else if (view == backBtn)
			finish();
		else if (view == loginPwdLayout) {
			switchTo(AccountLoginMng.class);
		}
		// The pay-password, question and limit rows are tested in separate if statements after the
		// chain above, not as further branches of it.
		if (view == payPwdLayout)
			checkPayPwdSet();
		else if (view == questionLayout) {
			// The question row checks the network before opening its screen; the gesture and
			// login-password rows open theirs without a check.
			if (!CommonUtil.isNetworkAvailable(this))
				showSimpleMessageDialog("网络无法连接");
			else
				switchTo(SecurityQuestionSetOrReActivity.class);
		}
		if (view == payLimitLayout)
			requestAccountInfo();
	}

	/**
	 * Serves the limit row: it needs a network, fills gid if empty, shows the loading dialog and
	 * posts gid and userid to /account/getaccountinfo with an AccountSecurityLimitCallback.
	 */
	private void requestAccountInfo() {
		if (!CommonUtil.isNetworkAvailable(this))
			showSimpleMessageDialog("网络无法连接");
		else {
			if (CommonUtil.isEmpty(gid)) {
				// The store is fetched here when the inherited field is still null, so reading gid
				// does not depend on earlier setup.
				if (keyValueMapDao == null)
					keyValueMapDao = KeyValueMapDao.getInstance(this);
				gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
			}
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this, "正在加载...", false);
			loadingDialog.show();
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			String userid = keyValueMapDao.get(KeyValueKeys.UserKey.userid.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			params.add(new BasicNameValuePair("userid", userid));
			NetworkHandler.getInstance().request(AppConfig.BASE_URL + "/account/getaccountinfo", params, 15, new AccountSecurityLimitCallback(this));
		}
	}

	private void loadSecurityQuestion() {
		if (!CommonUtil.isNetworkAvailable(this))
			showSimpleMessageDialog("网络无法连接");
		else {
			if (CommonUtil.isEmpty(gid)) {
				if (keyValueMapDao == null)
					keyValueMapDao = KeyValueMapDao.getInstance(this);
				gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
			}
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this, "正在加载...", false);
			loadingDialog.show();
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			networkHandler.request(AppConfig.BASE_URL + "/security/getmyquestion", params, 15, new AccountSecurityQuestionCallback(this));
		}
	}

	/**
	 * Asks /account/ispaypwdsetted about the current gid and passes the reply to
	 * AccountSecurityCallback; the loading dialog is shown before the request.
	 */
	final void checkPayPwdSet() {
		if (!CommonUtil.isNetworkAvailable(this))
			showSimpleMessageDialog("网络无法连接");
		else {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this, "正在加载...", false);
			loadingDialog.show();
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			if (CommonUtil.isEmpty(gid)) {
				if (keyValueMapDao == null)
					keyValueMapDao = KeyValueMapDao.getInstance(this);
				gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			networkHandler.request(AppConfig.BASE_URL + "/account/ispaypwdsetted", params, 20, new AccountSecurityCallback(this));
		}
	}

	@Override
	public void logOutAction(String info) {
		// Both tokens are cleared before leaving; the info argument is not read.
		keyValueMapDao.put(KeyValueKeys.SettingKey.deviceToken.toString(), null);
		keyValueMapDao.put(KeyValueKeys.SettingKey.thirdToke.toString(), null);
		switchTo(SplashActivity4Yuncai.class);
	}

}
