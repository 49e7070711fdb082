package com.mirario.yuncai.activity.account;

import com.mirario.yuncai.BaseActivity;

public class LoginBindPhoneActivity extends BaseActivity {
}
