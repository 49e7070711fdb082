/*
 * Gson TypeToken that captures the generic type List<QuestionCheckBean> for parsing. The token
 * itself never uses the stored AccountSecurityQuestionCallback.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yuncai.bean.QuestionCheckBean;

import java.util.List;

class QuestionCheckTypeToken extends TypeToken<List<QuestionCheckBean>> {
    final AccountSecurityQuestionCallback outer;

    QuestionCheckTypeToken(AccountSecurityQuestionCallback callback) {
        outer = callback;
    }
}
