/*
 * Starts a login-password change through the account's bound email. The next button loads the
 * bound email under a non-cancellable dialog, and AccountLoginLoadHandler receives that reply.
 * sendCheckCode asks the centre to mail a code, with AccountLoginSubmitHandler on its reply.
 * showBindEmailDialog offers to bind an email when there is none. uid and userid are read from the
 * store once, at creation.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import config.PrefKeys;
import util.ApiConfig;

/**
 * 登录密码管理：通过绑定的邮箱接收验证码后修改登录密码
 */
public class AccountLoginMng extends BaseActivity implements View.OnClickListener {

	String email;
	String uid;
	String userid;
	LoadingDialog loadingDialog;
	private View nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login_mng);
		nextBtn = findViewById(R.id.next_step_lay);
		nextBtn.setOnClickListener(this);
		// These are read once here; later requests use these copies rather than reading the store
		// again.
		uid = keyValueMapDao.get(PrefKeys.UserKey.uid.toString());
		userid = keyValueMapDao.get(PrefKeys.UserKey.userid.toString());
	}

	@Override
	public void onClick(View view) {
		if (view == nextBtn) {
			loadEmail();
		}
	}

	/**
	 * 获取绑定的邮箱，有邮箱时接着发送验证码
	 */
	private void loadEmail() {
		// Created on first use and reused; it cannot be cancelled, so the user waits for the
		// reply.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在加载...", false);
		}
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		networkHandler.request(ApiConfig.BASE_URL + "/account/getbindemail", params, 15,
				new AccountLoginLoadHandler(this));
	}

	/**
	 * 向绑定的邮箱发送验证码
	 */
	void sendCheckCode() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Identifies the user by the stored userid, while the email lookup sends the gid.
		params.add(new BasicNameValuePair("userid", userid));
		networkHandler.request(ApiConfig.BASE_URL + "/account/sendemailcode", params, 15,
				new AccountLoginSubmitHandler(this));
	}

	void showBindEmailDialog() {
		// Both buttons go to listeners given this screen: GoToEmailMngListener for binding and
		// DismissListener for cancel.
		new AlertDialog.Builder(this).setMessage("您还没有绑定邮箱，是否现在绑定？")
				.setPositiveButton("去绑定", new GoToEmailMngListener(this))
				.setNegativeButton("取消", new DismissListener(this)).show();
	}
}
