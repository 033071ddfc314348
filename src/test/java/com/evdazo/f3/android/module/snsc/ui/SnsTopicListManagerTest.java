/*
 * Checks paging of topics saved to the local database: 12 topics are written, read back in pages
 * of five, and then removed. The same arguments 0, 1, 1 are passed to create, save, read and
 * remove, so every step uses one table. Pages list the pinned topic first and then the rest by
 * mid, highest first.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.util.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnsTopicListManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private List<Integer> page(int index, int size) {
        List<Integer> mids = new ArrayList<>();
        // Index is the page number from 0 and size is the page length.
        for (SnsTopicDetailsEntity e : SnsTopicListManager.getTopicPageListFromDB(app, 0, 1, 1, index, size)) {
            mids.add(e.getMid());
        }
        return mids;
    }

    @Test
    public void pagesArePinnedFirstThenNewestImagesComeBackAndAPurgeKeepsThePinned() {
        // The table must exist before saving into it.
        SnscDatabase.createTopicTable(0, new DataBaseHelper(app).getWritableDatabase(), 1, 1);
        List<SnsTopicDetailsEntity> topics = new ArrayList<>();
        for (int mid = 1; mid <= 12; mid++) {
            // Only mid 5 has images; every other topic is saved with a null image list.
            List<String> images = mid == 5 ? Arrays.asList("http://a/1.png", "http://a/2.png") : null;
            SnsTopicDetailsEntity e = new SnsTopicDetailsEntity("u", mid, 1, "t" + mid, "0", images, null);
            e.setIstop(mid == 3 ? 1 : 0);
            topics.add(e);
        }
        SnsTopicListManager.saveTopicListToDB(app, topics, 0, 1, 1);

        // Trace: page 0 is the pinned 3, then 12, 11, 10, 9; page 1 is 8 down to 4, skipping 3;
        // page 2 is the short rest, 2 and 1.
        assertEquals(Arrays.asList(3, 12, 11, 10, 9), page(0, 5));
        assertEquals(Arrays.asList(8, 7, 6, 5, 4), page(1, 5));
        assertEquals(Arrays.asList(2, 1), page(2, 5));
        List<SnsTopicDetailsEntity> kept = SnsTopicListManager.getTopicPageListFromDB(app, 0, 1, 1, 1, 5);
        // On page 1, index 3 is mid 5 with both images back in order; index 4 is mid 4, saved with
        // null but read back as an empty list.
        assertEquals(Arrays.asList("http://a/1.png", "http://a/2.png"), kept.get(3).getImgurl());
        assertEquals(0, kept.get(4).getImgurl().size());

        SnsTopicListManager.removeTopicListFromDB(app, 0, 1, 1);
        // Removal clears the table except the pinned topic, which is all that page 0 then holds.
        assertEquals(Arrays.asList(3), page(0, 5));
    }
}
