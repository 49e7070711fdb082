package com.mirario.yuncai.bean;

/**
 * A row of the balance screen's list.
 */
public class AmountBean {
    private String transname;
    private String amount;

    public String getTransname() {
        return transname;
    }

    public String getAmount() {
        return amount;
    }
}
