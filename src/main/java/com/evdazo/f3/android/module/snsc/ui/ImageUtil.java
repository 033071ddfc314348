/*
 * Walks external storage depth first and returns one FileTraversal for each folder with at least
 * one image. addFolder recurses into subfolders before it knows whether the current folder
 * qualifies. It then inserts that folder at the index noted on entry, so every parent comes before
 * its subfolders in the result.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.module.snsc.entity.FileTraversal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds the images on the device's storage for the photo picker.
 */
public class ImageUtil {

    private static final Pattern IMAGE = Pattern.compile(".*\\.(jpe?g|png|gif|bmp|webp)", Pattern.CASE_INSENSITIVE);

    /** The image files of the external storage, one entry per folder that holds any, hidden folders left out. */
    public static List<FileTraversal> getLocalImgFileList(Context context) {
        List<FileTraversal> folders = new ArrayList<FileTraversal>();
        addFolder(Environment.getExternalStorageDirectory(), folders);
        return folders;
    }

    private static void addFolder(File dir, List<FileTraversal> folders) {
        File[] files = dir.listFiles();
        // Null when dir is not a readable directory; such a folder is skipped.
        if (files == null) {
            return;
        }
        // Files are ordered by path name, so images and subfolders come out alphabetically.
        Arrays.sort(files);
        FileTraversal folder = new FileTraversal();
        folder.filename = dir.getName();
        int at = folders.size();
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                addFolder(file, folders);
            } else if (IMAGE.matcher(file.getName()).matches()) {
                folder.fileContent.add(file.getAbsolutePath());
            }
        }
        if (!folder.fileContent.isEmpty()) {
            folders.add(at, folder);
        }
    }
}
