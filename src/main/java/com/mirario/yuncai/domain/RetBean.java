/*
 * Plain data holder for a return code, a message, a mobile number and a token, all public with
 * matching getters and setters. retcode is a primitive int, so it reads as 0 until set, never
 * null.
 */
package com.mirario.yuncai.domain;

public class RetBean {
  public int retcode;
  public String retmsg;
  public String mobile;
  public String token;

  public String getToken()
  {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getMobile()
  {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public int getRetcode() {
    return retcode;
  }

  public void setRetcode(int retcode) {
    this.retcode = retcode;
  }

  public String getRetmsg() {
    return retmsg;
  }

  public void setRetmsg(String retmsg) {
    this.retmsg = retmsg;
  }
}
