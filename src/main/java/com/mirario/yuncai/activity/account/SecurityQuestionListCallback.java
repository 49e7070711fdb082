/*
 * Passes the HTTP reply of the question list request to
 * SecurityQuestionSetOrReActivity.showQuestions, which checks the cancel flag and status code
 * itself; the cast assumes the network layer hands an HttpResponse.
 */
package com.mirario.yuncai.activity.account;

import callback.ResponseCallback;
import http.HttpResponse;

/**
 * Reply to the question list load of SecurityQuestionSetOrReActivity.
 */
class SecurityQuestionListCallback implements ResponseCallback {

	final SecurityQuestionSetOrReActivity activity;

	SecurityQuestionListCallback(SecurityQuestionSetOrReActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object object) {
		activity.showQuestions((HttpResponse) object);
	}
}
