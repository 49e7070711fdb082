/*
 * A TextWatcher that keeps a button's alpha and enabled state in step with whether an EditText
 * holds any text; only onTextChanged does work.
 */
package com.mirario.yuncai.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import util.StringUtils;

class GestureInputWatcher implements TextWatcher {

    final GestureSetupActivity activity;
    final EditText input ;
    final View button;

    GestureInputWatcher(GestureSetupActivity activity_, EditText text, View view) {
        this.activity = activity_;
        this.input = text;
        this.button = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // This reads the EditText rather than the s argument. Empty text sets alpha 0.5 and
        // disables the button; any text sets full alpha and enables it. Typing one character and
        // deleting it turns the button on and then off again.
        if (StringUtils.isEmpty(input.getText().toString())) {
            button.setAlpha(0.5f);
            button.setEnabled(false);
        } else {
            button.setAlpha(1);
            button.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
