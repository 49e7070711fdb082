/* Stand-in: an account of the campus stand-in server (CampusServer), held in memory. */
package campus;

import java.math.BigDecimal;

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

    public Account(String userid, String password, String accname, String gid) {
        this.userid = userid;
        this.password = password;
        this.accname = accname;
        this.gid = gid;
    }
    // issue 6
    /** A code check passed: the next /account/loginpwdreset may set the login password. */
    public boolean pwdResetAllowed;
}
