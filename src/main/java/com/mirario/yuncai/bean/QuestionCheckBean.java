package com.mirario.yuncai.bean;

public class QuestionCheckBean {
}
