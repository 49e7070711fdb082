package com.mirario.yuncai;

/**
 * The home screen that the login flows open.
 */
public class MainActivity extends BaseActivity {
}
