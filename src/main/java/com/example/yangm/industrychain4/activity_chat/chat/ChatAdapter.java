/*
 * Binds a JSON array of chat messages to list rows. Each row uses the right-hand half when the
 * sender is the current user and the left-hand half otherwise, then shows text, image, voice,
 * video, location or product content according to the message's type. getView builds each row from
 * scratch, loads remote images through Picasso, and wires clicks that open other screens, play a
 * voice clip or show a copy popup. The voice player and its countdown are adapter fields shared by
 * every row, so starting one clip ends the previous one. getTime and its helpers turn timestamps
 * into relative labels; a static bitmap-to-storage helper and an AsyncTask that downloads a bitmap
 * into an ImageView sit alongside them.
 */
package com.example.yangm.industrychain4.activity_chat.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.ProductDetailActivity2;
import com.example.yangm.industrychain4.activity_chat.weight.CountDownTimerUtils2;
import com.example.yangm.industrychain4.activity_dynamic.PlayVideoActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowLocationActivity;
import com.example.yangm.industrychain4.myview.FullPhotoView2;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.MemoryPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

//聊天界面适配器
public class ChatAdapter extends BaseAdapter {
    /**
     * Context used for inflation, Picasso loads, system services and every startActivity call made
     * by the row listeners.
     */
    Context context;
    /**
     * Backing list; each element's toString must parse as a JSON object whose fields read by
     * getView (sender_id, receiver_id, add_time, type, msg) are JSON strings.
     */
    JSONArray array;
    LayoutInflater inflater;
    /**
     * Current user's id; a row whose sender_id equals it is drawn on the right with
     * sender_tou_img, any other row on the left with receiver_tou_img.
     */
    String my_id;
    String sender_tou_img;
    String receiver_tou_img;
    /**
     * Countdown for the clip now playing, shared across rows so the next voice click can cancel it
     * before starting its own.
     */
    CountDownTimerUtils2 utils;
    /**
     * One player for all voice rows; each click releases the old instance before creating a new
     * one, so at most one clip plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Copy popup, rebuilt by initPopupWindow on every getView call; a long click shows whichever
     * instance was built last.
     */
    PopupWindow mPopupWindow;
    /**
     * Text of the last long-pressed bubble, set before the popup's copy button reads it in
     * copyText.
     */
    String mCopiedText;
    /**
     * The two avatar URLs are fixed for the whole adapter, so every right row shows sender_tou_img
     * and every left row receiver_tou_img, whatever ids the row carries.
     */
    public ChatAdapter(Context context, JSONArray array, String my_id,String sender_tou_img,String receiver_tou_img) {
        this.context = context;
        this.array = array;
        this.my_id = my_id;
        this.sender_tou_img = sender_tou_img;
        this.receiver_tou_img =receiver_tou_img;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // One row per array element; an empty array gives an empty list.
        return array.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw element, not the Map that getView parses from it.
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if it moves in the array.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Round-trips the element through its JSON text into a Map so fields are read by key; the
        // String casts below then require every field read to be a JSON string.
        final Map map = JSON.parseObject(array.get(i).toString(), Map.class);
        // A missing sender_id makes the equals call below throw.
        final String sender_id = (String) map.get("sender_id");
        // A fresh popup is built for every row bound, replacing the field.
        initPopupWindow();
        // Inflates a new row on each call instead of reusing the passed view, so nothing from a
        // previous message carries over; visibility starts at the layout defaults and each branch
        // sets it explicitly.
        View item = inflater.inflate(R.layout.send_item, null);
        // The holder is filled once per new row and attached as the row's tag; it is never read
        // back from a recycled view here.
        ViewHolder vh = new ViewHolder();
        vh.line_right = (LinearLayout) item.findViewById(R.id.imageview_line);
        vh.img_right = (RoundedImageView) item.findViewById(R.id.imageview_avatar);
        vh.iv_voiceR = (LinearLayout) item.findViewById(R.id.iv_voiceR);
        vh.tv_right = item.findViewById(R.id.textview_content);
        vh.r_textview_img = item.findViewById(R.id.r_textview_img);
        vh.iv_voiceR_time = item.findViewById(R.id.iv_voiceR_time);
        vh.r_play_rel = item.findViewById(R.id.r_play_rel);                 //视频
        vh.r_chat_mapview= item.findViewById(R.id.r_chat_mapview);        //定位
        vh.r_play_rel_bg = item.findViewById(R.id.r_play_rel_bg);
        vh.r_position_goodsline = item.findViewById(R.id.r_position_goodsline);
        vh.r_position_goodsimg= item.findViewById(R.id.r_position_goodsimg);
        vh.r_position_goodsname = item.findViewById(R.id.r_position_goodsname);
        vh.r_position_goodsprice = item.findViewById(R.id.r_position_goodsprice);
        vh.line_left = (LinearLayout) item.findViewById(R.id.l_imageview_line);
        vh.img_left = (RoundedImageView) item.findViewById(R.id.l_imageview_avatar);
        vh.iv_voiceL = (LinearLayout) item.findViewById(R.id.iv_voiceL);
        vh.tv_left = item.findViewById(R.id.l_textview_content);
        vh.l_textview_img = item.findViewById(R.id.l_textview_img);
        vh.iv_voiceL_img= item.findViewById(R.id.iv_voiceL_img);
        vh.iv_voiceL_time = item.findViewById(R.id.iv_voiceL_time);
        vh.l_play_rel = item.findViewById(R.id.l_play_rel);             //视频
        vh.l_play_rel_bg = item.findViewById(R.id.l_play_rel_bg);
        vh.l_position_mapview = item.findViewById(R.id.l_position_mapview);     //位置
        vh.time = item.findViewById(R.id.chat_time);
        vh.l_position_goodsline = item.findViewById(R.id.l_position_goodsline);
        vh.l_position_goodsimg = item.findViewById(R.id.l_position_goodsimg);
        vh.l_position_goodsname = item.findViewById(R.id.l_position_goodsname);
        vh.l_position_goodsprice = item.findViewById(R.id.l_position_goodsprice);

        item.setTag(vh);

        // Timestamps appear only at positions 0, 10, 20 and so on; position 23 gets none. add_time
        // is seconds as a decimal string, scaled to milliseconds, so "90" becomes 90000; a
        // non-numeric value throws NumberFormatException.
        if (i % 10 == 0) {
            vh.time.setVisibility(View.VISIBLE);
            long aLong = Long.parseLong((String) map.get("add_time")) * 1000;
            String timestampToDate = getTime(aLong);
            vh.time.setText(timestampToDate);
        }
        if (sender_id .equals( my_id)) {
            vh.line_left.setVisibility(View.GONE);
            vh.line_right.setVisibility(View.VISIBLE);
            // The avatar request appends a fixed resize query to the URL; the tag groups the
            // request under the avatar URL so Picasso can pause or cancel it by that tag.
            Picasso.with(context).load(sender_tou_img+"?imageView/1/w/200/h/200/q/60").tag(sender_tou_img).into(vh.img_right);
            // A missing type, "1" and "2" all render as text; a type outside 1 to 7 matches no
            // branch and leaves the content views at their layout defaults.
            if (map.get("type") == null || ((String) map.get("type")).equals("1") || ((String) map.get("type")).equals("2")) {   //纯文本
                vh.r_textview_img.setVisibility(View.GONE);
                vh.iv_voiceR.setVisibility(View.GONE);
                vh.r_play_rel.setVisibility(View.GONE);          //播放
                vh.r_chat_mapview.setVisibility(View.GONE);
                vh.tv_right.setVisibility(View.VISIBLE);
                vh.r_position_goodsline.setVisibility(View.GONE);
                // "%A" in msg marks a line break, so "hi%Athere" shows on two lines.
                vh.tv_right.setText(((String) map.get("msg")).replace("%A", "\n"));
                vh.tv_right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Shows the copy popup under the pressed bubble and records its text for
                        // copyText; returning false leaves the long click unconsumed for other
                        // handlers.
                        mPopupWindow.showAsDropDown(v);
                        mCopiedText  = ((TextView)v).getText().toString();
                        return false;
                    }
                });
            } else if (((String) map.get("type")).equals("3")) {        //图片
                vh.tv_right.setVisibility(View.GONE);
                vh.iv_voiceR.setVisibility(View.GONE);
                vh.r_play_rel.setVisibility(View.GONE);          //播放
                vh.r_chat_mapview.setVisibility(View.GONE);
                vh.r_position_goodsline.setVisibility(View.GONE);
                vh.r_textview_img.setVisibility(View.VISIBLE);
                // msg is the image URL; NO_CACHE and NO_STORE make Picasso skip reading and
                // writing its memory cache, so the image is fetched again on every bind.
                Picasso.with(context).load((String) map.get("msg")).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).tag(map.get("msg")).into(vh.r_textview_img);
            } else if (((String) map.get("type")).equals("4")) {    //语音
                vh.tv_right.setVisibility(View.GONE);
                vh.iv_voiceR.setVisibility(View.VISIBLE);
                vh.r_play_rel.setVisibility(View.GONE);          //播放
                vh.r_textview_img.setVisibility(View.GONE);
                vh.r_chat_mapview.setVisibility(View.GONE);
                vh.r_position_goodsline.setVisibility(View.GONE);
                // For voice rows msg is the audio path or URL, handed straight to setDataSource.
                final String filePath = (String) map.get("msg");
                vh.iv_voiceR.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A player that is still playing is stopped, and any previous player is
                        // released before the field is replaced by a new one; its countdown stops
                        // and its label shows the clip's length again.
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                        }
                        if (utils != null) {
                            utils.cancel();
                            utils.onFinish();
                        }
                        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        //实例化MediaPlayer
                        mediaPlayer = new MediaPlayer();
                        // Playback uses normal mode with the speakerphone on and the ring stream,
                        // all set before the data source is loaded.
                        audioMgr.setMode(AudioManager.MODE_NORMAL);
                        audioMgr.setSpeakerphoneOn(true);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        try {
                            // Failures in setDataSource and prepare are printed and playback is
                            // abandoned.
                            mediaPlayer.setDataSource(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // prepare is synchronous on the UI thread and must finish before
                            // getDuration and start are valid.
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The label shows whole seconds, truncated: 4500 ms gives "4s".
                        vh.iv_voiceR_time.setText(mediaPlayer.getDuration() / 1000 + "s");
                        mediaPlayer.start();
                            // Counts down over the full clip length in one-second ticks; the timer
                            // is kept in the shared field so the next click can cancel it.
                            utils = new CountDownTimerUtils2(vh.iv_voiceR_time, mediaPlayer.getDuration(), 1000);
                            utils.start();

                    }
                });

            } else if (((String) map.get("type")).equals("5")) {    //播放
                vh.tv_right.setVisibility(View.GONE);
                vh.iv_voiceR.setVisibility(View.GONE);
                // For video rows msg is the video URL, used both for the thumbnail and as the
                // videoPath extra for PlayVideoActivity.
                final String fileVideoPath = (String) map.get("msg");
                vh.r_textview_img.setVisibility(View.GONE);
                vh.r_chat_mapview.setVisibility(View.GONE);
                vh.r_position_goodsline.setVisibility(View.GONE);
                vh.r_play_rel.setVisibility(View.VISIBLE);          //播放
                // The thumbnail is the video URL with a frame-grab query suffix, drawn as the
                // background image of the play container.
                Picasso.with(context).load(fileVideoPath + "?vframe/png/offset/0").tag(fileVideoPath).into(vh.r_play_rel_bg);
                vh.r_play_rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlayVideoActivity.class).putExtra("videoPath", fileVideoPath));
                    }
                });
            } else if (((String) map.get("type")).equals("6")) {    //定位
                vh.tv_right.setVisibility(View.GONE);
                vh.iv_voiceR.setVisibility(View.GONE);
                vh.r_textview_img.setVisibility(View.GONE);
                vh.r_chat_mapview.setVisibility(View.VISIBLE);
                vh.r_play_rel.setVisibility(View.GONE);
                vh.r_position_goodsline.setVisibility(View.GONE);
               // For location rows msg is itself JSON holding longitude and latitude strings; the
               // parsed object is final so the click listener can reuse it.
               final JSONObject object = JSONObject.parseObject((String) map.get("msg"));
                // Static map request to the AMap REST API, centred on longitude,latitude in that
                // order at zoom 17 with a marker at the same point; outgoing rows ask for 500*200,
                // incoming rows for 450*300.
                Picasso.with(context).load("https://restapi.amap.com/v3/staticmap?location="
                        +object.getString("longitude")
                        + ","
                        + object.getString("latitude")
                        +"&zoom=17&size=500*200&markers=mid,,:"
                        +object.getString("longitude")
                        + ","
                        + object.getString("latitude")
                        + "&key=YOUR_AMAP_KEY").into(vh.r_chat_mapview);
                vh.r_chat_mapview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the raw coordinate strings to ShowLocationActivity unchanged.
                        context.startActivity(new Intent(context, ShowLocationActivity.class).putExtra("longitude", object.getString("longitude")).putExtra("latitude",object.getString("latitude")));
                    }
                });

            } else if (((String) map.get("type")).equals("7")) {    //商品展示
                vh.tv_right.setVisibility(View.GONE);
                vh.iv_voiceR.setVisibility(View.GONE);
                vh.r_textview_img.setVisibility(View.GONE);
                vh.r_chat_mapview.setVisibility(View.GONE);
                vh.r_play_rel.setVisibility(View.GONE);
                vh.r_position_goodsline.setVisibility(View.VISIBLE);
                // Product rows carry JSON with source_img, goods_name, goods_price and goods_id.
                // The price gets a yuan sign, so "12.5" shows as "￥12.5", and goods_id is the only
                // value sent to ProductDetailActivity2.
                final JSONObject object = JSONObject.parseObject((String) map.get("msg"));
                Picasso.with(context).load(object.getString("source_img")).tag(object.getString("source_img")).into(vh.r_position_goodsimg);
                vh.r_position_goodsname.setText(object.getString("goods_name"));
                vh.r_position_goodsprice.setText("￥" + object.getString("goods_price"));
                vh.r_position_goodsline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ProductDetailActivity2.class).putExtra("goods_id", object.getString("goods_id")));
                    }
                });
            }

        } else {        //接收者
            // Incoming rows show the left column and hide the right column and its video
            // container.
            vh.line_left.setVisibility(View.VISIBLE);
            vh.line_right.setVisibility(View.GONE);
            vh.r_play_rel.setVisibility(View.GONE);
            Picasso.with(context).load(receiver_tou_img+"?imageView/1/w/200/h/200/q/60").tag(receiver_tou_img).into(vh.img_left);
            if (map.get("type") == null || ((String) map.get("type")).equals("1") || ((String) map.get("type")).equals("2")) {        //纯文本
                vh.l_textview_img.setVisibility(View.GONE);
                vh.iv_voiceL.setVisibility(View.GONE);
                vh.tv_left.setVisibility(View.VISIBLE);
                vh.l_play_rel.setVisibility(View.GONE);
                vh.l_position_mapview.setVisibility(View.GONE);
                vh.l_position_goodsline.setVisibility(View.GONE);
                // Same %A line-break rule and copy popup as outgoing text.
                vh.tv_left.setText(((String) map.get("msg")).replace("%A", "\n"));
                vh.tv_left.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mPopupWindow.showAsDropDown(v);
                        mCopiedText  = ((TextView)v).getText().toString();
                        return false;
                    }
                });
            } else if (((String) map.get("type")).equals("3")) {        //图片
                vh.l_textview_img.setVisibility(View.VISIBLE);
                vh.iv_voiceL.setVisibility(View.GONE);
                vh.tv_left.setVisibility(View.GONE);
                vh.l_play_rel.setVisibility(View.GONE);
                vh.l_position_mapview.setVisibility(View.GONE);
                vh.l_position_goodsline.setVisibility(View.GONE);
                // Same uncached image load as the outgoing branch, keyed by the msg URL.
                Picasso.with(context).load((String) map.get("msg")).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).tag(map.get("msg")).into(vh.l_textview_img);
            } else if (((String) map.get("type")).equals("4")) {    //语音
                vh.l_textview_img.setVisibility(View.GONE);
                vh.iv_voiceL.setVisibility(View.VISIBLE);
                vh.tv_left.setVisibility(View.GONE);
                vh.l_play_rel.setVisibility(View.GONE);
                vh.l_position_mapview.setVisibility(View.GONE);
                vh.l_position_goodsline.setVisibility(View.GONE);
                final String filePath = (String) map.get("msg");
                vh.iv_voiceL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same stop, release and countdown reset as the outgoing voice handler,
                        // here bound to the left-side duration label.
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                        }
                        if (utils != null) {
                            utils.cancel();
                            utils.onFinish();
                        }
                        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        //实例化MediaPlayer
                        mediaPlayer = new MediaPlayer();
                        audioMgr.setMode(AudioManager.MODE_NORMAL);
                        audioMgr.setSpeakerphoneOn(true);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        try {
                            mediaPlayer.setDataSource(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        // Same truncated-seconds label, so 12999 ms shows "12s".
                        int duration = mediaPlayer.getDuration() / 1000;
                        vh.iv_voiceL_time.setText(duration + "s");
                        mediaPlayer.start();
                            // The new countdown drives the left-side label and replaces the shared
                            // timer.
                            utils = new CountDownTimerUtils2(vh.iv_voiceL_time, mediaPlayer.getDuration(), 1000);
                            utils.start();

                    }
                });

            } else if (((String) map.get("type")).equals("5")) {    //视频
                vh.l_textview_img.setVisibility(View.GONE);
                vh.iv_voiceL.setVisibility(View.GONE);
                vh.tv_left.setVisibility(View.GONE);
                vh.l_play_rel.setVisibility(View.VISIBLE);
                vh.l_position_mapview.setVisibility(View.GONE);
                vh.l_position_goodsline.setVisibility(View.GONE);
                final String fileVideoPath = (String) map.get("msg");
                // Thumbnail built the same way as for outgoing video, drawn behind the left play
                // container.
                Picasso.with(context)
                        .load(fileVideoPath + "?vframe/png/offset/0").tag(fileVideoPath).into(vh.l_play_rel_bg);
                vh.l_play_rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlayVideoActivity.class).putExtra("videoPath", fileVideoPath));
                    }
                });
            } else if (((String) map.get("type")).equals("6")) {        //定位
                vh.l_textview_img.setVisibility(View.GONE);
                vh.iv_voiceL.setVisibility(View.GONE);
                vh.tv_left.setVisibility(View.GONE);
                vh.l_play_rel.setVisibility(View.GONE);
                vh.l_position_mapview.setVisibility(View.VISIBLE);
                vh.l_position_goodsline.setVisibility(View.GONE);
                // Same location JSON as outgoing rows; the map request differs only in its
                // requested size.
                final JSONObject object = JSONObject.parseObject((String) map.get("msg"));
                Picasso.with(context).load("https://restapi.amap.com/v3/staticmap?location="
                        +object.getString("longitude")
                        + ","
                        + object.getString("latitude")
                        +"&zoom=17&size=450*300&markers=mid,,:"
                        +object.getString("longitude")
                        + ","
                        + object.getString("latitude")
                        +"&key=YOUR_AMAP_KEY").into(vh.l_position_mapview);
                vh.l_position_mapview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ShowLocationActivity.class).putExtra("longitude", object.getString("longitude")).putExtra("latitude",object.getString("latitude")));
                    }
                });
            } else if (((String) map.get("type")).equals("7")) {        //商品展示
                vh.l_textview_img.setVisibility(View.GONE);
                vh.iv_voiceL.setVisibility(View.GONE);
                vh.tv_left.setVisibility(View.GONE);
                vh.l_play_rel.setVisibility(View.GONE);
                vh.l_position_mapview.setVisibility(View.GONE);
                vh.l_position_goodsline.setVisibility(View.VISIBLE);
                // Same product JSON, price format and detail launch as outgoing rows.
                final JSONObject object = JSONObject.parseObject((String) map.get("msg"));
                Picasso.with(context).load(object.getString("source_img")).tag(object.getString("source_img")).into(vh.l_position_goodsimg);
                vh.l_position_goodsname.setText(object.getString("goods_name"));
                vh.l_position_goodsprice.setText("￥" + object.getString("goods_price"));
                vh.l_position_goodsline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ProductDetailActivity2.class).putExtra("goods_id", object.getString("goods_id")));
                    }
                });
            }

        }
        //聊天页面进入个人主页
        vh.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left avatar opens ChatPersonalDetailActivity with user_id set to the row's
                // receiver_id and receiver_id set to its sender_id.
                context.startActivity(new Intent(context, ChatPersonalDetailActivity.class)
                        .putExtra("user_id", (String) map.get("receiver_id"))
                        .putExtra("receiver_id", (String) map.get("sender_id")));
            }
        });
        vh.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right avatar passes the row's sender_id, which equals my_id on these rows,
                // as both extras.
                context.startActivity(new Intent(context, ChatPersonalDetailActivity.class)
                        .putExtra("user_id", (String) map.get("sender_id"))
                        .putExtra("receiver_id", (String) map.get("sender_id")));
            }
        });
        // Returns the freshly built row; the caller shows it in place of any view it passed in.
        return item;

    }

    /**
     * 初始化复制文本弹框
     */
    private void initPopupWindow() {
        // The popup wraps its content and is focusable, so it takes input while shown.
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_copy, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty bitmap drawable serves as the background, which together with
        // setOutsideTouchable lets a touch outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        TextView copyTv = contentView.findViewById(R.id.chat_copy_text);
        // The copy button reads mCopiedText at click time, so it copies whichever bubble was
        // long-pressed last.
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(mCopiedText);
            }
        });
    }

    /**
     * 复制
     */
    private void copyText(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // Closes the popup once the text is on the clipboard; the null and isShowing checks make
        // the call harmless when nothing is open.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Holds the views of both row halves, looked up once in getView; r_ fields belong to the right
     * (own) half and l_ fields to the left half.
     */
    class ViewHolder {

        RoundedImageView img_left;        //接收者头像
        RoundedImageView img_right;       //发送者头像
        TextView tv_left;               //接收者文本
        TextView tv_right;              //发送者文本
        FullPhotoView2 r_textview_img;       //发送者图片
        FullPhotoView2 l_textview_img;       //接收者图片
        LinearLayout iv_voiceL;            //接收者语音
        LinearLayout iv_voiceR;            //发送者语音
        TextView iv_voiceR_time;            //发送者语音时长
        LinearLayout line_left;            //接收者全部
        LinearLayout line_right;           //发送者全部
        RelativeLayout r_play_rel;             //发送者播放
        /**
         * Image behind the outgoing video container, filled with the frame thumbnail.
         */
        ImageView r_play_rel_bg;
        ImageView r_chat_mapview;          //发送者地图
        ImageView r_position_goodsimg;        //发送者商品图片
        TextView r_position_goodsname;          //发送者商品名字
        TextView r_position_goodsprice;         //发送者商品价格
        LinearLayout r_position_goodsline;      //发送者商品全部
        RelativeLayout l_play_rel;             //接受者播放
        /**
         * Image behind the incoming video container, filled with the frame thumbnail.
         */
        ImageView l_play_rel_bg;
        ImageView l_position_goodsimg;        //接受者商品图片
        TextView l_position_goodsname;          //接受者商品名字
        TextView l_position_goodsprice;         //接受者商品价格
        LinearLayout l_position_goodsline;      //接受者商品全部
        ImageView l_position_mapview;       //接受者地图
        ImageView iv_voiceL_img;

        TextView iv_voiceL_time;            //接收者语音时长
        TextView time;                  //时间
    }

    /**
     * Builds the chat time label from epoch milliseconds in the device time zone. The same day
     * gives HH:mm; one and two days back get a Chinese prefix before HH:mm; three to seven days
     * back give the weekday name and HH:mm; anything older gives yyyy/MM/dd.
     */
    public String getTime(long time) {
        // Day difference counts whole days since the epoch in the device time zone, by integer
        // division of milliseconds shifted by the local offset, so the "yesterday" boundary falls
        // at local midnight. Example in UTC: now = 172,800,000 ms is day 2 and time = 86,400,001 ms
        // is day 1, giving 1. A future timestamp gives a negative day and lands in the weekday branch.
        int day = (int) ((((System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000 / 60 / 60 / 24) - ((time + TimeZone.getDefault().getOffset(time)) / 1000 / 60 / 60 / 24)));
        // Only eight or more days give the full date; a day value of 7 still reaches the weekday
        // branch.
        if (day > 7) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            return simpleDateFormat.format(time);
        } else {
            switch (day) {
                case 0:
                    SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("HH:mm");
                    return simpleDateFormat0.format(time);
                case 1:
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");

                    return "昨天" + simpleDateFormat1.format(time);
                case 2:
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
                    return "前天" + simpleDateFormat2.format(time);
                // Day values from 3 to 7 print the weekday name; a message three days before a
                // Friday falls on a Tuesday and shows 星期二 followed by the time.
                default:
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("HH:mm");
                    return ChatAdapter.getWeekOfDate(time) + simpleDateFormat3.format(time);
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone into epoch milliseconds and prints both
     * values; malformed text throws ParseException to the caller.
     */
    public long datetimeToLong(String addTime) throws ParseException
    {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;

        date = sdr.parse(addTime);

        System.out.println(date);

        long l = date.getTime();

        System.out.println(l);

        return l;
    }
    /**
     * Turns a formatted date string straight into the relative label; a ParseException from the
     * parse step propagates.
     */
    public String getdate(String addTime) throws ParseException {

        return getTime(datetimeToLong(addTime));
    }
    /**
     * Returns the weekday name of a timestamp, using the default Calendar for the device's time
     * zone.
     */
    public static String getWeekOfDate(long time) {
        Date date = new Date(time);
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first array: a Wednesday gives 4 - 1 = 3, which is 星期三.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Log.i("w",""+date.toString() +intWeek);
        return weekDaysName[intWeek];
    }

    /**
     * Writes the bitmap into a fixed folder on external storage under a millisecond-based name,
     * then asks the media scanner to index the file. Returns compress's flag, or false when a
     * stream step throws IOException.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean isSuccess = false;
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy");
        // mkdir creates only the last directory level and its result is not checked; if the folder
        // is still missing, opening the stream below throws and the method returns false.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 60; compress's flag becomes the result, and the scan broadcast below
            // is sent whichever flag it returns.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // 其次把文件插入到系统图库
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess)
            return true;
        else return false;
    }

    /**
     * Downloads a bitmap on a background thread and sets it on the ImageView only if the view's
     * tag still matches the URL.
     */
    static class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
        String url;
        ImageView imageView;

        public LoadImageAsyncTask(ImageView imageView) {
            this.imageView = imageView;
        }


        @Override
        protected Bitmap doInBackground(String... urls) {
            Log.i("devname加载聊天图片","doInBackground: ");
            // Only the first argument is used; it is kept in the field for the comparison in
            // onPostExecute.
            url = urls[0];
            try {
                URL url1 = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                InputStream is = null;

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads the whole response into memory in 1 KB chunks; the finally block closes
                // the stream and disconnects even when reading fails.
                try {
                    is = connection.getInputStream();
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    connection.disconnect();
                }
                byte[] byteArray = os.toByteArray();
                os.close();
                // decodeByteArray returns null for bytes it cannot decode, and any URL or IO
                // failure also ends with null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The caller must tag the view with the URL before execute, because getTag is
            // dereferenced here. A tag that no longer matches means the view now shows another
            // item, so the result is dropped; a null bitmap clears the image.
            if (imageView.getTag().toString().equals(url)) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

}
