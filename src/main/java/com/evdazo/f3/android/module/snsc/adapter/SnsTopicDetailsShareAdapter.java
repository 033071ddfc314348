package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The share tab of the topic details screen: one line an item of the list it is given (the
 * screen gives none, so the tab is empty).
 */
public class SnsTopicDetailsShareAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null. getCount then reports no rows, so no row is asked for.
     */
    private final List<?> mList;

    public SnsTopicDetailsShareAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // line.
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // String.valueOf writes "null" for a null item rather than throwing.
        line.setText(String.valueOf(mList.get(position)));
        return line;
    }
}
