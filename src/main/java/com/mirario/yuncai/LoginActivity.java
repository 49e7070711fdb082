/*
 * Logs a user in at a school chosen from the centre's school list. onCreate starts a school-list
 * load right away. The login button either loads the list first, while schoolLoadPending is set,
 * or posts the typed name and password through proceedLogin. LoginSchoolCallback,
 * LoginSchoolPickListener and the cancel listeners work on the public fields schools, schoolNames,
 * selectedIndex and cancelled. LoginReplyCallback hands the reply to onLoginReply together with
 * the name that was sent. A good reply stores the group id, user and token, then opens
 * MainActivity.
 */
package com.mirario.yuncai;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirario.yuncai.bean.RetCodeMsgBean;
import com.mirario.yuncai.bean.SchoolBean;
import com.mirario.yuncai.view.LoadingDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import dao.KeyValueMapDao;
import dao.PrefKeys;
import http.HttpResponse;
import prefs.GroupIdStore;
import util.ApiConfig;
import util.PreferenceUtil;
import util.StringUtils;

/**
 * Login at a school picked from the centre's school list.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    /** Whether the school list still has to be loaded before a login. */
    public static boolean schoolLoadPending = true;

    /**
     * Reset to false at the start of every school-list request in loadSchools.
     */
    public boolean cancelled;
    public LoadingDialog loadingDialog;
    public List<SchoolBean> schools;
    public String[] schoolNames;
    /**
     * -1 means no school chosen yet; it goes straight to setSingleChoiceItems, where -1 leaves no
     * item checked.
     */
    public int selectedIndex = -1;
    public String schoolCode;
    public String selectedSchoolName;
    public TextView schoolNameText;
    public EditText usernameEdit, passwordEdit;
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        schoolNameText = (TextView) findViewById(R.id.login_school_value);
        usernameEdit = (EditText) findViewById(R.id.login_username_value);
        passwordEdit = (EditText) findViewById(R.id.login_password_value);
        loginButton = (Button) findViewById(R.id.btn_login);
        schoolNameText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this, "正在获取学校信息...", true);
        loadSchools(false);
    }

    @Override
    public void onClick(View v)
    {
        // There are three cases: the login button while the list is pending, the login button once
        // it is ready, and any other view (the school field). The school field reloads a list that
        // never arrived or else shows the picker.
        if (v == loginButton)
        {
            if (schoolLoadPending)
            {
                loadSchools(true);
            } else
            {
                proceedLogin();
            }
        } else if (schoolNames == null)
        {
            loadSchools(false);
        } else
        {
            new AlertDialog.Builder(this).setTitle("选择学校")
                    .setSingleChoiceItems(schoolNames, selectedIndex, new LoginSchoolPickListener(this)).show();
        }
    }

    // 获取学校列表，refresh 为真时加载完成后继续登录
    private void loadSchools(boolean refresh)
    {
        cancelled = false;
        // The same dialog object is reused, so its cancel listener is replaced on every call.
        // Which listener it gets depends on refresh, so cancelling a load started from the login
        // button is handled apart from a plain list load.
        loadingDialog.setOnCancelListener(refresh ? new LoginProgressCancelListener(this) : new LoginCancelListener(this));
        loadingDialog.show();
        // The request has a 30 second timeout, and the callback is given refresh so it knows
        // whether to go on to a login once the list arrives.
        networkHandler.request(ApiConfig.BASE_URL + "/common/getschoollist", new ArrayList<NameValuePair>(), 30,
                new LoginSchoolCallback(this, refresh));
    }

    // 用界面上的用户名和密码登录所选学校的服务器
    public void proceedLogin()
    {
        final String username = usernameEdit.getText().toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", passwordEdit.getText().toString()));
        // The dialog is built once and reused, so it keeps the login message on later calls.
        if (progressDialog == null)
        {
            progressDialog = LoadingDialog.create(this, "正在登录...", false);
        }
        progressDialog.show();
        // Posts to ApiConfig.serverUrl, not BASE_URL. The user name is captured here so the reply
        // is paired with the name actually sent, even if the field changes meanwhile.
        networkHandler.request(ApiConfig.serverUrl + "/oauth2/login", params, 30, new LoginReplyCallback(this, username));
    }

    void onLoginReply(HttpResponse hr, String username)
    {
        progressDialog.dismiss();
        RetCodeMsgBean rcm = null;
        // Only a 200 body is parsed. Any other status, or a body Gson cannot read, leaves rcm null
        // and ends in the generic failure message.
        if (hr.getStatusCode() == 200)
        {
            try
            {
                rcm = new Gson().fromJson(hr.getBody(), RetCodeMsgBean.class);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // Success needs retcode "0" and a non-empty token. For example, retcode "0" with an empty
        // token still fails, and the server's retmsg is shown if it has one.
        if (rcm == null || !"0".equals(rcm.getRetcode()) || StringUtils.isEmpty(rcm.getToken()))
        {
            showMessageDialog(rcm == null || StringUtils.isEmpty(rcm.getRetmsg()) ? "登录失败了，请稍后重试" : rcm.getRetmsg());
            return;
        }
        new GroupIdStore(this).save(rcm.getGid());
        ApiConfig.gid = rcm.getGid();
        // Reopens the store with the extra true flag before the session keys are written.
        keyValueMapDao = KeyValueMapDao.getInstance(this, true);
        keyValueMapDao.put(PrefKeys.UserKey.gid.toString(), rcm.getGid());
        keyValueMapDao.put(PrefKeys.UserKey.userid.toString(), username);
        keyValueMapDao.put(PrefKeys.UserKey.username.toString(), rcm.getAccname());
        keyValueMapDao.put(PrefKeys.AppPrefKeys.deviceToken.toString(), rcm.getToken());
        // The saved key is the Base64 (no line breaks) of the gid followed directly by the token,
        // the same form GestureLoginActivity.goHome builds from the stored values.
        PreferenceUtil.save(Base64.encodeToString((rcm.getGid() + "" + rcm.getToken()).getBytes(), Base64.NO_WRAP));
        switchTo(MainActivity.class);
        finish();
    }

    public void showMessageDialog(String msg)
    {
        showSimpleMessageDialog(msg);
    }
}
