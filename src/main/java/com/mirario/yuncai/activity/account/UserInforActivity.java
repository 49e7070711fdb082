package com.mirario.yuncai.activity.account;

import com.mirario.yuncai.BaseActivity;

public class UserInforActivity extends BaseActivity {
}
