/*
 * Adapter for a grid of image URLs in which each cell is a square ImageView. Cells are filled
 * through the shared Universal Image Loader, with either the given options or the global ones. A
 * null list counts as empty instead of failing.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The images of a topic in a grid: one square cell an image URL.
 */
public class GridIvAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mUrls;
    private final DisplayImageOptions mOptions;

    public GridIvAdapter(Context context, List<String> urls) {
        this(context, urls, ImageLoaderOptions.getGlobalLoadOptions());
    }

    public GridIvAdapter(Context context, List<String> urls, DisplayImageOptions options) {
        mContext = context;
        mUrls = urls;
        mOptions = options;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the grid never asks getItem or getView for a
        // position.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter builds only SquareCells and has one view type, so a recycled convertView is
        // always one of them and the cast holds.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new SquareCell(mContext);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The width fills the column. The height given here is overridden by SquareCell's
            // measuring.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageLoader.getInstance().displayImage(mUrls.get(position), cell, mOptions);
        return cell;
    }

    /** An image as high as the column is wide. */
    private static class SquareCell extends ImageView {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both dimensions makes the height follow the width. When
            // the grid gives an exact column width of 120px, the cell measures 120x120.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
