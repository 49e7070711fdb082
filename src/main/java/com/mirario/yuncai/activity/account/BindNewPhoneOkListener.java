/*
 * OK-button handler for the dialog that BindNewPhoneSubmitCallback shows after a successful bind.
 * It reaches the activity through the callback's activity field and finishes it.
 */
package com.mirario.yuncai.activity.account;

import android.content.DialogInterface;

class BindNewPhoneOkListener implements android.content.DialogInterface.OnClickListener {
    final BindNewPhoneSubmitCallback outer;

    BindNewPhoneOkListener(BindNewPhoneSubmitCallback bindNewPhoneSubmitCallback) {
        this.outer = bindNewPhoneSubmitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.finish();
    }
}
