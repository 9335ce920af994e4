// Stand-in for JPush's JPushInterface (not served here): there is no push service; setting an alias does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
