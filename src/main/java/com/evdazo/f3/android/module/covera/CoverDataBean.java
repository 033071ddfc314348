/*
 * Read-only holder filled by Gson from the cover reply: the fields are private and have no
 * setters, so values come only from deserialization. InfoEntity holds one slide, and getInfo keeps
 * the slides in the order the reply lists them.
 */
package com.evdazo.f3.android.module.covera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cover server's reply: {"result": bool, "info": [{"Title", "Description", "FileUrl"}...]}.
 */
public class CoverDataBean {
    private boolean result;
    private List<InfoEntity> info;

    public boolean isResult() {
        return result;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {
        /**
         * The reply's keys are capitalised, so these annotations map them onto the lower-case
         * fields. result and info carry no annotation, so their keys must match the field names
         * exactly.
         */
        @SerializedName("Title")
        private String title;
        @SerializedName("Description")
        private String description;
        @SerializedName("FileUrl")
        private String fileUrl;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
