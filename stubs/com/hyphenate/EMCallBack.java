// Stand-in for Easemob's EMCallBack (com.hyphenate, not served here).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
