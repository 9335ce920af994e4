/*
 * Starts a QQ or Qzone share chosen by the "flag" intent extra, then closes itself once the share
 * ends. onCreate parses the "share" extra as JSON into shareContent, copies any extra fields the
 * chosen flag needs, and calls one builder method. Each builder fills a Bundle with title,
 * summary, target link and image, and hands it to mTencent with a new ShareUiListener. Qzone
 * builders pass the image as a one-item string list; QQ builders pass it as a single string.
 * Results return through onActivityResult, and every listener callback, like most result paths,
 * finishes the activity.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareQqActivity extends AppCompatActivity {
    private ShareUiListener mIUiListener;
    private Tencent mTencent;
    private String videoUrl, videoTitle, videoDes, videoImg;
    /**
     * Parsed once in onCreate for every flag; read by all builders except qqShare, qqQzoneShare7
     * and qqShare8, which use fixed text or intent extras instead.
     */
    JSONObject shareContent;
    /**
     * id, title and imgUrls are set only for flags 5 and 6; shardLink is set for flags 7 to 10 but
     * read only by the flag 7 and 8 builders, because the flag 9 and 10 builders read "url" from
     * the intent again.
     */
    String id, title, imgUrls, shardLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qq);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Parsing happens before the flag is checked, so it runs even for flags whose builder
        // never reads shareContent.
        shareContent = (JSONObject) JSONObject.parse(getIntent().getStringExtra("share"));
        // Odd flags 1 to 9 share to Qzone and even flags 2 to 10 share to QQ. Flags 1 and 2 use a
        // fixed link, 3 and 4 use share_link, 5 and 6 build a boss share link, and 7 to 10 use the
        // "url" extra. The number in a method's name matches its flag only up to 6.
        if (getIntent().getStringExtra("flag").equals("1")) {
            qqQzoneShare();
        } else if (getIntent().getStringExtra("flag").equals("2")) {
            qqShare();
        } else if (getIntent().getStringExtra("flag").equals("3")) {
            qqQzoneShare3();
        } else if (getIntent().getStringExtra("flag").equals("4")) {
            qqShare4();
        } else if (getIntent().getStringExtra("flag").equals("5")) {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            imgUrls = getIntent().getStringExtra("imgurl");
            qqQzoneShare5();
        } else if (getIntent().getStringExtra("flag").equals("6")) {
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            imgUrls = getIntent().getStringExtra("imgurl");
            qqShare6();
        } else if (getIntent().getStringExtra("flag").equals("7")) {
            shardLink = getIntent().getStringExtra("url");
            qqQzoneShare6();
        } else if (getIntent().getStringExtra("flag").equals("8")) {
            shardLink = getIntent().getStringExtra("url");
            qqShare7();
        } else if (getIntent().getStringExtra("flag").equals("9")) {
            shardLink = getIntent().getStringExtra("url");
            qqQzoneShare7();
        } else if (getIntent().getStringExtra("flag").equals("10")) {
            shardLink = getIntent().getStringExtra("url");
            qqShare8();
        } else {
            // An unknown flag closes the screen without any share call, so no result ever arrives.
            finish();
        }
    }

    //QQ分享空间1
    public void qqQzoneShare() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);// 分享类型
        params.putString("title", shareContent.getString("main_title"));// 标题
        params.putString("summary", shareContent.getString("description"));// 摘要
        params.putString("targetUrl", "http://share.example/");// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();// 图片地址
        // The image is the server prefix from IptInterface followed by "system.png"; qqQzoneShare6
        // and qqShare7 use the same image.
        imageUrls.add(IptInterface.getInstance().getIptInterfaceTou() + "system.png");
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, new ShareUiListener());
    }

    //QQ分享空间6
    public void qqQzoneShare6() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);// 分享类型
        params.putString("title", shareContent.getString("title"));// 标题
        params.putString("summary", shareContent.getString("desc"));// 摘要
        // shardLink holds the raw "url" extra, with no id appended.
        params.putString("targetUrl", shardLink);// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();// 图片地址
        imageUrls.add(IptInterface.getInstance().getIptInterfaceTou() + "system.png");
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, new ShareUiListener());
    }

    //QQ分享空间7
    public void qqQzoneShare7() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);// 分享类型
        params.putString("title", getIntent().getStringExtra("title"));// 标题
        params.putString("summary", getIntent().getStringExtra("des"));// 摘要
        // The id is appended only when it is present and non-empty. For example, url "a/" with id
        // "42" gives "a/42", while an empty id leaves "a/".
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals(""))
            params.putString("targetUrl", getIntent().getStringExtra("url") + getIntent().getStringExtra("id"));// 内容地址
        else
            params.putString("targetUrl", getIntent().getStringExtra("url"));// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();// 图片地址
        // The image URL comes straight from the "imgurl" extra, not from shareContent.
        imageUrls.add(getIntent().getStringExtra("imgurl"));
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, new ShareUiListener());
    }

    //QQ分享空间3
    public void qqQzoneShare3() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);// 分享类型
        params.putString("title", shareContent.getString("main_title"));// 标题
        params.putString("summary", shareContent.getString("description"));// 摘要
        params.putString("targetUrl", shareContent.getString("share_link"));// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();// 图片地址
        // For flags 3 and 4, the image is the userTou value from the JSON.
        imageUrls.add(shareContent.getString("userTou"));
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, new ShareUiListener());
    }

    //QQ分享空间5
    public void qqQzoneShare5() {
        Bundle params = new Bundle();
        params.putInt("req_type", 0);// 分享类型
        params.putString("title", title);// 标题
        params.putString("summary", shareContent.getString("boss_share_desc"));// 摘要
        // Plain string concatenation: boss_share_url "b/" and id "7" give "b/7", and a missing id
        // extra appends the text "null".
        params.putString("targetUrl", shareContent.getString("boss_share_url") + id);// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();// 图片地址
        imageUrls.add(imgUrls);
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(this, params, new ShareUiListener());
    }

    //QQ分享1
    public void qqShare() {
        Bundle params = new Bundle();
        // QQ builders send req_type 1, while every Qzone builder sends 0.
        params.putInt("req_type", 1);
        // The text and link are fixed here, and no image is set, so neither shareContent nor the
        // other intent extras are used.
        params.putString("title", "我正在使用爱配套找客户!");// 标题
        params.putString("summary", "成功帮我度过经济危机，你也进来看看吧。");// 摘要
        params.putString("targetUrl", "http://share.example/");// 内容地址
        mTencent.shareToQQ(this, params, new ShareUiListener());
    }

    //QQ分享7
    public void qqShare7() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.getString("title"));// 标题
        params.putString("summary", shareContent.getString("desc"));// 摘要
        params.putString("targetUrl", shardLink);// 内容地址
        // QQ takes a single imageUrl string, unlike the list that shareToQzone receives.
        params.putString("imageUrl", IptInterface.getInstance().getIptInterfaceTou() + "system.png");// 图片内容
        mTencent.shareToQQ(this, params, new ShareUiListener());
    }

    //QQ分享8
    public void qqShare8() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getIntent().getStringExtra("title"));// 标题
        params.putString("summary", getIntent().getStringExtra("des"));// 摘要
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals(""))
            params.putString("targetUrl", getIntent().getStringExtra("url") + getIntent().getStringExtra("id"));// 内容地址
        else
            params.putString("targetUrl", getIntent().getStringExtra("url"));// 内容地址
        // Same link rule as qqQzoneShare7: "url" plus "id" only when id is non-empty.
        params.putString("imageUrl", getIntent().getStringExtra("imgurl"));// 图片内容
        mTencent.shareToQQ(this, params, new ShareUiListener());
    }

    //QQ分享4
    public void qqShare4() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.getString("main_title"));// 标题
        params.putString("summary", shareContent.getString("description"));// 摘要
        params.putString("targetUrl", shareContent.getString("share_link"));// 内容地址
        params.putString("imageUrl", shareContent.getString("userTou"));// 图片内容
        mTencent.shareToQQ(this, params, new ShareUiListener());
    }

    //QQ分享6
    public void qqShare6() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", shareContent.getString("boss_share_desc"));// 摘要
        params.putString("targetUrl", shareContent.getString("boss_share_url") + id);// 内容地址
        // imgUrls comes from the "imgurl" extra copied in onCreate for flag 6.
        params.putString("imageUrl", imgUrls);// 图片内容
        mTencent.shareToQQ(this, params, new ShareUiListener());
    }


    // 分享结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            // The result is forwarded to the Tencent instance before the activity decides whether
            // to close.
            mTencent.onActivityResult(requestCode, resultCode, data);
            // Only request code 10100 with result code 10103, 10104 or 11103 goes on to
            // Tencent.handleResultData, which leaves closing to a listener callback. Every other
            // combination, or a null mTencent, finishes at once.
            if (requestCode == 10100) {
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, mIUiListener);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Each outcome logs under the tag "qq分享" and then finishes the activity, so the screen lasts
     * for one share attempt.
     */
    private class ShareUiListener implements IUiListener {
        @Override
        //分享成功消息
        public void onComplete(Object response) {
            Log.i("qq分享", "onComplete: 成功");
            ShareQqActivity.this.finish();
        }

        @Override
        //发生错误消息
        public void onError(UiError e) {
            // errorDetail and errorCode are joined with no separator between them.
            Log.i("qq分享", "onComplete: 失败" + e.errorDetail + e.errorCode);
            ShareQqActivity.this.finish();
        }

        @Override
        //取消分享消息
        public void onCancel() {
            Log.i("qq分享", "onComplete: 取消");
            ShareQqActivity.this.finish();
        }
    }
}
