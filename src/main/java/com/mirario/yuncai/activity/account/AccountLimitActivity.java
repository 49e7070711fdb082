/*
 * Sets or closes the account's pay limit. The switch state reaches limitEnabled through
 * AccountLimitCheckedListener. A stored limit turns the switch on and fills the field at start. On
 * submit, that flag picks the close or the set request, sent under a non-cancellable loading
 * dialog. AccountLimitResponseHandler takes the reply, and showResultDialog closes the screen when
 * the user confirms.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueKeys;
import util.AppConfig;
import util.CommonUtil;
import util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pay limit: shows the limit AccountSecurity stored, and sets or closes it.
 */
public class AccountLimitActivity extends BaseActivity implements View.OnClickListener {

	View limitLay, submitBtn;
	EditText limitEdit;
	boolean limitEnabled;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paylimit);
		limitLay = findViewById(R.id.limitlay);
		limitEdit = (EditText) findViewById(R.id.limit);
		submitBtn = findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		Switch limitSwitch = (Switch) findViewById(R.id.paypwdFlag);
		limitSwitch.setOnCheckedChangeListener(new AccountLimitCheckedListener(this));
		// A stored limit means the limit is on. The listener is already attached, so checking the
		// switch here also passes the state to it.
		String payLimit = keyValueMapDao.get(KeyValueKeys.SettingKey.paylimit.toString());
		if (!CommonUtil.isEmpty(payLimit)) {
			limitSwitch.setChecked(true);
			limitEdit.setText(payLimit);
		}
	}

	@Override
	public void onClick(View view) {
		String payLimit = limitEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString())));
		// Closing is the default request and becomes a set request only while the switch is on.
		String url = "/account/closepaylimit";
		if (limitEnabled) {
			// An empty amount is flagged on the field itself and nothing is sent.
			if (CommonUtil.isEmpty(payLimit)) {
				limitEdit.setError("请输入支付限额");
				limitEdit.requestFocus();
				return;
			}
			url = "/account/setpaylimit";
			// The typed text is parsed with Double.valueOf and sent in NumberUtil's format.
			params.add(new BasicNameValuePair("paylimit", NumberUtil.format(Double.valueOf(payLimit))));
		}
		// Created on first submit and reused afterwards.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, "正在处理...", false);
		loadingDialog.show();
		networkHandler.request(AppConfig.BASE_URL + url, params, 20, new AccountLimitResponseHandler(this));
	}

	/**
	 * Not cancellable; its button closes the screen (AccountLimitCancelListener).
	 */
	final void showResultDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new AccountLimitCancelListener(this)).show();
	}
}
