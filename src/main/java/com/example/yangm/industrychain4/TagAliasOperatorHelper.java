package com.example.yangm.industrychain4;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** Sets (action 2) or deletes (action 3) the JPush alias, the signed-in user's id. */
public class TagAliasOperatorHelper {

    /** The number of the last request; each caller raises it before its request. */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        if (bean.action == 2) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else if (bean.action == 3) {
            // An empty alias clears the one set before.
            JPushInterface.setAlias(context, sequence, "");
        }
    }
}
