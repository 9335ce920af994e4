/*
 * Renders a group chat as a list: each element of a JSON message array becomes one inflated
 * send_item row. A row is laid out on the right when its sender_id equals the current user's id,
 * and on the left otherwise. getView picks the row's content view from the message's type field
 * (text, image, voice, video, location or goods card) and wires click handlers that play audio or
 * open other activities. All rows share one MediaPlayer, one countdown timer and one copy popup
 * held in fields, so starting a clip or long-pressing text replaces whatever an earlier row left
 * there. getTime and getWeekOfDate turn a message's add_time into the label shown above some rows.
 */
package com.example.yangm.industrychain4.activity_chat.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter whose row count and items come straight from the JSON array, while every row view is
 * rebuilt from scratch in getView.
 */
public class GroupAdapter extends BaseAdapter {

    /**
     * Message list. getView turns each element into text with toString and parses it again into a
     * Map, so every element must serialize to a JSON object with sender_id and, on rows whose
     * position is a multiple of 10, add_time.
     */
    private JSONArray array;
    /**
     * Id of the current user. A row whose sender_id equals it is drawn on the right, and it is
     * passed as user_id to the person detail screen.
     */
    private String user_id;
    private Context context;
    LayoutInflater inflater;
    /**
     * One player shared by all voice rows. A tap on any voice message stops and releases the
     * player started before it, so only one clip plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Countdown for the clip now playing, bound to that row's duration label. It is replaced
     * together with mediaPlayer.
     */
    CountDownTimerUtils2 utils;
    /**
     * Copy popup. initPopupWindow replaces it on every getView call, and the long-press and copy
     * handlers read this field when they fire, so they act on the most recently built popup.
     */
    PopupWindow mPopupWindow;
    public GroupAdapter(Context context , JSONArray array,String user_id){
        this.context = context;
        this.array = array;
        this.user_id = user_id;
        // One inflater is obtained here and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One row per array element.
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSON element, not the Map that getView parses from it.
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the message if the
        // array is reordered.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Map map = new HashMap();
        // Gets a plain Map by round-tripping the element through its JSON text. The empty HashMap
        // created on the line above is replaced at once.
        map = JSON.parseObject(array.get(position).toString(), Map.class);
        final Map finalMap = map;
        // sender_id must be present, because it is compared with equals below and a null value
        // would throw.
        String s = (String) map.get("sender_id");
        // A new row is inflated on every call and convertView is not read, so no view state
        // carries over from another message's row.
        View view = inflater.inflate(R.layout.send_item, null);
        final ViewHolder holder;
        holder = new ViewHolder();
        // Rebuilds the shared copy popup before any long-press handler on this row can show it.
        initPopupWindow();
        holder.line_right = (LinearLayout) view.findViewById(R.id.imageview_line);
        holder.img_right = (RoundedImageView) view.findViewById(R.id.imageview_avatar);
        holder.iv_voiceR = (LinearLayout) view.findViewById(R.id.iv_voiceR);
        holder.tv_right = (TextView) view.findViewById(R.id.textview_content);
        holder.r_imageview_name = (TextView) view.findViewById(R.id.r_imageview_name);
        holder.r_textview_img = (FullPhotoView2) view.findViewById(R.id.r_textview_img);
        holder.iv_voiceR_time = (TextView) view.findViewById(R.id.iv_voiceR_time);
        holder.r_play_rel = (RelativeLayout) view.findViewById(R.id.r_play_rel);
        holder.r_chat_mapview = view.findViewById(R.id.r_chat_mapview);
        holder.r_play_rel_bg = (ImageView) view.findViewById(R.id.r_play_rel_bg);
        holder.r_position_goodsline = view.findViewById(R.id.r_position_goodsline);
        holder.r_position_goodsimg = view.findViewById(R.id.r_position_goodsimg);
        holder.r_position_goodsname = view.findViewById(R.id.r_position_goodsname);
        holder.r_position_goodsprice = view.findViewById(R.id.r_position_goodsprice);

        holder.line_left = (LinearLayout) view.findViewById(R.id.l_imageview_line);
        holder.img_left = (RoundedImageView) view.findViewById(R.id.l_imageview_avatar);
        holder.iv_voiceL = (LinearLayout) view.findViewById(R.id.iv_voiceL);
        holder.tv_left = (TextView) view.findViewById(R.id.l_textview_content);
        holder.l_imageview_name = (TextView) view.findViewById(R.id.l_imageview_name);
        holder.l_textview_img = (FullPhotoView2) view.findViewById(R.id.l_textview_img);
        holder.iv_voiceL_img = (ImageView) view.findViewById(R.id.iv_voiceL_img);
        holder.iv_voiceL_time = (TextView) view.findViewById(R.id.iv_voiceL_time);
        holder.l_play_rel = (RelativeLayout) view.findViewById(R.id.l_play_rel);
        holder.l_play_rel_bg = (ImageView) view.findViewById(R.id.l_play_rel_bg);
        holder.l_position_mapview = (ImageView) view.findViewById(R.id.l_position_mapview);
        holder.time = (TextView) view.findViewById(R.id.chat_time);
        holder.l_position_goodsline = view.findViewById(R.id.l_position_goodsline);
        holder.l_position_goodsimg = view.findViewById(R.id.l_position_goodsimg);
        holder.l_position_goodsname = view.findViewById(R.id.l_position_goodsname);
        holder.l_position_goodsprice = view.findViewById(R.id.l_position_goodsprice);
        // show the timestamp on every tenth message
        if (position % 10 == 0) {
            holder.time.setVisibility(View.VISIBLE);
            // add_time holds seconds as a string, and multiplying by 1000 gives milliseconds for
            // getTime. For example, "90" becomes 90,000. Rows at other positions leave chat_time
            // at the layout's own visibility.
            holder.time.setText(getTime(Long.parseLong((String) finalMap.get("add_time")) * 1000));
        }

        // Both name labels are made visible. The container hidden below takes its own name label
        // out of view with it.
        holder.l_imageview_name.setVisibility(View.VISIBLE);
        holder.r_imageview_name.setVisibility(View.VISIBLE);
        // Own messages fill the right container and all others fill the left one. The two branches
        // mirror each other view for view.
        if (s.equals(user_id)){
            holder.line_left.setVisibility(View.GONE);
            holder.line_right.setVisibility(View.VISIBLE);
            holder.r_imageview_name.setText((CharSequence) map.get("user_name"));
            // Appends image parameters to the avatar URL that request a 200 by 200 thumbnail at
            // quality 60.
            Picasso.with(context).load((String) map.get("send_head") + "?imageView/1/w/200/h/200/q/60").into(holder.img_right);
            // A missing type, "1" or "2" all render as text. Each branch hides every other content
            // view on this side, so one is visible. A type outside 1 to 7 matches no branch and
            // leaves the content views at their layout defaults.
            if (map.get("type") == null || ((String) map.get("type")).equals("1") || ((String) map.get("type")).equals("2")){
                holder.r_textview_img.setVisibility(View.GONE);
                holder.iv_voiceR.setVisibility(View.GONE);
                holder.r_play_rel.setVisibility(View.GONE);
                holder.r_chat_mapview.setVisibility(View.GONE);
                holder.tv_right.setVisibility(View.VISIBLE);
                holder.r_position_goodsline.setVisibility(View.GONE);
                // Each "%A" sequence in msg becomes a line break. A text row needs a non-null msg
                // here.
                holder.tv_right.setText(((String) map.get("msg")).replace("%A", "\n"));
                holder.tv_right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Shows the popup under the pressed text and records that text for
                        // copyText. Returning false reports the long click as not consumed.
                        mPopupWindow.showAsDropDown(v);
                        mCopiedText = ((TextView) v).getText().toString();
                        return false;
                    }
                });
            }else if (((String) map.get("type")).equals("3")){
                holder.tv_right.setVisibility(View.GONE);
                holder.iv_voiceR.setVisibility(View.GONE);
                holder.r_play_rel.setVisibility(View.GONE);
                holder.r_chat_mapview.setVisibility(View.GONE);
                holder.r_position_goodsline.setVisibility(View.GONE);
                holder.r_textview_img.setVisibility(View.VISIBLE);
                // An image row treats msg as the image URL and skips Picasso's memory cache for
                // both reading and storing. The tag is the URL itself, so requests can be paused
                // or cancelled by it.
                Picasso.with(context).load((String) finalMap.get("msg"))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .tag(finalMap.get("msg"))
                        .into(holder.r_textview_img);

            }else if (((String) map.get("type")).equals("4")){
                holder.tv_right.setVisibility(View.GONE);
                holder.iv_voiceR.setVisibility(View.VISIBLE);
                holder.r_textview_img.setVisibility(View.GONE);
                holder.r_play_rel.setVisibility(View.GONE);
                holder.r_chat_mapview.setVisibility(View.GONE);
                holder.r_position_goodsline.setVisibility(View.GONE);
                // msg holds the audio location handed to setDataSource when the row is tapped.
                final String filePath = (String) finalMap.get("msg");
                holder.iv_voiceR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops and frees the clip started by any earlier tap, on this row or another,
                    // before a new player is created.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                    }
                    // Cancels the previous countdown and calls its onFinish directly, so its
                    // end-of-countdown work still runs for the interrupted clip's label.
                    if (utils != null) {
                        utils.cancel();
                        utils.onFinish();
                    }

                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    mediaPlayer = new MediaPlayer();
                    // Playback uses the ring stream with the speakerphone switched on.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    try {
                        // If the source is rejected, the new player is released and the field is
                        // set to null, so the next tap finds no player to stop.
                        mediaPlayer.setDataSource(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    try {
                        // prepare runs synchronously, so the duration can be read right after it.
                        // A failure here is handled the same way as a failure in setDataSource.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    // The duration is shown in whole seconds, truncated. For example, a 4,700 ms
                    // clip shows "4s".
                    int time = (mediaPlayer.getDuration()/1000);
                    holder.iv_voiceR_time.setText(time + "s");
                    mediaPlayer.start();
                    // Counts down over the full duration in 1,000 ms steps on this row's label,
                    // which the listener reaches through the final holder.
                    utils = new CountDownTimerUtils2(holder.iv_voiceR_time,mediaPlayer.getDuration(),1000);
                    utils.start();
                }
            });
            }else if (((String) map.get("type")).equals("5")){
                holder.tv_right.setVisibility(View.GONE);
                holder.iv_voiceR.setVisibility(View.GONE);
                holder.r_textview_img.setVisibility(View.GONE);
                holder.r_chat_mapview.setVisibility(View.GONE);
                holder.r_position_goodsline.setVisibility(View.GONE);
                holder.r_play_rel.setVisibility(View.VISIBLE);
                final String fileVideoPath = (String) finalMap.get("msg");
                // Loads a thumbnail by adding a suffix to the video path that requests a PNG frame
                // at offset 0. A tap passes the plain path to PlayVideoActivity as videoPath.
                Picasso.with(context).load(fileVideoPath + "?vframe/png/offset/0").into(holder.r_play_rel_bg);
                holder.r_play_rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlayVideoActivity.class).putExtra("videoPath",fileVideoPath));
                    }
                });

            }else if (((String) map.get("type")).equals("6")){
                holder.tv_right.setVisibility(View.GONE);
                holder.iv_voiceR.setVisibility(View.GONE);
                holder.r_textview_img.setVisibility(View.GONE);
                holder.r_chat_mapview.setVisibility(View.VISIBLE);
                holder.r_position_goodsline.setVisibility(View.GONE);
                holder.r_play_rel.setVisibility(View.GONE);
                // A location row carries a JSON object in msg, with longitude and latitude as
                // strings.
                final JSONObject object = JSONObject.parseObject((String) finalMap.get("msg"));
                // Requests a static map image centred on the point at zoom 17, 500 by 200 in size,
                // with a marker on the same coordinates.
                Picasso.with(context).load("https://restapi.amap.com/v3/staticmap?location="
                                + object.getString("longitude") + "," + object.getString("latitude")
                                + "&zoom=17&size=500*200&markers=mid,,:"
                                + object.getString("longitude") + "," + object.getString("latitude")
                                + "&key=YOUR_AMAP_KEY")
                        .into(holder.r_chat_mapview);
                holder.r_chat_mapview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The location screen receives the same coordinate strings that were used
                        // to build the map.
                        context.startActivity(new Intent(context,
                                ShowLocationActivity.class).putExtra("longitude", object.getString("longitude")).
                                putExtra("latitude", object.getString("latitude")));
                    }
                });

            }else if (((String) map.get("type")).equals("7")){
                holder.tv_right.setVisibility(View.GONE);
                holder.iv_voiceR.setVisibility(View.GONE);
                holder.r_textview_img.setVisibility(View.GONE);
                holder.r_chat_mapview.setVisibility(View.GONE);
                holder.r_position_goodsline.setVisibility(View.VISIBLE);
                holder.r_play_rel.setVisibility(View.GONE);

                // A goods row carries JSON in msg with source_img, goods_name, goods_price and
                // goods_id.
                final JSONObject object = JSONObject.parseObject((String) finalMap.get("msg"));
                Picasso.with(context).load(object.getString("source_img")).tag(object.getString("source_img")).into(holder.r_position_goodsimg);
                holder.r_position_goodsname.setText(object.getString("goods_name"));
                // The price is shown as given, after a yuan sign.
                holder.r_position_goodsprice.setText("￥" + object.getString("goods_price"));
                holder.r_position_goodsline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only goods_id is passed to the product screen.
                        context.startActivity(new Intent(context,ProductDetailActivity2.class).putExtra("goods_id",object.getString("goods_id")));
                    }
                });
            }


        }else {
            holder.line_left.setVisibility(View.VISIBLE);
            holder.line_right.setVisibility(View.GONE);
            // The right video container is hidden here as well. The other right-side views sit
            // inside the hidden right container.
            holder.r_play_rel.setVisibility(View.GONE);
            holder.l_imageview_name.setText((CharSequence) map.get("user_name"));
            Picasso.with(context).load((String) map.get("send_head") + "?imageView/1/w/200/h/200/q/60").into(holder.img_left);

            // Uses the same type dispatch as the right side, applied to the left-hand views.
            if (map.get("type") == null || ((String) map.get("type")).equals("1") || ((String) map.get("type")).equals("2")){
                holder.l_textview_img.setVisibility(View.GONE);
                holder.iv_voiceL.setVisibility(View.GONE);
                holder.tv_left.setVisibility(View.VISIBLE);
                holder.l_play_rel.setVisibility(View.GONE);
                holder.l_position_mapview.setVisibility(View.GONE);
                holder.l_position_goodsline.setVisibility(View.GONE);
                holder.tv_left.setText(((String) map.get("msg")).replace("%A", "\n"));
                holder.tv_left.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mPopupWindow.showAsDropDown(v);
                        mCopiedText = ((TextView) v).getText().toString();
                        return false;
                    }
                });
            }else if (((String) map.get("type")).equals("3")){
                holder.l_textview_img.setVisibility(View.VISIBLE);
                holder.iv_voiceL.setVisibility(View.GONE);
                holder.tv_left.setVisibility(View.GONE);
                holder.l_play_rel.setVisibility(View.GONE);
                holder.l_position_mapview.setVisibility(View.GONE);
                holder.l_position_goodsline.setVisibility(View.GONE);
                // Loads the image the same way as the right side: msg is the URL, the memory cache
                // is skipped, and the URL is the tag.
                Picasso.with(context).load((String) finalMap.get("msg"))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .tag(finalMap.get("msg"))
                        .into(holder.l_textview_img);
            }else if (((String) map.get("type")).equals("4")){
                holder.l_textview_img.setVisibility(View.GONE);
                holder.iv_voiceL.setVisibility(View.VISIBLE);
                holder.tv_left.setVisibility(View.GONE);
                holder.l_play_rel.setVisibility(View.GONE);
                holder.l_position_mapview.setVisibility(View.GONE);
                holder.l_position_goodsline.setVisibility(View.GONE);
                final String filePath = (String) finalMap.get("msg");
                // Runs the same playback sequence as the right side. It shares mediaPlayer and
                // utils with it, so a left clip stops a right one and the reverse.
                holder.iv_voiceL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        mediaPlayer = new MediaPlayer();
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setSpeakerphoneOn(true);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        try {
                            mediaPlayer.setDataSource(filePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            return;
                        }
                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            return;
                        }
                        int time = (mediaPlayer.getDuration()/1000);
                        holder.iv_voiceL_time.setText(time + "s");
                        mediaPlayer.start();
                        utils = new CountDownTimerUtils2(holder.iv_voiceL_time,mediaPlayer.getDuration(),1000);
                        utils.start();
                    }
                });
            }else if (((String) map.get("type")).equals("5")){
                holder.l_textview_img.setVisibility(View.GONE);
                holder.iv_voiceL.setVisibility(View.GONE);
                holder.tv_left.setVisibility(View.GONE);
                holder.l_play_rel.setVisibility(View.VISIBLE);
                holder.l_position_mapview.setVisibility(View.GONE);
                holder.l_position_goodsline.setVisibility(View.GONE);
                final String fileVideoPath = (String) finalMap.get("msg");
                Picasso.with(context).load(fileVideoPath + "?vframe/png/offset/0").into(holder.l_play_rel_bg);
                holder.l_play_rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context,PlayVideoActivity.class).putExtra("videoPath",fileVideoPath));
                    }
                });

            }else if (((String) map.get("type")).equals("6")){
                holder.l_textview_img.setVisibility(View.GONE);
                holder.iv_voiceL.setVisibility(View.GONE);
                holder.tv_left.setVisibility(View.GONE);
                holder.l_play_rel.setVisibility(View.GONE);
                holder.l_position_mapview.setVisibility(View.VISIBLE);
                holder.l_position_goodsline.setVisibility(View.GONE);
                final JSONObject object = JSONObject.parseObject((String) finalMap.get("msg"));
                // Sends the same map request as the right side, sized 450 by 300 for the left map
                // view.
                Picasso.with(context).load("https://restapi.amap.com/v3/staticmap?location="
                        + object.getString("longitude") + "," + object.getString("latitude")
                        + "&zoom=17&size=450*300&markers=mid,,:"
                        + object.getString("longitude") + "," + object.getString("latitude")
                        + "&key=YOUR_AMAP_KEY")
                        .into(holder.l_position_mapview);
                holder.l_position_mapview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context,
                                ShowLocationActivity.class).putExtra("longitude", object.getString("longitude")).
                                putExtra("latitude", object.getString("latitude")));
                    }
                });
            }else if (((String) map.get("type")).equals("7")){
                holder.l_textview_img.setVisibility(View.GONE);
                holder.iv_voiceL.setVisibility(View.GONE);
                holder.tv_left.setVisibility(View.GONE);
                holder.l_play_rel.setVisibility(View.GONE);
                holder.l_position_mapview.setVisibility(View.GONE);
                holder.l_position_goodsline.setVisibility(View.VISIBLE);
                // A goods row on this side is parsed from msg with the same keys as on the right
                // side.
                final JSONObject object = JSONObject.parseObject((String) finalMap.get("msg"));

                Picasso.with(context).load(object.getString("source_img")).tag(object.getString("source_img")).into(holder.l_position_goodsimg);
                holder.l_position_goodsname.setText(object.getString("goods_name"));
                holder.l_position_goodsprice.setText("￥" + object.getString("goods_price"));
                holder.l_position_goodsline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context,ProductDetailActivity2.class).putExtra("goods_id",object.getString("goods_id")));
                    }
                });
            }
        }
        // Both avatar handlers send this message's sender_id as receiver_id, so either avatar
        // opens the detail screen of the row's sender.
        holder.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ChatPersonalDetailActivity.class).putExtra("user_id",user_id).putExtra("receiver_id",(String) finalMap.get("sender_id")));
            }
        });
        holder.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ChatPersonalDetailActivity.class).putExtra("user_id",user_id).putExtra("receiver_id",(String) finalMap.get("sender_id")));
            }
        });

        // Returns the freshly built row. Its holder is reachable only through the listeners that
        // captured it.
        return view;
    }

    /**
     * Builds the copy popup from the chat_copy layout. Its one action copies mCopiedText.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_copy, null);
        // Passing true makes the popup focusable, so it takes input focus while it is shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); //创建一个PoppuWindow对象
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Sets an empty background drawable, because on older platform versions a PopupWindow
        // closes on outside touches only when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(),(Bitmap) null));
        TextView chat_copy_text = view.findViewById(R.id.chat_copy_text);
        chat_copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mCopiedText at tap time, so it copies whatever the last long press
                // recorded.
                copyText( mCopiedText);
            }
        });
    }

    /**
     * Text of the last long-pressed message. It stays null until the first long press.
     */
    String mCopiedText;
    private void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds a plain-text clip with no label.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        // Closes the popup after copying. The checks let this run when the popup was never built
        // or is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Returns HH:mm for today, a yesterday or day-before prefix for one or two days back, a
     * weekday name plus HH:mm otherwise, and only yyyy/MM/dd once the gap exceeds 7 days. time is
     * in milliseconds.
     */
    public String getTime(long time) {
        String sdate = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        sdate = format.format(time);
        // Counts days as whole 86,400,000 ms periods since the epoch, so day boundaries fall at
        // UTC midnight, not local midnight. For example, now = 190,000,000 (day 2) and time =
        // 90,000,000 (day 1) give a = 1.
        int a = (int)((System.currentTimeMillis() / (60 * 60 * 24)/1000 - time / (60 * 60 * 24)/1000));
        switch (a){
            // a = 0 keeps the plain HH:mm set above.
            case  0:
                break;
            case 1:
                SimpleDateFormat aa = new SimpleDateFormat("HH:mm");
                // Adds the prefix 昨天 (yesterday) before the time.
                sdate = "昨天"+aa.format(time);
                break;
            case 2:
                SimpleDateFormat aaa = new SimpleDateFormat("HH:mm");
                // Adds the prefix 前天 (the day before yesterday) before the time.
                sdate = "前天"+aaa.format(time);
                break;
            // Covers gaps of 3 or more and negative gaps from future timestamps. Each of these
            // gets the weekday name before the time.
            default:
                SimpleDateFormat as = new SimpleDateFormat("HH:mm");
                sdate = getWeekOfDate(time)+as.format(time);
                break;
        }
        // Overrides the switch result: a = 8 or more shows only the date, while a = 7 still shows
        // a weekday.
        if (a>7){
            SimpleDateFormat as = new SimpleDateFormat("yyyy/MM/dd");
            sdate = as.format(time);
        }

        return sdate;
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone, prints the Date and its millisecond
     * value, and returns epoch milliseconds. Text that does not match the pattern throws
     * ParseException.
     */
    public long datetimeToLong(String str) throws ParseException {
        java.text.DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(str);
        System.out.println(date);
        long dateToLong = date.getTime();
        System.out.println(dateToLong);
        return dateToLong;
    }
    /**
     * 根据时间戳获取星期几
     * @param timeMillis 13位时间戳(毫秒)
     * @return 星期
     */
    public static String getWeekOfDate(long timeMillis) {
        Date date = new Date(timeMillis);
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, which starts at Sunday. For example, Wednesday gives 4, which becomes index 3,
        // 星期三. The weekday is taken in the default time zone.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }
    /**
     * Groups one row's views for getView. A new holder is made per call and is never set as the
     * view's tag, so it lives only as long as the row's listeners.
     */
    class ViewHolder {

        LinearLayout line_right;
        RoundedImageView img_right;
        LinearLayout iv_voiceR;
        TextView tv_right;
        TextView r_imageview_name;
        FullPhotoView2 r_textview_img;
        TextView iv_voiceR_time;
        RelativeLayout r_play_rel;
        ImageView r_play_rel_bg;
        ImageView r_chat_mapview;
        LinearLayout r_position_goodsline;
        ImageView r_position_goodsimg;
        TextView r_position_goodsname;
        TextView r_position_goodsprice;
        LinearLayout line_left;
        RoundedImageView img_left;
        LinearLayout iv_voiceL;
        TextView tv_left;
        TextView l_imageview_name;
        FullPhotoView2 l_textview_img;
        /**
         * This label is looked up in getView but is never set there.
         */
        ImageView iv_voiceL_img;
        TextView iv_voiceL_time;
        RelativeLayout l_play_rel;
        ImageView l_play_rel_bg;
        ImageView l_position_mapview;
        /**
         * Date label above the message, shared by both sides and shown only on every tenth
         * position.
         */
        TextView time;
        LinearLayout l_position_goodsline;
        ImageView l_position_goodsimg;
        TextView l_position_goodsname;
        TextView l_position_goodsprice;
    }
}
