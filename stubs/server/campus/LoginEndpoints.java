/* Stand-in: server list, LDAP check, login and account info of the campus stand-in server. */
package campus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class LoginEndpoints {
    /** The LDAP host's service account, as the app signs in with it. */
    static final String LDAP_SERVICE_USER = "ecarduser";
    static final String LDAP_SERVICE_PASSWORD = "";

    static void register(CampusServer server) {
        server.on("/common/getserverurl", request ->
                CampusServer.SCHOOL_CODE.equals(request.param("schoolcode")) ? CampusServer.SCHOOL_URL : "");

        // Reply keys in this order: the app cuts the values out of the text between them.
        server.on("/api/Account", request -> {
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            boolean ok = LDAP_SERVICE_USER.equals(request.param("usernameOrEmailAddress"))
                    && LDAP_SERVICE_PASSWORD.equals(request.param("password"));
            String token = null;
            if (ok) {
                token = UUID.randomUUID().toString().replace("-", "");
                server.ldapTokens.put(token, true);
            }
            reply.put("result", token);
            reply.put("targetUrl", null);
            reply.put("success", ok);
            reply.put("error", ok ? null : "Invalid user name or password");
            return CampusServer.GSON_WITH_NULLS.toJson(reply);
        });

        server.on("/api/Ldap/Index", request -> {
            String authorization = request.exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !server.ldapTokens.containsKey(authorization.replace("Bearer ", ""))) {
                return new CampusServer.Reply(401, "");
            }
            Account account = server.accounts.get(String.valueOf(request.param("UserName")));
            boolean ok = account != null && account.password.equals(request.param("Password"));
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("result", ok);
            reply.put("message", ok ? "" : "用户名或密码错误");
            return CampusServer.GSON_WITH_NULLS.toJson(reply);
        });

        server.on("/oauth2/loginbythird", request -> {
            Account account = server.accounts.get(String.valueOf(request.param("stuempno")));
            if (account == null) {
                return CampusServer.ret("1", "用户不存在");
            }
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("gid", account.gid);
            reply.put("token", server.openSession(account));
            reply.put("accname", account.accname);
            reply.put("schoolcode", CampusServer.SCHOOL_CODE);
            reply.put("secretkey", UUID.randomUUID().toString().replace("-", ""));
            reply.put("mobileverify", account.mobileverify);
            reply.put("mobile", account.mobile);
            return reply;
        });

        server.onSignedIn("/account/getaccountinfo", request -> accountInfo(request.account));
    }

    static Map<String, Object> accountInfo(Account account) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("accname", account.accname);
        info.put("balance", account.balance.toPlainString());
        info.put("custtype", account.custtype);
        info.put("timelimit", account.timelimit);
        info.put("daylimit", account.daylimit);
        info.put("paylimit", account.paylimit);
        info.put("email", account.email);
        info.put("mobile", account.mobile);
        info.put("photo", account.photo);
        info.put("sex", account.sex);
        info.put("schoolcollege", account.schoolcollege);
        info.put("schoolprofessional", account.schoolprofessional);
        info.put("schoolclass", account.schoolclass);
        return info;
    }
}
