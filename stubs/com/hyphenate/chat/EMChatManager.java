// Stand-in for Easemob's EMChatManager (com.hyphenate, not served here): there are no conversations to load.
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
