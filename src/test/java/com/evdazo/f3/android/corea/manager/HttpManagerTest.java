/*
 * Tests HttpManager.postAsync against the server that the StandIn rule starts for each test. Every
 * callback built by recorder() appends its hook to the shared calls list. Waits then runs the
 * paused main looper until the last expected hook arrives, and the whole order is compared. The
 * tests cover a parsed reply, a reply that is not JSON, an unreachable server, and cancelling by
 * tag.
 */
package com.evdazo.f3.android.corea.manager;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.module.covera.CoverDataBean;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * This is the cover-message address that the rule's server answers with the slides whose
     * titles appear below.
     */
    private static final String COVER_URL = ClientConfig.ModuleServer + Constants.COVERA_INTERFACE_GETCOVERMESSAGE;

    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Holds the hooks of every request in a test, in the order they ran.
     */
    private final List<String> calls = new ArrayList<>();

    private HttpManager.ResultCallback<CoverDataBean> recorder() {
        return new HttpManager.ResultCallback<CoverDataBean>() {
            @Override
            public void onBefore(Request request) {
                calls.add("before");
            }

            @Override
            public void onError(Request request, Exception e) {
                calls.add("error");
            }

            @Override
            public void onResponse(CoverDataBean response) {
                // Noting the thread lets the test check where a reply is delivered as well as what
                // it holds.
                boolean main = Looper.myLooper() == Looper.getMainLooper();
                calls.add("response " + response.getInfo().get(0).getTitle() + (main ? " on main" : ""));
            }

            @Override
            public void onAfter() {
                calls.add("after");
            }
        };
    }

    @Test
    public void postsJsonAndDeliversTheReplyParsedIntoTheCallbacksTypeOnTheMainThread() {
        HttpManager.postAsync(COVER_URL, "{\"ECID\":\"608716\",\"Msisdn\":\"13800000001\"}", recorder());
        // The test waits for "after", the last hook, so the assertion sees the whole sequence.
        Waits.until(() -> calls.contains("after"));
        assertEquals(Arrays.asList("before", "response 春季新品发布 on main", "after"), calls);
    }

    @Test
    public void aReplyThatIsNotJsonOrAnUnreachableServerGivesOnErrorThenOnAfter() {
        // The image URL returns a body that cannot be parsed into CoverDataBean, so it ends in
        // onError.
        HttpManager.postAsync(5000, StandInServer.IMAGE_BASE + "cover-1.png", "{}", recorder());
        Waits.until(() -> calls.contains("after"));
        // With the server stopped, the next request cannot connect and also gives onError then
        // onAfter.
        standIn.server.stop();
        HttpManager.postAsync(COVER_URL, "{}", recorder());
        // The test waits for six entries rather than for "after", which is already in the list
        // from the first request.
        Waits.until(() -> calls.size() == 6);
        assertEquals(Arrays.asList("before", "error", "after", "before", "error", "after"), calls);
    }

    @Test
    public void aCancelledRequestGetsNoCallbackAfterOnBefore() {
        HttpManager.postAsync(COVER_URL, "{}", recorder(), "tag");
        // Cancelled straight after posting, this request has recorded only its onBefore.
        HttpManager.cancelTag("tag");
        HttpManager.postAsync(COVER_URL, "{}", recorder(), "other");
        Waits.until(() -> calls.contains("after"));
        // Running 300 ms more gives a late callback from the cancelled request time to show up
        // before the check.
        Waits.run(300);
        assertEquals(Arrays.asList("before", "before", "response 春季新品发布 on main", "after"), calls);
    }
}
