package com.mirario.yuncai.domain;

/**
 * A bound bank card as /account/getbankcards lists it; checked marks the selected one.
 */
public class RechargeType {
    private String bankcardno;
    private boolean checked;

    public String getBankcardno() {
        return bankcardno;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
