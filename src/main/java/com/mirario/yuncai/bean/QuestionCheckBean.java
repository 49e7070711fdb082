package com.mirario.yuncai.bean;

/**
 * One of the account's security questions as /security/getmyquestion returns it (no answer).
 */
public class QuestionCheckBean {
    private String question;

    public String getQuestion() {
        return question;
    }
}
