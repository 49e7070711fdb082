/*
 * Plain data holder with four public string fields and matching getters and setters. Because the
 * fields are public, other code can read or write them directly or through the accessors, and
 * neither way checks the values.
 */
package com.mirario.yuncai.Logindomain;

public class BindResponse {

	public String gid;
	public String uid;
	public String rsapbulic;
	public String timestamp; //时间戳


	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getRsapbulic() {
		return rsapbulic;
	}

	public void setRsapbulic(String rsapbulic) {
		this.rsapbulic = rsapbulic;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
