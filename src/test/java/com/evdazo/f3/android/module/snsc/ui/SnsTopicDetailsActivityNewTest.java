/*
 * Exercises the topic details screen under Robolectric against the rule's server: the header,
 * comment pages of five with load failure and retry, the like and share tabs, sending and
 * replying, the more dialog, actions by an admin and by the poster, opening the poster's card, and
 * face codes. Every test runs as user 1, whose phone, id and name the @Before method stores. The
 * screen is opened either with a details entity built from the server's data (view_type 0) or with
 * only a mid (view_type 1). Results are then read back from the views and from the server's topic
 * store.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdazo.f3.android.StandIn;
import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicCommentInfoEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec608716.android.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Topics;

@RunWith(RobolectricTestRunner.class)
public class SnsTopicDetailsActivityNewTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void signIn() {
        // This runs before any activity is built, so each screen sees user 1 as the current user;
        // the sent-comment tests expect that stored name on new rows.
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setUserNewPhone("13800000001");
        prefs.setUserNewId("1");
        prefs.setUserCentreName("1", "小张");
    }

    private Topics.Topic topic(int mid) {
        // A plain map lookup, so an unknown mid gives null and the callers below would then fail.
        return standIn.server.topics.byMid.get(mid);
    }

    /** Opened from the list (view_type 0) by user me, once the first comments are shown. */
    private SnsTopicDetailsActivityNew open(int mid, int me) {
        // Serializing the server's details and parsing them back turns them into the app's entity
        // type by matching field names, so the extra is built from the same data the server holds.
        Gson gson = new Gson();
        SnsTopicDetailsEntity entity = gson.fromJson(gson.toJson(standIn.server.topics.details(topic(mid), me)),
                SnsTopicDetailsEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsTopicDetailsActivityNew.class)
                .putExtra("view_type", 0).putExtra("cid", String.valueOf(topic(mid).cid))
                .putExtra("uid", String.valueOf(me)).putExtra("mid", String.valueOf(mid))
                .putExtra("sns_details", entity);
        SnsTopicDetailsActivityNew a = Robolectric.buildActivity(SnsTopicDetailsActivityNew.class, intent).setup().get();
        // Blocks until the first page is shown: five rows, or fewer when the topic has fewer
        // comments; topic 1 has 12, so this waits for 5.
        Waits.until(() -> rows(a).getCount() == Math.min(5, topic(mid).comments.size()));
        return a;
    }

    /**
     * Only the mid is passed, so the screen has to fetch the topic from the server; uid and cid
     * are fixed.
     */
    private static SnsTopicDetailsActivityNew openById(String mid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsTopicDetailsActivityNew.class)
                .putExtra("view_type", 1).putExtra("mid", mid).putExtra("uid", "1").putExtra("cid", "2");
        return Robolectric.buildActivity(SnsTopicDetailsActivityNew.class, intent).setup().get();
    }

    private static ListAdapter rows(Activity a) {
        // The list's adapter is wrapped for its header and footer; unwrapping it means counts and
        // positions cover only the comment or like rows, never the header or footer.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
    }

    private static List<String> commentIds(Activity a) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(a).getCount(); i++) {
            // The cast holds only while the comment tab is showing.
            ids.add(((SnsTopicCommentInfoEntity) rows(a).getItem(i)).getMcid());
        }
        return ids;
    }

    private static View row(Activity a, int position) {
        // A fresh row view with no recycled view, so a row can be read whether or not it is laid
        // out on screen.
        return rows(a).getView(position, null, (ListView) a.findViewById(R.id.list_view));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void scrollToEnd(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // Selecting the last row does not by itself report a scroll state, so after a short wait
        // the test calls the list's registered scroll listener with the idle state, which is the
        // event these tests use to ask for the next page.
        list.setSelection(list.getCount() - 1);
        Waits.run(100);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void send(Activity a, String msg) {
        ((EditText) a.findViewById(R.id.et_msg_input)).setText(msg);
        a.findViewById(R.id.btn_msg_send).performClick();
    }

    private static String hint(Activity a) {
        return ((EditText) a.findViewById(R.id.et_msg_input)).getHint().toString();
    }

    private static View more(Activity a, int id) {
        // Each call opens a new dialog and searches the latest one, so a lookup always shows the
        // current labels, for example the stick text after a toggle.
        a.findViewById(R.id.item_more_iv).performClick();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void fromTheListTheHeaderShowsTheTopicAndCommentsComeFiveAPageUntilNoMore() throws Exception {
        SnsTopicDetailsActivityNew a = open(1, 1);
        assertEquals("李娜", text(a, R.id.user_name_tv));
        assertEquals("2小时前", text(a, R.id.date_tv));
        assertEquals(topic(1).mcontent, text(a, R.id.tv_content));
        GridView images = (GridView) a.findViewById(R.id.gv_image);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.getAdapter().getCount());
        // The three counts are joined into one string; the comment count of 12 matches the 12
        // comments topic 1 holds on the server.
        assertEquals("转 2 评 12 赞 2", text(a, R.id.tv_share) + " " + text(a, R.id.tv_comment) + " " + text(a, R.id.like_cb));
        // Comments come newest first: ids 12 down to 8 make up the first page.
        assertEquals(List.of("12", "11", "10", "9", "8"), commentIds(a));

        // The port is kept so that a new server can later answer at the same address the screen
        // already uses.
        int port = standIn.server.port();
        standIn.server.stop();
        scrollToEnd(a);
        View footer = (View) a.findViewById(R.id.loading_tv).getParent();
        // With the server stopped, the page request fails and the footer turns into a tap-to-retry
        // entry.
        Waits.until(() -> text(a, R.id.loading_tv).equals("加载失败，点击重试"));
        assertTrue(footer.isClickable());

        // The new server is not the rule's, so the finally block stops it itself.
        StandInServer again = new StandInServer().start(port);
        try {
            footer.performClick();
            // The retry loads the second page, 5 + 5 = 10 rows, and the footer stops being
            // clickable.
            Waits.until(() -> rows(a).getCount() == 10);
            assertFalse(footer.isClickable());
            scrollToEnd(a);
            // Only 2 of the 12 comments are left, so the last page is short; the oldest, id 1,
            // ends at index 11 and the footer then says there is no more.
            Waits.until(() -> rows(a).getCount() == 12);
            assertEquals("1", commentIds(a).get(11));
            assertEquals("没有更多了", text(a, R.id.loading_tv));
        } finally {
            again.stop();
        }
    }

    @Test
    public void byIdTheTopicComesFromTheServerAndAnUnknownOneClosesTheScreen() {
        SnsTopicDetailsActivityNew a = openById("3");
        // The name only appears once the server's reply is shown, so this wait also proves the
        // fetch by mid worked.
        Waits.until(() -> text(a, R.id.user_name_tv).equals("王强"));
        assertEquals("技术分享会报名开始了", text(a, R.id.tv_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_stick).getVisibility());
        Waits.until(() -> text(a, R.id.loading_tv).equals("没有更多了"));
        a.findViewById(R.id.d_logo_iv).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        // A card for a topic not posted by the current user opens with view_type 3 and carries the
        // poster's number.
        assertEquals("3 13800000003", card.getIntExtra("view_type", 0) + " " + card.getStringExtra("msisdn"));

        // Mid 99 is not on the server, so the screen finishes itself and shows a toast saying the
        // topic may have been deleted.
        SnsTopicDetailsActivityNew unknown = openById("99");
        Waits.until(unknown::isFinishing);
        assertEquals("查看话题详情失败，该话题可能已被发布者删除", ShadowToast.getTextOfLatestToast());

        // With the server down, the screen shows the connection-failed toast; the touch sent
        // afterwards has no assertion and only checks that the list still takes input without
        // throwing.
        standIn.server.stop();
        SnsTopicDetailsActivityNew unreached = openById("3");
        Waits.until(() -> "连接服务器失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        unreached.findViewById(R.id.list_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void theLikeTabListsTheLikersAndTheShareTabIsEmpty() {
        SnsTopicDetailsActivityNew a = open(1, 1);
        // The like tab swaps the rows for the likers; two rows match the like count of 2 in the
        // header.
        a.findViewById(R.id.rl_like).performClick();
        Waits.until(() -> rows(a).getCount() == 2);
        assertEquals("王强", text(row(a, 0), R.id.user_name_tv));
        assertEquals("张伟", text(row(a, 1), R.id.user_name_tv));

        a.findViewById(R.id.rl_share).performClick();
        // The share tab has no rows and hides the footer text instead of showing a loading state.
        assertEquals(0, rows(a).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.loading_tv).getVisibility());
    }

    @Test
    public void aSentCommentComesFirstIsCountedAndReturnsWithTheResult() {
        SnsTopicDetailsActivityNew a = open(1, 1);
        // A message of only spaces is sent first; the later count of 13 (12 plus one) shows it
        // never reached the server.
        send(a, "   ");
        send(a, "拍得好[face003]");
        Waits.until(() -> rows(a).getCount() == 6);
        // Index 12 is the one new comment after the 12 already stored; a top-level comment has
        // parentid 0 and is addressed to user 2.
        Topics.Comment stored = topic(1).comments.get(12);
        assertEquals(13, topic(1).comments.size());
        assertEquals("拍得好[face003] 0 2", stored.comments + " " + stored.parentid + " " + stored.touserid);
        // The new comment is put at the top of the list, making 6 rows, and it carries the id the
        // server gave it.
        assertEquals(String.valueOf(stored.mcid), commentIds(a).get(0));
        assertEquals("小张", text(row(a, 0), R.id.user_name_tv));
        assertEquals("评 13", text(a, R.id.tv_comment));

        // Going back sets a result whose addComment list holds exactly the comments sent on this
        // screen.
        a.findViewById(R.id.btn_top_left).performClick();
        List<?> added = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("addComment");
        assertEquals(1, added.size());
        assertEquals("拍得好[face003]", ((SnsTopicCommentInfoEntity) added.get(0)).getComments());
    }

    @Test
    public void tappingACommentChoosesWhomTheNextCommentRepliesTo() {
        SnsTopicDetailsActivityNew a = open(1, 1);
        assertEquals("请输入评论内容", hint(a));
        // Row 2 is comment 10 (rows are 12, 11, 10, ...), so the hint names that comment's author
        // and the next comment replies to it.
        row(a, 2).performClick();
        assertEquals("回复李娜", hint(a));
        send(a, "收到");
        Waits.until(() -> rows(a).getCount() == 6);
        Topics.Comment reply = topic(1).comments.get(12);
        // The reply keeps comment 10 as its parent and that author's id as the addressee.
        assertEquals("10 2", reply.parentid + " " + reply.touserid);
        assertEquals("小张回复李娜", text(row(a, 0), R.id.user_name_tv));

        // After the reply the rows are new, 12, 11, 10, 9, ...; row 1 is comment 12 and switches
        // the hint to its author.
        row(a, 1).performClick();
        assertEquals("回复王强", hint(a));
        // Row 4 is comment 9; tapping it brings the default hint back, and the next comment is
        // again top-level (parentid 0).
        row(a, 4).performClick();
        assertEquals("请输入评论内容", hint(a));
        send(a, "大家好");
        Waits.until(() -> topic(1).comments.size() == 14);
        assertEquals("0 2", topic(1).comments.get(13).parentid + " " + topic(1).comments.get(13).touserid);
    }

    @Test
    public void theMoreDialogCopiesAndReports() {
        SnsTopicDetailsActivityNew a = open(1, 1);
        // User 1 is neither the poster of topic 1 nor an admin, so delete and stick are both
        // hidden.
        assertEquals(View.GONE, more(a, R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, more(a, R.id.tv_stick).getVisibility());
        more(a, R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(topic(1).mcontent, clipboard.getText().toString());

        more(a, R.id.tv_report).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        // The report intent is fed to a real report screen; nothing is selected before submitting,
        // so the stored reason is the text of the ad option.
        SnsReportActivity r = Robolectric.buildActivity(SnsReportActivity.class, report).setup().get();
        RadioButton reason = (RadioButton) r.findViewById(R.id.rb_report_ad);
        r.findViewById(R.id.btn_report_submit).performClick();
        Waits.until(r::isFinishing);
        Topics.Report kept = standIn.server.topics.reports.get(0);
        // cid, mid and uid are all 1 here: topic 1 in circle 1, reported by user 1.
        assertEquals("1 1 1 " + reason.getText(), kept.cid + " " + kept.mid + " " + kept.uid + " " + kept.reason);
    }

    @Test
    public void anAdminSticksAndUnsticksAndDeletesAnotherUsersTopic() {
        // The admin flag is set before opening, so the screen built for user 3 offers stick and
        // delete on a topic posted by someone else.
        new SNSPreferencesManager(RuntimeEnvironment.getApplication()).savePreference(SNSPreferencesManager.USER_ISADMIN, 1);
        SnsTopicDetailsActivityNew a = open(1, 3);
        TextView stick = (TextView) more(a, R.id.tv_stick);
        assertEquals("置顶", stick.getText().toString());
        stick.performClick();
        // Sticking shows the stick badge in the header and sets istop on the server; the next
        // dialog's label flips to unstick.
        Waits.until(() -> a.findViewById(R.id.tv_stick).getVisibility() == View.VISIBLE);
        assertEquals(1, topic(1).istop);
        stick = (TextView) more(a, R.id.tv_stick);
        assertEquals("取消置顶", stick.getText().toString());
        stick.performClick();
        Waits.until(() -> a.findViewById(R.id.tv_stick).getVisibility() == View.GONE);
        assertEquals(0, topic(1).istop);

        // Deleting finishes the screen with hasDelete set and removes the topic from the server's
        // store.
        more(a, R.id.tv_delete).performClick();
        Waits.until(a::isFinishing);
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("hasDelete", false));
        assertFalse(standIn.server.topics.byMid.containsKey(1));
    }

    @Test
    public void thePosterDeletesTheirOwnTopic() {
        // Topic 2 is posted by user 1, so its own poster is offered delete without being an admin.
        SnsTopicDetailsActivityNew a = open(2, 1);
        more(a, R.id.tv_delete).performClick();
        Waits.until(a::isFinishing);
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("hasDelete", false));
        assertFalse(standIn.server.topics.byMid.containsKey(2));
    }

    @Test
    public void thePostersPhotoOpensTheirCardOrOnesOwn() {
        for (int mid = 1; mid <= 2; mid++) {
            SnsTopicDetailsActivityNew a = open(mid, 1);
            a.findViewById(R.id.d_logo_iv).performClick();
            Intent card = shadowOf(a).getNextStartedActivity();
            assertEquals(SnsUserCentreActivity.class.getName(), card.getComponent().getClassName());
            // Topic 1 belongs to another user and opens their card with view_type 3; topic 2 is
            // user 1's own and opens with view_type 2.
            assertEquals(mid == 1 ? 3 : 2, card.getIntExtra("view_type", 0));
            assertEquals(topic(mid).uid, card.getIntExtra("uid", 0));
            assertEquals(standIn.server.users.get(topic(mid).uid).msisdn, card.getStringExtra("msisdn"));
        }
    }

    @Test
    public void faceCodesShowAsImagesAndBackClosesTheFacePanelFirst() {
        SnsTopicDetailsActivityNew a = open(1, 1);
        // The face code in the content is drawn as one image span that covers exactly the code
        // text.
        Spanned content = (Spanned) ((TextView) a.findViewById(R.id.tv_content)).getText();
        ImageSpan[] faces = content.getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, faces.length);
        assertEquals("[face001]", content.subSequence(content.getSpanStart(faces[0]), content.getSpanEnd(faces[0])).toString());

        a.findViewById(R.id.btn_msg_face).performClick();
        GridView panel = (GridView) a.findViewById(R.id.gv_msg_face);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Tapping the panel item at position 1 inserts its code into the input as text.
        panel.performItemClick(null, 1, 1);
        assertEquals("[face002]", ((EditText) a.findViewById(R.id.et_msg_input)).getText().toString());
        // The first back press only hides the face panel and keeps the screen open; the second one
        // finishes it.
        a.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
