package com.mirario.yuncai.activity.home;

/** The home package's names for WeChat Pay. */
class WxPayKit {
    /** What WeChat Pay answered: 0 paid, -1 failed, -2 cancelled by the user. */
    static class PayOperationResult {
        final int resultCode;

        PayOperationResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
