package com.evdazo.f3.android.corea.personalcentre;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

/**
 * Requests to the user-centre server: the bean goes as a JSON body, the reply to the handler on
 * the main thread.
 */
public class APIClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * @param path the path under Constants.Usercentre.base
     */
    public static void post(String path, Object bean, AsyncHttpResponseHandler handler) {
        // By default Gson leaves null fields out of the body. base and path are joined as they
        // are, so one of them must supply the slash between them.
        ResponseJsonClient.send(new Request.Builder().url(Constants.Usercentre.base + path)
                .post(RequestBody.create(JSON, new Gson().toJson(bean))).build(), handler);
    }
}
