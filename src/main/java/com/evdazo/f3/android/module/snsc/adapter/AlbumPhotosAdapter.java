/*
 * Grid adapter for picking local photos, backed by a list of file paths. The chosen state is not
 * kept here: each bound cell reads it from the shared Bimp.tempSelectBitmap, so changes made
 * elsewhere show on the next redraw. The click listener only decides whether a tap may proceed.
 * Ticking the box and updating the shared list are left to the OnItemClickClass implementation.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evdazo.f3.android.module.snsc.entity.LocalImageEntity;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.ec608716.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The images of one folder with a tick box each. A tap on an image that is not ticked while nine
 * are already chosen is refused (onSizeEnough); any other tap goes to OnItemClick, which ticks or
 * unticks the box.
 */
public class AlbumPhotosAdapter extends BaseAdapter {

    public interface OnItemClickClass {
        void OnItemClick(View v, int position, CheckBox checkBox);

        void onSizeEnough();
    }

    private Context mContext;
    private List<String> mData;
    private OnItemClickClass mOnItemClickClass;
    /**
     * The display options are taken once per adapter from the picking preset.
     */
    private DisplayImageOptions mOptions = ImageLoaderOptions.pickPictureOptions();

    public AlbumPhotosAdapter(Context context, List<String> data, OnItemClickClass onItemClickClass) {
        mContext = context;
        mData = data;
        mOnItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled. Each bind therefore resets the box and replaces the click
            // listener, so nothing from the previous position carries over.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.module_snsc_album_photos_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_album_photo);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_album_photo);
        checkBox.setChecked(isChosen(mData.get(position)));
        ImageLoader.getInstance().displayImage("file://" + mData.get(position), imageView, mOptions);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked at tap time against the shared list. With 9 photos chosen,
                // a tap on an unticked photo is refused, but a tap on a ticked one still passes so
                // that it can be unticked.
                if (!checkBox.isChecked() && Bimp.tempSelectBitmap.size() >= 9) {
                    mOnItemClickClass.onSizeEnough();
                } else {
                    mOnItemClickClass.OnItemClick(v, position, checkBox);
                }
            }
        });
        return convertView;
    }

    private static boolean isChosen(String path) {
        for (LocalImageEntity entity : Bimp.tempSelectBitmap) {
            // Paths are compared as exact strings, so the same file reached by a different path
            // does not count as chosen.
            if (path.equals(entity.getImagePath())) {
                return true;
            }
        }
        return false;
    }
}
