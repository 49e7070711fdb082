/*
 * Lets a signed-in user choose how to recover the password named by the "type" extra. The code
 * route first asks the server which email is bound, and FindRouteResultCallback handles the
 * answer. routeToEmailFlow and routeToPhoneFlow are the package-level steps that send an email
 * code or look up the bound phone. The question route is offered only for the payment password.
 * Every request sends gid and the passed userid, and shares one progress dialog.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import callback.ResponseCallback;
import config.PrefKeys;
import util.ApiConfig;

/**
 * 找回密码（登录后）：绑定了邮箱时通过邮箱验证码找回，否则通过手机验证码找回；
 * 支付密码还可以通过密保问题找回
 */
public class FindRouteActivity extends BaseActivity implements View.OnClickListener {

	String type; // loginpwd 或 paypwd
	String userId;
	String uid;
	String email;
	private View codeRouteBtn;
	private View questionRouteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_route);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		userId = intent.getStringExtra("userid");
		uid = intent.getStringExtra("uid");
		codeRouteBtn = findViewById(R.id.code_route_lay);
		codeRouteBtn.setOnClickListener(this);
		questionRouteBtn = findViewById(R.id.question_route_lay);
		questionRouteBtn.setOnClickListener(this);
		// Any type other than "paypwd", including a missing extra (null), hides the
		// security-question route and leaves only the code route.
		if (!"paypwd".equals(type)) {
			questionRouteBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == codeRouteBtn) {
			// 先查询绑定的邮箱，由结果决定走邮箱还是手机
			request("/account/getfindrouteemail", new FindRouteResultCallback(this));
		} else if (view == questionRouteBtn) {
			request("/security/getmyquestion", new FindRouteQuestionCallback(this));
		}
	}

	/**
	 * 向绑定的邮箱发送验证码
	 */
	void routeToEmailFlow() {
		request("/account/sendemailcode", new FindRoutePwdCheckCallback(this));
	}

	/**
	 * 没有绑定邮箱：查询绑定的手机号
	 */
	void routeToPhoneFlow() {
		request("/account/getaccountinfo", new FindRouteAccountCallback(this));
	}

	/**
	 * 邮箱、手机都未绑定时的提示：可以绑定手机号，也可以去绑定邮箱
	 */
	@Override
	public void showSimpleMessageDialogWithCallBack(String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", listener)
				.setNeutralButton("绑定邮箱", new FindRouteEmailMngListener(this))
				.setNegativeButton("取消", new FindRouteDismissListener(this)).show();
	}

	/**
	 * progressDialog is the inherited field, created once through LoadingDialog.create. Only gid
	 * and userid are posted, so the password type never reaches these endpoints.
	 */
	private void request(String path, ResponseCallback callback) {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this, "正在加载...", false);
		}
		progressDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		params.add(new BasicNameValuePair("userid", userId));
		networkHandler.request(ApiConfig.BASE_URL + path, params, 15, callback);
	}
}
