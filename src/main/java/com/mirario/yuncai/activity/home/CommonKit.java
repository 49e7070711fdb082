package com.mirario.yuncai.activity.home;

class CommonKit {
    static class StringUtils extends util.StringUtils {
    }
}
