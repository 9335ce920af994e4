/*
 * Shows an app-update popup whose upgrade button opens a progress dialog and starts a background
 * thread that streams the APK from the given URL into a download folder on external storage. The
 * thread stores the percentage in mProgress and posts messages to mUpdateProgressHandler, which
 * updates the bar and, at end of stream, dismisses the dialog and launches the system installer.
 * The installer only starts if the file's package name and signatures match the running app. The
 * type value decides whether declining is allowed (2 dismisses) or ends the app (1 finishes the
 * activity and exits the process).
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdataVersionPopwindow {

    /**
     * Used to inflate views, dim the window, start the installer and, in type 1, finish the
     * activity.
     */
    private Activity mContext;
    private String url;
    private PopupWindow mPopupWindow;
    private JSONArray jsonArray;
    private ImageView ivCancel;
    private TextView tvUpgrade;
    private LinearLayout llHint;
    private LinearLayout llOnc;
    private SharedPreferences sp;
    /**
     * Only 1 and 2 are handled; any other value falls through every switch, so the cancel and hint
     * clicks do nothing.
     */
    private int type;
    //下载
    private static final int DOWNLOADING = 1;
    /**
     * Message codes for mUpdateProgressHandler; DOWNLOADING is sent after every read, including
     * the final one.
     */
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Set only when external storage is mounted; installAPK joins it with mVersion_name to find
     * the file again.
     */
    private String mSavefilePath;// 保存文件路径
    private String mVersion_name;
    /**
     * Set by the dialog's cancel button and checked before each read; once true, the loop ends
     * without sending DOWNLOAD_FINISH, so no install starts.
     */
    private boolean mIsCancel = false;// 是否停止下载
    /**
     * Written by the download thread, read by the handler when it updates the bar.
     */
    private int mProgress;     // 当前进度
    private ProgressBar mProgressbar;
    private Dialog mDownLoadDialog;

    /**
     * The popup is fully built here, so show can be called right after construction; the fixed
     * file name means each download overwrites the previous file.
     */
    public UpdataVersionPopwindow(Activity mContext, String url, int type){
        this.mContext = mContext;
        this.url = url;
        this.type = type;
        mVersion_name = "industrychain4.apk";
        sp = mContext.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        initView();
        initListener();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_updata, null);
        tvUpgrade = (TextView) view.findViewById(R.id.tv_upgrade);
        llHint = (LinearLayout) view.findViewById(R.id.ll_hint);
        llOnc = (LinearLayout) view.findViewById(R.id.ll_onc);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        // Listeners are bound before initPopup wraps the view.
        initPicker();
        initPopup(view);
    }

    /**
     * 取消安装询问
     */
    public static void allowUnKnowSrc(Context context) {
        // Writes a global setting; the SecurityException thrown when the app lacks permission is
        // swallowed, so the install continues either way.
        try {
            Settings.Global.putInt(context.getContentResolver(), "install_non_market_apps", 1);
        } catch (SecurityException ex) {
        }
    }

    private void initPopup(View view){
        // Full width, content height; the last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        switch (type){
            case 1:
                // Type 1 sets no background and no outside-touch dismissal, so the user must
                // either upgrade or use the cancel icon.
                mPopupWindow.setFocusable(false);
                break;
            case 2:
                mPopupWindow.setFocusable(true);
                // A background drawable lets outside touches and the back key dismiss the popup on
                // older platform versions.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the alpha that show dimmed to 0.5.
                        Utils.backgroundAlpha(mContext, 1f);
                    }
                });
                break;
        }
    }

    private void initPicker() {
        tvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownLoadDialog();
            }
        });
        // An empty listener makes this area clickable with no effect.
        llOnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // In type 2 tapping the hint area closes the popup; type 1 ignores it.
        llHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type){
                    case 1:
                        break;
                    case 2:
                        mPopupWindow.dismiss();
                        break;
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type){
                    case 1:
                        // Finishing the activity and then calling System.exit(0) ends the whole
                        // process, so type 1 cannot be declined.
                        mContext.finish();
                        System.exit(0);
                        break;
                    case 2:
                        mPopupWindow.dismiss();
                        break;
                }
            }
        });
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        // Dims the window to half alpha; only the type 2 dismiss listener sets it back to 1.
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }
    public interface LibaoCallBack {
        void checkAll(String s, int ok);
    }

    /**
     * 判断是不是电话号码
     */
    public static boolean isMobileNO(String tel) {
        // Anchored match of exactly 11 digits: a three-digit prefix from the listed groups
        // followed by 8 digits, e.g. "13812345678" matches via 13 plus 8. A null tel makes matcher
        // throw NullPointerException.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$");
        Matcher matcher = pattern.matcher(tel);
        return matcher.matches();
    }

    private void downLoadAPK() {
        new Thread() {
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                HttpURLConnection conn = null;
                try {
                    // If storage is not mounted, the thread ends without sending a message and the
                    // dialog stays until cancelled.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {// 判断外部存储设备是否可用
                        String sdPath = Environment.getExternalStorageDirectory()
                                + File.separator;
                        mSavefilePath = sdPath + "download";// 设置文件的保存路径
                        File file = new File(mSavefilePath);
                        if (!file.exists()) {// 判断文件目录是否存在
                            // mkdir creates only the last directory level; its parent is the
                            // storage root.
                            file.mkdir();
                        }
                        URL url = new URL(UpdataVersionPopwindow.this.url);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(false);
                        conn.setConnectTimeout(30 * 1000);
                        conn.connect();
                        is = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length header.
                        int length = conn.getContentLength();// 文件大小
                        File apkFile = new File(mSavefilePath, mVersion_name);// 保存的文件名字
                        fos = new FileOutputStream(apkFile);
                        int count = 0;// 当前下载进度
                        byte[] buffer = new byte[1024 * 1];
                        // Reads up to 1024 bytes per pass; for a length of 4096, after two full
                        // reads count is 2048 and mProgress is (2048/4096)*100 = 50.
                        while (!mIsCancel) {
                            int len = is.read(buffer);
                            count += len;
                            mProgress = (int) (((float) count / length) * 100);
                            // 更新进度条
                            mUpdateProgressHandler.sendEmptyMessage(DOWNLOADING);
                            // 下载完成
                            if (len <= 0) {
                                mUpdateProgressHandler
                                        .sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buffer, 0, len);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Errors while closing are ignored, and disconnect runs regardless.
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (Exception e) {

                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Created during field initialisation, so messages are handled on the looper of the thread
     * that constructs this object.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgressbar.setProgress(mProgress);
                    break;
                case DOWNLOAD_FINISH:
                    // Order: attempt the setting, close the progress dialog, then start the
                    // installer.
                    allowUnKnowSrc(mContext);
                    mDownLoadDialog.dismiss();
                    installAPK();
                    break;
                default:
                    break;
            }
        }
    };

    private void installAPK(){
        Log.i("更新aaaa", "installAPK: "+mSavefilePath+";;;"+mVersion_name);
        File apkfile = new File(mSavefilePath, mVersion_name);
        if (!apkfile.exists()) {
            Log.i("更新aaaa", "111111installAPK: ");
            return;
        }
        // A file from another package or with different signatures is deleted and nothing is
        // installed.
        if (!hasSameSignature(apkfile)) {
            Log.i("更新aaaa", "signature mismatch installAPK: ");
            apkfile.delete();
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // Without the permission to install, the installer asks for it itself.
            Intent launchIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The action set on construction is replaced here, so the intent opens the package
            // installer on the file.
            launchIntent.setAction(android.content.Intent.ACTION_VIEW);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.example.yangm.industrychain4.fileprovider", apkfile);
            // Lets the installer read the content URI.
            launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            launchIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            mContext.startActivity(launchIntent);
        }else {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(android.content.Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.example.yangm.industrychain4.fileprovider", apkfile);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                Log.i("更新aaaa", "111111installAPK: ");
            } else {
                i.setAction(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Below API 24 a plain file URI is passed.
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                // setFlags replaces the earlier flags, leaving only FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("更新aaaa", "2222installAPK: ");
            }
            mContext.startActivity(i);
        }
    }

    /**
     * Returns false if the archive cannot be parsed, has no signatures, belongs to another
     * package, or the app's own package info is not found. Otherwise Arrays.equals compares both
     * signature arrays element by element, in order.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void showDownLoadDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        // Inflated before the download starts, so mProgressbar is set when the first progress
        // message arrives.
        builder.setTitle("下载中").setView(v);
        mProgressbar = (ProgressBar) v.findViewById(R.id.id_progress);//获取下载对话框的进度条
        // With setCancelable(false), the back key cannot close the dialog; this button is the only
        // way out, and in type 1 it also exits the app.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mIsCancel = true;//在该类中有个属性mIsCancel为boolean类型（表示是否取消下载），判断是否下载完成主要在downLoadAPK中
                switch (type){
                    case 1:
                        mContext.finish();
                        System.exit(0);
                        break;
                }
            }
        }).setCancelable(false);//使该对话框不可取消
        mDownLoadDialog = builder.create();//创建
        mDownLoadDialog.show();//显示
        // Closing the popup also runs the type 2 dismiss listener, restoring window alpha.
        mPopupWindow.dismiss();
        // Started last, so mProgressbar and mDownLoadDialog already exist when the handler uses
        // them.
        downLoadAPK();//开始下载apk文件
    }

    private void initListener() {
    }
}
