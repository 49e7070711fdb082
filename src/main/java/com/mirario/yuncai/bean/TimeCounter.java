package com.mirario.yuncai.bean;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down after a code is sent: the button is disabled and shows the seconds left, then is
 * enabled again with its own text.
 */
public class TimeCounter extends CountDownTimer {
    private Button button;
    private CharSequence label;

    public TimeCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCntBtn(Button button) {
        this.button = button;
        this.label = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(label);
    }
}
