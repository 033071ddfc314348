package com.evdazo.f3.android.module.snsc.adapter;

import com.evdazo.f3.android.module.snsc.entity.LocalImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos chosen for the topic being written, shared by the picker, the send screen and the
 * topic list that sends them.
 */
public class Bimp {

    /**
     * Static and mutable: every screen reads and changes this one list, and it lasts until
     * something clears it.
     */
    public static List<LocalImageEntity> tempSelectBitmap = new ArrayList<LocalImageEntity>();

    /** The chosen photos as URLs that the image loader can show. */
    public static ArrayList<String> getUrlList() {
        ArrayList<String> urls = new ArrayList<String>();
        for (LocalImageEntity entity : tempSelectBitmap) {
            urls.add("file://" + entity.getImagePath());
        }
        return urls;
    }
}
