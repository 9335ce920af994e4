package com.example.yangm.industrychain4.maxb.chatui.utils;

/** Names of the extras that carry the two sides of a chat into ChatActivity. */
public class PreferenceManager {
    /** The signed-in user's nickname and head picture. */
    public static final String kChatUserNick = "chat_user_nick";
    public static final String kChatUserPic = "chat_user_pic";
    /** The other person's nickname and head picture. */
    public static final String kChatToUserNick = "chat_to_user_nick";
    public static final String kChatToUserPic = "chat_to_user_pic";
}
