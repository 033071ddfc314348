/*
 * A liker record held in SnsTopicDetailsLikedEntity pages. SnsTopicDetailsLikedAdapter shows its
 * photo and name, the only two fields with getters.
 */
package com.evdazo.f3.android.module.snsc.entity;

import java.io.Serializable;

/**
 * One user who liked a topic.
 */
public class SnsTopicMsgThumpEntity implements Serializable {
    private String uid;
    private String uname;
    private String headphoto;

    public String getUname() {
        return uname;
    }

    public String getHeadphoto() {
        return headphoto;
    }
}
