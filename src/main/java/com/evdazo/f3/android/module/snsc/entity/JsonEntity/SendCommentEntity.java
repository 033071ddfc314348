/*
 * Holds the fields of one outgoing comment: product, user, topic and extra ids, the comment text,
 * the parent comment, the target user and that user's phone number. The two constructors differ
 * only in toMsisdn, which the seven-argument form leaves null. moduleId, moduleType and msisdn are
 * never set by a constructor, so they stay 0, 0 and null until their setters are called.
 */
package com.evdazo.f3.android.module.snsc.entity.JsonEntity;

public class SendCommentEntity {
    private String cid;
    private String uid;
    private String mid;
    private String ecid;
    private String comments;
    private String parentid;
    private String touserid;
    private String toMsisdn;
    /**
     * Like msisdn below, these two ints take no constructor argument and default to 0, so a sender
     * that needs them must set them explicitly.
     */
    private int moduleId;
    private int moduleType;
    private String msisdn;


    public SendCommentEntity(String cid, String uid, String mid, String ecid, String content, String parentid, String touserid, String toMsisdn) {
        this.cid = cid;
        this.uid = uid;
        this.mid = mid;
        this.ecid = ecid;
        // The constructor parameter is named content but is stored in comments, so getComments
        // returns it.
        this.comments = content;
        this.parentid = parentid;
        this.touserid = touserid;
        this.toMsisdn = toMsisdn;
    }

    /**
     * Same as the eight-argument form except that toMsisdn is not assigned and stays null until
     * setToMsisdn is called.
     */
    public SendCommentEntity(String cid, String uid, String mid, String ecid, String content, String parentid, String touserid) {
        this.cid = cid;
        this.uid = uid;
        this.mid = mid;
        this.ecid = ecid;
        this.comments = content;
        this.parentid = parentid;
        this.touserid = touserid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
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

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getToMsisdn() {
        return toMsisdn;
    }

    public void setToMsisdn(String toMsisdn) {
        this.toMsisdn = toMsisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
