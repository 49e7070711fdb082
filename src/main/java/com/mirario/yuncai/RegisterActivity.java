/*
 * Registration screen whose school field fetches the centre's school list on each click and then
 * lets the user pick a school. RegisterSchoolCallback receives the list through the public fields
 * schools and schoolNames, and RegisterSchoolPickListener works from selectedIndex and schoolCode.
 * RegisterCancelListener is the loading dialog's cancel handler, with the cancelled flag shared
 * with the callback. setLoading swaps the form for a progress view with a short fade.
 */
package com.mirario.yuncai;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirario.yuncai.bean.SchoolBean;
import com.mirario.yuncai.view.LoadingDialog;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import util.ApiConfig;

/**
 * Registration: its school field loads the centre's school list and picks a school.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public boolean cancelled;
    public LoadingDialog loadingDialog;
    public List<SchoolBean> schools;
    public String[] schoolNames;
    public int selectedIndex = -1;
    public String schoolCode;
    public String lastSchoolCode;
    public TextView schoolNameText;
    public View loginForm;
    public View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        loginForm = findViewById(R.id.register_form);
        progressView = findViewById(R.id.register_progress);
        schoolNameText = (TextView) findViewById(R.id.register_school_value);
        schoolNameText.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this, "正在获取学校信息...", true);
        // The cancel listener is set once here, since only one kind of load runs on this screen.
        loadingDialog.setOnCancelListener(new RegisterCancelListener(this));
    }

    // 学校栏：获取学校列表后弹出选择框
    @Override
    public void onClick(View v) {
        // Every click fetches the list again, even when one is already loaded. The flag is reset
        // so an earlier cancel does not affect this request.
        cancelled = false;
        loadingDialog.show();
        networkHandler.request(ApiConfig.BASE_URL + "/common/getschoollist", new ArrayList<NameValuePair>(), 30,
                new RegisterSchoolCallback(this, true));
    }

    public void showSchoolPicker() {
        new AlertDialog.Builder(this).setTitle("选择学校")
                .setSingleChoiceItems(schoolNames, selectedIndex, new RegisterSchoolPickListener(this)).show();
    }

    // 切换进度条和表单的显示
    public void setLoading(boolean show) {
        // Both fades use the platform's short animation duration.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Visibility changes at once; the alpha fade then runs with listeners that are given the
        // same show flag.
        loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        loginForm.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                .setListener(new RegisterHideAnimListener(this, show));
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                .setListener(new RegisterShowAnimListener(this, show));
    }

    public void showMessageDialog(String msg) {
        showSimpleMessageDialog(msg);
    }
}
