/* Stand-in: an account of the campus stand-in server (CampusServer), held in memory. */
package campus;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Account {
    public final String userid;
    public String password;
    public final String gid;
    public String accname;
    public String sex;
    public String schoolcollege;
    public String schoolprofessional;
    public String schoolclass;
    public String custtype = "学生";
    public String mobile;
    public String email;
    /** Whether a login must confirm the mobile phone by an sms code. */
    public boolean mobileverify;
    public BigDecimal balance = BigDecimal.ZERO;
    public String paylimit;
    public Double timelimit;
    public Double daylimit;
    /** The ID photo, Base64 text. */
    public String photo;
    public String payPwd;
    /** The security questions with their answers, in the order they were set. */
    public final Map<String, String> questions = new LinkedHashMap<String, String>();
    /** Set when the answers were checked: allows one pay password "findset". */
    public boolean payPwdFindsetAllowed;
    /** Bills by refno, and the pay orders made for them (order refno to the bill it pays). */
    public final Map<String, PayEndpoints.Bill> bills = new ConcurrentHashMap<String, PayEndpoints.Bill>();
    public final Map<String, PayEndpoints.Bill> orders = new ConcurrentHashMap<String, PayEndpoints.Bill>();
    public final List<String> bankCards = new CopyOnWriteArrayList<String>();
    /** The ID card front, Base64 text. */
    public String idPhotoFront;
    public final List<String> suggestions = new CopyOnWriteArrayList<String>();
    /** A code check passed: the next /account/loginpwdreset may set the login password. */
    public boolean pwdResetAllowed;

    public Account(String userid, String password, String accname, String gid) {
        this.userid = userid;
        this.password = password;
        this.accname = accname;
        this.gid = gid;
    }
}
