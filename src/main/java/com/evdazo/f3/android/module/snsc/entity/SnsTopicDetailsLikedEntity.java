package com.evdazo.f3.android.module.snsc.entity;

import com.evdazo.f3.android.corea.entity.Response;

import java.util.List;

/**
 * A page of a topic's likers, newest first: minmcid is the id of the oldest like in the page
 * (the curmsgid of the next page), hasmore tells whether older ones remain.
 */
public class SnsTopicDetailsLikedEntity extends Response<SnsTopicDetailsLikedEntity> {
    /**
     * Send this back as curmsgid for the next, older page. Stop once getHasmore() is false.
     */
    private String minmcid;
    private boolean hasmore;
    /**
     * Null when the reply lacks the key. Check it before passing it to
     * SnsTopicDetailsLikedAdapter.addList, which throws on null.
     */
    private List<SnsTopicMsgThumpEntity> msgthumbup;

    public String getMinmcid() {
        return minmcid;
    }

    public boolean getHasmore() {
        return hasmore;
    }

    public List<SnsTopicMsgThumpEntity> getMsgthumbup() {
        return msgthumbup;
    }
}
