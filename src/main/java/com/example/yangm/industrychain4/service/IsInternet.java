/*
 * Tests whether an active network is connected and, separately, shows a dialog offering the
 * wireless settings; checkNetwork does not test the network itself.
 */
package com.example.yangm.industrychain4.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/** Whether the phone is online, and a prompt to turn the network on. */
public class IsInternet {

    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Asks the user to open the network settings. */
    public static void checkNetwork(final Context context) {
        // An AlertDialog needs a context that can show windows, normally an Activity; the negative
        // button only closes the dialog.
        new AlertDialog.Builder(context).setTitle("网络状态提示").setMessage("当前没有可以使用的网络，是否设置网络？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
