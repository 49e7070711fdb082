/*
 * Recovers a forgotten pay password through the account's three security questions. onCreate loads
 * the questions under a cancellable dialog, and QuestionListCallback receives them. The submit
 * button pairs each question with its typed answer through
 * SecurityQuestionSetOrReActivity.queAndAnswer and posts the result for checking.
 * PayPwdVerifyCallback gets the verdict. The flags cancelled, destroyed and verifying are the
 * state these callbacks share with the screen.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.bean.QuestionCheckBean;
import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueKeys;
import util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Forgotten pay password: shows the account's three security questions and checks the answers;
 * right answers open AccountPayPwdReset to set a new pay password.
 */
public class AccountPayPwdForget extends BaseActivity implements View.OnClickListener {

	TextView question1Text, question2Text, question3Text;
	EditText[] answerEdits;
	View submitBtn;
	List<QuestionCheckBean> questions;
	Gson gson = new Gson();
	LoadingDialog loadingDialog;
	/**
	 * verifying blocks a second submit while a check is out; destroyed is set from onDestroy.
	 */
	boolean cancelled, destroyed, verifying;
	private String gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd_forget);
		question1Text = (TextView) findViewById(R.id.question1);
		question2Text = (TextView) findViewById(R.id.question2);
		question3Text = (TextView) findViewById(R.id.question3);
		answerEdits = new EditText[] { (EditText) findViewById(R.id.answer1), (EditText) findViewById(R.id.answer2),
				(EditText) findViewById(R.id.answer3) };
		submitBtn = findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		// Read once; the question load and the answer check both send this gid.
		gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
		loadingDialog = new LoadingDialog(this, "正在加载...", true);
		loadingDialog.setOnCancelListener(new PayPwdForgetCancelListener(this));
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		networkHandler.request(AppConfig.BASE_URL + "/security/getmyquestion", params, 15, new QuestionListCallback(this));
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while a check is already pending.
		if (verifying)
			return;
		// Question texts are taken in list order, so answer field i is paired with question i.
		String[] asked = new String[3];
		for (int i = 0; i < 3; i++)
			asked[i] = questions.get(i).getQuestion();
		String queAndAnswer = SecurityQuestionSetOrReActivity.queAndAnswer(asked, answerEdits);
		// A null result stops the submit before verifying is set, so the user can try again.
		if (queAndAnswer == null)
			return;
		verifying = true;
		// The same loading dialog is reused, with a new message, for the check.
		loadingDialog.setMessage("正在验证...");
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		params.add(new BasicNameValuePair("queandanswer", queAndAnswer));
		networkHandler.request(AppConfig.BASE_URL + "/security/checkmyquestion", params, 20, new PayPwdVerifyCallback(this));
	}

	/**
	 * Not cancellable; its button closes the screen (FinishOnClickListener).
	 */
	final void showMessageDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new FinishOnClickListener(this)).show();
	}

	@Override
	protected void onDestroy() {
		// Set before the platform teardown, so callbacks that arrive afterwards can see the screen
		// is gone.
		destroyed = true;
		super.onDestroy();
	}
}
