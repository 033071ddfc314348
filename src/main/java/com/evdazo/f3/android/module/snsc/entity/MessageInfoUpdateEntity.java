/*
 * Models a reply that carries a result flag, a notice text and a data block. The data block holds
 * two lists: per-message counters (comments, thumb-ups, shares and a state) and per-user name and
 * photo entries. The nested classes are plain holders with no logic. Each getter returns whatever
 * was last set, and a field that was never set reads as null for objects or as 0 or false for
 * primitives. The block comments beside the fields show the expected JSON shape, with field names
 * matching the Java field names.
 */
package com.evdazo.f3.android.module.snsc.entity;

import java.util.List;

public class MessageInfoUpdateEntity {

    /**
     * result : false
     * notice : string
     * data : {"mInfo":[{"cid":"string","uid":"string","mid":"string","comsCount":0,"thumbupCount":0,"shareCount":0}],"uInfo":[{"uid":"string","userName":"string","userPhoto":"string"}]}
     */

    private boolean result;
    /**
     * Free text from the server, with no format checked here.
     */
    private String notice;
    /**
     * Null until setData is called, so callers must check it before reading either list.
     */
    private DataEntity data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getNotice() {
        return notice;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Groups the two lists. A uid field appears in both the message and the user entries, but
     * nothing here links them or checks that they match.
     */
    public static class DataEntity {
        /**
         * cid : string
         * uid : string
         * mid : string
         * comsCount : 0
         * thumbupCount : 0
         * shareCount : 0
         */

        private List<MInfoEntity> mInfo;
        /**
         * uid : string
         * userName : string
         * userPhoto : string
         */

        private List<UInfoEntity> uInfo;

        public void setMInfo(List<MInfoEntity> mInfo) {
            this.mInfo = mInfo;
        }

        public void setUInfo(List<UInfoEntity> uInfo) {
            this.uInfo = uInfo;
        }

        public List<MInfoEntity> getMInfo() {
            return mInfo;
        }

        public List<UInfoEntity> getUInfo() {
            return uInfo;
        }
    }

    /**
     * One entry per message. The counters are plain ints, so an absent value reads as 0 rather
     * than as unknown.
     */
    public static class MInfoEntity {
        private String cid;
        private String uid;
        private String mid;
        private int comsCount;
        private int thumbupCount;
        private int shareCount;
        /**
         * Unlike the other fields, state does not appear in the sample JSON above. It stays 0
         * unless set, and nothing in this class gives its values a meaning.
         */
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setComsCount(int comsCount) {
            this.comsCount = comsCount;
        }

        public void setThumbupCount(int thumbupCount) {
            this.thumbupCount = thumbupCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public String getCid() {
            return cid;
        }

        public String getUid() {
            return uid;
        }

        public String getMid() {
            return mid;
        }

        public int getComsCount() {
            return comsCount;
        }

        public int getThumbupCount() {
            return thumbupCount;
        }

        public int getShareCount() {
            return shareCount;
        }
    }

    /**
     * One entry per user. The entries carry no counters, only the id, the display name and the
     * photo reference.
     */
    public static class UInfoEntity {
        private String uid;
        private String userName;
        private String userPhoto;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }
}
