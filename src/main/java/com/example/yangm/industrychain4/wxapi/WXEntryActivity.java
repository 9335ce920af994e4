/*
 * Handles WeChat callbacks and outgoing WeChat shares in one activity, chosen by the "flag" intent
 * extra. With no flag, the activity is a login callback: onResp exchanges the authorization code
 * for an access token on a worker thread, getUserInfo fetches the profile, and the handler on the
 * main thread starts LoginActivity with it. With a flag from "1" to "14", onCreate reads the
 * matching extras into fields, and one share method builds a WXMediaMessage and sends it to a chat
 * session or to the timeline. Share methods whose thumbnail is downloaded run on a new thread. The
 * others run directly in onCreate.
 */
package com.example.yangm.industrychain4.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.mine_member.UtilWX;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.utils.ImageUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

/**
 * The flag field is the shared switch between the two modes: handleMessage and onResp test it for
 * null or empty before doing any login work, so a share launch never triggers the token exchange.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String usrString;
    /**
     * 视频标题
     */
    private String videoTitle;

    /**
     * 视频路径
     */
    private String videoUrl;

    /**
     * 视频缩略图
     */
    private String videoImg;

    /**
     * 视频描述
     */
    private String videoDes;
    /**
     * Parsed from the "share" extra; each share method reads its own keys from it, so the extra's
     * JSON must carry the keys of the method that the flag selects.
     */
    JSONObject shareContent;//分享的内容
    public String flag;

    /**
     * The extras for flags 9 and 10 fill these; flags 13 and 14 also set id, and share7 appends it
     * to both the link and the title.
     */
    String id;
    String title;
    /**
     * Read from the "url" extra in onCreate; for flags 5 and 6 it is used as a local file path
     * that shardMaxb decodes.
     */
    String Url;
    String imgUrls;
    String user_id;
    /**
     * Parsed from the "title" extra for flags 3 and 4; share2 reads share_link, main_title and
     * description from it.
     */
    JSONObject titleObject;

    /**
     * The no-argument Handler binds to the thread that creates it, which is the thread
     * constructing the activity, so handleMessage runs there even when getUserInfo posts from a
     * worker thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Case 0 parses a token response and fetches the profile; in this class only
                // getUserInfo posts a message, and it uses what 1.
                case 0:
                    if (flag == null || flag.length() == 0) {
                        WXAccessTokenEntity wxAccessTokenEntity = JSONObject.parseObject((String) msg.obj, WXAccessTokenEntity.class);
                        if (wxAccessTokenEntity != null) {
                            getUserInfo(wxAccessTokenEntity);
                        }
                    }
                    break;
                case 1:
                    if (flag == null || flag.length() == 0) {
                        WXUserInfo wxUserInfo1 = JSON.parseObject((String) msg.obj, WXUserInfo.class);
                        // The profile goes to LoginActivity only when it has a head image URL; the
                        // new-task and clear-task flags make LoginActivity the only activity left
                        // in its task.
                        if (wxUserInfo1.getHeadimgurl() != null) {
                            Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("headUrl", wxUserInfo1.getHeadimgurl());
                            intent.putExtra("openid", wxUserInfo1.getOpenid());
                            intent.putExtra("nickname", wxUserInfo1.getNickname());
                            intent.putExtra("sex", wxUserInfo1.getSex() + "");
                            intent.putExtra("unionid", wxUserInfo1.getUnionid());
                            startActivity(intent);
                        }
                    }
                    // Runs whether or not LoginActivity was started, so this callback activity
                    // closes once the profile reply arrives.
                    finish();
                    break;
            }
        }
    };


    public static final int IMAGE_SIZE = 32 * 1024;
    /**
     * 主动微信分享的方式
     */
    public static enum SHARE_TYPE {
        Type_WXSceneSession, // 微信会话
        Type_WXSceneTimeline // 微信朋友圈
    }

    /**
     * Maps to the same two WeChat scenes as SHARE_TYPE; share2 and shardMaxb take this type, while
     * the other share methods take SHARE_TYPE.
     */
    public static enum SHARE_TYPE2 {
        Type_WXSceneSession2, // 微信会话
        Type_WXSceneTimeline2 // 微信朋友圈
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing is stored, and share2 then ends its link with
        // "=".
        user_id =  settings.getString("user_id", "");
        // The API object is created and the app registered before handleIntent and before any
        // share method, because all of them go through this api field.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        Url = getIntent().getStringExtra("url");
        //授权登录注释信息
        try {
            // handleIntent dispatches a WeChat callback to onReq or onResp. When it reports false,
            // finish is called, yet onCreate keeps running, so the flag dispatch below still
            // executes for a share launch.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //分享获取的流的形式
        if (getIntent().getStringExtra("flag") != null) {
            flag = getIntent().getStringExtra("flag");
            //分享朋友圈
            if ("1".equals(flag)) {
                shareContent = (JSONObject) JSONObject.parse(getIntent().getStringExtra("share"));
                shareWXSceneTimeline();
            }
            //分享好友
            else if ("2".equals(flag)) {
                shareContent = (JSONObject) JSONObject.parse(getIntent().getStringExtra("share"));
                shareWXSceneSession();
            }
            //分享朋友圈
            else if ("3".equals(flag)) {
                titleObject = JSONObject.parseObject(getIntent().getStringExtra("title"));
                shareWXSceneTimeline2();
            }
            //分享好友
            else if ("4".equals(flag)) {
                titleObject = JSONObject.parseObject(getIntent().getStringExtra("title"));
                shareWXSceneSession2();
                Log.i("分享中心44444", "share: shareWXSceneSession2");
            }


            //分享好友
            else if ("5".equals(flag)) {
                shareWXSceneSession3();
            }
            //分享朋友圈
            else if ("6".equals(flag)) {
                shareWXSceneTimeline3();
            }
            //分享朋友圈
            else if ("7".equals(flag)) {
                // Flags 7 and 8 go to share4, which downloads the "userTou" image. Android forbids
                // network access on the main thread, so the JSON parse and the send run on a new
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String share = getIntent().getStringExtra("share");
                        shareContent = (JSONObject) JSONObject.parse(share);
                        shareWXSceneTimeline4();
                    }
                }).start();
            }
            //分享好友
            else if ("8".equals(flag)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String share = getIntent().getStringExtra("share");
                        shareContent = (JSONObject) JSONObject.parse(share);
                        shareWXSceneSession4();
                    }
                }).start();
            }
