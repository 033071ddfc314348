/*
 * Checks that ResponseJsonClient keeps a reply only for posts that ask for caching, keyed by the
 * URL together with the form values. It also checks that the kept reply reaches onCache and
 * survives a failed request. post() records each handler callback in arrival order and blocks
 * until onFinish, so every recorded sequence ends with finish.
 */
package com.evdazo.f3.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseJsonClientTest {

    private static final String URL = ClientConfig.ModuleServer + "/Covera/GetCoverMessage";

    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Holds callback names in arrival order and is cleared at each post.
     */
    private final List<String> calls = new ArrayList<>();

    private static ContentValues form(String msisdn) {
        ContentValues cv = new ContentValues();
        cv.put("ECID", "608716");
        cv.put("Msisdn", msisdn);
        return cv;
    }

    private void post(ContentValues cv, boolean cache) {
        calls.clear();
        ResponseJsonClient.post(URL, cv, cache, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onCache(String content) {
                calls.add("cache");
            }

            @Override
            public void onSuccess(JSONObject response) {
                calls.add("success " + response.optBoolean("result"));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                calls.add("failure");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        Waits.until(() -> calls.contains("finish"));
    }

    @Test
    public void aReplyIsKeptOnlyWhenAskedUnderItsUrlAndValuesAndOutlivesAFailure() {
        post(form("13800000001"), false);
        assertEquals("[start, success true, finish]", calls.toString());
        // Without the cache flag nothing is kept, and getCache gives an empty string.
        assertEquals("", ResponseJsonClient.getCache(URL, form("13800000001")));

        post(form("13800000001"), true);
        String kept = ResponseJsonClient.getCache(URL, form("13800000001"));
        assertTrue(kept.contains("春季新品发布"));
        // A different Msisdn is a different key, so nothing is found under it.
        assertEquals("", ResponseJsonClient.getCache(URL, form("13800000002")));

        standIn.server.stop();
        post(form("13800000001"), true);
        // With the server down, the kept reply goes to onCache before the failure, and the failure
        // leaves it in place.
        assertEquals("[start, cache, failure, finish]", calls.toString());
        assertEquals(kept, ResponseJsonClient.getCache(URL, form("13800000001")));
    }
}
