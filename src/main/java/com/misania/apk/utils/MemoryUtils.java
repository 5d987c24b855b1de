package com.misania.apk.utils;

import java.io.File;

/**
 * Free storage for recordings and downloads.
 */
public class MemoryUtils {

    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * Free space, in whole GB, of the storage the app's files (album, downloads) live on.
     *
     * @throws Exception when the storage cannot be read
     */
    public static long getFreeMemory() throws Exception {
        File dir = com.blankj.utilcode.util.Utils.getApp().getFilesDir();
        if (dir == null) {
            throw new Exception("no storage");
        }
        return dir.getUsableSpace() / GB;
    }
}
