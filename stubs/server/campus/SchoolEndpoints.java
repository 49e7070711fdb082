/* Stand-in: the school list of the centre and the password login at a school's server. */
package campus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SchoolEndpoints {
    static void register(CampusServer server) {
        server.on("/common/getschoollist", request -> {
            List<Map<String, String>> schools = new ArrayList<Map<String, String>>();
            schools.add(school("15", "实验学院", "http://ecard.lab.example"));
            // The list may carry spaces in an address; the app strips them.
            schools.add(school(CampusServer.SCHOOL_CODE, CampusServer.SCHOOL_NAME, " " + CampusServer.SCHOOL_URL));
            return schools;
        });

        // Signs in with the account's password, as /oauth2/loginbythird signs in a checked student number.
        server.on("/oauth2/login", request -> {
            Account account = server.accounts.get(String.valueOf(request.param("username")));
            if (account == null || !account.password.equals(request.param("password"))) {
                return CampusServer.ret("1", "用户名或密码错误");
            }
            Map<String, Object> reply = CampusServer.ret("0", "");
            reply.put("gid", account.gid);
            reply.put("token", server.openSession(account));
            reply.put("accname", account.accname);
            return reply;
        });
    }

    private static Map<String, String> school(String code, String name, String url) {
        Map<String, String> school = new LinkedHashMap<String, String>();
        school.put("schoolcode", code);
        school.put("schoolname", name);
        school.put("serverurl", url);
        return school;
    }
}
