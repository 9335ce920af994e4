/*
 * Holds one selectable friend. The four strings are fixed at construction, while choosed starts
 * false and is the only value that changes, through setChoosed.
 */
package com.example.yangm.industrychain4.activity_chat.bean;

/** One friend row of the group-member picker: is_check "1" = already in the group; choosed = ticked now. */
public class GroupChatInfo {
    /**
     * is_check is kept as the server's string, so callers compare it with "1" instead of treating
     * it as a boolean.
     */
    private String name, list_id, list_tou, is_check;
    private boolean choosed;

    public GroupChatInfo(String name, String list_id, String list_tou, String is_check) {
        this.name = name;
        this.list_id = list_id;
        this.list_tou = list_tou;
        this.is_check = is_check;
    }

    public String getName() {
        return name;
    }

    public String getList_id() {
        return list_id;
    }

    public String getList_tou() {
        return list_tou;
    }

    public String getIs_check() {
        return is_check;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
