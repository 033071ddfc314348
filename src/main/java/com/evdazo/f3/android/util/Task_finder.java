package com.evdazo.f3.android.util;

import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;

/**
 * Uploads one file as a multipart form (field "file") to url + query; the reply goes to the
 * handler on the main thread.
 */
public class Task_finder {

    private final String mUrl;
    private final File mFile;
    private final AsyncHttpResponseHandler mHandler;

    public Task_finder(String url, String query, File file, AsyncHttpResponseHandler handler) {
        // Joined as given, so query carries its own separator: a/b with ?id=3 gives a/b?id=3.
        mUrl = url + query;
        mFile = file;
        mHandler = handler;
    }

    public void execute() {
        // The part takes the file's name, and its bytes are sent as octet-stream whatever the file
        // holds.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("file", mFile.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), mFile))
                .build();
        ResponseJsonClient.send(new Request.Builder().url(mUrl).post(body).build(), mHandler);
    }
}
