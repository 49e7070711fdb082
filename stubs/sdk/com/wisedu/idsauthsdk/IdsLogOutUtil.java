// Stand-in for the IDS sign-in SDK's logout: only what AccountSecurity calls; no network.
package com.wisedu.idsauthsdk;

/**
 * Logs the third-party sign-in out and reports it back to the listener.
 */
public class IdsLogOutUtil {

	public interface OnLogOutListener {
		void logOutAction(String info);
	}

	public void sendLogOut(String url, String appId, String token, OnLogOutListener listener) {
		listener.logOutAction("logout");
	}
}
