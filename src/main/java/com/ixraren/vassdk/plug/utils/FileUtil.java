/*
 * Wraps asset reading and plain java.io.File checks and deletes for the plug.
 */
package com.ixraren.vassdk.plug.utils;

import android.content.Context;

import com.ixraren.vassdk.utils.CommonUtils;

import java.io.File;

public class FileUtil {

    /** The lines of an asset file, '#' removed and trimmed; null if it can't be read. */
    public static String[] readLines(Context context, String assetPath) {
        return CommonUtils.readConfigLines(context, assetPath);
    }

    public static boolean fileExists(String path) {
        // A null path or a directory gives false, because isFile is true only for regular files.
        return path != null && new File(path).isFile();
    }

    /** Deletes what the folder holds and keeps the folder; false if something stays. */
    public static boolean clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean cleared = true;
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first because File.delete removes a folder only when it
                // is empty; if anything stays inside, that folder's delete fails and clears
                // cleared.
                clearDirectory(child);
            }
            cleared &= child.delete();
        }
        return cleared;
    }
}
