/*
 * Checks that saveBitmap writes a non-empty JPEG named after the given name under SDPATH, deleting
 * the file before and after so a leftover file cannot pass.
 */
package com.evdazo.f3.android.util.base;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void aSavedBitmapIsTheJpegNamedAfterItInSdPath() {
        File file = new File(FileUtils.SDPATH + "1700000000000.jpg");
        file.delete();
        FileUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "1700000000000");
        assertTrue(file.length() > 0);
        file.delete();
    }
}
