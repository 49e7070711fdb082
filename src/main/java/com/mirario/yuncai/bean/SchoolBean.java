package com.mirario.yuncai.bean;

/**
 * A school of the school list and the address of its server.
 */
public class SchoolBean {
    private String schoolcode;
    private String schoolname;
    private String serverurl;

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getServerurl() {
        return serverurl;
    }
}
