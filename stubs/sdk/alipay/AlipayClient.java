/* Stand-in for the Alipay app payment service: it answers that the user cancelled, unless a test says paid. */
package alipay;

import android.app.Activity;

public class AlipayClient {
    private static volatile boolean answerPaid;

    /** Tests only: the next payments answer paid (true) or cancelled (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Pays the order described by orderInfo; blocks until the user is done, so call it off the main
     * thread. Returns the raw result: "resultStatus=9000&memo=..." (9000 paid, 6001 cancelled).
     */
    public static String pay(Activity activity, String orderInfo) {
        return answerPaid ? "resultStatus=9000&memo=支付成功" : "resultStatus=6001&memo=用户取消";
    }
}
