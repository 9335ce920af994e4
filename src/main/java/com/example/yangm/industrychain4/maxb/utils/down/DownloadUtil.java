/*
 * Queues a GET on one shared OkHttp client and, on OkHttp's worker thread, streams the body into
 * dir/fileName, reporting progress and then either success or failure, never both. get() creates
 * the single instance on first use. The folder is resolved before the request and created only
 * once a successful response arrives.
 */
package com.example.yangm.industrychain4.maxb.utils.down;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder of the external storage (a path under it, or its full path).
 * The listener is called on the download thread.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** progress in percent. */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public void download(Context context, String url, String saveDir, final String fileName, final OnDownloadListener listener) {
        String root = Environment.getExternalStorageDirectory().getPath();
        // A saveDir already under the storage root is used as is; otherwise it is appended to the
        // root, so it needs a leading slash, e.g. /Download.
        final File dir = new File(saveDir.startsWith(root) ? saveDir : root + saveDir);
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same failure path as an I/O error.
                        throw new IOException("HTTP " + response.code());
                    }
                    dir.mkdirs();
                    // contentLength is -1 when the length is unknown; progress is then never
                    // reported.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(new File(dir, fileName));
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            sum += n;
                            // Long math keeps sum * 100 from overflowing: 3,000,000 of 12,000,000
                            // bytes gives 25. An exception thrown by the listener here also ends
                            // in a failure report.
                            if (total > 0) listener.onDownloading((int) (sum * 100 / total));
                        }
                    } finally {
                        out.close();
                    }
                    in.close();
                } catch (Exception e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    response.close();
                }
                listener.onDownloadSuccess();
            }
        });
    }
}
