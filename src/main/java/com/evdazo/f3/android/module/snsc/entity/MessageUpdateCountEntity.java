package com.evdazo.f3.android.module.snsc.entity;

/**
 * Reply of the new-topic poll: {"result", "notice", "data": {"pollTime" (seconds), "updateCount"
 * (topics newer than the one asked), "aboutMeCount" (unread messages about the user)}}.
 */
public class MessageUpdateCountEntity {
    private boolean result;
    /**
     * Null when the reply has no data object, so check it before reading the counts.
     */
    private DataEntity data;

    public boolean isResult() {
        return result;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Seconds, so multiply by 1000 for a delay in milliseconds: 30 becomes 30000.
         */
        private int pollTime;
        private int updateCount;
        private int aboutMeCount;

        public int getPollTime() {
            return pollTime;
        }

        public int getUpdateCount() {
            return updateCount;
        }

        public int getAboutMeCount() {
            return aboutMeCount;
        }
    }
}
