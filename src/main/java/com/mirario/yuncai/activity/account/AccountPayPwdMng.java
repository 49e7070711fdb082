package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueKeys;
import util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Pay password management, opened once the pay password is set. It asks whether the security
 * questions are set too: only then is the pay-password part shown.
 */
public class AccountPayPwdMng extends BaseActivity {

	View payPwdSetLayout;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd_mng);
		payPwdSetLayout = findViewById(R.id.paypwd_set_lay);
		loadingDialog = new LoadingDialog(this, "正在加载...", false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString())));
		networkHandler.request(AppConfig.BASE_URL + "/security/isquestionsetted", params, 20, new PayPwdMngCallback(this));
	}

	/**
	 * Not cancellable; its button closes the screen (PayPwdMngDismissListener).
	 */
	final void showMessageDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new PayPwdMngDismissListener(this)).show();
	}
}
