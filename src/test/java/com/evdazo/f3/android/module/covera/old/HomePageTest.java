/*
 * Tests the older cover activity. With nothing kept, it shows a 48-pixel-wide default image and
 * hides the bar. A first start keeps the server's reply and caches each slide's image under
 * TT_IMG_CACHE_FOLDE, named by the MD5 of its FileUrl. Later starts show the kept slides in turn.
 * Touches are also covered: a tap toggles isPause, a leftward swipe finishes the activity, and the
 * share button offers the cached image file through a chooser.
 */
package com.evdazo.f3.android.module.covera.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private static String title(HomePage a) {
        return ((TextView) a.findViewById(R.id.cover_txt_title)).getText().toString();
    }

    /**
     * The bitmap width tells the default image (48 wide) apart from a slide's image (120 wide).
     */
    private static int imageWidth(HomePage a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.cover_img)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * A slide's cache path is the cache folder followed by the MD5 of its FileUrl.
     */
    private static File cached(StandInServer.Slide slide) {
        return new File(Constants.TT_IMG_CACHE_FOLDE + StringUtil.toMD5(slide.FileUrl));
    }

    /** A first start, which keeps the reply and caches the slides' images. */
    private void keepTheReply() {
        ActivityController<HomePage> first = Robolectric.buildActivity(HomePage.class).setup();
        // The helper returns only once every slide in the server's list has its cached file, which
        // the later starts in each test rely on.
        Waits.until(() -> standIn.server.coverSlides.stream().allMatch(s -> cached(s).exists()));
        // Running the full lifecycle to destroy keeps this start separate from the next one.
        first.pause().stop().destroy();
    }

    /**
     * Sends a down, an optional move and an up at y 300 within 40 ms. Equal x values make a tap,
     * and a smaller toX makes a leftward swipe.
     */
    private static void touch(HomePage a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        if (fromX != toX) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 300, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheDefaultImageUntilAReplyIsKeptThenTheKeptSlidesInTurn() {
        ActivityController<HomePage> first = Robolectric.buildActivity(HomePage.class).setup();
        // Before any reply is kept, the default 48-wide image shows and the bar is gone.
        assertEquals(48, imageWidth(first.get()));
        assertEquals(View.GONE, first.get().findViewById(R.id.cover_probar).getVisibility());
        first.pause().stop().destroy();
        // This is the second start, which keeps the reply. The start after it is the one that
        // reads the kept slides.
        keepTheReply();

        ActivityController<HomePage> next = Robolectric.buildActivity(HomePage.class).setup();
        // The title and the 120-wide image are there right after setup, before the looper runs, so
        // they come from the kept reply.
        assertEquals("春季新品发布", title(next.get()));
        assertEquals(120, imageWidth(next.get()));
        // The second slide's title appearing shows that the kept slides advance over time.
        Waits.until(() -> "年度优秀团队".equals(title(next.get())));
        next.pause().stop().destroy();
    }

    @Test
    public void aTapPausesTheShareButtonSharesTheImageFileAndALeftSwipeCloses() {
        keepTheReply();
        HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
        // Each tap flips isPause: the first one pauses and the second resumes.
        touch(page, 200, 200);
        assertTrue(page.isPause);
        touch(page, 200, 200);
        assertFalse(page.isPause);

        page.findViewById(R.id.cover_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the first slide's cached file. endsWith allows for a prefix in the
        // Uri's path.
        assertTrue(stream.getPath().endsWith(cached(standIn.server.coverSlides.get(0)).getPath()));

        // Going from x 300 to 200 is a 100-pixel leftward swipe, which finishes the activity.
        touch(page, 300, 200);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theEnterButtonAndTheBackKeyCloseIt() {
        HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
        page.findViewById(R.id.cover_enter).performClick();
        assertTrue(page.isFinishing());

        HomePage other = Robolectric.buildActivity(HomePage.class).setup().get();
        // The Back key is tested here through onBackPressed.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
