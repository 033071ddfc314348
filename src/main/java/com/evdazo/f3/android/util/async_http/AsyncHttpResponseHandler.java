package com.evdazo.f3.android.util.async_http;

/**
 * Receives the outcome of a request, on the main thread: onStart, then onSuccess or onFailure,
 * then onFinish.
 */
public class AsyncHttpResponseHandler {

    /**
     * Every method here does nothing, so a subclass overrides only the ones it needs.
     */
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(int statusCode, String content) {
    }

    /**
     * @param content the reply's body, or null when there was no reply
     */
    public void onFailure(Throwable error, String content) {
    }
}
