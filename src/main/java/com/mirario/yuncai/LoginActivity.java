package com.mirario.yuncai;

public class LoginActivity extends BaseActivity {
}
