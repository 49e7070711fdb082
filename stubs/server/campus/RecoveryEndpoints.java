/* Stand-in: password recovery endpoints of the campus stand-in server (CampusServer). */
package campus;

import java.security.SecureRandom;
import java.util.Map;

/** The recovery route of a signed-in account, email and sms codes for recovery before login. */
class RecoveryEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(CampusServer server) {
        // retcode "0" either way: the bound address, or "" (then the phone route is taken).
        server.onSignedIn("/account/getfindrouteemail", request ->
                CampusServer.ret("0", request.account.email == null ? "" : request.account.email));

        // Open (recovery before login too): the account is the one of the userid sent, at the school
        // of the school code when one is sent. The code goes where /account/checkemailcode reads it.
        server.on("/account/sendpwdemailcode", request -> {
            Account account = account(server, request);
            if (account == null || account.email == null) {
                return CampusServer.ret("1", account == null ? "用户不存在" : "未绑定邮箱");
            }
            server.sentCodes.put(account.email, code());
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("email", account.email);
            reply.put("activetime", "30");
            return reply;
        });

        server.on("/account/sendpwdsmscode", request -> {
            Account account = account(server, request);
            if (account == null || account.mobile == null) {
                return CampusServer.ret("1", account == null ? "用户不存在" : "未绑定手机号");
            }
            server.sentCodes.put(account.mobile, code());
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("phone", account.mobile);
            return reply;
        });

        // A passed check allows one login password reset and one pay password findset.
        server.on("/account/checkpwdsmscode", request -> {
            Account account = account(server, request);
            String code = account == null || account.mobile == null ? null : server.sentCodes.get(account.mobile);
            if (code == null || !code.equals(request.param("smscode"))) {
                return CampusServer.ret("1", "验证码错误");
            }
            server.sentCodes.remove(account.mobile);
            account.pwdResetAllowed = true;
            account.payPwdFindsetAllowed = true;
            return CampusServer.ret("0", "");
        });
    }

    private static Account account(CampusServer server, CampusServer.Request request) {
        String schoolCode = request.param("schoolcode");
        if (schoolCode != null && !schoolCode.isEmpty() && !CampusServer.SCHOOL_CODE.equals(schoolCode)) {
            return null;
        }
        return server.accounts.get(String.valueOf(request.param("userid")));
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
