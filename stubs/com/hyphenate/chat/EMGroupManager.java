// Stand-in for Easemob's EMGroupManager (com.hyphenate, not served here): there are no groups to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
