/*
 * Binds a bank card number to the account and reports the outcome to the screen that opened it.
 * The button posts the trimmed number and the gid under a non-cancellable dialog, and
 * BindBankCardCallback handles the reply. setResultFlag and showBindResult are the entry points
 * that callback can use, and the result dialog's button goes to BindBankCardExitListener.
 * onBindFinished returns the stored flag under EXTRA_FLAG with RESULT_OK.
 */
package com.mirario.yuncai.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import config.PrefKeys;
import util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定银行卡；绑定成功后以结果标记（EXTRA_FLAG）关闭
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_FLAG = "flag";

	EditText cardNoEdit;
	LoadingDialog loadingDialog;
	private String resultFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bankcard);
		cardNoEdit = (EditText) findViewById(R.id.bankcard_no_edit);
		findViewById(R.id.bind_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, "正在提交...", false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		// Trimmed so spaces around the typed number are not sent.
		params.add(new BasicNameValuePair("bankcardno", cardNoEdit.getText().toString().trim()));
		networkHandler.request(ApiConfig.BASE_URL + "/account/bindbankcard", params, 20, new BindBankCardCallback(this));
	}

	void showBindResult(String message) {
		// The dialog cannot be cancelled, so going on needs its button.
		showOKMessageDialogWithCallBack(message, new BindBankCardExitListener(this));
	}

	void setResultFlag(String flag) {
		resultFlag = flag;
	}

	/** 把结果标记交给打开本页的页面 */
	void onBindFinished() {
		// resultFlag is null if setResultFlag was never called; RESULT_OK is sent either way.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_FLAG, resultFlag));
	}
}
