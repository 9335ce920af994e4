package com.example.yangm.industrychain4.maxb.utils;

/** Names of the stored sign-in data: the file and keys LoginActivity writes. */
public class SpUtils {
    public static final String SP_NAME = "usermessagefile";
    public static final String SP_NAME_START = "startfile";
    public static final String UID = "user_id";
    public static final String TOKEN = "user_token";
    public static final String NICKNAME = "user_name";
    public static final String HEAD = "user_img";
}
