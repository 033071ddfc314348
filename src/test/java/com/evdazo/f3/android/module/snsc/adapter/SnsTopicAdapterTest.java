/*
 * Tests SnsTopicAdapter's topic list rules together with the topic table that SnsTopicListManager
 * reads and writes. show() stores topics in the table and loads the same objects into the adapter.
 * kept() reads a topic back from the table, so each change made through the adapter can be checked
 * both in memory and in storage. The tests cover where a new topic goes, pinning and unpinning,
 * likes, and updates from MessageInfoUpdateEntity data.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.entity.MessageInfoUpdateEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.module.snsc.ui.SnsTopicListManager;
import com.evdazo.f3.android.util.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnsTopicAdapterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets its own adapter, because JUnit creates a new test instance per test method.
     */
    private final SnsTopicAdapter adapter = new SnsTopicAdapter(app);

    @Before
    public void table() {
        // Creates the topic table for 0, 1, 1, the same arguments that show() and kept() use.
        SnscDatabase.createTopicTable(0, new DataBaseHelper(app).getWritableDatabase(), 1, 1);
    }

    /** Topics with these mids (a negative one pinned), shown and kept in the table. */
    private void show(int... mids) {
        List<SnsTopicDetailsEntity> list = new ArrayList<>();
        for (int mid : mids) {
            // The first argument becomes the poster's name, so topic 3 is "u3". The sign of mid
            // only chooses istop, and every topic carries 2 as its third argument.
            SnsTopicDetailsEntity e = new SnsTopicDetailsEntity("u" + mid, Math.abs(mid), 2, "", "0", new ArrayList<>(), null);
            e.setIstop(mid < 0 ? 1 : 0);
            list.add(e);
        }
        SnsTopicListManager.saveTopicListToDB(app, list, 0, 1, 1);
        // Passing true replaces the adapter's list: after show(5, 4) and then show(4, -3, 2),
        // topic 5 is gone.
        adapter.addList(true, list);
    }

    private List<Integer> mids() {
        List<Integer> mids = new ArrayList<>();
        for (SnsTopicDetailsEntity e : adapter.getList()) {
            mids.add(e.getMid());
        }
        return mids;
    }

    private SnsTopicDetailsEntity kept(int mid) {
        // Looks the mid up among the topics the table returns for 0 and 50, or returns null.
        for (SnsTopicDetailsEntity e : SnsTopicListManager.getTopicPageListFromDB(app, 0, 1, 1, 0, 50)) {
            if (e.getMid() == mid) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void aNewTopicGoesFirstOrJustBelowThePinnedOne() {
        // On an empty list, a new topic goes at index 0.
        assertEquals(0, adapter.addTopic(new SnsTopicDetailsEntity()));
        show(5, 4);
        // With no pinned topic in 5, 4, the new topic also goes at index 0.
        assertEquals(0, adapter.addTopic(new SnsTopicDetailsEntity("n", 9, 1, "", "0", null, null)));
        show(4, -3, 2);
        // The list is 4, pinned 3, 2. The new topic is put at index 1, giving 4, 9, 3, 2, since
        // show() keeps the given order and does not move the pinned topic first.
        assertEquals(1, adapter.addTopic(new SnsTopicDetailsEntity("n", 9, 1, "", "0", null, null)));
        assertEquals(Arrays.asList(4, 9, 3, 2), mids());
    }

    @Test
    public void stickingMovesTheTopicFirstAndUnpinsTheFormerOne() {
        show(-5, 4, 3);
        // With 0 first, the topic at index 2 (mid 3) moves to the front and is pinned, and the
        // formerly pinned 5 is unpinned, both in memory and in the table.
        adapter.stick(0, 2, 0, 1, 1);
        assertEquals(Arrays.asList(3, 5, 4), mids());
        assertEquals("1 0", adapter.getItem(0).getIstop() + " " + adapter.getItem(1).getIstop());
        assertEquals("1 0", kept(3).getIstop() + " " + kept(5).getIstop());

        // With 1 first, the topic at index 0 is unpinned, here and in the table, but keeps its
        // place.
        adapter.stick(1, 0, 0, 1, 1);
        assertEquals(Arrays.asList(3, 5, 4), mids());
        assertEquals(0, adapter.getItem(0).getIstop());
        assertEquals(0, kept(3).getIstop());
    }

    @Test
    public void aLikeTurnsOverTheCheckAndTheCount() {
        show(5, 4);
        adapter.getItem(1).setThumbup(2);
        // Topic 4 has count 2. The first like sets its check and raises the count to 3. The second
        // like clears the check and lowers the count back to 2. The table follows each time, and
        // topic 5 stays untouched.
        adapter.setIsLike(4, "", "", 1, 0, 1);
        assertEquals("1 3", adapter.getItem(1).isthumbup() + " " + adapter.getItem(1).getThumbup());
        assertEquals(3, kept(4).getThumbup());
        adapter.setIsLike(4, "", "", 1, 0, 1);
        assertEquals("0 2", adapter.getItem(1).isthumbup() + " " + adapter.getItem(1).getThumbup());
        assertEquals(0, kept(4).isthumbup());
        assertEquals(0, adapter.getItem(0).getThumbup());
    }

    @Test
    public void anUpdateTakesCountsAndNamesAndSkipsDeletedTopics() {
        show(5, 4, 3);
        MessageInfoUpdateEntity.MInfoEntity changed = new MessageInfoUpdateEntity.MInfoEntity();
        changed.setMid("4");
        changed.setComsCount(6);
        changed.setThumbupCount(7);
        changed.setShareCount(8);
        MessageInfoUpdateEntity.MInfoEntity deleted = new MessageInfoUpdateEntity.MInfoEntity();
        deleted.setMid("3");
        deleted.setComsCount(9);
        // State 1 marks topic 3 as deleted. Its comment count 9 is not applied, its name stays
        // "u3", and it is left out of the returned list.
        deleted.setState(1);
        MessageInfoUpdateEntity.UInfoEntity poster = new MessageInfoUpdateEntity.UInfoEntity();
        // Every shown topic carries 2, so this poster's new name and photo reach topic 4, the one
        // topic that gets updated.
        poster.setUid("2");
        poster.setUserName("新名字");
        poster.setUserPhoto("http://photo");
        MessageInfoUpdateEntity.DataEntity data = new MessageInfoUpdateEntity.DataEntity();
        data.setMInfo(Arrays.asList(changed, deleted));
        data.setUInfo(Arrays.asList(poster));

        List<SnsTopicDetailsEntity> modified = adapter.updateList(data);
        // Only topic 4 comes back as modified. Topic 5 had no entry in the data.
        assertEquals(1, modified.size());
        SnsTopicDetailsEntity topic = modified.get(0);
        assertEquals("4 6 7 8 新名字 http://photo", topic.getMid() + " " + topic.getComscount() + " " + topic.getThumbup()
                + " " + topic.getSharecount() + " " + topic.getUname() + " " + topic.getHeadphoto());
        assertEquals("0 u3", adapter.getItem(2).getComscount() + " " + adapter.getItem(2).getUname());
        // Data with no entries gives null rather than an empty list.
        assertNull(adapter.updateList(new MessageInfoUpdateEntity.DataEntity()));
    }
}
