/*
 * Shows a centred popup that loads a web page built from a server prefix, url and uid, then
 * captures that page as a PNG and passes the file path to one of three share callbacks. Each of
 * the three buttons sets the type field and posts the saveImg runnable on the handler. When it
 * runs, viewSaveToImage draws the WebView into a bitmap, writes it under Pictures with a file name
 * chosen by typesss, calls weixin, friend or save according to type, and dismisses the popup.
 * Showing the popup dims the activity to half alpha, and dismissal restores it. The static helpers
 * for the root path and bitmap compression need no instance, but safeExtendImg reads the static
 * webView.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.ImageUtils;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class EnteroriseHelperPopwindow {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private ShardCallBack mCallBack;
    private TextView tvCancel, tvWeixin, tvShardFriend, tvSava;
    /**
     * Static, so each new instance overwrites it. safeExtendImg, which is also static, draws
     * whichever WebView was inflated last.
     */
    private static WebView webView;
    /**
     * Picks the output file name in viewSaveToImage: 1 gives ipt_shardImg.png and 2 gives
     * ipt_tuijianshardImg.png. Only these two values are handled.
     */
    private int typesss;
    String url;
    String uid;
    private int type;    //用于分享指定朋友圈,1代表分享到微信好友,2代表分享到朋友圈,3代表分享到保存图片
    /**
     * Bound to the looper of the constructing thread, so saveImg runs on that thread after the
     * click handler returns.
     */
    private Handler handler = new Handler();
    /**
     * Reads type when it runs, not when it was posted, so a second button tap before it runs
     * changes which callback fires.
     */
    private Runnable saveImg = new Runnable() {
        @Override
        public void run() {
            viewSaveToImage(webView, type);
        }
    };

    /**
     * Each method receives the absolute path of the saved PNG. The path is an empty string when
     * external storage was not mounted or when writing failed before the path was set.
     */
    public interface ShardCallBack {
        void weixin(String path);

        void friend(String path);

        void save(String path);
    }

    public EnteroriseHelperPopwindow(Activity mContext, ShardCallBack mCallBack, String url, String uid,int typesss) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        this.uid = uid;
        this.url = url;
        this.typesss = typesss;
        initView();
        initListener();
    }
    /**
     * Set by safeExtendImg to whatever ImageUtils.saveBitmapToFile returned, and shared by all
     * instances.
     */
    static String result;
    static int with;
    static int height;
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_enterprise_help, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        webView = (WebView) view.findViewById(R.id.web);
        tvWeixin = (TextView) view.findViewById(R.id.tv_weixin);
        tvShardFriend = (TextView) view.findViewById(R.id.tv_shard_friend);
        tvSava = (TextView) view.findViewById(R.id.tv_save);

        initWeb();
        initPicker();
        initPopup(view);
    }

    @SuppressLint("JavascriptInterface")
    private void initWeb() {
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javascript脚本

        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());

        // Exposes a JavaInterface object to page scripts under the name android. It is added
        // before loadUrl, so the bridge is present on the page that loads next.
        webView.addJavascriptInterface(new JavaInterface(mContext), "android");
        // The address is plain concatenation of the IptInterface prefix, then url, then uid, with
        // no separator added, so any separator has to be inside url already.
        webView.loadUrl(IptInterface.getInstance().getIptInterfaceTou() + url + uid);

        // Runs only on API 22 and up. Compatibility mode lets an HTTPS page load some HTTP
        // resources, such as images.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            // Cancelling stops loading on any certificate error, so a page with an invalid
            // certificate is not shown.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            // Returning false makes the WebView follow links itself instead of handing them to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

        });
        // Replaces the plain WebChromeClient set earlier, so only this one stays attached.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

            }
        });
    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Applied to the activity's own window when the popup is built, before show is ever
        // called.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });

    }

    private void initPicker() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        tvSava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three buttons differ only in the type they set: 3 here, 1 and 2 below. All
                // of them capture the same image, and type only chooses the callback.
                type = 3;
                handler.post(saveImg);
            }
        });
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                handler.post(saveImg);
            }
        });
        tvShardFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                handler.post(saveImg);
            }
        });

    }

    /**
     * Draws the static webView through ImageUtils at the given size and keeps the returned string
     * in result. The with and height used here are the parameters, which shadow the static fields
     * of the same names.
     */
    private static void safeExtendImg(String fileRootPath, int with, int height) {

        Bitmap bitmap = ImageUtils.createViewBitmap(webView, with, height);
        result = ImageUtils.saveBitmapToFile(bitmap, fileRootPath);
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private class JavaInterface {
        Context context;

        public JavaInterface(Context mcontext) {
            this.context = mcontext;
        }
    }

    /**
     * Captures view into a bitmap, writes it as a PNG, asks the media scanner to refresh, reports
     * the path through the callback chosen by type, and dismisses the popup. Unmounted storage is
     * turned into an exception so it takes the same catch path, and the callback still fires with
     * an empty path.
     */
    private String viewSaveToImage(View view, int type) {
        // 开启绘图缓存
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(WebView.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        Bitmap bitmap = loadBitmapFromView(view);
        FileOutputStream fos = null;
        String path = "";
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File sd = new File(Environment.getExternalStorageDirectory()
                        .getPath() + "/Pictures");
                File image = null;
                // The file name depends only on typesss, so each capture of the same kind
                // overwrites the same file.
                switch (typesss) {
                    case 1:
                        image = new File(sd, "ipt_shardImg.png");
                        break;
                    case 2:
                        image = new File(sd, "ipt_tuijianshardImg.png");
                        break;
                }
                fos = new FileOutputStream(image);
                path = image.getAbsolutePath();
                // PNG is lossless, so the quality value of 90 is ignored. The scan broadcast names
                // the Pictures directory rather than the file, and it is sent only when compress
                // reports success.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    //发送广播，通知刷新图库的显示
                    mContext.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://"
                                    + Environment
                                    .getExternalStorageDirectory()
                                    .getPath() + "/Pictures")));
                }
                fos.flush();
                fos.close();
            } else {
                throw new Exception("创建文件失败!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Handles the case where an exception skipped the close above; closing an already
            // closed FileOutputStream again does nothing.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        view.destroyDrawingCache();

        // Any other type runs no callback, but the popup is still dismissed.
        switch (type) {
            case 1:
                mCallBack.weixin(path);
                break;
            case 2:
                mCallBack.friend(path);
                break;
            case 3:
                mCallBack.save(path);
                break;
        }
        mPopupWindow.dismiss();
        return path;

    }


    /**
     * Renders v at its current size onto a white ARGB_8888 bitmap. A view that has not been laid
     * out has a width or height of 0, which Bitmap.createBitmap rejects by throwing.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);

        // Lays v out again at the origin with its own size, so draw starts at 0,0 on the canvas.
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    private static final String FILE_ROOT_PATH = "/sdcard/ipt/";

    /**
     * 获取文件系统的根目录
     */
    public static String getFileRootPath() {
        // 如果外部设备可用，返回外部设备的绝对路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Returns the fixed path with its trailing slash whether or not mkdirs succeeded. When
            // storage is not mounted it returns an empty string instead.
            File tmpFile = new File(FILE_ROOT_PATH);
            // 判断文件是否存在，不存在则创建文件夹
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
            // 结尾的"/"需要加上
            return FILE_ROOT_PATH;
        } else {

            return "";
        }
    }

    //尺寸压缩
    public static Bitmap compressBitmap(Bitmap sourceBitmap) {
        // First encodes the bitmap as JPEG at quality 90 into memory. It then reads only the
        // bounds of that data, and the bounds-only decode returns null and just fills opts.
        // Finally it decodes the same bytes again with a sample size.
        int quality = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 质量压缩，把压缩后的数据存放到baos中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 只在乎图片大小
        Bitmap outBitmap = BitmapFactory.decodeStream(isBm, null, opts);

        int maxHeight = 1280, maxWidth = 960;
        int be = 1;//be=1表示不缩放
        // Example with height by width: 2560 by 1920 gives scales 2 and 2, so be is 2. For 2600 by
        // 1000 the scales are 2 and 1, and taking the smaller keeps be at 1, so one side stays
        // above the maximum.
        if (opts.outHeight > maxHeight || opts.outWidth > maxWidth) {//图片超出最大尺寸时按比例缩放
            int heightScale = Math.round((float) opts.outHeight / (float) maxHeight);
            int widthScale = Math.round((float) opts.outWidth / (float) maxWidth);
            be = heightScale < widthScale ? heightScale : widthScale;//取较小的比例
        }

        // BitmapFactory divides each side by inSampleSize and rounds the value down to a power of
        // two, so a be of 3 acts like 2.
        opts.inSampleSize = be;
        opts.inJustDecodeBounds = false;// 本次需要将图片解码
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // A fresh stream over the same bytes is needed because the first decode already consumed
        // isBm.
        outBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
        return outBitmap;
    }


    private void initListener() {
    }

}