//            分享朋友圈
            else if ("9".equals(flag)) {
                // Unlike flags 7 and 8, the extras are read on the main thread, and only share5,
                // which downloads the thumbnail, runs on the new thread.
                String str = getIntent().getStringExtra("share");
                id = getIntent().getStringExtra("id");
                title = getIntent().getStringExtra("title");
                imgUrls = getIntent().getStringExtra("imgurl");
                shareContent = (JSONObject) JSONObject.parse(str);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareWXSceneTimeline5();
                    }
                }).start();
            }
//            分享好友
            else if ("10".equals(flag)) {
                String str = getIntent().getStringExtra("share");
                id = getIntent().getStringExtra("id");
                title = getIntent().getStringExtra("title");
                imgUrls = getIntent().getStringExtra("imgurl");
                shareContent = (JSONObject) JSONObject.parse(str);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareWXSceneSession5();
                    }
                }).start();

            }
            //分享朋友圈
            else if ("11".equals(flag)) {
                // Flags 11 and 12 run on the main thread, because share6 takes its thumbnail from
                // a bundled resource and needs no download.
                String str = getIntent().getStringExtra("share");
                usrString = getIntent().getStringExtra("url");
                shareContent = (JSONObject) JSONObject.parse(str);
                share6(SHARE_TYPE.Type_WXSceneTimeline);
            }
            //分享好友
            else if ("12".equals(flag)) {
                String str = getIntent().getStringExtra("share");
                usrString = getIntent().getStringExtra("url");
                shareContent = (JSONObject) JSONObject.parse(str);
                share6(SHARE_TYPE.Type_WXSceneSession);
            }
            //分享朋友圈 视频
            else if ("13".equals(flag)) {
                // Video shares take the link, description, image address and title from separate
                // extras instead of a JSON object, and share7 downloads the image on the new
                // thread.
                videoUrl = getIntent().getStringExtra("url");
                videoDes = getIntent().getStringExtra("des");
                videoImg = getIntent().getStringExtra("imgurl");
                videoTitle = getIntent().getStringExtra("title");
                id = getIntent().getStringExtra("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        share7(SHARE_TYPE.Type_WXSceneTimeline);
                    }
                }).start();
            }
            //分享好友 视频
            else if ("14".equals(flag)) {
                videoUrl = getIntent().getStringExtra("url");
                videoDes = getIntent().getStringExtra("des");
                videoImg = getIntent().getStringExtra("imgurl");
                videoTitle = getIntent().getStringExtra("title");
                id = getIntent().getStringExtra("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        share7(SHARE_TYPE.Type_WXSceneSession);
                    }
                }).start();
            }
        }
    }

    public void shareWXSceneSession() {
        share(SHARE_TYPE.Type_WXSceneSession);

    }

    public void shareWXSceneTimeline() {
        share(SHARE_TYPE.Type_WXSceneTimeline);
    }

    public void shareWXSceneSession5() {
        share5(SHARE_TYPE.Type_WXSceneSession);

    }

    public void shareWXSceneTimeline5() {
        share5(SHARE_TYPE.Type_WXSceneTimeline);
    }


    public void shareWXSceneSession3() {
        shardMaxb(Url, SHARE_TYPE2.Type_WXSceneSession2);

    }

    public void shareWXSceneTimeline3() {
        shardMaxb(Url, SHARE_TYPE2.Type_WXSceneTimeline2);
    }


    public void shareWXSceneSession4() {
        share4(SHARE_TYPE.Type_WXSceneSession);
    }

    public void shareWXSceneTimeline4() {
        share4(SHARE_TYPE.Type_WXSceneTimeline);
    }

    public void shareWXSceneSession2() {
        share2(SHARE_TYPE2.Type_WXSceneSession2);
    }

    public void shareWXSceneTimeline2() {
        share2(SHARE_TYPE2.Type_WXSceneTimeline2);
        Log.i("分享中心44444", "shareWXSceneTimeline2: ");
    }

    /**
     * 通过URL链接实现分享
     *
     * @param shareType 分享方式，可分享到微信朋友圈和微信会话中
     */
    private void share(SHARE_TYPE shareType) {
        //初始化一WXWebpageObject，填写url

        WXWebpageObject webpage = new WXWebpageObject();
        // The link is fixed, whatever shareContent holds; only the title and description come from
        // its main_title and description keys.
        webpage.webpageUrl = "http://home.example/";
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getString("main_title");//分享的标题
        msg.description = shareContent.getString("description");//分享的描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo3);

        msg.thumbData = UtilWX.bmpToByteArray(thumb, true);//这里是设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is a prefix plus the current time in milliseconds, so each request gets
        // its own tag that comes back in the response.
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // sendReq only hands the request to WeChat and returns whether that worked; the user's
        // result comes back later through onResp.
        Log.i("分享中心", "share: " + api.sendReq(req));
    }

    /**
     * 通过URL链接实现分享
     *
     * @param shareType 分享方式，可分享到微信朋友圈和微信会话中
     */
    private void share5(SHARE_TYPE shareType) {
        //初始化一WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // The link is the boss_share_url value with id appended, e.g. a base ending in "id=" and
        // an id of "15" give a link ending in "id=15". The title comes from the "title" extra, not
        // from the JSON.
        webpage.webpageUrl = shareContent.getString("boss_share_url") + id;
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;//分享的标题
        msg.description = shareContent.getString("boss_share_desc");//分享的描述
        // If the download fails, or decodeUrl finds no image, the IOException is caught and
        // logged, thumbData stays unset, and the message is still sent with its link, title and
        // description.
        try {
            URL pictureUrl = new URL(imgUrls);
            Bitmap pic = decodeUrl(pictureUrl);
            // The picture is scaled to exactly 120 by 150 pixels, whatever its aspect ratio,
            // before ImageUtils.compressImageWx turns it into the thumbnail bytes.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, 120, 150, true);
            pic.recycle();
            msg.thumbData = ImageUtils.compressImageWx(thumbBmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        Log.i("分享中心", "share: " + api.sendReq(req));
    }

    /**
     * The link comes from the "url" extra, held in usrString, and the title and description come
     * from the "title" and "desc" keys, not the main_title keys that share and share4 use.
     */
    private void share6(SHARE_TYPE shareType) {
        //初始化一WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = usrString;
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getString("title");//分享的标题
        msg.description = shareContent.getString("desc");//分享的描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo3);
        msg.thumbData = UtilWX.bmpToByteArray(thumb, true);//这里是设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        Log.i("分享中心", "share: " + api.sendReq(req));
    }

    /**
     * 通过URL链接实现分享
     *
     * @param shareType 分享方式，可分享到微信朋友圈和微信会话中
     */
    private void share7(SHARE_TYPE shareType) {
        //初始化一WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // The id is concatenated straight onto the video URL, so videoUrl must end where an id can
        // follow.
        webpage.webpageUrl = videoUrl + id;
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The id is added to the title only when it is non-null and non-empty, e.g. title "Demo"
        // with id "7" gives "Demo7", while an empty id leaves "Demo".
        if (id != null && !id.equals("")) {
            msg.title = videoTitle + id;
        } else {
            msg.title = videoTitle;
        }//分享的标题
        msg.description = videoDes;//分享的描述
        try {
            // The suffix is appended as-is to the image address, so videoImg must be a plain
            // address without its own query string.
            URL pictureUrl = new URL(videoImg + "?imageView/1/w/300/h/300/q/60");
            Bitmap pic = decodeUrl(pictureUrl);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, 120, 150, true);
            pic.recycle();
            msg.thumbData = ImageUtils.compressImageWx(thumbBmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        Log.i("分享中心", "share: " + api.sendReq(req));
    }

    /**
     * Builds the same message as share, but takes the link from the share_link key instead of a
     * fixed address.
     */
    private void shares(SHARE_TYPE shareType) {
        //初始化一WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getString("share_link");
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getString("main_title");//分享的标题
        msg.description = shareContent.getString("description");//分享的描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo3);
        msg.thumbData = UtilWX.bmpToByteArray(thumb, true);//这里是设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        Log.i("分享中心", "share: " + api.sendReq(req));
    }

    private void share2(SHARE_TYPE2 shareType) {
        //初始化一WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // The link is share_link, then "=", then the stored user id, e.g. a share_link ending in
        // "uid" and user_id "42" give a link ending in "uid=42".
        webpage.webpageUrl = titleObject.getString("share_link")+"="+user_id;
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = titleObject.getString("main_title");//分享的标题
        msg.description = titleObject.getString("description");//分享的描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo3);
        msg.thumbData = UtilWX.bmpToByteArray(thumb, true);//这里是设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession2:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        Log.i("分享中心44444", "share: " + api.sendReq(req));
    }

    /**
     * Reads share_link, main_title, description and userTou from shareContent; the thumbnail is
     * downloaded from userTou, so this must run off the main thread, as flags 7 and 8 do.
     */
    private void share4(SHARE_TYPE shareType) {
        //初始化一WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getString("share_link");
        //用WXWebpageObject对象初始化一WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getString("main_title");//分享的标题
        msg.description = shareContent.getString("description");//分享的描述
        try {
            URL pictureUrl = new URL(shareContent.getString("userTou") + "?imageView/1/w/300/h/300/q/60");
            Bitmap pic = decodeUrl(pictureUrl);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, 120, 150, true);
            pic.recycle();
            // As in share5, an IOException skips only the thumbnail, and the request below is
            // still sent.
            msg.thumbData = ImageUtils.compressImageWx(thumbBmp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        Log.i("分享中心", "share: " + api.sendReq(req));
    }

    private String buildTransaction(final String type) {
        // With "Req" and a clock of 12345 ms this returns "Req12345"; a null type yields just the
        // millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** The picture at the URL; the stream is closed, and a reply that is no image throws as a failed read does. */
    private static Bitmap decodeUrl(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            Bitmap pic = BitmapFactory.decodeStream(in);
            if (pic == null) throw new IOException("no image at " + url);
            return pic;
        } finally {
            in.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned data to the SDK, so any WeChat response it carries is routed to
        // onResp.
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see the callback rather
        // than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        // The activity closes right after dispatch; any asynchronous work started in onResp, such
        // as the token thread, keeps running after finish.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        Log.i("分享中心", "onRespshare:11112 ");
        // The response is serialized to JSON and parsed into WXBaseRespEntity, so the
        // authorization code can be read through entity.getCode() without casting baseResp.
        WXBaseRespEntity entity = JSON.parseObject(JSON.toJSONString(baseResp), WXBaseRespEntity.class);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            // Error code -6 finishes the activity, as the denied case does.
            case -6:
                finish();
                break;
            // A cancelled share leaves the activity open; a cancelled login, with no flag, closes
            // it.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (flag == null || flag.length() == 0) {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 授权登录时用code换取access_token
                if (flag == null || flag.length() == 0) {
                    // The token request is a blocking HTTP GET, so it runs on a new thread.
                    // getUserInfo then runs on that same thread and hands its result to the main
                    // thread through the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Exchanges the code from the response for an access token using the
                            // authorization_code grant; the reply holds the access token and
                            // openid that getUserInfo needs.
                            String result = new BaseHttpUtils().sendGet("https://api.weixin.qq.com/sns/oauth2/access_token?", "appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + entity.getCode() + "&grant_type=authorization_code");
                            Log.i("alex微信", "run: access token response received");

                            WXAccessTokenEntity wxAccessTokenEntity = JSONObject.parseObject(result, WXAccessTokenEntity.class);
                            // If parsing returns null, no profile request is made, no handler
                            // message is posted, and the activity stays open.
                            if (wxAccessTokenEntity != null) {
                                getUserInfo(wxAccessTokenEntity);
                            }
                        }
                    }).start();
                }
                break;
            default:
                finish();
                break;
        }
    }


    /**
     * Percent-encodes every byte of the string in the given charset, without leaving letters
     * unescaped. For example "a" in UTF-8 becomes "%61", and "é" becomes the bytes C3 A9, so
     * "%C3%A9". The "& 0xff" turns a negative byte such as -61 into 195, printed as "C3".
     */
    public static String toBrowserCode(String str, String charset)
            throws UnsupportedEncodingException {
        byte[] src = str.getBytes(charset);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            // %02X pads to two uppercase hex digits, so a byte value of 10 becomes "%0A", not
            // "%A".
            sb.append("%" + String.format("%02X", src[i] & 0xff));
        }
        return sb.toString();
    }

    private void getUserInfo(WXAccessTokenEntity wxAccessTokenEntity) {

        // Makes a blocking GET on the caller's thread, using the access token and openid from the
        // token reply, to fetch the WeChat profile.
        String result2 = new BaseHttpUtils().sendGet("https://api.weixin.qq.com/sns/userinfo?", "access_token=" + wxAccessTokenEntity.getAccess_token() + "&openid=" + wxAccessTokenEntity.getOpenid());
        Log.i("alex微信22222", "run: " + result2);
        // The raw reply goes to the handler as what 1, so parsing it, starting LoginActivity and
        // finishing all happen on the main thread.
        Message message = new Message();
        message.what = 1;
        message.obj = result2;
        handler.sendMessage(message);
    }


    public void shardMaxb(String uri, SHARE_TYPE2 shareType) {
//初始化 WXImageObject 和 WXMediaMessage 对象
        Bitmap header = BitmapFactory.decodeFile(uri);
        WXImageObject imageObject = new WXImageObject(header);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The 150 by 150 thumbnail has to be made before header is recycled, because a recycled
        // bitmap can no longer be read or scaled.
        Bitmap snapShots = Bitmap.createScaledBitmap(header, 150, 150, true);
        header.recycle();
        msg.thumbData = UtilWX.bmpToByteArray(snapShots, true); //这里是设置缩略图的
//构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix tags image shares apart from the "Req" prefix used by the link shares.
        req.transaction = buildTransaction("img");
        req.message = msg;
        switch (shareType) {
            case Type_WXSceneSession2:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // userOpenId is the receiving user's openid, not an app id: left unset
        api.sendReq(req);
    }
}
