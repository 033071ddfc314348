package com.evdazo.f3.android.module.snsc;

import android.content.Context;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Fetches the circles: execute(CallBack&lt;LinkedList&gt;, Context, JSONObject request, int moduleType).
 * Keeps the user's uid, the admin flag and the circles, and hands the circles on; null when the
 * server cannot be reached or refuses.
 */
public class YYGetCircleListFromServerTask extends BaseTask {

    @Override
    public Object doWork(Object... params) throws Exception {
        Context context = (Context) params[1];
        JSONObject reply = new Response().execute(Constants.SNSC_SERVER_DOMAIN + "GetCirclesList",
                (JSONObject) params[2]);
        // Nothing is kept when the server refuses.
        if (!reply.getBoolean("Result")) {
            return null;
        }
        // Gson fills each YYCircle by field name. A missing "Circles" key throws.
        LinkedList<YYCircle> circles = new Gson().fromJson(reply.getJSONArray("Circles").toString(),
                new TypeToken<LinkedList<YYCircle>>() { }.getType());
        SNSPreferencesManager snsManager = new SNSPreferencesManager(context);
        // The uid is kept from this reply. Callers that send a uid read the value kept by the
        // previous fetch, as YYCircleAddMoreCircle does.
        snsManager.setUID(reply.getInt("UID"));
        snsManager.setUserIsAdmin(reply.getInt("IsAdmin"));
        // params[3] must be an Integer.
        YYCircleListManager.saveCircleListToDB(context, circles, (Integer) params[3]);
        return circles;
    }
}
