/*
 * Subclass of Gson's TypeToken that captures List<QuestionCheckBean> as a generic type, so Gson
 * can build a typed list of question beans.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yuncai.bean.QuestionCheckBean;

import java.util.List;

class QuestionCheckListTypeToken extends TypeToken<List<QuestionCheckBean>> {

	final FindRouteQuestionCallback routeCallback;

	QuestionCheckListTypeToken(FindRouteQuestionCallback routeCallback) {
		this.routeCallback = routeCallback;
	}

}
