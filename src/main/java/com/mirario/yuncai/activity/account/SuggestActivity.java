/*
 * Posts the typed feedback, together with the stored gid, to /account/addsuggestion.
 * SuggestSubmitCallback brings the reply back to showSubmitResult. That method tells success from
 * failure by the JSON retcode, and tells the error cases apart by the HTTP status.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 * 意见反馈：提交成功后，关闭结果对话框即关闭本页
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener {

	EditText contentEdit;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		contentEdit = (EditText) findViewById(R.id.suggest_edit);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Created lazily on the first submit and reused afterwards.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, "正在提交...", false);
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		// Sent as typed, even when empty.
		params.add(new BasicNameValuePair("content", contentEdit.getText().toString()));
		networkHandler.request(ApiConfig.BASE_URL + "/account/addsuggestion", params, 20, new SuggestSubmitCallback(this));
	}

	void showSubmitResult(HttpResponse response) {
		loadingDialog.dismiss();
		// A 200 with an empty body skips this branch and ends in the generic failure message,
		// because neither 401 nor 0 matches.
		if (response.getStatusCode() == 200 && !StringUtils.isEmpty(response.getBody())) {
			RetCodeMsgBean ret = new Gson().fromJson(response.getBody(), RetCodeMsgBean.class);
			// Comparing against the literal means a null retcode falls to the else branch and
			// shows retmsg as an error.
			if ("0".equals(ret.getRetcode()))
				showOKMessageDialogWithCallBack(ret.getRetmsg(), new SuggestDismissListener(this));
			else
				showSimpleMessageDialog(ret.getRetmsg());
		} else if (response.getStatusCode() == 401)
			switchToLogin();
		else if (response.getStatusCode() == 0)
			showSimpleMessageDialog("提交失败了，请求超时，请稍后再试！");
		else
			showSimpleMessageDialog("提交失败了！");
	}
}
