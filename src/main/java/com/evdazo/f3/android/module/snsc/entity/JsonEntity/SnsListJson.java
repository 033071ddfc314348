package com.evdazo.f3.android.module.snsc.entity.JsonEntity;

import com.google.gson.Gson;

/**
 * Request body for a page of a circle's topics; the field names are the JSON keys sent. isNew is
 * "new" (topics newer than msgId) or "all" (the newest page for msgId "0", else the page older
 * than msgId).
 */
public class SnsListJson {
    private String cid;
    private String msgId;
    private String ecid;
    private String isNew;
    private String sortType;
    /**
     * uid is an int, so Gson writes it as a JSON number, while every other field goes as a string.
     */
    private int uid;
    private String pageSize;

    public SnsListJson(String cid, String msgId, String ecid, String isNew, String sortType, int uid, String pageSize) {
        this.cid = cid;
        this.msgId = msgId;
        this.ecid = ecid;
        this.isNew = isNew;
        this.sortType = sortType;
        this.uid = uid;
        this.pageSize = pageSize;
    }

    /**
     * A plain Gson leaves out null fields, so any field left null is not sent at all.
     */
    public String convert2json() {
        return new Gson().toJson(this);
    }
}
