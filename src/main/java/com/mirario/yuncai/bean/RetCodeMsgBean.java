/*
 * Holds one server reply as Gson reads it from JSON. Each field is filled from the key of the same
 * name. A key that the reply lacks leaves its String null and its boolean false. The same class
 * serves every request, so any one reply fills only some of the fields. The login callbacks check
 * retcode first and use the other values only when it is "0".
 */
package com.mirario.yuncai.bean;

/**
 * The common reply of the server: retcode ("0" is success), retmsg and the values of each request.
 */
public class RetCodeMsgBean {
    /**
     * Compared as text with "0", so a null retcode counts as a failure.
     */
    private String retcode;
    private String retmsg;
    private String gid;
    private String token;
    private String accname;
    /**
     * ThirdLoginCallback tests this for null only; an empty string still counts as a bound phone.
     */
    private String mobile;
    private String phone;
    private String email;
    private String activetime;
    private String schoolcode;
    private String secretkey;
    private String rsapublic;
    /**
     * When the reply has no such key this is false, and ThirdLoginCallback then skips the phone
     * check and opens the main screen.
     */
    private boolean mobileverify;
    private boolean needpwdconfirm;
    private String refno;
    private String weburl;
    private String zfbmobilepay;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String getGid() {
        return gid;
    }

    public String getToken() {
        return token;
    }

    public String getAccname() {
        return accname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getActivetime() {
        return activetime;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public String getRsapublic() {
        return rsapublic;
    }

    public boolean isMobileverify() {
        return mobileverify;
    }

    public boolean isNeedpwdconfirm() {
        return needpwdconfirm;
    }

    public String getRefno() {
        return refno;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getZfbmobilepay() {
        return zfbmobilepay;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
