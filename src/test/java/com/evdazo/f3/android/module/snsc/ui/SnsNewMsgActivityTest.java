/*
 * Opens SnsNewMsgActivity for module type 0, circle 1 and user 1 against the server of the StandIn
 * rule. It checks the rows listing messages about the user, the copy kept in the local table, and
 * that clicking a row opens its topic's details.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnsNewMsgActivityTest {

    /**
     * The rule serves the screen's requests and exposes server.topics, which the assertions read
     * to know the expected topic text.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessagesAboutTheUserAreListedKeptAndOpenTheirTopic() {
        Context app = RuntimeEnvironment.getApplication();
        // The message table must exist before the activity opens; it is created with the same
        // module type 0 and id 1 that the intent carries.
        SnscDatabase.createSNSMsgTable(0, new DataBaseHelper(app).getWritableDatabase(), 1);
        Intent intent = new Intent(app, SnsNewMsgActivity.class).putExtra("module_type", 0).putExtra("cid", 1)
                .putExtra("uid", 1);
        SnsNewMsgActivity a = Robolectric.buildActivity(SnsNewMsgActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_sns_new_msg);
        ListAdapter rows = list.getAdapter();
        // Rows arrive asynchronously, so the test waits for the three messages the server holds.
        Waits.until(() -> rows.getCount() == 3);

        View newest = rows.getView(0, null, list);
        // Row 0 is the newest message. Its topic 25 has no picture, so the topic text shows and
        // the image view is gone.
        assertEquals("王强 说得好", text(newest, R.id.user_name_tv) + " " + text(newest, R.id.tv_content));
        assertEquals(standIn.server.topics.byMid.get(25).mcontent, text(newest, R.id.tv_topic_content));
        assertEquals(View.GONE, newest.findViewById(R.id.iv_topic_img).getVisibility());
        View oldest = rows.getView(2, null, list);
        assertEquals("李娜 同意楼上[face002]", text(oldest, R.id.user_name_tv) + " " + text(oldest, R.id.tv_content));
        // The oldest row's topic has a picture, so it shows the image and hides the topic text.
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.iv_topic_img).getVisibility());
        assertEquals(View.GONE, oldest.findViewById(R.id.tv_topic_content).getVisibility());
        // The same three messages are kept in the table, newest first.
        assertEquals(3, SnsMsgListManager.getCircleListFromDB(app, 0, 1).size());
        assertEquals("说得好", SnsMsgListManager.getCircleListFromDB(app, 0, 1).get(0).getComments());

        // Clicking the newest row starts the details screen. view_type is an int, while mid, uid
        // and cid travel as strings.
        list.performItemClick(newest, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(SnsTopicDetailsActivityNew.class.getName(), details.getComponent().getClassName());
        assertEquals("1 25 1 1", details.getIntExtra("view_type", 0) + " " + details.getStringExtra("mid") + " "
                + details.getStringExtra("uid") + " " + details.getStringExtra("cid"));
    }
}
