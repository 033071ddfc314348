package com.evdazo.f3.android.util.base;

import android.graphics.Bitmap;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.LogManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the photos that a topic sends: the scaled-down copies are kept in SDPATH.
 */
public class FileUtils {

    /**
     * Paths are built by joining strings, so this must end with a separator.
     */
    public static String SDPATH = Constants.TT_TEMP;

    /** Writes the bitmap as a JPEG to SDPATH + picName + ".jpg". */
    public static void saveBitmap(Bitmap bm, String picName) {
        File file = new File(SDPATH + picName + ".jpg");
        // Creates missing folders. An existing file of that name is overwritten.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // Errors are only logged, so the caller cannot tell that a save failed.
            LogManager.logEx(e);
        }
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }
}
