package com.ixraren.vassdk.plug.utils;

import java.io.File;

public class FileUtil {

    public static boolean fileExists(String path) {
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
                clearDirectory(child);
            }
            cleared &= child.delete();
        }
        return cleared;
    }
}
