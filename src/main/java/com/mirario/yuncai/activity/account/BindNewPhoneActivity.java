/*
 * Binds a new phone number with an SMS code. Both buttons read the typed phone. The send button
 * asks for a code, and the next button posts the phone, the code and country code 86 to bind. Both
 * go through requestAsUser, which adds the user id and shows the loading dialog. The send button
 * is handed to a 60 second counter.
 */
package com.mirario.yuncai.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirario.yuncai.BaseActivity;
import com.mirario.yuncai.R;
import com.mirario.yuncai.bean.TimeCounter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定新手机号的页面
 *
 */
public class BindNewPhoneActivity extends BaseActivity implements View.OnClickListener {
    TimeCounter timeCounter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_phone);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_txt);
        sendCodeBtn = (Button) findViewById(R.id.send_code_btn);
        sendCodeBtn.setOnClickListener(this);
        findViewById(R.id.next_step_lay).setOnClickListener(this);
        // 60000 ms in 1000 ms steps gives 60 ticks, and the counter is given the send button.
        timeCounter = new TimeCounter(60000, 1000);
        timeCounter.setCntBtn(sendCodeBtn);
    }

    @Override
    public void onClick(View view) {
        // Read for both buttons, so an empty field is sent as an empty phone.
        String phone = phoneEdit.getText().toString();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("phone", phone));
        if (view == sendCodeBtn) {
            requestAsUser("/account/sendsms", paramList, new BindNewPhoneCallback(this));
        } else {
            // Only the bind request carries the country code and the SMS code; the send request
            // has just the phone.
            paramList.add(new BasicNameValuePair("nationcode", "86"));
            paramList.add(new BasicNameValuePair("smscode", codeEdit.getText().toString()));
            // The phone is captured here so the reply handler gets the number that was sent, even
            // if the field is edited meanwhile.
            requestAsUser("/account/bindphone", paramList, new BindNewPhoneSubmitCallback(this, phone));
        }
    }
}
