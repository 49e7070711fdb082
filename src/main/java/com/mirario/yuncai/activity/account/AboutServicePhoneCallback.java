/*
 * Passes the reply of the service phone request to AboutActivity.showServicePhone, cast to
 * HttpResponse as the callback contract describes.
 */
package com.mirario.yuncai.activity.account;

import callback.ResponseCallback;
import http.HttpResponse;

/**
 * Reply to the service phone load of AboutActivity.
 */
class AboutServicePhoneCallback implements ResponseCallback {

	final AboutActivity activity;

	AboutServicePhoneCallback(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object object) {
		activity.showServicePhone((HttpResponse) object);
	}
}
