package com.evdazo.f3.android.corea.personalcentre;

/**
 * Reply of the user centre to an uploaded photo: {"success", "notice", "bean": {"icon": the
 * photo's URL}}.
 */
public class OutUploadPic extends BaseResponse {
    public String notice;
    /**
     * Null when the reply has no "bean" key, so check it before getIcon.
     */
    public Bean bean;

    public String getNotice() {
        return notice;
    }

    public Bean getBean() {
        return bean;
    }

    public static class Bean {
        public String icon;

        public String getIcon() {
            return icon;
        }
    }
}
