/*
 * Confirm button handler for the GestureSetupActivity input dialog. With empty text it greys out
 * and disables the button. Otherwise it hides the soft input, sets inputConfirmed and dismisses
 * the dialog.
 */
package com.mirario.yuncai.activity.account;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import util.StringUtils;

class GestureInputConfirmListener implements View.OnClickListener {
    final GestureSetupActivity activity;
    final EditText input;
    final View button;
    final Dialog dialog;

    GestureInputConfirmListener(GestureSetupActivity activity_,
                                EditText input_, View button_, Dialog dialog_) {
        this.activity = activity_;
        this.input = input_;
        this.button = button_;
        this.dialog = dialog_;
    }

    @Override
    public void onClick(View v) {
        // Empty input keeps the dialog open. The button stays disabled until text-change handling
        // such as GestureInputWatcher enables it again.
        if (StringUtils.isEmpty(input.getText().toString())) {
            button.setAlpha(0.5f);
            button.setEnabled(false);
        } else {
            activity.hiddenInput();
            // The flag is set before dismiss() so it is already true when a dismiss listener reads
            // it.
            activity.inputConfirmed = true;
            dialog.dismiss();
        }
    }
}
