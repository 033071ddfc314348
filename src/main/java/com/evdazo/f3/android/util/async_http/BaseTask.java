package com.evdazo.f3.android.util.async_http;

import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.util.LogManager;

/**
 * Runs doWork off the main thread with all the arguments that execute is given; the first one is
 * the CallBack that gets doWork's result (null when it failed) on the main thread.
 */
public abstract class BaseTask extends AsyncTask<Object, Void, Object> {

    private CallBack mCallBack;

    public abstract Object doWork(Object... params) throws Exception;

    @Override
    protected Object doInBackground(Object... params) {
        // The first argument must be a CallBack. doWork still gets it at index 0, so its own
        // arguments start at index 1.
        mCallBack = (CallBack) params[0];
        try {
            return doWork(params);
        } catch (Exception e) {
            LogManager.logEx(e);
            // Logged and swallowed, so the CallBack cannot tell a failure from doWork returning
            // null.
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        mCallBack.doCallBack(result);
    }
}
