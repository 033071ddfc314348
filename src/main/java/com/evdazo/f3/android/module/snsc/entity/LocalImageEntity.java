package com.evdazo.f3.android.module.snsc.entity;

import android.graphics.Bitmap;

/**
 * A photo chosen for a topic: the original file, and the scaled-down copy (bitmap and its file)
 * that is uploaded.
 */
public class LocalImageEntity {

    /**
     * The scaled-down copy in memory. thumbnailPath is the same copy stored as a file, and
     * imagePath is the untouched original.
     */
    private Bitmap bitmap;
    private String imagePath;
    private String thumbnailPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
