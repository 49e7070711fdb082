/*
 * Sets the payment password and, optionally, a payment limit for the account whose gid is stored
 * locally. initData finishes at once when no gid is stored; otherwise it reads the
 * security-question answers, a settedque flag and a flag extra from the intent, plus any stored
 * limit, and then builds the views. Tapping next runs validateAndSetPwd, which checks the two
 * password fields, masks them and posts to /account/paypwdset with a PayPwdSetCallback. The
 * package-visible submitPayLimit chooses between setting a limit, closing it, or only reporting
 * success. It uses the networkHandler that validateAndSetPwd assigns. When flag is "1", neither
 * the back button nor the system back press leaves the screen.
 */
package com.mirario.yuncai.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.view.LoadingDialog;

import dao.KeyValueKeys;
import dao.KeyValueMapDao;
import network.NetworkHandler;
import util.AppConfig;
import util.CommonUtil;
import util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountPayPwdSet extends BaseActivity implements View.OnClickListener {

	private View backBtn, showFlagBtn, nextBtn;
	View limitLayout;
	private View topLine;
	private ImageView showFlagImage;
	private EditText newPwdEdit, reNewPwdEdit, limitEdit;
	/**
	 * oldPayLimit holds the limit stored locally at start; submitPayLimit compares the current
	 * limit text against it to decide what to send.
	 */
	private String gid, questions, oldPayLimit, flag;
	private boolean hasSecurityQuestion, pwdShown;
	/**
	 * Starts true when a stored limit exists; submitPayLimit reads it to decide between setting
	 * and closing the limit.
	 */
	boolean limitEnabled;
	LoadingDialog loadingDialog;
	private Switch limitSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwd_edit);
		initData();
	}

	private void initData() {
		if (keyValueMapDao == null)
			keyValueMapDao = KeyValueMapDao.getInstance(this);
		gid = keyValueMapDao.get(KeyValueKeys.UserKey.gid.toString());
		// With no gid, finish() is called and initViews is skipped, so no view is looked up or
		// wired.
		if (CommonUtil.isEmpty(gid))
			finish();
		else {
			Intent intent = getIntent();
			// A missing intent is replaced by an empty one, so the extras below come back as null
			// and false.
			if (intent == null)
				intent = new Intent();
			questions = intent.getStringExtra("questions");
			hasSecurityQuestion = intent.getBooleanExtra("settedque", false);
			flag = intent.getStringExtra("flag");
			oldPayLimit = keyValueMapDao.get(KeyValueKeys.SettingKey.paylimit.toString());
			initViews();
		}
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
		topLine = findViewById(R.id.top_lineary);
		limitEdit = (EditText) findViewById(R.id.limit);
		limitSwitch = (Switch) findViewById(R.id.paypwdFlag);
		limitLayout = findViewById(R.id.limitlay);
		limitSwitch.setOnCheckedChangeListener(new PayPwdSetCheckedListener(this));
		// The top_lineary view shows only when no security question has been set yet.
		if (hasSecurityQuestion)
			topLine.setVisibility(View.GONE);
		else
			topLine.setVisibility(View.VISIBLE);
		// A stored limit pre-fills the form: the switch is on, the limit row is visible, and the
		// text is filled with the cursor at its end.
		if (!CommonUtil.isEmpty(oldPayLimit)) {
			limitSwitch.setChecked(true);
			limitLayout.setVisibility(View.VISIBLE);
			limitEdit.setText(oldPayLimit);
			limitEdit.setSelection(oldPayLimit.length());
			limitEnabled = true;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backBtn) {
			// leaving is not allowed when flag is "1"
			if (flag != null && "1".equals(flag))

			{
				return;
			} else
				finish();
		} else if (view == showFlagBtn) {
			togglePwdVisibility();
		} else if (view == nextBtn) {
			validateAndSetPwd();
		}
	}

	final void submitPayLimit() {
		String paylimitString = limitEdit.getText().toString();
		String url;
		// Example with oldPayLimit "500": switch on and text "800" sends /account/setpaylimit.
		// Switch on and text "500" or empty only shows the success dialog. Switch off sends
		// /account/closepaylimit. With no stored limit, only an enabled, non-empty value is sent;
		// otherwise success is shown.
		if (CommonUtil.isEmpty(oldPayLimit) || limitEnabled) {
			if (limitEnabled && !CommonUtil.isEmpty(paylimitString) && !paylimitString.equals(oldPayLimit))
				url = "/account/setpaylimit";
			else {
				showMessageDialog("支付密码设置成功");
				return;
			}
		} else
			url = "/account/closepaylimit";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", gid));
		// A new limit is parsed as a Double and passed through NumberUtil.format; closing sends the
		// text as it stands. The password pair is sent again with it.
		params.add(new BasicNameValuePair("paylimit", url.equals("/account/closepaylimit") ? paylimitString
				: "" + NumberUtil.format(Double.valueOf(paylimitString))));
		params.add(new BasicNameValuePair("paypwd", newPwdEdit.getText().toString()));
		params.add(new BasicNameValuePair("dpaypwd", reNewPwdEdit.getText().toString()));
		// networkHandler must already be non-null here, because this method does not assign it.
		networkHandler.request(AppConfig.BASE_URL + url, params, 20, new PayPwdSetLimitCallback(this));
	}

	private void validateAndSetPwd() {
		if (CommonUtil.isEmpty(newPwdEdit.getText().toString())) {
			newPwdEdit.setError("请设置支付密码");
			newPwdEdit.requestFocus();
			return;
		}
		// Exactly six characters are required; a five-character entry stops here with the length
		// error.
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
		if (!newPwdEdit.getText().toString().equals(reNewPwdEdit.getText().toString())) {
			reNewPwdEdit.setError("两次密码不一致");
			reNewPwdEdit.requestFocus();
			return;
		}
		// Visible digits are masked again before the request and pwdShown is flipped back, as in
		// the masking branch of togglePwdVisibility.
		if (pwdShown) {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			reNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			showFlagImage.setImageResource(R.drawable.iconfont_unselected);
			if (!CommonUtil.isEmpty(newPwdEdit.getText().toString()))
				newPwdEdit.setSelection(newPwdEdit.getText().length());
			if (!CommonUtil.isEmpty(reNewPwdEdit.getText().toString()))
				reNewPwdEdit.setSelection(reNewPwdEdit.getText().length());
			pwdShown = !pwdShown;
		}
		if (!CommonUtil.isNetworkAvailable(this))
			showSimpleMessageDialog("网络不给力，请稍后再试");
		else if (CommonUtil.isEmpty(gid))
			showSimpleMessageDialog("用户信息查询失败，请稍后再试");
		else {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this, "正在处理...", false);
			loadingDialog.show();
			if (networkHandler == null) {
				networkHandler = NetworkHandler.getInstance();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", gid));
			// questions comes straight from the "questions" extra and is null when that extra was
			// absent.
			params.add(new BasicNameValuePair("queandanswer", questions));
			params.add(new BasicNameValuePair("paypwd", newPwdEdit.getText().toString()));
			params.add(new BasicNameValuePair("dpaypwd", reNewPwdEdit.getText().toString()));
			networkHandler.request(AppConfig.BASE_URL + "/account/paypwdset", params, 20, new PayPwdSetCallback(this));
		}
	}

	private void togglePwdVisibility() {
		if (pwdShown) {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			reNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			showFlagImage.setImageResource(R.drawable.iconfont_unselected);
		} else {
			newPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			reNewPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			showFlagImage.setImageResource(R.drawable.iconfont_pwdselected);
		}
		if (!CommonUtil.isEmpty(newPwdEdit.getText().toString()))
			newPwdEdit.setSelection(newPwdEdit.getText().length());
		if (!CommonUtil.isEmpty(reNewPwdEdit.getText().toString()))
			reNewPwdEdit.setSelection(reNewPwdEdit.getText().length());
		pwdShown = !pwdShown;
	}

	@Override
	public void onScreenOff() {
		super.onScreenOff();
		finish();
	}

	/**
	 * Non-cancelable message dialog whose OK goes to PayPwdSetDialogListener; submitPayLimit uses
	 * it for the success case that sends nothing.
	 */
	final void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
				.setPositiveButton("确定", new PayPwdSetDialogListener(this)).setCancelable(false)
				.setMessage(message);
		builder.show();
	}

	/**
	 * Uses the same rule as the back button: with flag "1" the system back press is ignored.
	 */
	@Override
	public void onBackPressed() {
		if (flag == null || !"1".equals(flag))
			super.onBackPressed();
	}
}
