/*
 * Drives the album picker under Robolectric. The helpers write real PNG files to external storage
 * and build AlbumActivity. A folder row is clicked, and AlbumPhotosActivity is built from the
 * intent that click started. Grid cells are then tapped to select photos. Picks go into the static
 * Bimp.tempSelectBitmap list, which setUp and tearDown empty so no test sees another's choices.
 * The static image, openFolder and tap helpers are package-visible so ImageUtilTest and
 * SnsTopicActivityTest can reuse the same flow.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.Waits;
import com.evdazo.f3.android.corea.listener.NotifyCallBack;
import com.evdazo.f3.android.corea.listener.NotifyCallBackManager;
import com.evdazo.f3.android.module.snsc.adapter.Bimp;
import com.evdazo.f3.ec608716.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Built in setUp without any lifecycle call, so each test can write its images before calling
     * setup() and the folder scan sees them.
     */
    private ActivityController<AlbumActivity> album;

    /**
     * A 4x4 default keeps files tiny; tests that need real decoding or resizing pass larger sizes.
     */
    static String image(String folder, String name) throws IOException {
        return image(folder, name, 4, 4);
    }

    /**
     * Always writes PNG bytes whatever extension the name has, and returns the absolute path so
     * tests can compare it with what the screens report.
     */
    static String image(String folder, String name, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // The quality argument has no effect for PNG, which is lossless.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        // The selection list is static and outlives activities, so it must start empty or picks
        // from an earlier test would count here.
        Bimp.tempSelectBitmap.clear();
        album = Robolectric.buildActivity(AlbumActivity.class);
    }

    @After
    public void tearDown() {
        album.destroy();
        // Cleared again after destroy so later test classes start with no selection either.
        Bimp.tempSelectBitmap.clear();
    }

    private ListView folders() {
        return (ListView) album.get().findViewById(R.id.root_local_image_lv);
    }

    private AlbumPhotosActivity openFolder(int position) {
        // Calls setup() here, so callers must write their images before opening a folder.
        return openFolder(album.setup().get(), position);
    }

    static AlbumPhotosActivity openFolder(AlbumActivity album, int position) {
        ListView list = (ListView) album.findViewById(R.id.root_local_image_lv);
        // performItemClick needs a row view; a fresh one from getView with a null convertView is
        // enough, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Pops the intent the click started; building AlbumPhotosActivity from it carries the
        // folder the row stood for.
        Intent next = shadowOf(album).getNextStartedActivity();
        return Robolectric.buildActivity(AlbumPhotosActivity.class, next).setup().get();
    }

    static CheckBox tap(AlbumPhotosActivity photos, int position) {
        GridView grid = (GridView) photos.findViewById(R.id.gv_album_list);
        // getView builds a new cell each call, so the returned checkbox reflects the adapter state
        // after this click; tapping the same position twice toggles it.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.performClick();
        return (CheckBox) cell.findViewById(R.id.cb_album_photo);
    }

    private static String chosenLabel(AlbumPhotosActivity photos) {
        return text(photos.getWindow().getDecorView(), R.id.tv_have_choosed_count);
    }

    @Test
    public void listsTheFoldersWithImagesAndTheExitButtonClosesIt() throws IOException {
        // Three images in two folders give two rows: Camera with 2 and Screenshots with 1, in that
        // order.
        String first = image("DCIM/Camera", "a.jpg");
        image("DCIM/Camera", "b.png");
        image("Pictures/Screenshots", "s.jpg");
        album.setup();
        ListView list = folders();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", text(row, R.id.folder_name_tv));
        assertEquals("2张", text(row, R.id.folder_include_file_count_tv));
        ImageView cover = (ImageView) row.findViewById(R.id.folder_first_image_iv);
        // The cover image loads asynchronously, so the test waits for a drawable before checking
        // which path the row uses.
        Waits.until(() -> cover.getDrawable() != null);
        // The row's backing item is a map whose "imgpath" entry is the first file written into the
        // folder, a.jpg.
        assertEquals(first, ((Map<?, ?>) list.getAdapter().getItem(0)).get("imgpath"));
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Screenshots", text(row, R.id.folder_name_tv));
        assertEquals("1张", text(row, R.id.folder_include_file_count_tv));

        album.get().findViewById(R.id.btn_exit).performClick();
        assertTrue(album.get().isFinishing());
    }

    @Test
    public void aFolderShowsItsImagesAndTicksCountTheChosenOnes() throws IOException {
        image("DCIM/Camera", "a.jpg");
        image("DCIM/Camera", "b.jpg");
        String third = image("DCIM/Camera", "c.jpg");
        AlbumPhotosActivity photos = openFolder(0);
        assertEquals("Camera", text(photos.getWindow().getDecorView(), R.id.content_tv_title));
        assertEquals(3, ((GridView) photos.findViewById(R.id.gv_album_list)).getAdapter().getCount());

        // Ticking cells 0 and 2 gives two entries, a label count of 2 and two icons in the strip
        // below the grid.
        assertTrue(tap(photos, 0).isChecked());
        tap(photos, 2);
        assertEquals(2, Bimp.tempSelectBitmap.size());
        assertEquals("已选择(2)张", chosenLabel(photos));
        LinearLayout icons = (LinearLayout) photos.findViewById(R.id.ll_selected_image_layout);
        assertEquals(2, icons.getChildCount());
        // Unticking cell 0 leaves c.jpg as the only entry at index 0, and the strip shrinks to
        // match.
        assertFalse(tap(photos, 0).isChecked());
        assertEquals("已选择(1)张", chosenLabel(photos));
        assertEquals(third, Bimp.tempSelectBitmap.get(0).getImagePath());
        assertEquals(1, icons.getChildCount());
        // Clicking an icon in the strip also removes that photo from the shared list.
        icons.getChildAt(0).performClick();
        assertEquals(0, icons.getChildCount());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());

        photos.findViewById(R.id.btn_exit).performClick();
        assertTrue(photos.isFinishing());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }

    @Test
    public void aTenthPickIsRefusedWhileUntickingAtTheCapStillWorks() throws IOException {
        // Ten images, one more than the nine the picker allows.
        for (int i = 0; i < 10; i++) {
            image("DCIM/Camera", "p" + i + ".jpg");
        }
        AlbumPhotosActivity photos = openFolder(0);
        for (int i = 0; i < 9; i++) {
            tap(photos, i);
        }
        // The tenth tap is refused with a toast, its box stays unchecked and the list stays at 9.
        assertFalse(tap(photos, 9).isChecked());
        assertEquals(9, Bimp.tempSelectBitmap.size());
        assertEquals("已超过图片选择上限", ShadowToast.getTextOfLatestToast());

        // Tapping cell 0 again unticks it, which frees a slot, so the tenth can now be picked and
        // the count is back to 9.
        tap(photos, 0);
        assertTrue(tap(photos, 9).isChecked());
        assertEquals("已选择(9)张", chosenLabel(photos));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendClosesBothPickerScreensAndNotifiesTheOtherListeners() throws IOException {
        image("DCIM/Camera", "a.jpg", 2000, 2000);
        AlbumPhotosActivity photos = openFolder(0);
        tap(photos, 0);
        // A one-element array lets the lambda record the call.
        boolean[] notified = {false};
        NotifyCallBack listener = () -> notified[0] = true;
        // The listener is registered on a static manager, so it is removed in finally to keep it
        // out of other tests even when an assertion fails.
        NotifyCallBackManager.addListener(listener);
        try {
            photos.findViewById(R.id.pick_picture_send_btn).performClick();
            assertNotNull(Bimp.tempSelectBitmap.get(0).getThumbnailPath());
            assertTrue(photos.isFinishing());
            // The photos screen finishes at once, but AlbumActivity finishes and the listener
            // fires only after the main looper runs its queued work.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(album.get().isFinishing());
            assertTrue(notified[0]);
            // The pick survives the send so the screen that receives it can post it.
            assertEquals(1, Bimp.tempSelectBitmap.size());
        } finally {
            NotifyCallBackManager.removeListener(listener);
        }
    }
}
