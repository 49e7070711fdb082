package com.mirario.yuncai.activity.account;

import com.mirario.yuncai.BaseActivity;

public class EmailMngActivity extends BaseActivity {
}
