/*
 * Forwards the HttpResponse of the suggestion request to SuggestActivity.showSubmitResult, which
 * dismisses the loading dialog and picks the dialog to show.
 */
package com.mirario.yuncai.activity.account;

import callback.ResponseCallback;
import http.HttpResponse;

/**
 * Reply to the suggestion submitted on SuggestActivity.
 */
class SuggestSubmitCallback implements ResponseCallback {

	final SuggestActivity activity;

	SuggestSubmitCallback(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object object) {
		activity.showSubmitResult((HttpResponse) object);
	}
}
