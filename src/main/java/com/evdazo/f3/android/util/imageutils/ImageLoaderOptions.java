package com.evdazo.f3.android.util.imageutils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options of the image loader for the kinds of image the screens show.
 */
public class ImageLoaderOptions {

    /** Users' photos: small, kept in memory and on disk. */
    public static DisplayImageOptions headerImageOptions() {
        // RGB_565 takes two bytes a pixel instead of four and drops transparency. EXACTLY scales
        // the image down to the size of its view.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /** Images of the device's own storage in the photo picker: memory only, scaled down. */
    public static DisplayImageOptions pickPictureOptions() {
        // considerExifParams turns camera photos upright by their EXIF orientation. Nothing is
        // kept on disk.
        return new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /** Images from the servers. */
    public static DisplayImageOptions getGlobalLoadOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
