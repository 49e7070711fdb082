/*
 * Gson TypeToken subclass whose getType() gives List<QuestionCheckBean> for parsing question
 * lists; its owner field is stored but never read here.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yuncai.bean.QuestionCheckBean;

import java.util.List;

class QuestionListTypeToken extends TypeToken<List<QuestionCheckBean>> {

    final QuestionListCallback owner;

    QuestionListTypeToken(QuestionListCallback owner) {
        this.owner = owner;
    }
}
