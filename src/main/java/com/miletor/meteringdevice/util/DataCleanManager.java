/*
 * Measures and empties three cache directories: the internal cache, the external cache and the
 * code cache. getCacheSize sums their sizes with the recursive sizeOf. Each clean method deletes
 * everything inside its directory through deleteContents but keeps the directory itself.
 */
package com.miletor.meteringdevice.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存清理: the app's caches (pictures loaded from the server among them) and their size.
 */
public class DataCleanManager {

    /** The size of all caches, as "12.5KB", "3.20MB" ... */
    public static String getCacheSize(Context context) throws Exception {
        // getExternalCacheDir returns null when external storage is unavailable; sizeOf counts a
        // null as 0 bytes.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()) + sizeOf(context.getCodeCacheDir());
        DecimalFormat format = new DecimalFormat("0.##");
        // Below 1 MiB the size is shown in KB, otherwise in MB, with at most two decimals and no
        // trailing zeros: 12800 bytes gives "12.5KB", and 3355443 bytes gives "3.2MB".
        if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return format.format(size / (1024.0 * 1024)) + "MB";
    }

    /** /data/data/<package>/cache */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** The cache on external storage, where the picture cache lives. */
    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    /** /data/data/<package>/code_cache */
    public static void cleanCodeCache(Context context) {
        deleteContents(context.getCodeCacheDir());
    }

    private static long sizeOf(File file) {
        // A null or missing directory adds nothing instead of throwing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error; that case is counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, such as an absent external cache, is skipped without error.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth-first, because File.delete fails on a directory that is not empty; the
                // result of delete is not checked, so a file that cannot be deleted simply stays.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
