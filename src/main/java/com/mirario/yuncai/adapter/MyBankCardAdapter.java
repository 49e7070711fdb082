/*
 * Fills a single-choice list with one row per RechargeType, using the framework single-choice
 * layout. The row text is replaced by the card number, and the check mark comes from the item's
 * own flag.
 */
package com.mirario.yuncai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.mirario.yuncai.domain.RechargeType;

import java.util.List;

/**
 * The rows of the bank card screen: each card's number, the selected one checked.
 */
public class MyBankCardAdapter extends ArrayAdapter<RechargeType> {

    public MyBankCardAdapter(Context context, List<RechargeType> bankCardList) {
        super(context, android.R.layout.simple_list_item_single_choice, bankCardList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the single-choice row layout being a CheckedTextView.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        // Overwrites the text that ArrayAdapter set from toString().
        row.setText(getItem(position).getBankcardno());
        // Set from the item on every call, so a recycled row never keeps the previous item's check
        // state.
        row.setChecked(getItem(position).isChecked());
        return row;
    }
}
