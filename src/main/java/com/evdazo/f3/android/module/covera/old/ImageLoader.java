package com.evdazo.f3.android.module.covera.old;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The old cover's image cache: each image is kept in Constants.TT_IMG_CACHE_FOLDE under the MD5
 * of its URL.
 */
public class ImageLoader {

    /**
     * Downloads the image at url into the cache, unless it is there already. Blocking.
     */
    public static void getUrlImg(String url) throws Exception {
        File file = cacheFile(url);
        if (file.exists()) {
            return;
        }
        // Makes the cache folder the first time.
        file.getParentFile().mkdirs();
        // The download goes to a ".part" file and is renamed only when complete. This way,
        // exists() here and in loadImage never finds a half-written image. A broken download
        // leaves only the .part file, which the next call overwrites.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns at least one byte or -1, so this stops only at the end of the
                // stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        part.renameTo(file);
    }

    /**
     * The cached image of url, or null when it is not cached.
     */
    public static Bitmap loadImage(String url) {
        File file = cacheFile(url);
        // decodeFile gives null for a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private static File cacheFile(String url) {
        // The folder is prefixed as is, so it must end with a separator.
        return new File(Constants.TT_IMG_CACHE_FOLDE + StringUtil.toMD5(url));
    }
}
