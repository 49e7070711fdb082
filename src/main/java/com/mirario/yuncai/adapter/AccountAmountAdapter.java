/*
 * Feeds a list view from a list of AmountBean, one plain TextView row per entry with its name and
 * amount. Rows are built in code rather than inflated, and a passed-in view is reused instead of
 * creating a new one. Ids are simply positions.
 */
package com.mirario.yuncai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirario.yuncai.bean.AmountBean;

import java.util.List;

/**
 * The rows of the balance screen: name and amount of each entry.
 */
public class AccountAmountAdapter extends BaseAdapter {
    private final Context context;
    private final List<AmountBean> amounts;

    public AccountAmountAdapter(Context context, List<AmountBean> amounts) {
        this.context = context;
        // The list is kept by reference, so changes to it appear after notifyDataSetChanged.
        this.amounts = amounts;
    }

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public Object getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse assumes every recycled view came from this adapter and is therefore a TextView.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        AmountBean amount = amounts.get(position);
        // 24 pixels on each side, in raw pixels rather than dp.
        row.setPadding(24, 24, 24, 24);
        // Four spaces separate the two values; for example, "食堂" and "12.50" give "食堂    12.50".
        row.setText(amount.getTransname() + "    " + amount.getAmount());
        return row;
    }
}
