package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Part of the PullToRefresh replacement (see PullToRefreshBase): a ListView that pulls to refresh; its first row is
 * the refresh header, so the list's positions count from 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        android.widget.TextView refreshing = new android.widget.TextView(context);
        refreshing.setText("正在刷新…");
        refreshing.setGravity(android.view.Gravity.CENTER);
        refreshing.setVisibility(GONE);
        header = refreshing;
        listView.addHeaderView(refreshing, null, false);
        return listView;
    }
}
