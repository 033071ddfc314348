package com.evdazo.f3.android.util;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import java.io.IOException;

/**
 * A blocking JSON post, for code that already runs off the main thread.
 */
public class Response {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Posts json to url and returns the reply's JSON object.
     */
    public JSONObject execute(String url, JSONObject json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, json.toString())).build();
        // Blocks until the whole reply arrives, so this must not run on the main thread, where
        // Android refuses network calls.
        com.squareup.okhttp.Response response = sClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // A 2xx body that is not one JSON object throws here instead of returning.
        return new JSONObject(response.body().string());
    }
}
