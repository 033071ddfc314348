/*
 * One comment as a Serializable value, so it can be stored in an Intent or Bundle; every field is
 * a String or a long, which Java serialization writes as is. Ids stay strings, so the top-level
 * test is a string comparison with "0", not a numeric one.
 */
package com.evdazo.f3.android.module.snsc.entity;

import java.io.Serializable;

/**
 * One comment of a topic. parentid "0" marks a comment on the topic itself; otherwise it is a
 * reply to the user touserid (tousername). addtime is in seconds.
 */
public class SnsTopicCommentInfoEntity implements Serializable {
    /**
     * Comment id, a string like the other ids. Ordering comments by it needs a numeric parse
     * first, because as text "9" sorts after "10".
     */
    private String mcid;
    private String mid;
    private String uid;
    private String uname;
    private String msisdn;
    private String comments;
    /**
     * Compare with "0".equals(parentid), so that a null parentid reads as a reply and not as a
     * top-level comment.
     */
    private String parentid;
    /**
     * Seconds as a number. DateTimeUtil.getFriendlyDate wants milliseconds, so pass addtime *
     * 1000; for example, 120 becomes 120000.
     */
    private long addtime;
    private String headphoto;
    private String touserid;
    private String tomsisdn;
    private String tousername;
    private String touserphoto;

    public String getMcid() {
        return mcid;
    }

    public void setMcid(String mcid) {
        this.mcid = mcid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public void setTomsisdn(String tomsisdn) {
        this.tomsisdn = tomsisdn;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public void setTouserphoto(String touserphoto) {
        this.touserphoto = touserphoto;
    }
}
