/*
 * Builds strings of the given length from 62 ASCII letters and digits, each picked independently
 * with java.util.Random; a length of zero or less yields an empty string.
 */
package com.example.yangm.industrychain4.maxb.utils;

import java.util.Random;

public class RadomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** length random letters and digits. */
    public static String randomStr(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
