/*
 * Shows the service phone number fetched from the centre and offers to dial it when tapped.
 * onCreate sends the request under a cancellable loading dialog. AboutServicePhoneCallback passes
 * the reply to showServicePhone, which drops it once cancelled is set. A tap on the number asks
 * for confirmation, with AboutCallListener on the dial button.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.bean.RetCodeMsgBean;
import com.mirario.yuncai.view.LoadingDialog;

import config.PrefKeys;
import http.HttpResponse;
import util.ApiConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关于：显示服务电话，点击后询问是否拨打
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	TextView phoneText;
	LoadingDialog loadingDialog;
	boolean cancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		phoneText.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this, "正在加载...", true);
		loadingDialog.setOnCancelListener(new AboutCancelListener(this));
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The gid saved at login identifies the account; the request waits up to 20 seconds.
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		networkHandler.request(ApiConfig.BASE_URL + "/account/getservicephone", params, 20,
				new AboutServicePhoneCallback(this));
	}

	void showServicePhone(HttpResponse response) {
		// A reply after a cancel is dropped without touching the dialog or the views.
		if (cancelled)
			return;
		loadingDialog.dismiss();
		// A 200 with a body shows the phone on retcode "0", or else the server message. A 401
		// leads to the login screen, status 0 is reported as a timeout, and anything else as a
		// plain failure.
		if (response.getStatusCode() == 200 && !StringUtils.isEmpty(response.getBody())) {
			RetCodeMsgBean ret = new Gson().fromJson(response.getBody(), RetCodeMsgBean.class);
			if ("0".equals(ret.getRetcode()))
				phoneText.setText(ret.getPhone());
			else
				showSimpleMessageDialog(ret.getRetmsg());
		} else if (response.getStatusCode() == 401)
			switchToLogin();
		else if (response.getStatusCode() == 0)
			showSimpleMessageDialog("加载失败了，请求超时，请稍后再试！");
		else
			showSimpleMessageDialog("加载失败了！");
	}

	@Override
	public void onClick(View v) {
		// Nothing has been loaded into the field yet, so there is no number to offer.
		if (StringUtils.isEmpty(phoneText.getText().toString()))
			return;
		new AlertDialog.Builder(this).setMessage("拨打服务电话 " + phoneText.getText() + "？")
				.setPositiveButton("拨打", new AboutCallListener(this))
				.setNegativeButton("取消", new AboutDismissListener(this)).show();
	}
}
