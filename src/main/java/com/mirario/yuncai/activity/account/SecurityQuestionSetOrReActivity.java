package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueKeys;
import http.HttpResponse;
import util.AppConfig;
import util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sets (or sets again) the three security questions with their answers. They are handed on to
 * AccountPayPwdSet as the "questions" extra, one "question=answer" line each, and sent with the
 * pay password.
 */
public class SecurityQuestionSetOrReActivity extends BaseActivity implements View.OnClickListener {

	Spinner[] questionSpinners;
	EditText[] answerEdits;
	View nextBtn;
	LoadingDialog loadingDialog;
	boolean cancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_question);
		questionSpinners = new Spinner[] { (Spinner) findViewById(R.id.question1), (Spinner) findViewById(R.id.question2),
				(Spinner) findViewById(R.id.question3) };
		answerEdits = new EditText[] { (EditText) findViewById(R.id.answer1), (EditText) findViewById(R.id.answer2),
				(EditText) findViewById(R.id.answer3) };
		nextBtn = findViewById(R.id.submit_btn);
		nextBtn.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this, "正在加载...", true);
		loadingDialog.setOnCancelListener(new SecurityQuestionCancelListener(this));
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString())));
		networkHandler.request(AppConfig.BASE_URL + "/security/getquestionlist", params, 15, new SecurityQuestionListCallback(this));
	}

	/**
	 * Offers the questions to choose from in each of the three spinners, the first three
	 * preselected.
	 */
	void showQuestions(HttpResponse response) {
		if (cancelled)
			return;
		loadingDialog.dismiss();
		if (response.getStatusCode() == 401) {
			switchToLogin();
			return;
		}
		String[] list = null;
		try {
			list = new Gson().fromJson(response.getBody(), String[].class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response.getStatusCode() != 200 || list == null || list.length < 3) {
			showSimpleMessageDialog("加载失败了");
			return;
		}
		for (int i = 0; i < 3; i++) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			questionSpinners[i].setAdapter(adapter);
			questionSpinners[i].setSelection(i);
		}
	}

	@Override
	public void onClick(View view) {
		if (questionSpinners[0].getSelectedItem() == null)
			return;
		String[] chosen = new String[3];
		for (int i = 0; i < 3; i++)
			chosen[i] = String.valueOf(questionSpinners[i].getSelectedItem());
		String questions = queAndAnswer(chosen, answerEdits);
		if (questions == null)
			return;
		Bundle extras = new Bundle();
		extras.putString("questions", questions);
		switchTo(AccountPayPwdSet.class, extras);
		finish();
	}

	/**
	 * The three questions with their answers as the server takes them (the questions extra and the
	 * answer check): one "question=answer" line each. A missing answer gets its error and gives null.
	 */
	static String queAndAnswer(String[] questions, EditText[] answerEdits) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String answer = answerEdits[i].getText().toString();
			if (CommonUtil.isEmpty(answer)) {
				answerEdits[i].setError("请输入答案");
				answerEdits[i].requestFocus();
				return null;
			}
			text.append(questions[i]).append('=').append(answer).append('\n');
		}
		return text.toString();
	}
}
