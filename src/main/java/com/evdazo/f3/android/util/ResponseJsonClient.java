/*
 * post and send call onStart at once on the caller's thread, and post may pass a kept reply to
 * onCache before the request is queued. The request then runs on OkHttp's threads, and deliver
 * moves its outcome onto the main looper. post and getCache both build keys through cacheKey, so a
 * reply stored by one is found by the other.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Form posts whose replies the caller's handler gets on the main thread. A reply asked to be
 * kept is stored under the URL and the form's values, and getCache gives it back later, also
 * after a restart.
 */
public class ResponseJsonClient {

    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Bound to the main looper, so deliver's runnables run on the main thread whichever thread
     * OkHttp calls back on.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void post(String url, ContentValues params, boolean cache, JsonHttpResponseHandler handler) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (String key : params.keySet()) {
            form.add(key, params.getAsString(key));
        }
        handler.onStart();
        if (cache) {
            String kept = getCache(url, params);
            // getCache's empty string stands for nothing kept, so onCache runs only for a
            // non-empty stored reply, and it runs synchronously on the caller's thread.
            if (!kept.isEmpty()) {
                handler.onCache(kept);
            }
        }
        // Only a cached post passes a key, so only its successful reply is written back.
        enqueue(new Request.Builder().url(url).post(form.build()).build(), handler,
                cache ? cacheKey(url, params) : null);
    }

    /**
     * The reply kept for this URL and these values, or "" when none is.
     */
    public static String getCache(String url, ContentValues params) {
        return cachePrefs().getString(cacheKey(url, params), "");
    }

    /**
     * Sends the request as it is; the reply goes to the handler on the main thread.
     */
    public static void send(Request request, AsyncHttpResponseHandler handler) {
        handler.onStart();
        enqueue(request, handler, null);
    }

    private static void enqueue(Request request, final AsyncHttpResponseHandler handler, final String cacheKey) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, final IOException e) {
                // A failed connection has no status or body, so 0 and null go to onFailure.
                deliver(handler, 0, null, e);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) {
                try {
                    // The body is read before the status check so that a failing reply's text
                    // still reaches onFailure.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliver(handler, response.code(), body, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // Only a successful reply replaces the kept one; a failure leaves the earlier
                    // reply in place, and apply writes in the background.
                    if (cacheKey != null) {
                        cachePrefs().edit().putString(cacheKey, body).apply();
                    }
                    deliver(handler, response.code(), body, null);
                } catch (IOException e) {
                    deliver(handler, 0, null, e);
                }
            }
        });
    }

    private static void deliver(final AsyncHttpResponseHandler handler, final int status,
                                final String body, final Throwable error) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(status, body);
                } else {
                    handler.onFailure(error, body);
                }
                // onFinish runs in the same runnable after either outcome, so it always follows
                // onSuccess or onFailure.
                handler.onFinish();
            }
        });
    }

    private static String cacheKey(String url, ContentValues params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the key independent of the map's order: url u with b=2 and a=1 gives
        // u&a=1&b=2 either way.
        Collections.sort(keys);
        StringBuilder key = new StringBuilder(url);
        for (String name : keys) {
            key.append('&').append(name).append('=').append(params.getAsString(name));
        }
        return key.toString();
    }

    private static SharedPreferences cachePrefs() {
        // Private preferences persist on disk, which is what lets kept replies survive a restart.
        return App.CONTEXT.getSharedPreferences("response_cache", Context.MODE_PRIVATE);
    }
}
