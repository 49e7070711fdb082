/*
 * Sets a new login password. The click validates the two fields, posts userid and the new password
 * to loginpwdreset, and PwdChangeResultCallback handles the reply. showSuccessDialog then closes
 * the loading dialog and shows an OK dialog handled by PwdChangeDialogClickListener.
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

import util.ApiConfig;
import util.StringUtils;

/**
 * 设置新的登录密码（验证码校验通过后进入，账号由传入的userid确定）
 */
public class PwdChangeActivity extends BaseActivity implements View.OnClickListener {

	LoadingDialog loadingDialog;
	private EditText newPwdEdit, reNewPwdEdit;
	private View nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_change);
		newPwdEdit = (EditText) findViewById(R.id.edit_newpwd);
		reNewPwdEdit = (EditText) findViewById(R.id.edit_renewpwd);
		nextBtn = findViewById(R.id.edit_next_lay);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String pwd = newPwdEdit.getText().toString();
		// Checks run in order, emptiness then match, and the first failure marks its field and
		// ends the click.
		if (StringUtils.isEmpty(pwd)) {
			newPwdEdit.setError("请输入新密码");
			return;
		}
		// Exact, case-sensitive comparison: "abc1" and "abc1 " do not match.
		if (!pwd.equals(reNewPwdEdit.getText().toString())) {
			reNewPwdEdit.setError("两次密码不一致");
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在处理...", false);
		}
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// userid is read from the intent at click time and is null if the extra is missing.
		params.add(new BasicNameValuePair("userid", getIntent().getStringExtra("userid")));
		params.add(new BasicNameValuePair("newpwd", pwd));
		networkHandler.request(ApiConfig.BASE_URL + "/account/loginpwdreset", params, 15,
				new PwdChangeResultCallback(this));
	}

	void showSuccessDialog(String message) {
		// Relies on onClick having built loadingDialog before the request that leads here.
		loadingDialog.dismiss();
		showOKMessageDialogWithCallBack(message, new PwdChangeDialogClickListener(this));
	}
}
