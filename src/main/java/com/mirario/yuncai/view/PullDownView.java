/*
 * Stacks a text header, a ListView and a footer in a vertical layout, with the list taking the
 * remaining height. Touch events on the list decide a pull-to-refresh, and scroll events or a
 * footer tap start a load of more rows; both go to the OnPullDownListener. The refreshing and
 * loadingMore flags keep each kind of request from starting twice. So the owner must call
 * refreshComplete and notifyDidMore when its work ends, or no further request of that kind can
 * start.
 */
package com.mirario.yuncai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a refresh header, shown when the list is pulled down from its top, and a "more"
 * footer, tapped or reached by scrolling near the end to load more.
 */
public class PullDownView extends LinearLayout implements View.OnTouchListener, View.OnClickListener,
        AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private final ListView listView;
    private final TextView footerView;
    private OnPullDownListener listener;
    private boolean hideHeader, refreshing, loadingMore, autoFetchMore;
    private int autoFetchIndex;
    private float downY;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setText("下拉刷新");
        addView(headerView);
        listView = new ListView(context);
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        // Height 0 with weight 1 lets the list fill whatever space the header and footer leave.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setText("查看更多");
        // The footer stays hidden until setShowFooter, but loading more by scrolling works even
        // while it is hidden.
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(this);
        addView(footerView);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /** The header shows only while a pull refreshes. */
    public void setHideHeader() {
        hideHeader = true;
        headerView.setVisibility(GONE);
    }

    public void setShowFooter() {
        footerView.setVisibility(VISIBLE);
    }

    /** Loads more by itself once the last shown row is within index rows of the end. */
    public void enableAutoFetchMore(boolean enable, int index) {
        autoFetchMore = enable;
        autoFetchIndex = index;
    }

    public void refreshComplete() {
        refreshing = false;
        headerView.setText("下拉刷新");
        // With the header hidden it appears only during a refresh; otherwise it stays in sight
        // with its idle text.
        if (hideHeader)
            headerView.setVisibility(GONE);
    }

    public void notifyDidMore() {
        loadingMore = false;
        footerView.setText("查看更多");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A refresh starts on finger up only when all of these hold: no refresh is running, a
        // listener is set, and the list is at its very top (empty, or first row shown and not
        // scrolled off). The finger must also have moved down more than 60 dp since the down
        // event; at density 2 that means more than 120 pixels.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downY = event.getY();
        else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null
                && listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0)
                && event.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            headerView.setText("正在刷新...");
            headerView.setVisibility(VISIBLE);
            listener.onRefresh();
        }
        // Returning false lets the ListView still handle the touch and scroll as usual.
        return false;
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 rows, index 3, and rows 12 to 16 shown, 12 + 5 = 17 >= 20 - 3 triggers
        // a load. totalItemCount > 0 keeps an empty list from loading.
        if (autoFetchMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex)
            loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void loadMore() {
        // onScroll fires often near the end; this flag, cleared only by notifyDidMore, turns those
        // repeats into one onLoadMore.
        if (loadingMore || listener == null)
            return;
        loadingMore = true;
        footerView.setText("正在加载...");
        listener.onLoadMore();
    }
}
