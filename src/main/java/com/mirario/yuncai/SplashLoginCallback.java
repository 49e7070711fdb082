package com.mirario.yuncai;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import codec.ByteEncoder;
import dao.IdentityReader;
import dao.KeyValueDaoFactory;
import dao.PrefKeys;
import http.HttpResponse;
import network.ResponseCallback;
import util.ApiConfig;
import util.PreferenceUtil;
import util.StringUtils;

class SplashLoginCallback implements ResponseCallback {
    final SplashActivity activity;
    final Gson gson;
    final String userId;

    SplashLoginCallback(SplashActivity activity1, Gson gson1, String s) {
        activity = activity1;
        gson = gson1;
        userId = s;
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
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.loadingDialog.dismiss();
            }
            // 返回查询结果
            if (rcm != null && "0".equals(rcm.getRetcode())) {
                if (!StringUtils.isEmpty(rcm.getGid())) {
                    IdentityReader ir = new IdentityReader(activity);
                    ir.save(rcm.getGid());
                    ApiConfig.gid = rcm.getGid();
                    activity.prefs = KeyValueDaoFactory.create(activity, true);

                    if (!ApiConfig.gid.equals(activity.userGid)) {
                        activity.prefs.put(PrefKeys.GestureKeys.gid.toString(), rcm.getGid());
                    }

                }
                if (StringUtils.isEmpty(rcm.getToken())) {
                    activity.loadingDialog.dismiss();
                    activity.showErrorDialog("登录失败了，请稍后重试");
                } else {
                    String rawToken = rcm.getGid() + "" + rcm.getToken();
                    PreferenceUtil.set(ByteEncoder.encode(rawToken.getBytes()));
                    activity.prefs.put(PrefKeys.AppPrefKeys.deviceToken.toString(), rcm.getToken());

                    if (!StringUtils.isEmpty(rcm.getSchoolcode())) {
                        activity.prefs.put(PrefKeys.GestureKeys.schoolcode.toString(), rcm.getSchoolcode());
                    }
                    if (!StringUtils.isEmpty(rcm.getSecretkey())) {
                        activity.prefs.put(PrefKeys.GestureKeys.secretkey.toString(), rcm.getSecretkey());
                    }
                    activity.prefs.put(PrefKeys.GestureKeys.school.toString(), "示范学院");
                    if (!StringUtils.isEmpty(rcm.getAccname()))
                        activity.prefs.put(PrefKeys.GestureKeys.username.toString(), rcm.getAccname()); // 昵称
                    if (!StringUtils.isEmpty(rcm.getAccname()))
                        activity.prefs.put(PrefKeys.GestureKeys.userid.toString(), userId); // 账号


                    activity.navigateTo(MainActivity.class);
                    activity.loadingDialog.dismiss();
                }
            } else {
                activity.loadingDialog.dismiss();
                activity.reportError(rcm != null ? rcm.getRetmsg() : "数据加载失败了，请稍后再试");  // 返回查询错误信息
            }
        } else {
            activity.loadingDialog.dismiss();
            activity.reportError("数据加载失败了，请稍后再试");
        }
    }
}
