/*
 * Tests the cover slideshow activity against the rule's server. At start, the slides from the
 * server fill a ViewPager, and a progress bar fills while a slide is shown. A reply kept from one
 * start is shown at the next start even with the server gone, and the enter button or the Back key
 * finishes the activity. Waits runs the main looper so that replies and timers are delivered.
 */
package com.evdazo.f3.android.module.covera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoverBHomePagerTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private static String text(CoverBHomePager a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ViewPager pager(CoverBHomePager a) {
        return (ViewPager) a.findViewById(R.id.view_pager);
    }

    @Test
    public void showsTheSlidesFromTheServerAndMovesOnAfterThreeSeconds() {
        // setup() runs create, start and resume, so the request goes out. The controller is kept
        // so the lifecycle can be ended with destroy().
        ActivityController<CoverBHomePager> controller = Robolectric.buildActivity(CoverBHomePager.class).setup();
        CoverBHomePager activity = controller.get();
        // The server's reply holds three slides, so the pager has three pages once it arrives.
        Waits.until(() -> pager(activity).getAdapter().getCount() == 3);
        assertEquals("春季新品发布", text(activity, R.id.cover_txt_title));
        assertEquals("新品抢先看，欢迎进入企业圈子", text(activity, R.id.cover_txt_description));
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.cover_probar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar has gone past 1000 while the pager still shows slide 0, so the move comes later.
        Waits.until(() -> bar.getProgress() > 1000);
        assertEquals(0, pager(activity).getCurrentItem());

        // Moving to slide 1 changes the title and restarts the bar, so its progress falls back
        // below 1000.
        Waits.until(() -> pager(activity).getCurrentItem() == 1);
        assertEquals("年度优秀团队", text(activity, R.id.cover_txt_title));
        assertTrue(bar.getProgress() < 1000);
        controller.destroy();
    }

    @Test
    public void aReplyWithOneSlideHidesTheBar() {
        // Dropping the second and third slides before the activity asks makes the reply hold one
        // slide.
        standIn.server.coverSlides.subList(1, 3).clear();
        CoverBHomePager activity = Robolectric.buildActivity(CoverBHomePager.class).setup().get();
        Waits.until(() -> pager(activity).getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.cover_probar).getVisibility());
        activity.finish();
    }

    @Test
    public void theKeptReplyIsShownAtTheNextStartBeforeAnyReply() {
        ActivityController<CoverBHomePager> first = Robolectric.buildActivity(CoverBHomePager.class).setup();
        Waits.until(() -> pager(first.get()).getAdapter().getCount() == 3);
        // Destroying the first activity and stopping the server leaves the kept reply as the only
        // source for the second start.
        first.destroy();
        standIn.server.stop();

        ActivityController<CoverBHomePager> second = Robolectric.buildActivity(CoverBHomePager.class).setup();
        // This is checked right after setup, with no looper run and no server, so the three slides
        // come from what the first start kept.
        assertEquals(3, pager(second.get()).getAdapter().getCount());
        assertEquals("春季新品发布", text(second.get(), R.id.cover_txt_title));
        second.destroy();
    }

    @Test
    public void theEnterButtonAndTheBackKeyCloseIt() {
        CoverBHomePager activity = Robolectric.buildActivity(CoverBHomePager.class).setup().get();
        activity.findViewById(R.id.cover_enter).performClick();
        assertTrue(activity.isFinishing());

        CoverBHomePager other = Robolectric.buildActivity(CoverBHomePager.class).setup().get();
        // Back is delivered straight to onKeyDown as an ACTION_DOWN event.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
