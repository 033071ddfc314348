/*
 * A request goes from a postAsync overload to post, which builds it, calls onBefore on the
 * caller's thread and enqueues it with OkHttp. On the worker thread the reply is checked for an
 * HTTP success code and parsed by Gson into the type that ResultCallback read from its subclass.
 * Success and every failure (network, status, parse, empty reply) are posted to the main thread,
 * where a call cancelled meanwhile is dropped. When delivery happens, onAfter follows onResponse
 * or onError, so it suits hiding a loading dialog.
 */
package com.evdazo.f3.android.corea.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * Posts JSON to a server and hands the reply, parsed by Gson into the callback's type, to the
 * callback on the main thread.
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client; cancelTag reaches only calls made on it with a tag.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();

    public static <T> void postAsync(String url, String json, ResultCallback<T> callback) {
        postAsync(url, json, callback, null);
    }

    /**
     * @param tag the tag that cancelTag takes to cancel this request
     */
    public static <T> void postAsync(String url, String json, ResultCallback<T> callback, Object tag) {
        post(sClient, url, json, callback, tag);
    }

    /**
     * @param timeoutMs connect and read timeout, in milliseconds
     */
    public static <T> void postAsync(int timeoutMs, String url, String json, ResultCallback<T> callback) {
        // A clone keeps the new timeouts from changing the shared client; this overload posts with
        // no tag, so cancelTag cannot target it.
        OkHttpClient client = sClient.clone();
        client.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        post(client, url, json, callback, null);
    }

    /**
     * Cancels the requests posted with tag; their callbacks are not called.
     */
    public static void cancelTag(Object tag) {
        sClient.cancel(tag);
    }

    private static <T> void post(OkHttpClient client, String url, String json,
                                 final ResultCallback<T> callback, Object tag) {
        final Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, json)).tag(tag).build();
        // Runs synchronously, on the caller's thread, before the request is queued.
        callback.onBefore(request);
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(call, req, e, callback);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) {
                try {
                    // A non-2xx status, such as 404, becomes an IOException "HTTP 404" and goes to
                    // onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs on OkHttp's worker thread; the body can be read only once.
                    final T result = sGson.fromJson(response.body().string(), callback.mType);
                    // Gson returns null for an empty body, which is reported as an error rather
                    // than passing null to onResponse.
                    if (result == null) {
                        throw new IOException("empty reply");
                    }
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, since cancelTag may run after the
                            // result was posted but before it runs.
                            if (!call.isCanceled()) {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches Gson's parse exceptions too, so a malformed reply reaches onError.
                    deliverError(call, request, e, callback);
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread and drops it if the call has been cancelled.
     */
    private static <T> void deliverError(final Call call, final Request request, final Exception e,
                                         final ResultCallback<T> callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(request, e);
                    callback.onAfter();
                }
            }
        });
    }

    /**
     * The reply's type is the type argument that the subclass gives, e.g.
     * {@code new ResultCallback<Response<String>>() {...}}.
     */
    public abstract static class ResultCallback<T> {
        final Type mType;

        /**
         * For new ResultCallback<Response<String>>() {...} the generic superclass is
         * ResultCallback<Response<String>>, so mType becomes Response<String>. A subclass that
         * gives no type argument leaves Object, and Gson then returns plain maps, lists, strings
         * or numbers.
         */
        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0]
                    : Object.class;
        }

        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
