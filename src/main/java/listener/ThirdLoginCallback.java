/*
 * Handles the reply to a login made on the splash screen with a stuempno and a token from the
 * caller. On success it saves the gid, reopens the activity's store and writes the uid, account
 * name and number. When a token came back, it also saves the school values, the caller's token and
 * the encoded gid plus token. Then mobileverify picks the next screen: phone binding if no mobile
 * is on record, phone verification if one is, or else the main screen after deviceToken is stored.
 * Failures close the progress dialog and show an error.
 */
package listener;

import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.MainActivity;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mirario.yuncai.activity.account.LoginBindPhoneActivity;
import com.mirario.yuncai.activity.account.VerifyPhoneActivity;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import dao.IdentityReader;
import dao.PrefKeys;
import store.LocalStore;
import http.HttpResponse;
import network.ResponseCallback;
import util.ApiConfig;
import util.PreferenceUtil;
import util.StringUtils;

public class ThirdLoginCallback implements ResponseCallback {
    final SplashActivity4Yuncai activity;
    final Gson gson;
    final String userId;
    final String token;

    public ThirdLoginCallback(SplashActivity4Yuncai activity, Gson gson, String stuempno, String token) {
        this.activity = activity;
        this.gson = gson;
        userId = stuempno;
        this.token = token;
    }

    @Override
    public void callback(Object obj) {
        handleResponse((HttpResponse) obj);
    }

    public void handleResponse(HttpResponse hr) {
        if (hr.getStatusCode() == 200) {
            RetCodeMsgBean rcm = null;
            try {
                // A body that is not valid JSON leaves rcm null, so the failure branch below shows
                // the generic message.
                rcm = gson.fromJson(hr.getBody(), RetCodeMsgBean.class);
                Log.i("test",hr.getStatusCode()+"");
            } catch (Exception ex) {
                ex.printStackTrace();
                SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
            }
            if (rcm != null && "0".equals(rcm.getRetcode())) {
                if (!StringUtils.isEmpty(rcm.getGid())) {
                    // The gid is saved to the identity store and ApiConfig before the store is
                    // reopened, and every later put in this method goes to the reopened store.
                    new IdentityReader(activity).save(rcm.getGid());
                    ApiConfig.gid = rcm.getGid();
                    SplashActivity4Yuncai.accessSetLocalStore(activity, LocalStore.getInstance(activity, true));
                    // If the new gid differs from the activity's gid value, it is also written
                    // under the gid key of the reopened store.
                    if (!ApiConfig.gid.equals(SplashActivity4Yuncai.accessGid(activity))) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.gid.toString(), rcm.getGid());
                    }
                    // uid comes from the splash activity, not from the reply, and is written only
                    // when the reply has a gid.
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.uid.toString(), SplashActivity4Yuncai.accessUid(activity));
                }

                // Unlike ResultLoginCallback, account name and user id are saved before the token
                // check, so they are kept even when the login then fails for lack of a token.
                if (!StringUtils.isEmpty(rcm.getAccname()))
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.username.toString(), rcm.getAccname()); // 昵称
                if (!StringUtils.isEmpty(userId))
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.userid.toString(), userId); // 账号

                if (StringUtils.isEmpty(rcm.getToken())) {
                    SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
                    SplashActivity4Yuncai.accessShowError(activity, "登录失败了，请稍后重试");
                } else {
                    if (!StringUtils.isEmpty(rcm.getSchoolcode())) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.schoolcode.toString(), rcm.getSchoolcode());
                    }
                    if (!StringUtils.isEmpty(rcm.getRsapublic())) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.rsapbulic.toString(), rcm.getRsapublic());
                    }

                    if (!StringUtils.isEmpty(rcm.getSecretkey())) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.secretkey.toString(), rcm.getSecretkey());
                    }
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.school.toString(), "示范学院");
                    // Saves the token given at construction under thirdToke, not the token from
                    // the reply.
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.AppPrefKeys.thirdToke.toString(), token);

                    // Joins gid and token with no separator; gid "g1" and token "t9" give "g1t9".
                    // That string is Base64-encoded with no line breaks and saved.
                    String rawToken = rcm.getGid() + "" + rcm.getToken();
                    PreferenceUtil.save(Base64.encodeToString(rawToken.getBytes(), Base64.NO_WRAP));

                    Log.i("test_log","是否需要验证手机："+rcm.isMobileverify());
                    if (rcm.isMobileverify()) { // 是否需要验证手机
                        // Only null means no phone; an empty mobile string still leads to
                        // verification.
                        if (rcm.getMobile() == null){ // 未绑定手机号
                            Intent i = new Intent(activity, LoginBindPhoneActivity.class);
                            // The reply's token goes with the intent; on this path deviceToken is
                            // not written to the store.
                            i.putExtra("deviceToken", rcm.getToken());
                            activity.startActivity(i);
                            // Finishing removes the splash screen, so back does not return to it.
                            activity.finish();
                        } else { // 已绑定过手机号
                            Intent i = new Intent(activity, VerifyPhoneActivity.class);
                            i.putExtra("mobile_no", rcm.getMobile());
                            i.putExtra("deviceToken", rcm.getToken());
                            activity.startActivity(i);
                            activity.finish();
                        }
                    } else { // 不需要验证手机
                        // deviceToken is stored only when no phone check is needed, just before
                        // the main screen opens.
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.AppPrefKeys.deviceToken.toString(), rcm.getToken());
                        SplashActivity4Yuncai.accessOpenActivity(activity, MainActivity.class);
                    }
                    // Runs on every path that had a token, after whichever screen was started.
                    SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
                }
            } else {
                SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
                // rcm is null here when the body could not be read; otherwise the server's own
                // retmsg is shown.
                SplashActivity4Yuncai.accessShowError(activity, rcm != null ? rcm.getRetmsg() : "数据加载失败了，请稍后再试");
            }
        } else {
            SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
            // A status of 0 (no answer) or any HTTP status other than 200 gets the same generic
            // message.
            SplashActivity4Yuncai.accessShowError(activity, "数据加载失败了，请稍后再试");
        }
    }
}
