package com.evdazo.f3.android.module.snsc;

import java.io.Serializable;

/**
 * A circle as the circle list shows it, with the signed-in user's audit status in it. The field
 * names are the keys of a circle in the server's GetCirclesList reply.
 */
public class YYCircle implements Serializable {

    /**
     * Gson fills these by name from the server's keys, so renaming a field breaks parsing.
     */
    private int id;
    private String cname;
    private String description;
    private String imgurl;
    private int userCount;
    /** 0 not joined, 1 passed, 2 under review, 3 refused. */
    private int auditStatus;
    /** Why the joining was refused. */
    private String auditRemark;
    /** 1: a default circle, which every user is in. */
    private int defaultCircle;
    /** The newest topic's id when the list was fetched; sent back in CInfo. */
    private int maxMsgId;
    /** Topics newer than the maxMsgId the list was asked with. */
    private int noReadCount;

    /**
     * Gson does not call this constructor. A key missing from the reply leaves its field at 0 or
     * null.
     */
    public YYCircle(int id, String cname, String description, String imgurl, int userCount, int auditStatus,
                    String auditRemark, int defaultCircle, int maxMsgId, int noReadCount) {
        // The object is Serializable so it can travel in an Intent extra, as YYContactsListUI
        // reads it.
        this.id = id;
        this.cname = cname;
        this.description = description;
        this.imgurl = imgurl;
        this.userCount = userCount;
        this.auditStatus = auditStatus;
        this.auditRemark = auditRemark;
        this.defaultCircle = defaultCircle;
        this.maxMsgId = maxMsgId;
        this.noReadCount = noReadCount;
    }

    public int getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getDescription() {
        return description;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public int getDefaultCircle() {
        return defaultCircle;
    }

    public int getMaxMsgId() {
        return maxMsgId;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    /**
     * The only setter. Every other field is fixed once the circle is built or parsed.
     */
    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }
}
