/*
 * Process-wide holder, created once when the class loads, for the signed-in chat user.
 * setCurrentUserName keeps the user name, and the one nested UserProfileManager keeps the nickname
 * and head picture through its setters.
 */
package com.example.yangm.industrychain4.maxb.chatui;

/** The chat's record of who is signed in: the user name (id), nickname and head picture. */
public class DemoHelper {

    private static final DemoHelper INSTANCE = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    /**
     * Each value is replaced by the latest setter call, and null is stored as given.
     */
    public static class UserProfileManager {
        private String nickName;
        private String avatar;

        public void updateCurrentUserNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
