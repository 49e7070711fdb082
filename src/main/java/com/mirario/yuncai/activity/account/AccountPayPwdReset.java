/*
 * Lets a signed-in user change the six-digit payment password, or set a new one without the old
 * password when the launching intent carries a non-empty "fromPayFoget" extra. initData reads the
 * stored gid and that extra, and initViews hides the old-password row in the second mode. Tapping
 * next runs validateAndSubmit, which checks the fields in a fixed order, masks the digits again,
 * checks network and gid, then calls requestReset to post to /account/paypwdreset with a
 * PayPwdResetCallback. showMessageDialog shows a message that can only be closed through its OK
 * button.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueKeys;
import dao.KeyValueMapDao;
import network.NetworkHandler;
import util.AppConfig;
import util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountPayPwdReset extends BaseActivity implements View.OnClickListener {

	private View backBtn, showFlagBtn, nextBtn, oldPayLayout;
	private ImageView showFlagImage;
	private EditText newPwdEdit, reNewPwdEdit, oldPwdEdit;
	/**
	 * fromPayForget selects the mode: null or empty means change with the old password, any other
	 * text means set a new one.
	 */
	private String gid, fromPayForget;
	LoadingDialog loadingDialog;
	/**
	 * True while the new and confirm fields show plain digits; only togglePwdVisibility and
	 * validateAndSubmit flip it, and the old-password field is never switched.
	 */
	private boolean passwordShown;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd_reset);
		// initData must run before initViews, because initViews reads fromPayForget to decide
		// whether the old-password row shows.
		initData();
		initViews();
	}

	private void initData() {
		if (keyValueMapDao == null)
			keyValueMapDao = KeyValueMapDao.getInstance(this);
		gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
		Intent intent = getIntent();
		if (intent != null)
			fromPayForget = intent.getStringExtra("fromPayFoget");
	}

	private void initViews() {
		backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		showFlagBtn = findViewById(R.id.show_flag);
		showFlagBtn.setOnClickListener(this);
		newPwdEdit = (EditText) findViewById(R.id.edit_newpwd);
		reNewPwdEdit = (EditText) findViewById(R.id.edit_renewpwd);
		nextBtn = findViewById(R.id.edit_next_lay);
		nextBtn.setOnClickListener(this);
		showFlagImage = (ImageView) findViewById(R.id.show_flag_img);
		oldPwdEdit = (EditText) findViewById(R.id.edit_oldpwd);
		oldPayLayout = findViewById(R.id.old_pay_lay);
		titleText = (TextView) findViewById(R.id.main_app_name);
		if (!CommonUtil.isEmpty(fromPayForget)) {
			oldPayLayout.setVisibility(View.GONE);
			// Set-new mode also retitles the screen to "set new payment password".
			titleText.setText("设置新支付密码");
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backBtn) {
			finish();
		} else if (view == showFlagBtn) {
			togglePwdVisibility();
		} else if (view == nextBtn) {
			validateAndSubmit();
		}
	}

	private void validateAndSubmit() {

		// The old password is checked only in change mode; in set-new mode its row is hidden and
		// its text is ignored.
		if (CommonUtil.isEmpty(fromPayForget)) {
			if (CommonUtil.isEmpty(oldPwdEdit.getText().toString())) {
				oldPwdEdit.setError("请输入原支付密码");
				oldPwdEdit.requestFocus();
				return;
			}

			// Any length other than exactly 6 fails here, e.g. "12345" or "1234567".
			if (oldPwdEdit.getText().toString().length() != 6) {
				oldPwdEdit.setError("请输入正确的支付密码");
				oldPwdEdit.requestFocus();
				return;
			}
		}

		if (CommonUtil.isEmpty(newPwdEdit.getText().toString())) {
			newPwdEdit.setError("请设置支付密码");
			newPwdEdit.requestFocus();
			return;
		}
		if (newPwdEdit.getText().toString().length() != 6) {
			newPwdEdit.setError("请设置长度为6位的支付密码");
			newPwdEdit.requestFocus();
			return;
		}
		if (CommonUtil.isEmpty(reNewPwdEdit.getText().toString())) {
			reNewPwdEdit.setError("请确认支付密码");
			reNewPwdEdit.requestFocus();
			return;
		}
		// Compared as exact strings, so "123456" against "123457" stops here with the error on the
		// confirm field.
		if (!newPwdEdit.getText().toString().equals(reNewPwdEdit.getText().toString())) {
			reNewPwdEdit.setError("两次密码不一致");
			reNewPwdEdit.requestFocus();
			return;
		}
		// Before sending, visible digits are masked again and the flag flipped back, the same
		// steps as the masking branch of togglePwdVisibility.
		if (passwordShown) {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			reNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			showFlagImage.setImageResource(R.drawable.iconfont_unselected);
			if (!CommonUtil.isEmpty(newPwdEdit.getText().toString()))
				newPwdEdit.setSelection(newPwdEdit.getText().length());
			if (!CommonUtil.isEmpty(reNewPwdEdit.getText().toString()))
				reNewPwdEdit.setSelection(reNewPwdEdit.getText().length());
			passwordShown = !passwordShown;
		}
		// An empty gid stops the request with a message, so no request is posted without an
		// account id.
		if (!CommonUtil.isNetworkAvailable(this))
			showSimpleMessageDialog("网络不给力，请稍后再试");
		else if (CommonUtil.isEmpty(gid))
			showSimpleMessageDialog("用户信息查询失败，请稍后再试");
		else {
			requestReset();
		}
	}

	private void requestReset() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, "正在处理...", false);
		loadingDialog.show();
		if (networkHandler == null) {
			networkHandler = NetworkHandler.getInstance();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		// Change mode sends opaypwd with settype "reset"; set-new mode sends no old password and
		// settype "findset". Both modes send paypwd and dpaypwd, which validation has already made
		// equal.
		if (CommonUtil.isEmpty(fromPayForget)) {
			params.add(new BasicNameValuePair("opaypwd", oldPwdEdit.getText().toString()));
			params.add(new BasicNameValuePair("settype", "reset"));
		} else {
			params.add(new BasicNameValuePair("settype", "findset"));
		}
		params.add(new BasicNameValuePair("paypwd", newPwdEdit.getText().toString()));
		params.add(new BasicNameValuePair("dpaypwd", reNewPwdEdit.getText().toString()));
		networkHandler.request(AppConfig.BASE_URL + "/account/paypwdreset", params, 20, new PayPwdResetCallback(this));
	}

	private void togglePwdVisibility() {
		if (passwordShown) {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			reNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			showFlagImage.setImageResource(R.drawable.iconfont_unselected);
		} else {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			reNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			showFlagImage.setImageResource(R.drawable.iconfont_pwdselected);
		}
		// Setting the input type can move the cursor, so it is put back at the end of each field
		// that has text.
		if (!CommonUtil.isEmpty(newPwdEdit.getText().toString()))
			newPwdEdit.setSelection(newPwdEdit.getText().length());
		if (!CommonUtil.isEmpty(reNewPwdEdit.getText().toString()))
			reNewPwdEdit.setSelection(reNewPwdEdit.getText().length());
		passwordShown = !passwordShown;
	}

	@Override
	public void onScreenOff() {
		super.onScreenOff();
		// Turning the screen off closes the form and drops whatever was typed.
		finish();
	}

	/**
	 * Non-cancelable, so the dialog closes only through OK, which is handled by
	 * PayPwdResetDialogListener.
	 */
	final void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("确定", new PayPwdResetDialogListener(this)).setCancelable(false)
				.setMessage(message);
		builder.show();
	}
}
