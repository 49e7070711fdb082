/*
 * Lets the signed-in user bind, unbind or change an email address. onCreate wires the three
 * buttons to this activity and loads the current binding through EmailMngLoadCallback. Each button
 * click posts the typed address with an action type, and EmailMngSubmitCallback handles the reply.
 * showSubmitResult shows an OK dialog whose listener, EmailMngExitListener, runs once it is
 * tapped. Both requests go through request, which shares one loading dialog.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 邮箱管理：绑定、解绑和更换邮箱
 */
public class EmailMngActivity extends BaseActivity implements View.OnClickListener {

	String email;
	boolean bound;
	EditText emailText;
	View bindButton, unbindButton, changeButton;
	TextView bindButtonLabel;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_mng);
		emailText = (EditText) findViewById(R.id.email_txt);
		bindButton = findViewById(R.id.email_bind_lay);
		bindButtonLabel = (TextView) findViewById(R.id.email_bind_txt);
		unbindButton = findViewById(R.id.email_unbind_btn);
		changeButton = findViewById(R.id.email_change_btn);
		bindButton.setOnClickListener(this);
		unbindButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		request("/account/getbindemail", null, new EmailMngLoadCallback(this));
	}

	@Override
	public void onClick(View view) {
		// Any click that is not on the unbind or change button counts as "bind", so a click on the
		// bind layout sends type "bind".
		String type = view == unbindButton ? "unbind" : view == changeButton ? "change" : "bind";
		request("/account/emailmng", type, new EmailMngSubmitCallback(this));
	}

	private void request(String path, String type, callback.ResponseCallback callback) {
		// The dialog is built on the first request and reused by every later one, so showing it
		// never stacks a second instance.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在处理...", false);
		}
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		// The initial load passes a null type and sends only gid. Every submit adds the type and
		// the current text of the email field, even for "unbind".
		if (type != null) {
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("email", emailText.getText().toString()));
		}
		networkHandler.request(ApiConfig.BASE_URL + path, params, 15, callback);
	}

	void showSubmitResult(String message) {
		showOKMessageDialogWithCallBack(message, new EmailMngExitListener(this));
	}
}
