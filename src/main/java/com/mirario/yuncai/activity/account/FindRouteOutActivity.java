/*
 * Recovers the login password before sign-in, using a school code and a student number. A click
 * validates both fields and checks the network, then asks the server to send a code by email or by
 * SMS. The reply goes to FindRouteOutPwdCallback or FindRouteOutResponseCallback. request shares
 * one cancellable progress dialog and clears the canceled flag before each send.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
import util.StringUtils;

/**
 * 忘记密码（登录前）：输入学校代码和学号，通过绑定的邮箱或手机接收验证码找回登录密码
 */
public class FindRouteOutActivity extends BaseActivity implements View.OnClickListener {

	boolean canceled; // 加载框被取消后不再处理返回结果
	String schoolCode;
	String userId;
	String uid;
	private EditText schoolCodeEdit;
	private EditText userIdEdit;
	private View emailRouteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_route_out);
		schoolCodeEdit = (EditText) findViewById(R.id.school_code_edit);
		userIdEdit = (EditText) findViewById(R.id.userid_edit);
		emailRouteBtn = findViewById(R.id.email_route_lay);
		emailRouteBtn.setOnClickListener(this);
		findViewById(R.id.phone_route_lay).setOnClickListener(this);
		// uid is read once from stored preferences and posted with every request.
		uid = keyValueMapDao.get(PrefKeys.UserKey.uid.toString());
	}

	@Override
	public void onClick(View view) {
		// Both inputs are copied into fields on every click, so the callbacks see the values
		// actually submitted. The checks run in order: school code, user id, then network, and the
		// first failure ends the click.
		schoolCode = schoolCodeEdit.getText().toString();
		userId = userIdEdit.getText().toString();
		if (StringUtils.isEmpty(schoolCode)) {
			schoolCodeEdit.setError("请输入学校代码");
			return;
		}
		if (StringUtils.isEmpty(userId)) {
			userIdEdit.setError("请输入学号");
			return;
		}
		if (!StringUtils.isNetworkAvailable(this)) {
			showOKMessageDialogWithCallBack("网络无法连接！", new PwdForgetClickListener(this));
			return;
		}
		if (view == emailRouteBtn) {
			// 验证码发到绑定的邮箱
			request("/account/sendpwdemailcode", new FindRouteOutPwdCallback(this));
		} else {
			// 验证码发到绑定的手机
			request("/account/sendpwdsmscode", new FindRouteOutResponseCallback(this));
		}
	}

	private void request(String path, ResponseCallback callback) {
		if (progressDialog == null) {
			// The true flag goes with a cancel listener attached once here. The flag is cleared on
			// each request, so a new request is not treated as cancelled.
			progressDialog = new LoadingDialog(this, "正在处理...", true);
			progressDialog.setOnCancelListener(new PwdForgetCancelListener(this));
		}
		canceled = false;
		progressDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("schoolcode", schoolCode));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("uid", uid));
		networkHandler.request(ApiConfig.BASE_URL + path, params, 15, callback);
	}
}
