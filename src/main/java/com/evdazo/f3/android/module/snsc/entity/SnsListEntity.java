/*
 * Holds one page of a topic list: the owning user and product, the largest and smallest message
 * ids in the page, a flag telling whether more remain, and the topic entries themselves. The class
 * extends Response parameterized with itself.
 */
package com.evdazo.f3.android.module.snsc.entity;

import com.evdazo.f3.android.corea.entity.Response;

import java.util.List;

public class SnsListEntity extends Response<SnsListEntity> {
    private String uid;                    // 用户ID
    private String cid;                    // 云产品ID
    private String maxmsgid;               // 返回内容的最大MID
    private String minmsgid;               // 返回内容的最小MID
    private boolean hasmore;               // 是否还有更多
    private List<SnsTopicDetailsEntity> mgsdetail; // 话题内容

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMaxmsgid() {
        return maxmsgid;
    }

    public void setMaxmsgid(String maxmsgid) {
        this.maxmsgid = maxmsgid;
    }

    public String getMinmsgid() {
        return minmsgid;
    }

    public void setMinmsgid(String minmsgid) {
        this.minmsgid = minmsgid;
    }

    /**
     * Named differently from its setter, setHasmore. The field defaults to false when it is never
     * set.
     */
    public boolean hasMore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * Returns the mgsdetail field despite the different name. The result is null if no list was
     * ever set.
     */
    public List<SnsTopicDetailsEntity> getSnsList() {
        return mgsdetail;
    }

    public void setMgsdetail(List<SnsTopicDetailsEntity> mgsdetail) {
        this.mgsdetail = mgsdetail;
    }

}
