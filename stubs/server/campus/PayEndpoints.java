/* Stand-in: bills, pay orders and their status, card-balance payment of the campus stand-in server (CampusServer). */
package campus;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

public class PayEndpoints {
    /** A bill of an account; a payment service that is paid marks it paid. */
    public static class Bill {
        public final BigDecimal amount;
        public boolean paid;

        public Bill(String amount) {
            this.amount = new BigDecimal(amount);
        }
    }

    static void register(CampusServer server) {
        // Before the pay password is asked for: the bill is open and a pay password is set.
        server.onSignedIn("/account/billpaycheck", request -> {
            Bill bill = request.account.bills.get(String.valueOf(request.param("refno")));
            if (bill == null || bill.paid) {
                return CampusServer.ret("1", "账单不存在或已支付");
            }
            return request.account.payPwd == null ? CampusServer.ret("903", "未设置支付密码") : CampusServer.ret("0", "");
        });

        // Card-balance payment with the pay password.
        server.onSignedIn("/account/billpay", request -> {
            Account account = request.account;
            Bill bill = account.bills.get(String.valueOf(request.param("refno")));
            if (bill == null || bill.paid) {
                return CampusServer.ret("1", "账单不存在或已支付");
            }
            if (!"4".equals(request.param("paytype"))) {
                return CampusServer.ret("1", "不支持的支付方式");
            }
            if (account.payPwd == null) {
                return CampusServer.ret("903", "未设置支付密码");
            }
            if (!account.payPwd.equals(request.param("paypwd"))) {
                return CampusServer.ret("901", "支付密码错误");
            }
            if (account.balance.compareTo(bill.amount) < 0) {
                return CampusServer.ret("1", "卡余额不足");
            }
            account.balance = account.balance.subtract(bill.amount);
            bill.paid = true;
            return CampusServer.ret("0", "支付成功");
        });

        // An order to pay the bill through Alipay's web page (3), WeChat Pay (5) or the Alipay app (6).
        server.onSignedIn("/account/payorderinit", request -> {
            Bill bill = request.account.bills.get(String.valueOf(request.param("refno")));
            String payType = String.valueOf(request.param("paytype"));
            if (bill == null || bill.paid) {
                return CampusServer.ret("1", "账单不存在或已支付");
            }
            if (!payType.matches("[356]")) {
                return CampusServer.ret("1", "不支持的支付方式");
            }
            String refno = "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            request.account.orders.put(refno, bill);
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("refno", refno);
            if ("3".equals(payType)) {
                reply.put("weburl", "https://wap.pay.example/cashier?refno=" + refno);
            } else if ("6".equals(payType)) {
                reply.put("zfbmobilepay", "refno=" + refno + "&amount=" + bill.amount.toPlainString());
            } else {
                reply.put("partnerId", "campus-card");
                reply.put("prepayId", "wx" + refno);
                reply.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                reply.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                reply.put("packageValue", "prepay_id=wx" + refno);
                reply.put("sign", Integer.toHexString((refno + reply.get("nonceStr")).hashCode()));
            }
            return reply;
        });

        // An order waits (-2) until its payment service pays it; a bill is paid or not.
        server.onSignedIn("/account/payorderstatus", request -> {
            String refno = String.valueOf(request.param("refno"));
            Bill order = request.account.orders.get(refno);
            Bill bill = order != null ? order : request.account.bills.get(refno);
            if (bill == null) {
                return CampusServer.ret("1", "订单不存在");
            }
            if (bill.paid) {
                return CampusServer.ret("0", "支付成功");
            }
            return order != null ? CampusServer.ret("-2", "等待支付结果") : CampusServer.ret("1", "账单未支付");
        });
    }
}
