// Stand-in for EaseUI's EaseUser (com.hyphenate.easeui, not served here): a chat user by name.
package com.hyphenate.easeui.domain;

public class EaseUser {
    public EaseUser(String username) {
    }
}
