package com.example.yangm.industrychain4;

import android.content.Context;

import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

/**
 * Counts a use of one of the app's features on the server (3 a group send, 5 a shop of the
 * market's first rows, 7 a brand goods, 8 a hot or recommended goods). The reply is not read.
 */
public class DataCensus {

    private String user_id;

    public DataCensus(Context context) {
        user_id = context.getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_id", "");
    }

    public void doDataCensus(final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/index/data-census",
                        "&type=" + type + "&user_id=" + user_id);
            }
        }).start();
    }
}
