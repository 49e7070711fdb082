package com.mirario.yuncai;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.mirario.yuncai.activity.account.LoginBindPhoneActivity;
import com.mirario.yuncai.activity.account.VerifyPhoneActivity;
import com.mirario.yuncai.bean.RetCodeMsgBean;
import com.mirario.yuncai.bean.UserProfileBean;

import codec.ByteEncoder;
import dao.IdentityReader;
import dao.KeyValueDaoFactory;
import dao.PrefKeys;
import http.HttpResponse;
import network.ResponseCallback;
import util.ApiConfig;
import util.PreferenceUtil;
import util.StringUtils;

class SplashProfileLoginCallback implements ResponseCallback {
    final SplashActivity activity;
    final Gson gson;
    final UserProfileBean profile;
    final String uid;

    SplashProfileLoginCallback(SplashActivity activity1, Gson gson1, UserProfileBean userprofilebean, String s) {
        activity = activity1;
        gson = gson1;
        profile = userprofilebean;
        uid = s;
    }

    @Override
    public void callback(Object obj) {
        handleResponse((HttpResponse) obj);
    }

    public void handleResponse(HttpResponse hr) {
        if (hr.getStatusCode() == 200) {
            RetCodeMsgBean rcm = null;
            try {
                rcm = gson.fromJson(hr.getBody(), RetCodeMsgBean.class);
                Log.i("test",hr.getBody()+"");
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.loadingDialog.dismiss();
            }
            if (rcm != null && "0".equals(rcm.getRetcode())) {
                if (!StringUtils.isEmpty(rcm.getGid())) {
                    IdentityReader ir = new IdentityReader(activity);
                    ir.save(rcm.getGid());
                    ApiConfig.gid = rcm.getGid();
                    activity.prefs = KeyValueDaoFactory.create(activity, true);
                    if (!ApiConfig.gid.equals(activity.userGid)) {
                        activity.prefs.put(PrefKeys.GestureKeys.gid.toString(), rcm.getGid());
                    }
                    activity.prefs.put(PrefKeys.GestureKeys.uid.toString(), activity.userUid);
                }

                if (!StringUtils.isEmpty(rcm.getAccname()))
                    activity.prefs.put(PrefKeys.GestureKeys.username.toString(), rcm.getAccname()); // 昵称
                if (!StringUtils.isEmpty(rcm.getAccname()))
                    activity.prefs.put(PrefKeys.GestureKeys.userid.toString(), profile.getData().getUid()); // 账号

                if (StringUtils.isEmpty(rcm.getToken())) {
                    activity.loadingDialog.dismiss();
                    activity.showErrorDialog("登录失败了，请稍后重试");
                } else {
                    if (!StringUtils.isEmpty(rcm.getSchoolcode())) {
                        activity.prefs.put(PrefKeys.GestureKeys.schoolcode.toString(), rcm.getSchoolcode());
                    }
                    if (!StringUtils.isEmpty(rcm.getRsapublic())) {
                        activity.prefs.put(PrefKeys.GestureKeys.rsapbulic.toString(), rcm.getRsapublic());
                    }

                    if (!StringUtils.isEmpty(rcm.getSecretkey())) {
                        activity.prefs.put(PrefKeys.GestureKeys.secretkey.toString(), rcm.getSecretkey());
                    }
                    activity.prefs.put(PrefKeys.GestureKeys.school.toString(), "示范学院");
                    activity.prefs.put(PrefKeys.AppPrefKeys.thirdToke.toString(), uid);

                    String rawToken = rcm.getGid() + "" + rcm.getToken();
                    PreferenceUtil.set(ByteEncoder.encode(rawToken.getBytes()));

                    Log.i("test_log","是否需要验证手机："+rcm.isMobileverify());
                    if (rcm.isMobileverify()) { // 是否需要验证手机
                        if (rcm.getMobile() == null){ // 未绑定手机号
                            Intent i = new Intent(activity, LoginBindPhoneActivity.class);
                            i.putExtra("deviceToken", rcm.getToken());
                            activity.startActivity(i);
                            activity.finish();
                        } else { // 已绑定过手机号
                            Intent i = new Intent(activity, VerifyPhoneActivity.class);
                            i.putExtra("mobile_no", rcm.getMobile());
                            i.putExtra("deviceToken", rcm.getToken());
                            activity.startActivity(i);
                            activity.finish();
                        }
                    } else { // 不需要验证手机
                        activity.prefs.put(PrefKeys.AppPrefKeys.deviceToken.toString(), rcm.getToken());
                        activity.navigateTo(MainActivity.class);
                    }
                    activity.loadingDialog.dismiss();
                }
            } else {
                activity.loadingDialog.dismiss();
                activity.reportError(rcm != null ? rcm.getRetmsg() : "数据加载失败了，请稍后再试");
            }
        } else {
            activity.loadingDialog.dismiss();
            activity.reportError("数据加载失败了，请稍后再试");
        }
    }
}
