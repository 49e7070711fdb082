/* Stand-in: endpoints of the campus stand-in server (CampusServer). */
package campus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pay password, pay limit and security questions, held per account. */
class SecurityEndpoints {
    /** The questions an account may choose from. */
    static final String[] QUESTION_LIST = { "您母亲的姓名是？", "您父亲的姓名是？", "您的出生地是？",
            "您小学班主任的名字是？", "您最喜欢的食物是？" };

    static void register(CampusServer server) {
        server.onSignedIn("/account/ispaypwdsetted", request -> request.account.payPwd != null
                ? CampusServer.ret("0", "支付密码已设置") : CampusServer.ret("903", "支付密码未设置"));

        server.onSignedIn("/security/isquestionsetted", request -> request.account.questions.size() >= 3
                ? CampusServer.ret("0", "密保问题已设置") : CampusServer.ret("903", "密保问题未设置"));

        server.onSignedIn("/security/getquestionlist", request -> QUESTION_LIST);

        server.onSignedIn("/security/getmyquestion", request -> {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (String question : request.account.questions.keySet()) {
                Map<String, String> bean = new LinkedHashMap<String, String>();
                bean.put("question", question);
                list.add(bean);
            }
            return list;
        });

        // The questions are sent with the pay password; without them the account keeps its own.
        server.onSignedIn("/account/paypwdset", request -> {
            Account account = request.account;
            String error = checkNewPayPwd(request);
            Map<String, String> questions = parseQuestions(request.param("queandanswer"));
            if (error == null && questions == null && !isEmpty(request.param("queandanswer"))) {
                error = "请设置三个不同的密保问题并填写答案";
            }
            if (error != null) {
                return CampusServer.ret("1", error);
            }
            if (questions != null) {
                account.questions.clear();
                account.questions.putAll(questions);
            }
            account.payPwd = request.param("paypwd");
            return CampusServer.ret("0", "支付密码设置成功");
        });

        server.onSignedIn("/security/checkmyquestion", request -> {
            Account account = request.account;
            Map<String, String> answers = parseQuestions(request.param("queandanswer"));
            if (account.questions.size() < 3 || !account.questions.equals(answers)) {
                return CampusServer.ret("1", "密保问题回答错误");
            }
            account.payPwdFindsetAllowed = true;
            return CampusServer.ret("0", "验证成功");
        });

        // "reset" needs the old pay password, "findset" an answer check just before.
        server.onSignedIn("/account/paypwdreset", request -> {
            Account account = request.account;
            String error = checkNewPayPwd(request);
            if ("findset".equals(request.param("settype"))) {
                if (!account.payPwdFindsetAllowed) {
                    error = "请先回答密保问题";
                }
            } else if (account.payPwd == null || !account.payPwd.equals(request.param("opaypwd"))) {
                error = "原支付密码错误";
            }
            if (error != null) {
                return CampusServer.ret("1", error);
            }
            account.payPwdFindsetAllowed = false;
            account.payPwd = request.param("paypwd");
            return CampusServer.ret("0", "支付密码修改成功");
        });

        server.onSignedIn("/account/setpaylimit", request -> {
            BigDecimal limit;
            try {
                limit = new BigDecimal(request.param("paylimit"));
            } catch (RuntimeException e) {
                limit = null;
            }
            if (limit == null || limit.signum() <= 0) {
                return CampusServer.ret("1", "支付限额不正确");
            }
            request.account.paylimit = limit.stripTrailingZeros().toPlainString();
            return CampusServer.ret("0", "支付限额设置成功");
        });

        server.onSignedIn("/account/closepaylimit", request -> {
            request.account.paylimit = null;
            return CampusServer.ret("0", "支付限额已关闭");
        });
    }

    /** The error of a new pay password (six digits, typed twice the same), or null. */
    private static String checkNewPayPwd(CampusServer.Request request) {
        String payPwd = request.param("paypwd");
        if (payPwd == null || !payPwd.matches("\\d{6}")) {
            return "支付密码须为6位数字";
        }
        return payPwd.equals(request.param("dpaypwd")) ? null : "两次密码不一致";
    }

    /**
     * Reads the app's questions text: one "question=answer" line each, split at the first "=".
     * Null unless it holds three different questions with answers.
     */
    static Map<String, String> parseQuestions(String text) {
        if (isEmpty(text)) {
            return null;
        }
        Map<String, String> questions = new LinkedHashMap<String, String>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && eq < line.length() - 1) {
                questions.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return questions.size() == 3 ? questions : null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
