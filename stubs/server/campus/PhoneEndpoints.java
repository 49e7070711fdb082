/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

import java.security.SecureRandom;

/** Sms codes to the bound or a new phone, their check, phone binding, person info. */
class PhoneEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(CampusServer server) {
        // A code to the phone on record (login verification, change of phone).
        server.onSignedIn("/oauth2/sendsms", request -> sendCode(server, request.account.mobile));
        server.onSignedIn("/oauth2/checksmsvcode", request ->
                codeMatches(server, request.account.mobile, request.param("smscode"))
                        ? CampusServer.ret("0", "") : CampusServer.ret("1", "验证码错误"));
        // A code to the number to be bound.
        server.onSignedIn("/account/sendsms", request -> sendCode(server, request.param("phone")));
        server.onSignedIn("/account/bindphone", request -> {
            String phone = request.param("phone");
            if (!codeMatches(server, phone, request.param("smscode"))) {
                return CampusServer.ret("1", "验证码错误");
            }
            request.account.mobile = phone;
            return CampusServer.ret("0", "");
        });
        server.onSignedIn("/account/getpersoninfo", request -> LoginEndpoints.accountInfo(request.account));
    }

    private static Object sendCode(CampusServer server, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return CampusServer.ret("1", "手机号码不正确");
        }
        server.sentCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return CampusServer.ret("0", "");
    }

    private static boolean codeMatches(CampusServer server, String phone, String code) {
        return phone != null && code != null && code.equals(server.sentCodes.get(phone));
    }
}
