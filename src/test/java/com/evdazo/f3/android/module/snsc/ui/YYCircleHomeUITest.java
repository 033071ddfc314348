/*
 * Drives the circle home screen under Robolectric against the StandIn server, with user 1 signed
 * in before each test. Most tests build the home through home() or loaded(), act on it by clicks
 * or dispatched touch events, then wait with Waits until an asynchronous reply lands. refreshed()
 * detects the reply as the list's adapter object being replaced. Rows are read by asking the
 * adapter for fresh views, and what the app kept is checked through its database tables and
 * preferences. started() pops intents from the shadow's queue, so each call consumes one started
 * activity.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.StartApp;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.corea.ui.LaunchUI;
import com.evdazo.f3.android.module.covera.CoverBHomePager;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.YYCircle;
import com.evdazo.f3.android.module.snsc.YYCircleAddMoreCircle;
import com.evdazo.f3.android.module.snsc.YYCircleListManager;
import com.evdazo.f3.android.module.snsc.YYContactsListUI;
import com.evdazo.f3.android.module.snsc.adapter.SnsContactAdapter;
import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YYCircleHomeUITest {

    /**
     * Supplies the server whose circles, users and topics the tests change to shape the replies.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // User 1 is the uid that the quit, join and message checks below refer to.
        StartApp.signIn(standIn.server.users.get(1));
    }

    private YYCircleHomeUI home() {
        // The title extra is what the home shows in its title bar, as the launch test checks.
        Intent intent = new Intent(app, YYCircleHomeUI.class).putExtra("title", "企业圈子");
        // setup() takes the activity through create, start and resume, so the home has already
        // shown its kept list and begun loading when this returns.
        return Robolectric.buildActivity(YYCircleHomeUI.class, intent).setup().get();
    }

    /** The home once the server's list shows. */
    private YYCircleHomeUI loaded() {
        YYCircleHomeUI home = home();
        // An empty action is enough because the home loads the list by itself on start; only the
        // adapter swap is awaited.
        refreshed(home, () -> { });
        return home;
    }

    /** Does what refreshes the circle list, and waits for the server's list. */
    private static void refreshed(Activity home, Runnable action) {
        // The adapter is compared by identity, which relies on each applied server list installing
        // a new adapter rather than refilling the old one.
        Adapter before = list(home).getAdapter();
        action.run();
        Waits.until(() -> list(home).getAdapter() != before);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pullable_scroll)).getRefreshableView();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row from its current data, even
        // before the list has laid out any children.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The add-more row has a null item and is named "+"; for example, three passed circles
            // give [全员圈, 产品圈, 技术圈, +].
            names.add(item == null ? "+" : ((YYCircle) item).getCname());
        }
        return names;
    }

    /** Drags the list down by a third of the screen and lets go. */
    private static void pull(Activity a) {
        View v = a.findViewById(R.id.pullable_scroll);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate at a fixed x of 20: down at 10, moves to 60
        // and then 200, and up at 200. This is a downward drag of 190 pixels.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 20, e[1], 0));
        }
    }

    /** Holds a finger on v until its long press, then lifts it. */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 700 ms is longer than the platform's default long-press timeout of 500 ms, so the long
        // press fires before the finger lifts.
        Waits.run(700);
        // The lift keeps down time t with a current event time, so it ends the same gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Waits.run(100);
    }

    private static Intent started(Activity a, Class<?> type) {
        // Pops the next started intent, so a second call sees the one started after it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private long count(String table) {
        // Counts the rows of a table in the app's database, to check what a screen stored or
        // cleared.
        return DatabaseUtils.queryNumEntries(new DataBaseHelper(app).getReadableDatabase(), table);
    }

    @Test
    public void theStartShowsTheCoverOverTheHomeWhoseClearButtonShowsOnlyOnMyMessages() {
        // launch() returns activities in start order: the launcher, which finishes, then the home,
        // then the cover above it.
        List<Activity> started = StartApp.launch();
        assertEquals(Arrays.asList(LaunchUI.class, YYCircleHomeUI.class, CoverBHomePager.class),
                Arrays.asList(started.get(0).getClass(), started.get(1).getClass(), started.get(2).getClass()));
        assertTrue(started.get(0).isFinishing());
        assertEquals(CoverBHomePager.class, StartApp.top(started).getClass());

        started.get(2).findViewById(R.id.cover_enter).performClick();
        Activity home = StartApp.top(started);
        assertEquals(YYCircleHomeUI.class, home.getClass());
        assertEquals("企业圈子", text(home, R.id.tv_top_title));
        // The tab strip's first child holds the tab views: index 0 is my circles and index 1 is my
        // messages.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("我的圈子 我的消息", ((TextView) tabs.getChildAt(0)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText());
        // The title bar's right image is the clear button, which switching pages toggles between
        // GONE and VISIBLE.
        View clear = home.findViewById(R.id.iv_title_bar_right);
        assertEquals(View.GONE, clear.getVisibility());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.content_vp)).getCurrentItem());
        assertEquals(View.VISIBLE, clear.getVisibility());
        tabs.getChildAt(0).performClick();
        assertEquals(View.GONE, clear.getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myCirclesShowTheKeptListThenTheServersAndANoteWhenThereIsNone() {
        // The table must exist before saving, so a circle kept from an earlier session is in place
        // when the home opens.
        SnscDatabase.createSNSTable(0, new DataBaseHelper(app).getWritableDatabase());
        YYCircleListManager.saveCircleListToDB(app, Collections.singletonList(
                new YYCircle(9, "旧圈子", "kept", null, 5, 1, null, 0, 0, 0)), 0);
        YYCircleHomeUI home = home();
        // Before any reply, the home shows what the database kept, followed by the add-more row.
        assertEquals(Arrays.asList("旧圈子", "+"), names(list(home)));

        refreshed(home, () -> { });
        ListView list = list(home);
        // The server gives user 1 passed status in only these three circles. Design is under
        // review, market is refused and the other two are unjoined, so those are left out.
        assertEquals(Arrays.asList("全员圈", "产品圈", "技术圈", "+"), names(list));
        View all = row(list, 0);
        // The long description is cut to its first eleven characters plus "...", while the product
        // circle's short one stays whole. 3 is the all-staff circle's count of passed members.
        assertEquals("全员圈 公司全体同事的圈子，通... 3人", text(all, R.id.tv_name) + " "
                + text(all, R.id.tv_content) + " " + text(all, R.id.tv_number));
        assertEquals("聊聊产品与需求", text(row(list, 1), R.id.tv_content));
        ImageView image = (ImageView) all.findViewById(R.id.img_avatar);
        // The image view is tagged with the circle's image URL, and the drawable loads later,
        // which is awaited next.
        assertEquals(standIn.server.circles.byId.get(1).image, image.getTag());
        Waits.until(() -> image.getDrawable() != null);
        assertTrue(row(list, 3).findViewById(R.id.rl_addMoreCircle) != null);
        // The database keeps all seven circles from the reply, not only the three shown, and the
        // earlier kept circle is no longer counted.
        assertEquals(7, YYCircleListManager.getCircleListFromDB(app, 0).size());
        SNSPreferencesManager sns = new SNSPreferencesManager(app);
        assertEquals(1, sns.getUID());
        assertEquals(0, sns.getUserIsAdmin());
        assertEquals(View.GONE, home.findViewById(R.id.ll_nocircle).getVisibility());

        // An empty server list must leave just the add-more row and show the no-circle note.
        standIn.server.circles.byId.clear();
        refreshed(home, () -> pull(home));
        assertEquals(Collections.singletonList("+"), names(list(home)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nocircle).getVisibility());
    }

    @Test
    public void anUnreachableServerLeavesTheKeptListWithAToast() {
        SnscDatabase.createSNSTable(0, new DataBaseHelper(app).getWritableDatabase());
        YYCircleListManager.saveCircleListToDB(app, Collections.singletonList(
                new YYCircle(9, "旧圈子", "kept", null, 5, 0, null, 1, 0, 0)), 0);
        // With the server stopped, the first load fails, and the kept circle must stay along with
        // a network toast.
        standIn.server.stop();
        YYCircleHomeUI home = home();
        Waits.until(() -> "网络连接失败了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("旧圈子", "+"), names(list(home)));
    }

    @Test
    public void theCInfoTellsTheServerTheNewestTopicKnownOfEachCircle() {
        // loaded() lets the home keep each circle's newest topic id, which it sends back as CInfo
        // on the next refresh; the server counts only newer topics as unread.
        YYCircleHomeUI home = loaded();
        // One new topic goes to circle 1 and two go to circle 2, which gives unread counts of 1, 2
        // and 0 in list order.
        standIn.server.topics.add(1, 2, "新话题", System.currentTimeMillis() / 1000);
        standIn.server.topics.add(2, 2, "新话题", System.currentTimeMillis() / 1000);
        standIn.server.topics.add(2, 3, "新话题", System.currentTimeMillis() / 1000);
        refreshed(home, () -> pull(home));
        List<YYCircle> kept = YYCircleListManager.getCircleListFromDB(app, 0);
        assertEquals("1 2 0", kept.get(0).getNoReadCount() + " " + kept.get(1).getNoReadCount() + " "
                + kept.get(2).getNoReadCount());
        // After the refresh, the kept newest topic id of circle 2 follows the maxMsgId from the
        // server.
        assertEquals(28, YYCircleListManager.getCircleMaxMsgId(app, 2, 0));
    }

    @Test
    public void aCircleOpensItsTopicsAndABlacklistedUserGetsATip() {
        YYCircleHomeUI home = loaded();
        row(list(home), 1).findViewById(R.id.ll).performClick();
        Intent topics = started(home, SnsTopicActivity.class);
        // The intent carries the circle id, the signed-in uid and the circle name.
        assertEquals("2 1 产品圈", topics.getIntExtra("cid", 0) + " " + topics.getIntExtra("uid", 0) + " "
                + topics.getStringExtra("title"));
        // Opening the topics stores nothing yet in the topic table for uid 1 and circle 2.
        assertEquals(0, count("snsc_topic_table_0_1_2"));

        // Server state 2 is what this test treats as blacklisted; a new home is built so the state
        // is read again.
        standIn.server.users.get(1).state = 2;
        YYCircleHomeUI blacklisted = loaded();
        row(list(blacklisted), 0).findViewById(R.id.ll).performClick();
        // No screen opens for a blacklisted user, only the tip toast.
        assertNull(shadowOf(blacklisted).getNextStartedActivity());
        assertEquals(app.getString(R.string.in_blacklist_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMemberButtonListsTheMembersAndAChangedCountRefreshesTheList() {
        YYCircleHomeUI home = loaded();
        // Dropping uid 2 from the product circle leaves two passed members, so its count must go
        // from 3 to 2 after the round trip.
        standIn.server.circles.byId.get(2).status.remove(2);
        row(list(home), 1).findViewById(R.id.btn_book).performClick();
        // The members screen opens only after a reply. peek waits for it without consuming it,
        // leaving it for started().
        Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = started(home, YYContactsListUI.class);
        YYContactsListUI members = Robolectric.buildActivity(YYContactsListUI.class, intent).setup().get();
        ListView list = (ListView) members.findViewById(R.id.lv_contact);
        Waits.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("产品圈", text(members, R.id.tv_top_title));
        View zhang = row(list, 0);
        assertEquals("张伟 13800000001", text(zhang, R.id.tv_name) + " " + text(zhang, R.id.tv_phone));
        assertEquals("王强", text(row(list, 1), R.id.tv_name));
        // The members screen stores the fetched members in the contacts table and sets RESULT_OK.
        assertEquals(2, count("t_contacts_0"));
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());

        // Handing that result back to the home triggers a reload, seen as a new adapter.
        refreshed(home, () -> shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null));
        assertEquals("2人", text(row(list(home), 1), R.id.tv_number));

        // The contact screen opened alone, with no extras, starts with an empty adapter.
        ListView contacts = (ListView) Robolectric.buildActivity(SnsContactActivity.class).setup().get()
                .findViewById(R.id.lv_contact);
        assertTrue(contacts.getAdapter() instanceof SnsContactAdapter);
        assertEquals(0, contacts.getAdapter().getCount());
    }

    @Test
    public void aLongPressQuitsACircleButNotTheFirst() {
        YYCircleHomeUI home = loaded();
        ListView list = list(home);
        // Waiting for four children means the three circles and the add-more row are laid out, so
        // the touches below reach attached rows.
        Waits.until(() -> list.getChildCount() == 4);
        // The first row is the default all-staff circle, which the server refuses to let anyone
        // quit; its long press must bring no dialog.
        list.getChildAt(0).findViewById(R.id.ll).performLongClick();
        Waits.run(100);
        assertNull(ShadowDialog.getLatestDialog());

        // A held touch on the tech circle fires the long press. The null check after it shows the
        // gesture did not also open its topics as a click.
        longPress(list.getChildAt(2).findViewById(R.id.ll));
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出该圈子？", text(dialog.findViewById(R.id.ll_main_layout), R.id.tv_remind_content));
        refreshed(home, () -> dialog.findViewById(R.id.dialog_button_ok).performClick());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("全员圈", "产品圈", "+"), names(list(home)));
        // The server removes user 1 from the tech circle only through the confirmed quit.
        assertFalse(standIn.server.circles.byId.get(3).status.containsKey(1));
    }

    @Test
    public void addMoreJoinsCirclesAndARefusedOneCanApplyAgain() {
        YYCircleHomeUI home = loaded();
        row(list(home), 3).findViewById(R.id.rl_addMoreCircle).performClick();
        YYCircleAddMoreCircle more = Robolectric.buildActivity(YYCircleAddMoreCircle.class,
                started(home, YYCircleAddMoreCircle.class)).setup().get();
        ListView list = (ListView) more.findViewById(R.id.lv_circle);
        // Add more lists the four circles that user 1 has not passed: design under review, market
        // refused, and books and photography unjoined.
        Waits.until(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("设计圈", "市场圈", "读书会", "摄影圈"), names(list));
        assertEquals("审核中", text(row(list, 0), R.id.tv_addresult));
        assertEquals("审核失败", text(row(list, 1), R.id.tv_addresult));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.addCircle).getVisibility());

        // Photography needs review, so joining it turns its label to under review. Books needs
        // none, so joining it drops books from the list and gives user 1 passed status.
        row(list, 3).findViewById(R.id.addCircle).performClick();
        Waits.until(() -> "审核中".equals(text(row(list, 3), R.id.tv_addresult)));
        row(list, 2).findViewById(R.id.addCircle).performClick();
        Waits.until(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("设计圈", "市场圈", "摄影圈"), names(list));
        assertEquals(1, (int) standIn.server.circles.byId.get(6).status.get(1));

        // On the refused market row the button shows the server's refusal remark. Confirming
        // applies again, which clears the remark and puts market under review.
        row(list, 1).findViewById(R.id.btn_book).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先在个人名片中填写公司和职业", shadowOf(refusal).getMessage());
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "审核中".equals(text(list.getChildAt(1), R.id.tv_addresult)));
        list.getChildAt(1).findViewById(R.id.btn_book).performClick();
        Waits.run(100);
        // Once market is under review, pressing again opens no new dialog, so the latest dialog is
        // still the refusal.
        assertEquals(refusal, ShadowDialog.getLatestDialog());
    }

    @Test
    public void myMessagesListTheKeptMessagesOpenTheirTopicAndAreCleared() {
        // The message table is per uid, so preferences must hold uid 1 before the table is created
        // and filled.
        new SNSPreferencesManager(app).setUID(1);
        SnscDatabase.createSNSMsgTable(0, new DataBaseHelper(app).getWritableDatabase(), 1);
        List<SnsNewMsgEntity> kept = new ArrayList<>();
        // Builds two kept messages, mcid 1 and 2 with mid 21 and 22, from the same sender.
        for (int mcid = 1; mcid <= 2; mcid++) {
            SnsNewMsgEntity e = new SnsNewMsgEntity();
            e.setMcid(mcid);
            e.setMid(20 + mcid);
            e.setUid(2);
            e.setUname("李娜");
            e.setComments("评论" + mcid);
            e.setMcontent("话题");
            e.setAddtime(String.valueOf(System.currentTimeMillis() / 1000));
            kept.add(e);
        }
        SnsMsgListManager.saveMsgListToDB(app, kept, 0, 1);
        ActivityController<YYCircleHomeUI> controller = Robolectric.buildActivity(YYCircleHomeUI.class).setup();
        YYCircleHomeUI home = controller.get();
        ((ViewPager) home.findViewById(R.id.content_vp)).setCurrentItem(1);
        ListView list = (ListView) home.findViewById(R.id.lv_sns_new_msg);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the message saved second, mcid 2.
        assertEquals("评论2", text(row(list, 0), R.id.tv_content));

        list.performItemClick(row(list, 0), 0, 0);
        // The details screen gets the mid as a string: row 0's mid is 20 + 2 = 22.
        assertEquals("22", started(home, SnsTopicDetailsActivityNew.class).getStringExtra("mid"));

        // The list view is looked up again because the old one belongs to the destroyed instance.
        home = controller.recreate().get();
        list = (ListView) home.findViewById(R.id.lv_sns_new_msg);
        home.findViewById(R.id.iv_title_bar_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        assertEquals("全部清空", ok.getText().toString());
        // Confirming empties both the shown list and the stored message table for uid 1.
        ok.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, count("snsc_message_table_0_1"));
    }
}
