/*
 * Feeds a topic's likers to a list view page by page. addList appends each page to the rows
 * already shown and triggers a redraw, and getView binds each liker's photo and name. The image
 * options are built once and shared by every row.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.module.snsc.entity.SnsTopicMsgThumpEntity;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.ec608716.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The like tab of the topic details screen: the likers' photos and names.
 */
public class SnsTopicDetailsLikedAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<SnsTopicMsgThumpEntity> mList = new ArrayList<SnsTopicMsgThumpEntity>();
    private final DisplayImageOptions options = ImageLoaderOptions.headerImageOptions();

    public SnsTopicDetailsLikedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** Appends a page of likers. */
    public void addList(List<SnsTopicMsgThumpEntity> list) {
        // Pages accumulate and nothing clears the list, so the same page added twice shows its
        // likers twice.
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
        // Ids are row positions, not user ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both photo and name are reset on every call, so it shows
        // nothing of the previous liker.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.module_sns_topic_details_fm_liked_view_item, parent, false);
        }
        SnsTopicMsgThumpEntity entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.getHeadphoto(),
                (ImageView) convertView.findViewById(R.id.civ_logo), options);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(entity.getUname());
        return convertView;
    }
}
