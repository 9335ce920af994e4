/*
 * Uploads photos to Qiniu on a background thread and reports the stored keys on the main thread.
 * upload first fetches a token over HTTP. next then uploads the items one at a time, and each
 * successful callback moves on to the following item. The number of keys so far serves as both the
 * next item's index and its key suffix. The chain ends when every item is stored, or as soon as
 * the token is null.
 */
package com.example.yangm.industrychain4.activity_mine.weight;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads picked photos to Qiniu: a token from GET index/gene-token&bucket=..., then each photo as
 * JPEG under the key icon_<ms>_<i>. done gets the keys in order on the main thread (null if one fails).
 */
public class QiniuUpload {
    public interface Done {
        void done(List<String> keys);
    }

    public static void upload(final String bucket, final List<ImageItem> items, final Done done) {
        // Bound to the main looper, so done runs on the main thread whichever thread calls upload.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = null;
                try {
                    // Any failure here, such as no reply or no JSON, leaves token null, and next
                    // then reports null at once.
                    token = JSON.parseObject(new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/gene-token", "&bucket=" + bucket)).getString("token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                next(IptInterface.uploadManager(), token, items, new ArrayList<String>(), main, done);
            }
        }).start();
    }

    private static void next(final UploadManager um, final String token, final List<ImageItem> items, final List<String> keys, final Handler main, final Done done) {
        // done gets null when the token is null, otherwise the full key list. An empty items list
        // gives an empty list at once.
        if (token == null || keys.size() == items.size()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    done.done(token == null ? null : keys);
                }
            });
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // keys.size() is the next item's index because a key is added only after its upload
        // succeeds.
        Bitmap b = items.get(keys.size()).getBitmap();
        // A bitmap that could not be decoded is uploaded as an empty byte array.
        if (b != null) b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The first photo gets a key like icon_<ms>_0, and the time is read again for each photo.
        um.put(out.toByteArray(), "icon_" + System.currentTimeMillis() + "_" + keys.size(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                // A failure continues the chain with a null token, which ends it and reports null,
                // so keys already stored are not reported.
                if (info.isOK()) {
                    keys.add(key);
                    next(um, token, items, keys, main, done);
                } else {
                    next(um, null, items, keys, main, done);
                }
            }
        }, null);
    }
}
