/*
 * Opens SnsSendActivity for uid 7 and circle 3 and checks what sending returns and when leaving
 * asks for confirmation. Chosen photos are put straight into the static Bimp.tempSelectBitmap
 * list, the same list the album screens fill.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.evdazo.f3.android.module.snsc.adapter.Bimp;
import com.evdazo.f3.android.module.snsc.entity.LocalImageEntity;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SnsSendActivityTest {

    @Before
    public void setUp() {
        // The list is static and shared with other test classes, so it is emptied before each
        // test.
        Bimp.tempSelectBitmap.clear();
    }

    private static SnsSendActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsSendActivity.class)
                .putExtra("uid", 7).putExtra("cid", 3);
        return Robolectric.buildActivity(SnsSendActivity.class, intent).setup().get();
    }

    /**
     * Only the path is set; no file needs to exist for the send screen to list it.
     */
    private static void choosePhoto(String path) {
        LocalImageEntity photo = new LocalImageEntity();
        photo.setImagePath(path);
        Bimp.tempSelectBitmap.add(photo);
    }

    private static EditText content(SnsSendActivity activity) {
        return (EditText) activity.findViewById(R.id.et_send_content);
    }

    @Test
    public void sendReturnsTheTextAndKeepsTheChosenPhotos() {
        // Added before open(), so the grid built at setup already holds the photo.
        choosePhoto("/sdcard/DCIM/a.jpg");
        SnsSendActivity activity = open();
        GridView images = (GridView) activity.findViewById(R.id.gv_send_images);
        assertEquals(1, images.getAdapter().getCount());
        assertEquals("file:///sdcard/DCIM/a.jpg", images.getAdapter().getItem(0));

        content(activity).setText("今天天气不错");
        activity.findViewById(R.id.btn_send_topic).performClick();
        // Sending finishes with RESULT_OK and returns the text under "content". The photos stay in
        // the list for the caller to post.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("今天天气不错", shadowOf(activity).getResultIntent().getStringExtra("content"));
        assertEquals(1, Bimp.tempSelectBitmap.size());
    }

    @Test
    public void backAsksBeforeDroppingTextOrPhotosAndClosesAtOnceWhenEmpty() {
        SnsSendActivity activity = open();
        content(activity).setText("草稿");
        // Text in the box makes back open GiveUpSendDialog instead of leaving; choosing to
        // continue closes only the dialog and keeps the draft.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiveUpSendDialog && dialog.isShowing());
        dialog.findViewById(R.id.continue_edit_tv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("草稿", content(activity).getText().toString());

        // With empty text, a chosen photo alone still triggers the dialog; giving up finishes the
        // screen and clears the photo list.
        content(activity).setText("");
        choosePhoto("/sdcard/DCIM/a.jpg");
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.give_up_tv).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());

        // With nothing typed or chosen, cancel closes at once: the latest dialog is still the one
        // shown before.
        SnsSendActivity empty = open();
        empty.findViewById(R.id.btn_send_cancel).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
