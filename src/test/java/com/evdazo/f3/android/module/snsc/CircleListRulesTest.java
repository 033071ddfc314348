/*
 * Tests the circle list rules of the snsc module. SNSCircleListAdapter keeps the passed and
 * default circles, with an add-more row after them. SNS_AddMoreCircleListAdapter keeps the
 * remaining circles. YYCircleListManager saves lists to a table that SnscDatabase creates,
 * replaces the table's contents on each save, and reads them back in order. Table names are built
 * from the numbers passed to SnscDatabase.
 */
package com.evdazo.f3.android.module.snsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleListRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every field comes from id. The name is "圈" plus id, the user count is id + 1, the max
     * message id is id * 10 and the unread count is id % 2. Only status 3 gets an audit remark.
     * For example, circle 4 has 5 users, the remark "资料不全" and max message id 40.
     */
    private static YYCircle circle(int id, int status, int isDefault, String description) {
        return new YYCircle(id, "圈" + id, description, "http://img/" + id, id + 1, status, status == 3 ? "资料不全" : null,
                isDefault, id * 10, id % 2);
    }

    /** Passed; under review; a default circle not joined; refused; not joined. */
    private static LinkedList<YYCircle> circles() {
        // Circle 1 has status 1, circle 2 status 2, circle 3 status 0 with the default flag,
        // circle 4 status 3, and circle 5 status 0. Descriptions of 11 and 12 characters test
        // where text gets cut.
        return new LinkedList<>(Arrays.asList(circle(1, 1, 0, "十一个字的圈子描述啊啊"), circle(2, 2, 0, "d"),
                circle(3, 0, 1, "十二个字的圈子描述啊啊啊"), circle(4, 3, 0, "d"), circle(5, 0, 0, "d")));
    }

    /**
     * Joins every getter into one string per circle, so lists compare field by field and in order.
     */
    private static List<String> fields(List<YYCircle> list) {
        List<String> fields = new ArrayList<>();
        for (YYCircle c : list) {
            fields.add(c.getId() + " " + c.getCname() + " " + c.getDescription() + " " + c.getImgurl() + " "
                    + c.getUserCount() + " " + c.getAuditStatus() + " " + c.getAuditRemark() + " "
                    + c.getDefaultCircle() + " " + c.getMaxMsgId() + " " + c.getNoReadCount());
        }
        return fields;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myCirclesKeepThePassedAndDefaultOnesAboveTheAddMoreRowAndAddMoreTheRest() {
        SNSCircleListAdapter adapter = new SNSCircleListAdapter(app);
        // An empty adapter still has one row, the add-more row, with view type 1.
        assertEquals(1, adapter.getCount());
        assertEquals(1, adapter.getItemViewType(0));
        LinkedList<YYCircle> mine = circles();
        // setItemList filters the passed list in place: afterwards it starts with circles 1 and 3.
        adapter.setItemList(mine);
        assertEquals(Arrays.asList(1, 3), Arrays.asList(mine.get(0).getId(), mine.get(1).getId()));
        // The two kept circles plus the add-more row make 3 rows. The last row has view type 1 and
        // no item.
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2)));
        assertNull(adapter.getItem(2));

        ListView parent = new ListView(app);
        View passed = adapter.getView(0, null, parent);
        // An 11-character description is shown whole, and the count shows as the user count plus
        // "人", so circle 1 with 2 users shows "2人".
        assertEquals("十一个字的圈子描述啊啊 2人", text(passed, R.id.tv_content) + " " + text(passed, R.id.tv_number));
        assertEquals(app.getResources().getColor(R.color.sns_text_count_new),
                ((TextView) passed.findViewById(R.id.tv_number)).getCurrentTextColor());
        View byDefault = adapter.getView(1, null, parent);
        // A 12-character description is cut to its first 11 characters, with "..." added.
        assertEquals("十二个字的圈子描述啊啊...", text(byDefault, R.id.tv_content));
        // The passed circle's count uses sns_text_count_new, while the default circle's count uses
        // public_gray.
        assertEquals(app.getResources().getColor(R.color.public_gray),
                ((TextView) byDefault.findViewById(R.id.tv_number)).getCurrentTextColor());
        assertNotNull(adapter.getView(2, null, parent).findViewById(R.id.rl_addMoreCircle));
        SNSCircleListAdapter unfiltered = new SNSCircleListAdapter(app, circles(), 0, 0);
        // A view built for row 1 is reused as convertView for row 0. The checks then show that row
        // 0 again shows img_circle and hides tv_addresult.
        View recycled = unfiltered.getView(0, unfiltered.getView(1, null, parent), parent);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.img_circle).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_addresult).getVisibility());

        LinkedList<YYCircle> more = circles();
        // setItemListDefault keeps the other circles, 2, 4 and 5, in their original order.
        new SNS_AddMoreCircleListAdapter(app).setItemListDefault(more);
        assertEquals(Arrays.asList(2, 4, 5), Arrays.asList(more.get(0).getId(), more.get(1).getId(), more.get(2).getId()));
        assertEquals(3, more.size());
    }

    @Test
    public void keptCirclesComeBackInTheirOrderAndReplaceTheOnesKeptBefore() {
        // The circle table for 0 has to exist before saving to it.
        SnscDatabase.createSNSTable(0, new DataBaseHelper(app).getWritableDatabase());
        LinkedList<YYCircle> list = circles();
        YYCircleListManager.saveCircleListToDB(app, list, 0);
        // Reading back gives every field of every circle in the saved order.
        assertEquals(fields(list), fields(YYCircleListManager.getCircleListFromDB(app, 0)));
        // Circle 4's max message id is 4 * 10 = 40.
        assertEquals(40, YYCircleListManager.getCircleMaxMsgId(app, 4, 0));

        // A second save replaces the table's contents, leaving only circle 2. Circle 4 is now
        // missing and gives 0.
        YYCircleListManager.saveCircleListToDB(app, Collections.singletonList(list.get(1)), 0);
        assertEquals(fields(list.subList(1, 2)), fields(YYCircleListManager.getCircleListFromDB(app, 0)));
        assertEquals(0, YYCircleListManager.getCircleMaxMsgId(app, 4, 0));
        // Nothing was saved under 5, so reading it gives an empty list.
        assertEquals(0, YYCircleListManager.getCircleListFromDB(app, 5).size());
    }

    @Test
    public void tablesAreNamedByModuleUserAndCircle() {
        SnscDatabase.createSNSTable(3, new DataBaseHelper(app).getWritableDatabase());
        SnscDatabase.createTopicTable(0, new DataBaseHelper(app).getWritableDatabase(), 7, 42);
        SnscDatabase.createSNSMsgTable(2, new DataBaseHelper(app).getWritableDatabase(), 7);
        List<String> tables = new ArrayList<>();
        SQLiteDatabase db = new DataBaseHelper(app).getReadableDatabase();
        // The NOT LIKE filter drops Android's android_metadata table, so only the created tables
        // are listed.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE ? ORDER BY name",
                new String[]{"%metadata"})) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // The circles table takes the first argument, the message table the first and third, and
        // the topic table the first, third and fourth. t_contacts_3 carries the same 3 that was
        // passed to createSNSTable.
        assertEquals(Arrays.asList("snsc_circles_table_3", "snsc_message_table_2_7", "snsc_topic_table_0_7_42",
                "t_contacts_3"), tables);
    }
}
