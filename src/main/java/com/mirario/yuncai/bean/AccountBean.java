/*
 * Getter-only holder for the account fields; it has neither setters nor a constructor, so its
 * fields can only be filled by something that writes fields directly, such as Gson. The two limits
 * are Double while every other value, including paylimit, is a String.
 */
package com.mirario.yuncai.bean;

/**
 * The card account as /account/getaccountinfo returns it; photo is Base64 text.
 */
public class AccountBean {
    private String accname;
    private String balance;
    private String custtype;
    /**
     * Boxed, so a missing JSON field stays null; unboxing it without a check throws.
     */
    private Double daylimit;
    private Double timelimit;
    /**
     * A String, unlike the two Double limits above.
     */
    private String paylimit;
    private String email;
    private String mobile;
    /**
     * Decode from Base64 before use.
     */
    private String photo;
    private String schoolclass;
    private String schoolcollege;
    private String schoolprofessional;
    private String sex;

    public String getAccname() {
        return accname;
    }

    public String getBalance() {
        return balance;
    }

    public String getCusttype() {
        return custtype;
    }

    public Double getDaylimit() {
        return daylimit;
    }

    public Double getTimelimit() {
        return timelimit;
    }

    public String getPaylimit() {
        return paylimit;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSchoolclass() {
        return schoolclass;
    }

    public String getSchoolcollege() {
        return schoolcollege;
    }

    public String getSchoolprofessional() {
        return schoolprofessional;
    }

    public String getSex() {
        return sex;
    }
}
