package com.evdazo.f3.android.module.snsc.entity;

import com.evdazo.f3.android.corea.entity.Response;

import java.util.List;

/**
 * A page of a topic's comments, newest first: minmcid is the id of the oldest one in the page
 * (the curmsgid of the next page), hasmore tells whether older ones remain.
 */
public class SnsTopicDetailsCommentEntity extends Response<SnsTopicDetailsCommentEntity> {
    /**
     * Send this back as curmsgid for the next, older page. Ask for one only while hasMore() is
     * true.
     */
    private String minmcid;
    private boolean hasmore;
    /**
     * Null when the reply has no such key, so check it before iterating.
     */
    private List<SnsTopicCommentInfoEntity> msgcomtsInfo;

    public String getMinmcid() {
        return minmcid;
    }

    public boolean hasMore() {
        return hasmore;
    }

    public List<SnsTopicCommentInfoEntity> getMsgcomtsInfo() {
        return msgcomtsInfo;
    }
}
