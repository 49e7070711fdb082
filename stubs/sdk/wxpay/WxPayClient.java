/* Stand-in for the WeChat Pay service: it answers that the user cancelled, unless a test says paid. */
package wxpay;

public class WxPayClient {
    public interface ResultListener {
        /** 0 paid, -1 failed, -2 cancelled by the user. */
        void onPayResult(int errCode);
    }

    private static volatile boolean answerPaid;

    /** Tests only: the next payments answer paid (true) or cancelled (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Asks WeChat Pay to pay the prepaid order; the listener hears how it ended. */
    public static void pay(String partnerId, String prepayId, String nonceStr, String timeStamp,
            String packageValue, String sign, ResultListener listener) {
        listener.onPayResult(answerPaid ? 0 : -2);
    }
}
