/*
 * Pager adapter that turns each cover slide into a centre-cropped ImageView, loaded through
 * Universal Image Loader's shared instance. Callers refill it with clear and then addAll, and each
 * of those notifies the pager. Each page is the view itself: instantiateItem returns the ImageView
 * it adds. That is why isViewFromObject compares by identity and destroyItem removes the object
 * directly.
 */
package com.evdazo.f3.android.module.covera;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a cover slide, showing the slide's image.
 */
public class CoverImgPagerAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * The adapter owns this list. addAll appends to it, so without clear first the new slides land
     * after the old ones.
     */
    private final List<CoverDataBean.InfoEntity> mItems = new ArrayList<CoverDataBean.InfoEntity>();

    public CoverImgPagerAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<CoverDataBean.InfoEntity> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public CoverDataBean.InfoEntity getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loader fills the view asynchronously. The page is added to the container at once and
        // shows the image when it arrives.
        ImageLoader.getInstance().displayImage(getItem(position).getFileUrl(), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and rebuild every page after a change, so no
     * page keeps the image of a replaced slide.
     */
    @Override
    public int getItemPosition(Object object) {
        // The slides are replaced as a whole, so every page is made again.
        return POSITION_NONE;
    }
}
