/*
 * Fetches the server's newest version record on a background thread. It then moves back to the
 * main thread through a Handler on the main looper. There it compares the record with the
 * installed versionCode and shows either the update popup or, for a check the user started, a
 * toast. The Activity, type and anchor view given to the constructor are used only in that
 * main-thread step.
 */
package com.example.yangm.industrychain4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.popwindow.UpdataVersionPopwindow;

/**
 * Asks the server for the newest version (GET v2/index/version: data.version, the version code;
 * data.url, the APK; data.type, 1 a forced and 2 an optional update) and offers it in
 * UpdataVersionPopwindow over anchor. type 1: the user asked, so "already the newest" is said too.
 */
public class UpdateManager {

    private Activity activity;
    private int type;
    private View anchor;

    public UpdateManager(Activity activity, int type, View anchor) {
        this.activity = activity;
        this.type = type;
        this.anchor = anchor;
    }

    public void checkUpdate() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/index/version", "");
                JSONObject data = null;
                try {
                    JSONObject object = JSON.parseObject(s);
                    // A reply that is not JSON, that parses to nothing, or that has a code other
                    // than 200 leaves data null. show() treats a null record as a failed check.
                    if (object != null && object.getIntValue("code") == 200) {
                        data = object.getJSONObject("data");
                    }
                } catch (Exception e) {
                }
                final JSONObject newest = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(newest);
                    }
                });
            }
        }).start();
    }

    private void show(JSONObject newest) {
        // The reply can arrive after the Activity has started closing; in that case neither the
        // toast nor the popup is shown.
        if (activity.isFinishing()) {
            return;
        }
        if (newest == null) {
            if (type == 1) Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the package info can't be read, current stays 0 and any server version above 0 counts
        // as newer. For example, server 12 against installed 11 opens the popup, while 11 against
        // 11 does not.
        int current = 0;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        if (newest.getIntValue("version") > current) {
            new UpdataVersionPopwindow(activity, newest.getString("url"), newest.getIntValue("type")).show(anchor);
        } else if (type == 1) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
