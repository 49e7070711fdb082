package com.mirario.yuncai.activity.home;

class DbKit {
    static class KeyValueKeys extends config.PrefKeys {
    }
}
