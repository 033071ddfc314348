package com.evdazo.f3.android.corea.personalcentre;

/**
 * Reply of the user-centre server to a request that returns no data: {"success": bool}.
 */
public class BaseResponse {
    /**
     * Gson sets this from the reply's "success" key; it stays false when the key is missing.
     */
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
