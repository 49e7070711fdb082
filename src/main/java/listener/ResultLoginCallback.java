/*
 * Handles the server's reply to a login started on the splash screen, reaching the activity only
 * through its static access methods. An HTTP 200 body is read into RetCodeMsgBean. With retcode
 * "0", a non-empty gid is saved and the activity's store reopened. A non-empty token is then
 * encoded and saved with the account values, and the main screen opens. Any other outcome closes
 * the progress dialog and shows an error, using the server's retmsg when the reply could be read.
 */
package listener;

import com.mirario.yuncai.SplashActivity4Yuncai;
import com.mirario.yuncai.MainActivity;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;

import android.util.Base64;
import dao.IdentityReader;
import dao.PrefKeys;
import store.LocalStore;
import http.HttpResponse;
import network.ResponseCallback;
import util.ApiConfig;
import util.PreferenceUtil;
import util.StringUtils;

public class ResultLoginCallback implements ResponseCallback {
    final SplashActivity4Yuncai activity;
    final Gson gson;
    final String userId;

    public ResultLoginCallback(SplashActivity4Yuncai activity, Gson gson, String userId) {
        this.activity = activity;
        this.gson = gson;
        this.userId = userId;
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
            } catch (Exception ex) {
                ex.printStackTrace();
                SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
            }
            // 返回查询结果
            if (rcm != null && "0".equals(rcm.getRetcode())) {
                if (!StringUtils.isEmpty(rcm.getGid())) {
                    // The gid goes into the identity store and ApiConfig before the store is
                    // reopened, and every later put in this method goes to the reopened store.
                    new IdentityReader(activity).save(rcm.getGid());
                    ApiConfig.gid = rcm.getGid();
                    SplashActivity4Yuncai.accessSetLocalStore(activity, LocalStore.getInstance(activity, true));

                    // If the new gid differs from the activity's gid value, it is also written
                    // under the gid key of the reopened store.
                    if (!ApiConfig.gid.equals(SplashActivity4Yuncai.accessGid(activity))) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.gid.toString(), rcm.getGid());
                    }

                }
                // A success reply with no token still ends in an error, and nothing below is
                // saved.
                if (StringUtils.isEmpty(rcm.getToken())) {
                    SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
                    SplashActivity4Yuncai.accessShowError(activity, "登录失败了，请稍后重试");
                } else {
                    // Joins gid and token with no separator; gid "g1" and token "t9" give "g1t9".
                    // That string is Base64-encoded from its default-charset bytes with no line
                    // breaks and then saved.
                    String rawToken = rcm.getGid() + "" + rcm.getToken();
                    PreferenceUtil.save(Base64.encodeToString(rawToken.getBytes(), Base64.NO_WRAP));
                    // The store keeps the raw token under deviceToken, not the encoded one.
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.AppPrefKeys.deviceToken.toString(), rcm.getToken());

                    if (!StringUtils.isEmpty(rcm.getSchoolcode())) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.schoolcode.toString(), rcm.getSchoolcode());
                    }
                    if (!StringUtils.isEmpty(rcm.getSecretkey())) {
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.secretkey.toString(), rcm.getSecretkey());
                    }
                    // The school entry is always set to the same fixed name, whatever the reply
                    // holds.
                    SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.school.toString(), "示范学院");
                    // Account name and user id are written only when non-empty, so an earlier
                    // value stays when none is given.
                    if (!StringUtils.isEmpty(rcm.getAccname()))
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.username.toString(), rcm.getAccname()); // 昵称
                    if (!StringUtils.isEmpty(userId))
                        SplashActivity4Yuncai.accessLocalStore(activity).put(PrefKeys.GestureKeys.userid.toString(), userId); // 账号


                    SplashActivity4Yuncai.accessOpenActivity(activity, MainActivity.class);
                    SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
                }
            } else {
                SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
                // rcm is null here when the body could not be read; otherwise the server's own
                // retmsg is shown.
                SplashActivity4Yuncai.accessShowError(activity, rcm != null ? rcm.getRetmsg() : "数据加载失败了，请稍后再试");  // 返回查询错误信息
            }
        } else {
            // A status of 0 (no answer) or any HTTP status other than 200 gets the same generic
            // message.
            SplashActivity4Yuncai.accessProgressDialog(activity).dismiss();
            SplashActivity4Yuncai.accessShowError(activity, "数据加载失败了，请稍后再试");
        }
    }
}
