package com.evdazo.f3.android.util.async_http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler for replies that are one JSON object; a reply that is not one fails.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, String content) {
        JSONObject response;
        try {
            response = new JSONObject(content);
        } catch (JSONException e) {
            // A reply that is not one JSON object goes to onFailure with its raw text, and
            // onFinish still follows.
            onFailure(e, content);
            return;
        }
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {
    }

    /**
     * The reply kept from an earlier request, handed over before the request is sent.
     */
    public void onCache(String content) {
    }
}
