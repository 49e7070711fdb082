/*
 * Keeps AccountPayPwdSet's limitEnabled flag in step with a toggle. When checked, it shows the
 * limit layout; when unchecked, it hides the layout with GONE so it takes no space.
 */
package com.mirario.yuncai.activity.account;

import android.view.View;
import android.widget.CompoundButton;

class PayPwdSetCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AccountPayPwdSet activity;

    PayPwdSetCheckedListener(AccountPayPwdSet activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.limitEnabled = true;
            activity.limitLayout.setVisibility(View.VISIBLE);
        } else {
            activity.limitEnabled = false;
            activity.limitLayout.setVisibility(View.GONE);
        }
    }
}
