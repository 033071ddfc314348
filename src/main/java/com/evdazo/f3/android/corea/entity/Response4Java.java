package com.evdazo.f3.android.corea.entity;

/**
 * Reply of the user-centre server: {"success": bool, "message": text, "data": T}.
 */
public class Response4Java<T> {
    /**
     * Gson sets these by field name; the names must keep the reply's keys.
     */
    private boolean success;
    private T data;

    public boolean success() {
        return success;
    }

    public T getData() {
        return data;
    }
}
