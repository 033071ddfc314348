/*
 * A message about the user, with plain getters and setters. SnsNewMsgActivity turns its mid, uid
 * and cid into decimal strings to open the topic the message is about.
 */
package com.evdazo.f3.android.module.snsc.entity;

/**
 * A message about the user: a comment or reply (mcid) on topic mid of circle cid, by user uid,
 * with the topic's text and first image. addtime is in seconds.
 */
public class SnsNewMsgEntity {
    private int mcid;
    private int mid;
    private int uid;
    /**
     * Circle id. Together with mid, uid and view_type 1, it is what the topic details screen is
     * started with.
     */
    private int cid;
    private String uname;
    private String headphoto;
    /**
     * Seconds held as text. To show it with DateTimeUtil.getFriendlyDate, parse it as a long and
     * multiply by 1000, so "90" becomes 90000 ms.
     */
    private String addtime;
    private String comments;
    private String mcontent;
    private String mimgurl0;

    public int getMcid() {
        return mcid;
    }

    public void setMcid(int mcid) {
        this.mcid = mcid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMcontent() {
        return mcontent;
    }

    public void setMcontent(String mcontent) {
        this.mcontent = mcontent;
    }

    public String getMimgurl0() {
        return mimgurl0;
    }

    public void setMimgurl0(String mimgurl0) {
        this.mimgurl0 = mimgurl0;
    }
}
