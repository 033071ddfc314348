/*
 * Wraps a plain ListView and treats it as ready to pull when it shows its very top.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView under a pull-to-refresh header (see PullToRefreshBaseNew).
 */
public class PullToRefreshListView extends PullToRefreshBaseNew<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // Ready when the first item is position 0 and its top is not above the top padding; an
        // empty list is always ready.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
