/*
 * Checks how ImageUtil.getLocalImgFileList groups the images it finds under external storage into
 * one entry per folder.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static com.evdazo.f3.android.module.snsc.ui.AlbumActivityTest.image;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.evdazo.f3.android.module.snsc.entity.FileTraversal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    @Test
    public void imagesAreGroupedByTheirOwnFolderLeavingOutOtherFilesAndHiddenFolders() throws IOException {
        // The upper-case .JPG and the .webp files are counted, and a.png sorts before b.JPG. The
        // nested Edited folder forms its own group under its own name. The hidden .thumbnails
        // folder and the empty Music folder give no group. notes.txt holds PNG bytes from image(),
        // so its exclusion shows that the file name decides, not the content.
        String b = image("DCIM/Camera", "b.JPG");
        String a = image("DCIM/Camera", "a.png");
        image("DCIM/Camera", "notes.txt");
        String c = image("DCIM/Camera/Edited", "c.webp");
        image("DCIM/.thumbnails", "t.jpg");
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();

        List<FileTraversal> folders = ImageUtil.getLocalImgFileList(RuntimeEnvironment.getApplication());
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).filename);
        assertEquals(Arrays.asList(a, b), folders.get(0).fileContent);
        assertEquals("Edited", folders.get(1).filename);
        assertEquals(Arrays.asList(c), folders.get(1).fileContent);
    }
}
