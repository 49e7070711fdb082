/*
 * Applies the account-center reply to UserInforActivity. On a 200 reply it parses the body into
 * AccountBean with Gson. For each profile field it updates both the on-screen text and
 * keyValueMapDao, but only when the server value is non-empty and differs from the value the
 * activity already holds. A 401 sends the user to login. Other codes, empty bodies and parse
 * failures leave the screen as it is.
 */
package com.mirario.yuncai.activity.account;

import android.text.Html;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.AccountBean;

import callback.ResponseCallback;
import config.PrefKeys;
import http.HttpResponse;
import util.StringUtils;

/**
 * 处理账户中心数据加载响应
 * 
 */
class AccountInfoResponseHandler implements ResponseCallback {

	final UserInforActivity activity;

	AccountInfoResponseHandler(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object response) {
		handleResponse((HttpResponse) response);
	}

	public void handleResponse(HttpResponse r) {
		// When the activity's cancelled flag is set, the reply is dropped before any view or
		// stored value is touched.
		if (activity.cancelled) {
			return;
		}
		AccountBean data = null;
		if (r.getCode() == 200) {
			String response = r.getBody();
			if (!StringUtils.isEmpty(response)) {
				Gson gson = new Gson();
				try {
					data = gson.fromJson(response, AccountBean.class);
					if (data != null) {
						// 姓名
						if (!StringUtils.isEmpty(data.getAccname()) && (!data.getAccname().equals(activity.accname))) {
							// Every field follows the same rule: a blank server value, or one
							// equal to the activity's current field, is skipped, so the view and
							// the stored key change only on a real difference.
							activity.accnameTxt.setText(data.getAccname());
							// Name and mobile are stored under GestureKeys entries, and the other
							// fields under ProfileKeys.
							activity.keyValueMapDao.put(PrefKeys.GestureKeys.username.toString(), data.getAccname());
						}

						// 性别
						if (!StringUtils.isEmpty(data.getSex()) && (!data.getSex().equals(activity.sex))) {
							activity.sexTxt.setText(data.getSex());
							activity.keyValueMapDao.put(PrefKeys.ProfileKeys.sex.toString(), data.getSex());
						}

						// 学校部门
						if (!StringUtils.isEmpty(data.getSchoolcollege())
								&& (!data.getSchoolcollege().equals(activity.schoolcollege))) {
							activity.schoolcollegeTxt.setText(data.getSchoolcollege());
							activity.keyValueMapDao.put(PrefKeys.ProfileKeys.schoolcollege.toString(), data.getSchoolcollege());
						}

						// 专业
						if (!StringUtils.isEmpty(data.getSchoolprofessional())
								&& (!data.getSchoolprofessional().equals(activity.schoolprofessional))) {
							activity.schoolprofessionalTxt.setText(data.getSchoolprofessional());
							activity.keyValueMapDao.put(PrefKeys.ProfileKeys.schoolprofessional.toString(),
									data.getSchoolprofessional());
						}

						// 班级
						if (!StringUtils.isEmpty(data.getSchoolclass()) && (!data.getSchoolclass().equals(activity.schoolclass))) {
							activity.schoolclassTxt.setText(data.getSchoolclass());
							activity.keyValueMapDao.put(PrefKeys.ProfileKeys.schoolclass.toString(), data.getSchoolclass());
						}

						// 邮箱
						if (!StringUtils.isEmpty(data.getEmail()) && (!data.getEmail().equals(activity.email))) {
							activity.emailTxt.setText(data.getEmail());
							activity.keyValueMapDao.put(PrefKeys.ProfileKeys.email.toString(), data.getEmail());
						} else if (StringUtils.isEmpty(activity.email)) {
							// Reached when the server email is blank or unchanged, and shown only
							// if the activity also holds no email. Example: server email blank and
							// activity.email blank gives the red 未绑定 label, while both equal to
							// the same non-empty address leaves the text untouched.
							activity.emailTxt.setText(Html.fromHtml("<font color=" + "red" + ">" + "未绑定" + "</font>"));
						}

						// 手机号
						if (!StringUtils.isEmpty(data.getMobile()) && (!data.getMobile().equals(activity.mobile))) {
							activity.mobileTxt.setText(data.getMobile());
							activity.keyValueMapDao.put(PrefKeys.GestureKeys.phone.toString(), data.getMobile());
						} else if (StringUtils.isEmpty(activity.mobile)) {
							activity.mobileTxt.setText(Html.fromHtml("<font color=" + "red" + ">" + "未绑定" + "</font>"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (r.getCode() == 401) {
			activity.switchToLogin();
		}
	}
}
