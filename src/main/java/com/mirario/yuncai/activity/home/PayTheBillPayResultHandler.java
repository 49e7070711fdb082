/*
 * Handler that turns payment outcomes delivered as Messages into activity actions. A message with
 * what 6 carries a WxPayKit.PayOperationResult; one with what 5 carries a raw string that
 * PayKit.AlipayResult parses. Both cases first close a visible loading dialog, then either start
 * the order-status query or report failure. Any other what value is ignored.
 */
package com.mirario.yuncai.activity.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayTheBillPayResultHandler extends Handler {
    final PayTheBillActivity activity;

    PayTheBillPayResultHandler(final PayTheBillActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so this
        // must be built on a thread that has one.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 6:
                final WxPayKit.PayOperationResult payOperationResult = (WxPayKit.PayOperationResult) msg.obj;
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // resultCode 0 starts status polling, -1 shows a failure dialog and -2 a short
                // toast; any other code only closes the loading dialog.
                if (payOperationResult.resultCode == 0) {
                    activity.startOrderStatusQuery();
                } else if (payOperationResult.resultCode == -1) {
                    activity.showSimpleMessageDialog("支付失败");
                } else if (payOperationResult.resultCode == -2) {
                    Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                final PayKit.AlipayResult alipayResult = new PayKit.AlipayResult((String) msg.obj);
                alipayResult.parse();
                final String resultStatus = alipayResult.getResultStatus();
                // TextUtils.equals accepts a null status, which then falls to the final failure
                // toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.startOrderStatusQuery();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // Status "8000" shows a dialog instead of polling, leaving the user to check
                    // the order later.
                    activity.showSimpleMessageDialog("支付结果确认中，请您稍后查询订单状态");
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
