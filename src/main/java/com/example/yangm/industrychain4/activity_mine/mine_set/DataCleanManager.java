package com.example.yangm.industrychain4.activity_mine.mine_set;

import java.io.File;
import java.math.BigDecimal;

/** Measures the cache folders for the settings screen. */
public class DataCleanManager {

    /** Total size in bytes of the files under dir. */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** The size as text: "0K", "12.5KB", "3.2MB", "1.1GB". */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
