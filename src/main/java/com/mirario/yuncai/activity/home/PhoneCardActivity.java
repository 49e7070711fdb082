package com.mirario.yuncai.activity.home;

import com.mirario.yuncai.BaseActivity;

public class PhoneCardActivity extends BaseActivity {
}
