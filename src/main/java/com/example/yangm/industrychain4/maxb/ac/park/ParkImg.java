/*
 * Shared helpers for the park pages: picking an image from the gallery and uploading it to Qiniu.
 * Callers start pick, then pass the returned Uri to upload from onActivityResult. upload runs on a
 * new thread: it fetches an upload token over HTTP, reads the whole image into memory, stores it
 * under a time-based key, and reports the key, or null on any failure, to Done on the UI thread.
 */
package com.example.yangm.industrychain4.maxb.ac.park;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 园区页面的图片：从相册选图，并以 index/gene-token 取得的凭证上传七牛，回报图片 key（失败为 null）。
 */
class ParkImg {
    /**
     * Receives the stored key on success or null on failure, and runs on the UI thread.
     */
    interface Done {
        void done(String key);
    }

    /**
     * The request code comes back unchanged in the caller's onActivityResult, which the pages use
     * to tell which image view was tapped.
     */
    static void pick(Activity ac, int requestCode) {
        ac.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    static void upload(final Activity ac, final Uri uri, final Done done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token is read from the "token" field of the JSON reply; a network or
                    // parse failure throws into the catch below and reports null.
                    String token = JSON.parseObject(new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/gene-token", "&bucket=brand")).getString("token");
                    InputStream in = ac.getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    // Copies until read returns -1 (or 0), so the whole image is held in memory
                    // before upload.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    in.close();
                    // The key is "park_" plus the current time in milliseconds.
                    IptInterface.uploadManager().put(out.toByteArray(), "park_" + System.currentTimeMillis(), token, new UpCompletionHandler() {
                        @Override
                        public void complete(final String key, final ResponseInfo info, org.json.JSONObject res) {
                            // Qiniu's reply becomes the key on success and null otherwise, so
                            // callers only have to check for null.
                            finish(ac, done, info.isOK() ? key : null);
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish(ac, done, null);
                }
            }
        }).start();
    }

    private static void finish(Activity ac, final Done done, final String key) {
        // Posted to the UI thread so Done implementations can touch views and hide the loading
        // indicator.
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                done.done(key);
            }
        });
    }
}
