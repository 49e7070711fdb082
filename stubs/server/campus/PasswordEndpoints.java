/* Stand-in: login password, email binding and email codes of the campus stand-in server (CampusServer). */
package campus;

import java.security.SecureRandom;
import java.util.Map;

class PasswordEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(CampusServer server) {
        // The bound address is the retmsg of retcode "0".
        server.onSignedIn("/account/getbindemail", request -> request.account.email == null
                ? CampusServer.ret("1", "未绑定邮箱") : CampusServer.ret("0", request.account.email));

        // type: bind (also rebinds), change (a bound address to another) or unbind.
        server.onSignedIn("/account/emailmng", request -> {
            Account account = request.account;
            String type = request.param("type"), email = request.param("email");
            if (!"bind".equals(type) && account.email == null) {
                return CampusServer.ret("1", "未绑定邮箱");
            }
            if ("unbind".equals(type)) {
                account.email = null;
                return CampusServer.ret("0", "邮箱已解除绑定");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return CampusServer.ret("1", "邮箱格式不正确");
            }
            if ("change".equals(type) && email.equals(account.email)) {
                return CampusServer.ret("1", "新邮箱与原邮箱相同");
            }
            account.email = email;
            return CampusServer.ret("0", "bind".equals(type) ? "邮箱绑定成功" : "邮箱更换成功");
        });

        // Open (recovery before login too): the account is the one of the userid sent.
        server.on("/account/sendemailcode", request -> {
            Account account = server.accounts.get(String.valueOf(request.param("userid")));
            if (account == null || account.email == null) {
                return CampusServer.ret("1", "未绑定邮箱");
            }
            // The code is only stored in sentCodes, where a test can read it, and no email is
            // sent. The real server must deliver the code to the bound address, since the user has
            // to type it back for /account/checkemailcode.
            server.sentCodes.put(account.email, String.format("%06d", RANDOM.nextInt(1000000)));
            return CampusServer.ret("0", "");
        });

        server.on("/account/checkemailcode", request -> {
            Account account = server.accounts.get(String.valueOf(request.param("userid")));
            if (account == null || account.email == null
                    || !server.sentCodes.getOrDefault(account.email, "").equals(request.param("checkcode"))) {
                return CampusServer.ret("1", "验证码错误");
            }
            server.sentCodes.remove(account.email);
            account.pwdResetAllowed = true;
            account.payPwdFindsetAllowed = true;
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("gid", account.gid);
            return reply;
        });

        // Sets Account.password, which the LDAP check reads; only once after a passed code check.
        server.on("/account/loginpwdreset", request -> {
            Account account = server.accounts.get(String.valueOf(request.param("userid")));
            if (account == null || !account.pwdResetAllowed) {
                return CampusServer.ret("1", "验证已失效，请重新获取验证码");
            }
            account.password = request.param("newpwd");
            account.pwdResetAllowed = false;
            return CampusServer.ret("0", "");
        });

        server.onSignedIn("/account/checkloginpwd", request -> request.account.password.equals(request.param("pwd"))
                ? CampusServer.ret("0", "") : CampusServer.ret("1", "密码错误"));
    }
}
