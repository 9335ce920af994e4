package com.example.yangm.industrychain4.maxb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** Today as yyyyMMdd. */
    public static String nyr() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** A server time in seconds, as yyyy-MM-dd HH:mm:ss. */
    public static String getDateToString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
