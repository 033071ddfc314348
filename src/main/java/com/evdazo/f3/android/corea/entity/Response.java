package com.evdazo.f3.android.corea.entity;

/**
 * Reply of the SNSC server: {"result": bool, "notice": text, "data": T}.
 */
public class Response<T> {
    /**
     * Gson sets these fields by their names, so the names must match the reply's keys.
     */
    private boolean result;
    private String notice;
    private T data;

    public boolean isSuccess() {
        return result;
    }

    public String getNotice() {
        return notice;
    }

    public T getData() {
        return data;
    }
}
