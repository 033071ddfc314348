/*
 * Exercises SnsTopicActivity against the server of the StandIn rule. Each test signs in by writing
 * the preferences a sign-in leaves, creates the circle's topic table, opens the screen and waits
 * until it settles. It then acts on row views built through the adapter and checks three places:
 * the screen, the server's Topics data and the rows kept in the local table. The helpers reach
 * SnsTopicAdapter through its HeaderViewListAdapter wrapper, open a row's more dialog, pull to
 * refresh with synthetic touches and scroll to the end to load more.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.adapter.Bimp;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicAdapter;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicCommentInfoEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.module.snsc.manager.SnsTopicManager;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.DateTimeUtil;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec608716.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;
import standin.Topics;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class SnsTopicActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in uid; open() and kept() read it, so signIn must run before either.
     */
    private int me;

    @Before
    public void signIn() {
        // Every test starts as user 1 without admin rights; a test can sign in again before
        // opening the screen.
        signIn(1, 0);
    }

    @After
    public void clearPhotos() {
        Bimp.tempSelectBitmap.clear();
    }

    /** As the sign-in and the circle list leave it: phone, id and name, SNS uid and admin flag. */
    private void signIn(int uid, int admin) {
        me = uid;
        // The phone and name come from the server's own user record, so what the screen shows
        // agrees with what the server returns.
        User user = standIn.server.users.get(uid);
        PreferencesManager prefs = new PreferencesManager(app);
        prefs.setUserNewPhone(user.msisdn);
        prefs.setUserNewId(String.valueOf(uid));
        prefs.setUserCentreName(String.valueOf(uid), user.name);
        SNSPreferencesManager sns = new SNSPreferencesManager(app);
        sns.setUID(uid);
        sns.setUserIsAdmin(admin);
    }

    /** Opens circle cid's topics as the circle list does: its topic table first. */
    private SnsTopicActivity open(int cid) {
        // The table is keyed by module type 0, the user and the circle, matching the extras passed
        // below.
        SnscDatabase.createTopicTable(0, new DataBaseHelper(app).getWritableDatabase(), me, cid);
        Intent intent = new Intent(app, SnsTopicActivity.class).putExtra("module_type", 0).putExtra("uid", me)
                .putExtra("cid", cid).putExtra("get_flag", "all").putExtra("sort_type", "desc")
                .putExtra("title", "产品圈").putExtra("moduleName", "圈子");
        return Robolectric.buildActivity(SnsTopicActivity.class, intent).setup().get();
    }

    /** Circle 1 opened with nothing kept, once its first page shows and the refresh header is back. */
    private SnsTopicActivity opened() {
        SnsTopicActivity a = open(1);
        settled(a);
        return a;
    }

    private static void settled(SnsTopicActivity a) {
        // The test waits until rows exist, no refresh is running, the content is back at top 0
        // with the header retracted and the main looper is idle, so the next pull or scroll starts
        // from rest.
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptr_frame);
        Waits.until(() -> rows(a).getCount() > 0 && !ptr.isRefreshing() && ptr.getContentView().getTop() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static SnsTopicAdapter rows(Activity a) {
        // The list carries header and footer views, so its adapter is a wrapper around the topic
        // adapter.
        return (SnsTopicAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lv_sns_topic_list);
    }

    private static View row(Activity a, int position) {
        // A fresh view is built from the current item on every call, so clicks go through the
        // listeners getView sets and texts reflect the latest data.
        return rows(a).getView(position, null, list(a));
    }

    private static List<Integer> mids(Activity a) {
        List<Integer> mids = new ArrayList<>();
        for (SnsTopicDetailsEntity e : rows(a).getList()) {
            mids.add(e.getMid());
        }
        return mids;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Topics.Topic topic(int mid) {
        return standIn.server.topics.byMid.get(mid);
    }

    /** Topic mid as kept in circle 1's table, or null. */
    private SnsTopicDetailsEntity kept(int mid) {
        // A linear search over the kept rows; a null result is how the tests tell that a topic has
        // left the table.
        for (SnsTopicDetailsEntity e : SnsTopicListManager.getTopicPageListFromDB(app, 0, me, 1, 0, 100)) {
            if (e.getMid() == mid) {
                return e;
            }
        }
        return null;
    }

    private static void scrollToEnd(Activity a) {
        ListView list = list(a);
        // setSelection moves to the last row, and the idle scroll state is fired by hand because
        // no real fling happens; the activity's scroll listener decides whether to load more.
        list.setSelection(list.getCount() - 1);
        Waits.run(100);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down from its top (robolectric is not in touch mode: the list can keep a row selected). */
    private static void pull(Activity a) {
        list(a).setSelection(0);
        Waits.run(50);
        View ptr = a.findViewById(R.id.ptr_frame);
        // All events share one timestamp. The finger goes down at y 20 and moves in 20 px steps to
        // y 400, a 380 px drag.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static View more(Activity a, int position, int id) {
        // Each call opens a new dialog and returns the view with the given id from it.
        row(a, position).findViewById(R.id.item_more_iv).performClick();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; returns null if none
     * matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void sheet(Activity a, String button) {
        // The title-bar right button opens a sheet whose buttons are found by their label.
        a.findViewById(R.id.iv_title_bar_right).performClick();
        Waits.run(100);
        withText(a.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void theTopicsComeFromTheServerPinnedFirstAndAreKeptForTheNextOpening() {
        SnsTopicActivity a = opened();
        // The first page holds ten topics: the pinned topic 20 ahead of the rest in descending
        // mid.
        assertEquals(Arrays.asList(20, 25, 24, 23, 22, 21, 19, 18, 17, 16), mids(a));
        View pinned = row(a, 0);
        assertEquals("李娜", text(pinned, R.id.user_name_tv));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.tv_stick).getVisibility());
        // The server's addtime is in seconds and is scaled to milliseconds before formatting.
        assertEquals(DateTimeUtil.getFriendlyDate(topic(20).addtime * 1000), text(pinned, R.id.date_tv));
        assertEquals(topic(20).mcontent, text(pinned, R.id.tv_content));
        assertEquals(1, ((GridView) pinned.findViewById(R.id.gv_image)).getAdapter().getCount());
        View own = row(a, 1);
        assertEquals(View.GONE, own.findViewById(R.id.tv_stick).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.gv_image).getVisibility());
        assertEquals("评 1 转 1 赞 1", text(own, R.id.tv_comment) + " " + text(own, R.id.tv_share) + " "
                + text(own, R.id.like_cb));
        assertEquals(10, SnsTopicListManager.getTopicPageListFromDB(app, 0, 1, 1, 0, 100).size());
        // A second opening shows the same order, read from the kept table.
        assertEquals(mids(a), mids(open(1)));

        assertEquals(View.GONE, a.findViewById(R.id.tv_null).getVisibility());
        // Circle 3 has no topics, so the empty notice appears and the list stays empty.
        SnsTopicActivity empty = open(3);
        Waits.until(() -> empty.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(empty).getCount());
    }

    @Test
    public void pullingLoadsTheNewerTopicsAPageAtATimeAndTheEndLoadsKeptThenOlderOnesUntilNoMore() {
        SnsTopicActivity a = opened();
        for (int i = 0; i < 12; i++) {
            // Twelve new topics follow the existing mids, 26 to 37.
            standIn.server.topics.add(1, 2, "刚发的话题" + i, System.currentTimeMillis() / 1000);
        }
        pull(a);
        // The first pull brings ten of them, 26 to 35, shown below the pinned topic; the second
        // pull brings 36 and 37.
        Waits.until(() -> rows(a).getItem(1).getMid() == 35);
        assertEquals(Arrays.asList(20, 35, 34, 33, 32, 31, 30, 29, 28, 27), mids(a));
        settled(a);
        pull(a);
        Waits.until(() -> rows(a).getItem(1).getMid() == 37);
        settled(a);
        pull(a);
        // A third pull with nothing new still starts a refresh.
        assertTrue(((PtrFrameLayout) a.findViewById(R.id.ptr_frame)).isRefreshing());
        settled(a);

        TextView footer = (TextView) a.findViewById(R.id.loading_tv);
        // Each scroll to the end must add rows, and the loop ends once the footer shows its
        // no-more text. Kept rows and older server pages together must then cover every circle-1
        // topic.
        while (!"没有更多了".equals(footer.getText().toString())) {
            int shown = rows(a).getCount();
            scrollToEnd(a);
            Waits.until(() -> rows(a).getCount() > shown);
        }
        assertEquals(View.VISIBLE, footer.getVisibility());
        List<Integer> shown = mids(a);
        Collections.sort(shown);
        List<Integer> all = new ArrayList<>();
        for (Topics.Topic t : standIn.server.topics.byMid.values()) {
            if (t.cid == 1) {
                all.add(t.mid);
            }
        }
        Collections.sort(all);
        assertEquals(all, shown);
        // Even the oldest topic, mid 1, ends up in the table.
        assertNotNull(kept(1));
    }

    @Test
    public void likeTogglesOnTheServerInTheRowAndInTheTable() {
        SnsTopicActivity a = opened();
        // Row 2 is topic 24. The like goes to the server under uid 1, and the row and table follow
        // once the item's flag changes.
        row(a, 2).findViewById(R.id.rl_like).performClick();
        Waits.until(() -> rows(a).getItem(2).isthumbup() == 1);
        assertEquals(1, topic(24).likes.get(0).uid);
        assertEquals("赞 1", text(row(a, 2), R.id.like_cb));
        assertTrue(((CheckBox) row(a, 2).findViewById(R.id.like_cb)).isChecked());
        assertEquals(1, kept(24).getThumbup());

        // A second click removes the like on the server, drops the count from the label and clears
        // the flag in the table.
        row(a, 2).findViewById(R.id.rl_like).performClick();
        Waits.until(() -> rows(a).getItem(2).isthumbup() == 0);
        assertTrue(topic(24).likes.isEmpty());
        assertEquals("赞", text(row(a, 2), R.id.like_cb));
        assertEquals(0, kept(24).isthumbup());
    }

    @Test
    public void aShareGoesThroughTheSystemAndIsCountedByTheServer() {
        SnsTopicActivity a = opened();
        // Loads topic 20's first image through ImageLoader beforehand; the share below is then
        // expected to carry a stream extra.
        ImageLoader.getInstance().loadImageSync(topic(20).imgurl.get(0));
        row(a, 0).findViewById(R.id.rl_share).performClick();
        // The share goes out as a chooser, with the real share intent nested under EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("企业圈子-圈子", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("食堂新菜品味道不错（17）\n" + topic(20).topicUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Even a cancelled chooser result counts the share, both on the server and in the row.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        Waits.until(() -> text(row(a, 0), R.id.tv_share).equals("转 1"));
        assertEquals(1, topic(20).sharecount);
    }

    @Test
    public void theMoreMenuCopiesReportsAndDeletesOnesOwnTopic() {
        SnsTopicActivity a = opened();
        // For row 0, whose topic another user posted, delete is hidden; for the signed-in
        // non-admin user's own topic in row 1, stick is hidden.
        assertEquals(View.GONE, more(a, 0, R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, more(a, 1, R.id.tv_stick).getVisibility());
        more(a, 1, R.id.tv_copy).performClick();
        assertEquals(topic(25).mcontent, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        more(a, 1, R.id.tv_report).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(SnsReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets cid, mid and uid as ints.
        assertEquals("1 25 1", report.getIntExtra("cid", 0) + " " + report.getIntExtra("mid", 0) + " " + report.getIntExtra("uid", 0));

        more(a, 1, R.id.tv_delete).performClick();
        // Deleting removes topic 25 from the list, the server and the table.
        Waits.until(() -> !mids(a).contains(25));
        assertNull(topic(25));
        assertNull(kept(25));
    }

    @Test
    public void anAdminSticksATopicToTheTopAndBack() {
        // User 3 signs in as admin, which shows the stick option. Row 3 is topic 23.
        signIn(3, 1);
        SnsTopicActivity a = opened();
        TextView stick = (TextView) more(a, 3, R.id.tv_stick);
        assertEquals("置顶", stick.getText().toString());
        stick.performClick();
        // Sticking moves 23 to the top and clears the pin on 20, on the server and in the table.
        Waits.until(() -> rows(a).getItem(0).getMid() == 23);
        assertEquals(Arrays.asList(23, 20), mids(a).subList(0, 2));
        assertEquals("1 0", topic(23).istop + " " + topic(20).istop);
        assertEquals("1 0", kept(23).getIstop() + " " + kept(20).getIstop());

        stick = (TextView) more(a, 0, R.id.tv_stick);
        assertEquals("取消置顶", stick.getText().toString());
        stick.performClick();
        // Unsticking from row 0 clears the flag again.
        Waits.until(() -> rows(a).getItem(0).getIstop() == 0);
        assertEquals(0, topic(23).istop);
        assertEquals(0, kept(23).getIstop());
    }

    @Test
    public void aRowOpensItsDetailsAndWhatHappenedThereComesBack() {
        SnsTopicActivity a = opened();
        row(a, 2).findViewById(R.id.topic_root_ll).performClick();
        // Details open for a result with mid, cid and uid as strings and the row's entity as a
        // serializable extra.
        ShadowActivity.IntentForResult details = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SnsTopicDetailsActivityNew.class.getName(), details.intent.getComponent().getClassName());
        assertEquals("24 1 1", details.intent.getStringExtra("mid") + " " + details.intent.getStringExtra("cid") + " "
                + details.intent.getStringExtra("uid"));
        assertEquals(24, ((SnsTopicDetailsEntity) details.intent.getSerializableExtra("sns_details")).getMid());
        ArrayList<SnsTopicCommentInfoEntity> added = new ArrayList<>(Arrays.asList(new SnsTopicCommentInfoEntity(),
                new SnsTopicCommentInfoEntity()));
        shadowOf(a).receiveResult(details.intent, Activity.RESULT_OK,
                new Intent().putExtra("isStickTop", 1).putExtra("addComment", added));
        // A result carrying two added comments leaves the row and table showing a count of 2.
        assertEquals("评 2", text(row(a, 2), R.id.tv_comment));
        assertEquals(2, kept(24).getComscount());

        row(a, 3).findViewById(R.id.rl_comment).performClick();
        // Opening through the comment button and returning isStickTop 0 leaves topic 23 first and
        // pinned in the table.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("isStickTop", 0));
        assertEquals(Arrays.asList(23, 20), mids(a).subList(0, 2));
        assertEquals(1, kept(23).getIstop());

        row(a, 4).findViewById(R.id.topic_root_ll).performClick();
        // A result with hasDelete removes topic 22 from the list and the table.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("hasDelete", true));
        assertFalse(mids(a).contains(22));
        assertNull(kept(22));
    }

    @Test
    public void thePostersPhotoOpensTheirCardOrOnesOwn() {
        SnsTopicActivity a = opened();
        for (int position = 0; position < 2; position++) {
            row(a, position).findViewById(R.id.d_logo_iv).performClick();
            Intent card = shadowOf(a).getNextStartedActivity();
            User poster = standIn.server.users.get(rows(a).getItem(position).getUid());
            assertEquals(SnsUserCentreActivity.class.getName(), card.getComponent().getClassName());
            // view_type is 2 for the signed-in user's own card and 3 for anyone else's; rows 0 and
            // 1 cover both cases.
            assertEquals(poster.uid == me ? 2 : 3, card.getIntExtra("view_type", 0));
            assertEquals(poster.uid, card.getIntExtra("uid", 0));
            assertEquals(poster.msisdn, card.getStringExtra("msisdn"));
        }
    }

    @Test
    public void aTakenPhotoIsPostedBelowThePinnedTopicAndSentAgainAfterAFailure() throws Exception {
        SnsTopicActivity a = opened();
        sheet(a, "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a 40x30 bitmap in "data". The activity puts it into the photo
        // list and opens the send screen for a result.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ShadowActivity.IntentForResult send = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SnsSendActivity.class.getName(), send.intent.getComponent().getClassName());
        assertEquals(1, Bimp.tempSelectBitmap.size());

        int port = standIn.server.port();
        // The server is stopped before the post, so the post must fail.
        standIn.server.stop();
        shadowOf(a).receiveResult(send.intent, Activity.RESULT_OK, new Intent().putExtra("content", "新的话题"));
        // The new topic appears at row 1, below the pinned one, first marked as sending and then
        // with status 3 and the retry text.
        assertEquals("新的话题", rows(a).getItem(1).getMcontent());
        assertEquals("发送中", text(row(a, 1), R.id.tv_sending_status));
        Waits.until(() -> rows(a).getItem(1).getSendStatus() == 3);
        assertEquals("发送失败，点击重新发送", text(row(a, 1), R.id.tv_sending_status));

        // A new server on the same port lets a click on the status line resend; status 2 marks
        // success.
        StandInServer again = new StandInServer().start(port);
        try {
            row(a, 1).findViewById(R.id.tv_sending_status).performClick();
            Waits.until(() -> rows(a).getItem(1).getSendStatus() == 2);
            Topics.Topic sent = again.topics.byMid.get(rows(a).getItem(1).getMid());
            // The server received the text, uid 1 and one image. The status line is hidden, the
            // topic is kept and the photo list is emptied.
            assertEquals("新的话题 1 1", sent.mcontent + " " + sent.uid + " " + sent.imgurl.size());
            assertEquals(View.GONE, row(a, 1).findViewById(R.id.tv_sending_status).getVisibility());
            assertNotNull(kept(sent.mid));
            assertTrue(Bimp.tempSelectBitmap.isEmpty());
        } finally {
            again.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosPickedInTheAlbumArePostedWithTheirSizesAndALongPressOpensTheSendScreen() throws Exception {
        AlbumActivityTest.image("DCIM/Camera", "a.jpg", 40, 30);
        AlbumActivityTest.image("DCIM/Camera", "b.jpg", 24, 36);
        SnsTopicActivity a = opened();
        sheet(a, "从相册选择");
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumPhotosActivity photos = AlbumActivityTest.openFolder(
                Robolectric.buildActivity(AlbumActivity.class, album).setup().get(), 0);
        AlbumActivityTest.tap(photos, 0);
        AlbumActivityTest.tap(photos, 1);
        // Both picks must have thumbnails before sending from the album.
        Waits.until(() -> Bimp.tempSelectBitmap.stream().allMatch(p -> p.getThumbnailPath() != null));
        photos.findViewById(R.id.pick_picture_send_btn).performClick();
        // Gives the topic screen time to start the send screen after the album screens close.
        Waits.run(50);
        Intent sendScreen = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SnsSendActivity.class.getName(), sendScreen.getComponent().getClassName());
        shadowOf(a).receiveResult(sendScreen, Activity.RESULT_OK, new Intent().putExtra("content", "两张照片"));
        Waits.until(() -> rows(a).getItem(1).getSendStatus() == 2);
        List<String> sizes = new ArrayList<>();
        for (String url : topic(rows(a).getItem(1).getMid()).imgurl) {
            // Each uploaded image is fetched and decoded. The sizes are sorted because upload
            // order is not fixed, and both photos arrive at their original sizes.
            Bitmap photo = BitmapFactory.decodeStream(new URL(url).openStream());
            sizes.add(photo.getWidth() + "x" + photo.getHeight());
        }
        Collections.sort(sizes);
        assertEquals(Arrays.asList("24x36", "40x30"), sizes);

        // A long press on the same title-bar button skips the sheet and opens the send screen with
        // uid 1 and circle 1.
        a.findViewById(R.id.iv_title_bar_right).performLongClick();
        Waits.run(50);
        Intent send = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SnsSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("1 1", send.getIntExtra("uid", 0) + " " + send.getIntExtra("cid", 0));
    }

    @Test
    public void pollingTellsOfNewTopicsAndOfMessagesAboutTheUser() {
        // pollTime is set to 1 on the server's topics before the screen opens.
        standIn.server.topics.pollTime = 1;
        // The first opening fills the table; polling is checked on the second.
        opened();
        SnsTopicActivity a = open(1);
        TextView about = (TextView) a.findViewById(R.id.tv_about_new_message);
        Waits.until(() -> about.getVisibility() == View.VISIBLE);
        assertEquals("3条与我相关的新消息", about.getText().toString());

        View bar = a.findViewById(R.id.rl_new_msg);
        Topics.Topic fresh = standIn.server.topics.add(1, 2, "又一个话题", System.currentTimeMillis() / 1000);
        Waits.until(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("有1条新话题等待更新...", text(bar, R.id.tv_new_msg_count));
        // Clicking the new-topic bar hides it and loads the new topic into row 1.
        bar.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        Waits.until(() -> rows(a).getItem(1).getMid() == fresh.mid);

        standIn.server.topics.add(1, 3, "再来一个", System.currentTimeMillis() / 1000);
        Waits.until(() -> bar.getVisibility() == View.VISIBLE);
        // The close button hides the bar without loading anything.
        a.findViewById(R.id.tv_new_msg_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        about.performClick();
        // The messages screen starts only after a delay, so the test waits before reading the
        // started intent.
        Waits.run(400);
        Intent msgs = shadowOf(a).getNextStartedActivity();
        assertEquals(SnsNewMsgActivity.class.getName(), msgs.getComponent().getClassName());
        assertEquals("0 1 1", msgs.getIntExtra("module_type", -1) + " " + msgs.getIntExtra("cid", 0) + " "
                + msgs.getIntExtra("uid", 0));
    }

    @Test
    public void keptTopicsAreBroughtUpToDateAndDeletedOnesLeaveTheTable() {
        opened();
        Topics.Topic topic = topic(24);
        // After the first opening, the server changes behind the table: topic 24 gains a comment,
        // user 2 is renamed and topic 23 is removed and listed as deleted.
        standIn.server.topics.comment(topic, 2, "新评论", 0, topic.uid, System.currentTimeMillis() / 1000);
        standIn.server.users.get(2).name = "李娜娜";
        standIn.server.topics.byMid.remove(23);
        standIn.server.topics.deleted.add(23);

        SnsTopicActivity a = open(1);
        // The reopened screen brings the kept rows up to date: the comment count, the poster name
        // on screen and in the table, and 23 gone from the table.
        Waits.until(() -> rows(a).getItem(2).getComscount() == 1);
        assertEquals("李娜娜", text(row(a, 0), R.id.user_name_tv));
        assertEquals(1, kept(24).getComscount());
        assertEquals("李娜娜", kept(20).getUname());
        assertNull(kept(23));
    }

    @Test
    public void theAboutMeCountComesFromTheServer() {
        // The manager is given nulls and used only for its callback, whose result is the Integer
        // count the server returns for circle 1 and user 1.
        SnsTopicManager manager = new SnsTopicManager(null, null);
        int[] count = {-1};
        manager.setCallBack(result -> count[0] = (Integer) result);
        manager.getAboutNewCount(1, 1);
        Waits.until(() -> count[0] == 3);
    }

    @Test
    public void theNewestTopicIsTheLargerOfTheFirstTwo() throws Exception {
        // getMaxMId is private and reached by reflection; the activity is built without any
        // lifecycle call.
        Method max = SnsTopicActivity.class.getDeclaredMethod("getMaxMId", List.class);
        max.setAccessible(true);
        SnsTopicActivity a = Robolectric.buildActivity(SnsTopicActivity.class).get();
        // An empty list gives 0 and a single topic gives its own mid. Otherwise only the first two
        // count, so 12 in (3, 9, 12) is ignored and the result is 9.
        assertEquals(0, max.invoke(a, new ArrayList<>()));
        assertEquals(7, max.invoke(a, topics(7)));
        assertEquals(9, max.invoke(a, topics(3, 9, 12)));
        assertEquals(9, max.invoke(a, topics(9, 3)));
    }

    private static List<SnsTopicDetailsEntity> topics(int... mids) {
        List<SnsTopicDetailsEntity> list = new ArrayList<>();
        for (int mid : mids) {
            // Only the mid matters to getMaxMId; the other fields are placeholders.
            list.add(new SnsTopicDetailsEntity("", mid, 1, "", "0", new ArrayList<>(), null));
        }
        return list;
    }
}
