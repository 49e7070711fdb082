package com.mirario.yuncai;

public class RegisterActivity extends BaseActivity {
}
