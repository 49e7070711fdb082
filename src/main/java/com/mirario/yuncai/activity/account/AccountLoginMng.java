package com.mirario.yuncai.activity.account;

import com.mirario.yuncai.BaseActivity;

public class AccountLoginMng extends BaseActivity {
}
