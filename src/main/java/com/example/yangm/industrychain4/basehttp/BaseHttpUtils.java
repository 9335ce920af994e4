package com.example.yangm.industrychain4.basehttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's plain HTTP calls. Both return the reply's text, or null when the request fails
 * (no connection, or a status other than 200). Run them off the main thread.
 */
public class BaseHttpUtils {

    /** GET url + params; params is "&k=v&..." appended to a url that already holds "?r=...". */
    public String sendGet(String url, String params) {
        return send(url + params, null);
    }

    /** POST the form body "k=v&..." to url. */
    public String sendPost(String url, String params) {
        return send(url, params);
    }

    private String send(String url, String body) {
        HttpURLConnection conn = null;
        try {
            // as Android's HttpURLConnection does: non-ASCII and quote characters sent escaped
            conn = (HttpURLConnection) new URL(android.net.Uri.encode(url, ":/?&=%@!$'()*+,;~")).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
