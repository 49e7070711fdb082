/*
 * Fills seven profile text views from values already stored in keyValueMapDao, so the page shows
 * data before any network reply. It then requests /account/getaccountinfo with the stored gid and
 * userid, and AccountInfoResponseHandler is given this activity for the reply. The values and
 * their views are both kept as package-visible fields, so that handler can reach them.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;

import config.PrefKeys;
import util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息：先显示保存的资料，再从账户中心刷新
 */
public class UserInforActivity extends BaseActivity {

	/**
	 * Each string holds the value currently shown in the matching view below.
	 */
	String accname, sex, schoolcollege, schoolprofessional, schoolclass, email, mobile;
	TextView accnameTxt, sexTxt, schoolcollegeTxt, schoolprofessionalTxt, schoolclassTxt, emailTxt, mobileTxt;
	boolean cancelled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_infor);
		// Name and phone come from the GestureKeys group; the other profile values come from
		// ProfileKeys.
		accname = keyValueMapDao.get(PrefKeys.GestureKeys.username.toString());
		sex = keyValueMapDao.get(PrefKeys.ProfileKeys.sex.toString());
		schoolcollege = keyValueMapDao.get(PrefKeys.ProfileKeys.schoolcollege.toString());
		schoolprofessional = keyValueMapDao.get(PrefKeys.ProfileKeys.schoolprofessional.toString());
		schoolclass = keyValueMapDao.get(PrefKeys.ProfileKeys.schoolclass.toString());
		email = keyValueMapDao.get(PrefKeys.ProfileKeys.email.toString());
		mobile = keyValueMapDao.get(PrefKeys.GestureKeys.phone.toString());
		// Rendered before the request is sent, so stored values stay on screen even if the refresh
		// fails.
		accnameTxt = show(R.id.accname_txt, accname);
		sexTxt = show(R.id.sex_txt, sex);
		schoolcollegeTxt = show(R.id.schoolcollege_txt, schoolcollege);
		schoolprofessionalTxt = show(R.id.schoolprofessional_txt, schoolprofessional);
		schoolclassTxt = show(R.id.schoolclass_txt, schoolclass);
		emailTxt = show(R.id.email_txt, email);
		mobileTxt = show(R.id.mobile_txt, mobile);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", keyValueMapDao.get(PrefKeys.UserKey.gid.toString())));
		params.add(new BasicNameValuePair("userid", keyValueMapDao.get(PrefKeys.UserKey.userid.toString())));
		networkHandler.request(ApiConfig.BASE_URL + "/account/getaccountinfo", params, 20, new AccountInfoResponseHandler(this));
	}

	/**
	 * Looks up the view, sets its text and returns it, so one call both fills a field and keeps
	 * its view.
	 */
	private TextView show(int id, String value) {
		TextView text = (TextView) findViewById(id);
		text.setText(value);
		return text;
	}

	@Override
	protected void onDestroy() {
		// 页面关闭后不再处理返回结果
		cancelled = true;
		// Only the flag is set here; the request itself is not withdrawn, so its reply can still
		// arrive afterwards.
		super.onDestroy();
	}
}
