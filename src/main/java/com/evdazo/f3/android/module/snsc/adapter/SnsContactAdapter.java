/*
 * Feeds a circle's members to a list view as rows built from ContentValues keyed by
 * SNSC_CONTACTS_TABLE column names. setList swaps in the whole data set and triggers a redraw, and
 * getView reads each row's name, number and avatar URL by those keys and hands the avatar to the
 * shared image loader.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.module.snsc.SnscDatabase.SNSC_CONTACTS_TABLE;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.ec608716.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle's members, each a row of the contacts table (SNSC_CONTACTS_TABLE columns): photo,
 * name and number.
 */
public class SnsContactAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ContentValues> mList = new ArrayList<ContentValues>();

    public SnsContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces rather than appends, because the old rows are cleared first. The list must not be
     * null, and its items are copied into mList, so later edits to the caller's list show only
     * after another setList.
     */
    public void setList(List<ContentValues> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever setList replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. All three fields are set on every call, so a reused row
        // never keeps the previous member's text or photo.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.module_snsc_contact_item, parent, false);
        }
        ContentValues member = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getAsString(SNSC_CONTACTS_TABLE.USER_NAME));
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(member.getAsString(SNSC_CONTACTS_TABLE.MSISDN));
        ImageLoader.getInstance().displayImage(member.getAsString(SNSC_CONTACTS_TABLE.USER_AVATAR),
                (ImageView) convertView.findViewById(R.id.img_avatar), ImageLoaderOptions.headerImageOptions());
        return convertView;
    }
}
