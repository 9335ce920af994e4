/*
 * Fills list rows from a fastjson JSONArray of nearby posts, one JSON object per row, with author,
 * text, a video or an image grid, an address, a time and like and comment counts. getView reuses
 * row views through ViewHolder, fills them from the row's object and sets click handlers that open
 * other screens or send requests on new threads. Replies return through the shared handler: posted
 * runnables update the row's object and call notifyDataSetChanged, and message 1 shows the report
 * confirmation. getTime formats post times relative to today, and toBrowserCode2 percent-encodes
 * the report reason.
 */
package com.example.yangm.industrychain4.activity_dynamic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activilty_product.MerchantStoreActivity;
import com.example.yangm.industrychain4.activity_dynamic.PlayVideoActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowDynamicImgviewActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowLocationActivity;
import com.example.yangm.industrychain4.activity_dynamic.utils.UnscrollableGridView;
import com.example.yangm.industrychain4.activity_mine.mine_dynamic.PersonalDynamicActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.activity_chat.chat.ChatActivity;
import com.example.yangm.industrychain4.maxb.chatui.utils.PreferenceManager;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The signed-in user's id, avatar and token are fixed at construction and sent with each request;
 * the click handlers treat a null or empty myUserId as signed out and open LoginActivity instead.
 */
public class NearbyDynamicAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The constructor stores the caller's array itself, so the delete reply's removal is also seen
     * by whoever passed it in.
     */
    private JSONArray list;
    String myUserId = "";
    String myUserimg = "";
    String token;
    /**
     * Replaced for every row that has images; each grid keeps its own adapter through setAdapter,
     * so this field only refers to the most recently built one.
     */
    private NearbyDynamicAdapterItemAdapter adapterItemAdapter;
    /**
     * Read only for the user's nickname when opening a chat.
     */
    private SharedPreferences sp;
    /**
     * Both this and pop_view are rebuilt on every showWindow call; the cancel and confirm
     * listeners dismiss whatever window this field holds when they run.
     */
    private PopupWindow popupwindow=null;
    private View pop_view;
    String path;

    public NearbyDynamicAdapter2(Context context, JSONArray list,String myUserId,String myUserimg,String token) {
        this.context = context;
        this.list = list;
        this.myUserId = myUserId;
        this.myUserimg = myUserimg;
        this.token = token;
        // Opened once per adapter with SpUtils.SP_NAME in private mode and reused by every row's
        // chat click.
        sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so once a row is removed from list, every later row's id drops
        // by one.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // With no context nothing is inflated or bound, and the view passed in is returned as it
        // came, which may be null.
        if (this.context != null) {

            final ViewHolder viewHolder;
            // Inflation and the findViewById lookups happen only for new rows; a recycled row gets
            // its holder back from the tag, but every field and listener below is set again so it
            // matches the current position.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nearby_dynamic_item2, null);
                viewHolder.headimgview = (RoundedImageView) view.findViewById(R.id.nearby_dynamic_item2_touimg);
                viewHolder.name = (TextView) view.findViewById(R.id.nearby_dynamic_item2_name);
                viewHolder.member = (TextView) view.findViewById(R.id.nearby_dynamic_item2_member);
                viewHolder.text = (TextView) view.findViewById(R.id.nearby_dynamic_item2_text);
                viewHolder.shop = (TextView) view.findViewById(R.id.nearby_dynamic_item2_shop);
                viewHolder.nearby_dynamic_location_linearlayout = (LinearLayout) view.findViewById(R.id.nearby_dynamic2_location_linearlayout);
                viewHolder.nearby_dynamic_item_linearlayout3 = (LinearLayout) view.findViewById(R.id.nearby_dynamic_item2_linearlayout3);
                viewHolder.gridView = (UnscrollableGridView) view.findViewById(R.id.nearby_dynamic_item2_grid);
                viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.fragment_famous_dynamic2_play_rel);
                viewHolder.address = (TextView) view.findViewById(R.id.nearby_dynamic_item2_location_address);
                viewHolder.time = (TextView) view.findViewById(R.id.nearby_dynamic_item2_time);
                viewHolder.distance = (TextView) view.findViewById(R.id.nearby_dynamic_item2_distance);
                viewHolder.times = (TextView) view.findViewById(R.id.nearby_dynamic_item2_times);
                viewHolder.praise = (TextView) view.findViewById(R.id.nearby_dynamic_item2_praise);
                viewHolder.messages = (TextView) view.findViewById(R.id.nearby_dynamic_item2_message);
                viewHolder.nearby_dynamic_item_delete = (ImageView) view.findViewById(R.id.nearby_dynamic_item2_delete);
                viewHolder.say = (ImageView) view.findViewById(R.id.nearby_dynamic_item2_say);
                // Both this and nearby_dynamic_item_delete look up the same id, so they hold the
                // same ImageView.
                viewHolder.delete = (ImageView) view.findViewById(R.id.nearby_dynamic_item2_delete);
                viewHolder.llPraise = (LinearLayout) view.findViewById(R.id.ll_praise);
                viewHolder.praise_img = (ImageView) view.findViewById(R.id.nearby_dynamic_item2_praise_img);
                viewHolder.nearby_dynamic_item_sexbg = (LinearLayout) view.findViewById(R.id.nearby_dynamic_item2_sexbg);
                viewHolder.sex = (ImageView) view.findViewById(R.id.nearby_dynamic_item2_sex_img);
                viewHolder.sexseze = (TextView) view.findViewById(R.id.nearby_dynamic_item2_sex_size);
                viewHolder.play_bg = (ImageView) view.findViewById(R.id.fragment_famous_dynamic2_play_rel_bg);
                viewHolder.nearby_dynamic_item_report = (LinearLayout) view.findViewById(R.id.nearby_dynamic_item2_report);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Every click listener below captures this object, so a later click acts on this post
            // even after the view is recycled and rebound to another position.
            JSONObject jsonObject = list.getJSONObject(i);
            // Only the string "0" picks the girl drawables; any other value, empty included, gets
            // the boy ones, and the age is shown in both cases.
            if(jsonObject.getString("sex").equals("0")){
                viewHolder.nearby_dynamic_item_sexbg.setBackground(this.context.getResources().getDrawable(R.drawable.sex_girl_linebg));
                viewHolder.sex.setBackground(this.context.getResources().getDrawable(R.mipmap.sex_girl));
                viewHolder.sexseze.setText(jsonObject.getString("age"));
            }else{
                viewHolder.nearby_dynamic_item_sexbg.setBackground(this.context.getResources().getDrawable(R.drawable.sex_boy_linebg));
                viewHolder.sex.setBackground(this.context.getResources().getDrawable(R.mipmap.sex_boy));
                viewHolder.sexseze.setText(jsonObject.getString("age"));
            }

            // A fixed query suffix with width and height values of 200 is added to the avatar URL
            // before Picasso loads it.
            Picasso.with(this.context).load((String) jsonObject.get("user_tou")+"?imageView/1/w/200/h/200/q/60").into(viewHolder.headimgview);
            viewHolder.headimgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping one's own avatar opens the personal page with no extras; another
                    // author's opens the detail page with that author's id, name and level.
                    if(myUserId.equals(jsonObject.getString("user_id"))){
                        context.startActivity(new Intent(context, PersonalDynamicActivity.class));
                    }else{
                        context.startActivity(new Intent(context,PersonalDynamicDetailActivity.class)
                                .putExtra("other_id",jsonObject.getString("user_id"))
                                .putExtra("name",jsonObject.getString("user_name"))
                                .putExtra("level",jsonObject.getInteger("level")));
                    }

                }
            });
            viewHolder.name.setText(jsonObject.getString("user_name"));
            viewHolder.member.setText(jsonObject.getString("member"));
            viewHolder.messages.setText(jsonObject.getString("com_num"));
            // Opens the author's store page, keyed by the post's user_id.
            viewHolder.shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MerchantStoreActivity.class);
                    intent.putExtra("user_id",jsonObject.getString("user_id"));
                    context.startActivity(intent);
                }
            });
            // The text view is collapsed when the post has no text, so an empty post takes no
            // space.
            if(jsonObject.getString("text")!=null&&jsonObject.getString("text").length()>0){
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.text.setText(jsonObject.getString("text"));
            }else{
                viewHolder.text.setVisibility(View.GONE);
            }
            //视频
            if(jsonObject.getString("video_url").length()>1){
                // Here a video_url longer than one character counts as a video; the player area
                // and play count are shown and tapping it opens the player with the URL.
                viewHolder.relativeLayout.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);
                viewHolder.times.setVisibility(View.VISIBLE);
                final String filePath = jsonObject.getString("video_url");
                // The cover image is the video URL with a fixed query suffix, loaded into play_bg
                // behind the play area.
                Picasso.with(context).load(filePath+"?vframe/png/offset/0").into(viewHolder.play_bg);
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PlayVideoActivity.class).putExtra("videoPath",filePath));
                    }
                });
            }else{
                viewHolder.relativeLayout.setVisibility(View.GONE);
            }
            // This check runs after the video one, so a post with both a video and images shows
            // only the image grid and hides the player and play count.
            if(jsonObject.getJSONArray("imgs")!=null&&jsonObject.getJSONArray("imgs").size()>0){
                viewHolder.relativeLayout.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.times.setVisibility(View.GONE);
                // A new item adapter is built for every bind of this row from the post's imgs
                // array.
                adapterItemAdapter = new NearbyDynamicAdapterItemAdapter(context, jsonObject.getJSONArray("imgs"));
                viewHolder.gridView.setAdapter(adapterItemAdapter);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is sent as a string and the whole imgs array as JSON
                        // text, so the viewer starts on the tapped picture.
                        context.startActivity(new Intent(context, ShowDynamicImgviewActivity.class).putExtra("position",position+"").putExtra("imgs",jsonObject.getJSONArray("imgs").toJSONString()));
                    }
                });
            }else{
                viewHolder.gridView.setVisibility(View.GONE);
            }
            // An address equal to the text "null" or to the empty string hides the location row;
            // otherwise tapping the address opens a map screen with the post's longitude and
            // latitude strings.
            if(jsonObject.getString("address").equals("null")||jsonObject.getString("address").equals("")){
                viewHolder.nearby_dynamic_location_linearlayout.setVisibility(View.GONE);
            }else{
                viewHolder.nearby_dynamic_location_linearlayout.setVisibility(View.VISIBLE);
                viewHolder.address.setText(jsonObject.getString("address"));
                viewHolder.address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ShowLocationActivity.class).putExtra("longitude",jsonObject.getString("longitude")).putExtra("latitude",jsonObject.getString("latitude")));
                    }
                });

            }


            // add_time holds seconds, so it is scaled to milliseconds first; for example
            // "1500000000" becomes 1500000000000 before getTime.
            viewHolder.time.setText(getTime(Long.parseLong(jsonObject.getString("add_time"))*1000));
            // distance and play_num are shown as sent, with "km" and "次播放" appended.
            viewHolder.distance.setText(jsonObject.getString("distance")+"km");
            viewHolder.times.setText(jsonObject.getString("play_num")+"次播放");
            viewHolder.praise.setText(jsonObject.getString("like_num"));
            viewHolder.messages.setText(jsonObject.getString("com_num"));
            // On one's own post the chat button is hidden and delete is shown; on others it is the
            // reverse.
            if(myUserId.equals(jsonObject.getString("user_id"))){
                viewHolder.say.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the report button's space in the layout for one's own posts,
                // where GONE would collapse it.
                viewHolder.nearby_dynamic_item_report.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.say.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.nearby_dynamic_item_report.setVisibility(View.VISIBLE);
                viewHolder.say.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myUserId!=null&&myUserId.length()>0){
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("userId", jsonObject.getString("user_id"));
                            // The chat screen gets the user's nickname from preferences, empty if
                            // never saved, the user's avatar, and the other author's name and
                            // avatar.
                            intent.putExtra(PreferenceManager.kChatUserNick, sp.getString(SpUtils.NICKNAME, ""));
                            intent.putExtra(PreferenceManager.kChatUserPic, myUserimg);
                            intent.putExtra(PreferenceManager.kChatToUserNick, jsonObject.getString("user_name"));
                            intent.putExtra(PreferenceManager.kChatToUserPic, jsonObject.getString("user_tou"));
                            context.startActivity(intent);
                        }else{
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
            }
            // Only is_like equal to 0 shows the unliked icon; any other value shows the liked one.
            if(jsonObject.getInteger("is_like")==0){
                viewHolder.praise_img.setBackground(this.context.getResources().getDrawable(R.mipmap.give_like_icon));
            }else{
                viewHolder.praise_img.setBackground(this.context.getResources().getDrawable(R.mipmap.give_like_icon2));
            }
            viewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like toggles on the server; the new count and state come back in the
                    // reply instead of being changed locally first.
                    if (myUserId != null && myUserId.length() > 0) {
                        Thread add=   new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String str ="&user_id=" + myUserId + "&token=" + token + "&dynamic_id=" + jsonObject.getString("dynamic_id");
                                String st = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", str);
                                // Success is judged by the reply text containing "200" anywhere.
                                // Otherwise, a failed request (null) too, nothing is changed and
                                // the row keeps its old values.
                                if (st != null && st.contains("200")) {
                                    // The reply is parsed off the UI thread, and only the parsed
                                    // object is handed on to the posted runnable.
                                    final JSONObject  json = JSONObject.parseObject(st);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    // Both branches copy the server's like_num; they differ only
                                    // in storing is_like as the string "0" or "1", which the next
                                    // bind reads back and compares with 0.
                                    if(json.getString("is_like").equals("0")){
                                        jsonObject.put("like_num",json.getString("like_num"));
                                        jsonObject.put("is_like","0");
                                    }else{
                                        jsonObject.put("like_num",json.getString("like_num"));
                                        jsonObject.put("is_like","1");
                                    }
                                            // Redrawing rebinds every visible row from list, which
                                            // updates this row's count and icon.
                                            notifyDataSetChanged();
                                        }
                                    });

                                }

                            }
                        });
                        // The request runs on its own thread and hands the new like_num and
                        // is_like back to this thread through handler, which writes them into
                        // jsonObject and redraws the list when the reply arrives.
                        add.start();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting needs confirmation first; "取消" only closes the dialog and sends
                    // nothing.
                    new AlertDialog.Builder(context).setTitle("是否删除此条动态").setPositiveButton("确定",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The post is named by its dynamic_id and the request carries
                                    // the user's id and token.
                                    String str = "&dynamic_id=" + jsonObject.getString("dynamic_id") + "&user_id=" + myUserId + "&token=" + token;
                                    String st = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del", str);
                                    Log.i("删除动态圈", "run: "+st);
                                    if (st != null && st.contains("200")) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The row is removed once the server confirms; its
                                                // own object is removed, since positions may shift
                                                // before the reply.
                                                list.remove(jsonObject);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }).start();
                            // The dialog closes at once without waiting for the reply, and nothing
                            // is shown if the delete fails.
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                }
            });

            viewHolder.nearby_dynamic_item_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myUserId != null && myUserId.length() > 0) {
                        // The popup is anchored below the report button and told which post it is
                        // reporting.
                        showWindow(viewHolder.nearby_dynamic_item_report,jsonObject.getString("dynamic_id"));
                    } else {
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }
                }
            });
        }
        return view;
    }

    /**
     * Holds each row's child views so a recycled row skips the lookups; it is stored with setTag
     * on the row's root view.
     */
    class ViewHolder {
        RoundedImageView headimgview;
        TextView name;
        TextView member;
        TextView text;
        TextView shop;
        TextView address;
        TextView time;
        TextView distance;
        TextView times;
        TextView praise;
        TextView messages;
        LinearLayout llPraise;
        LinearLayout nearby_dynamic_location_linearlayout;
        LinearLayout nearby_dynamic_item_linearlayout3;
        LinearLayout nearby_dynamic_item_report;

        UnscrollableGridView gridView;
        RelativeLayout relativeLayout;
        ImageView sex;
        TextView sexseze;
        ImageView nearby_dynamic_item_delete;
        ImageView say;
        ImageView delete;
        ImageView play_bg;
        ImageView praise_img;

        LinearLayout nearby_dynamic_item_sexbg;

    }

    /**
     * Returns "HH:mm" for today, "昨天" or "前天" plus "HH:mm" for the two days before, and
     * "yyyy/MM/dd" for anything older or later.
     */
    public String getTime(long time) {
        String result = "";
        // Both values count whole days since the epoch by integer division after shifting by the
        // local zone offset, so day boundaries fall at local midnight, matching the formatters.
        long now = System.currentTimeMillis();
        long a = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24;
        long b = (time + TimeZone.getDefault().getOffset(time)) / 1000 / 60 / 60 / 24;
        // For example, a post late on the previous local day gives a = b + 1, so c = 1 and the
        // result is "昨天" followed by its time.
        int c = (int) (a - b);
        // c values of 4 or more skip the switch and get the full date.
        if (c > 3) {
            result = new SimpleDateFormat("yyyy/MM/dd")
                    .format(time);
        } else {
            switch (c) {
                case 0:
                    result = new SimpleDateFormat("HH:mm")
                            .format(time);
                    break;

                case 1:
                    result = "昨天"
                            + new SimpleDateFormat("HH:mm")
                            .format(time);
                    break;

                case 2:
                    result = "前天"
                            + new SimpleDateFormat("HH:mm")
                            .format(time);
                    break;
                // Reached for c equal to 3 and for negative c, a time on a later day than now,
                // both formatted as a full date.
                default:
                    result = new SimpleDateFormat("yyyy/MM/dd")
                            .format(time);
                    break;
            }
        }
        return result;
    }

    /**
     * Maps a millisecond time to the Chinese weekday name in the default time zone.
     */
    public static String getWeekOfDate(long times) {
        Date date = new Date(times);
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekDays, which starts on Sunday; a Wednesday gives 4 - 1 = 3, "星期三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        Log.i("w", date.toString() + w
        );
        return weekDays[w];
    }

    /**
     * 举报动态原因弹出框
     * @param view 弹出框下拉显示所依附的控件
     */
    private void showWindow(View view,String id) {
        // A fresh layout is inflated on each call, so the reason text box always starts empty.
        pop_view = LayoutInflater.from(context).inflate(R.layout.dynamic_report_reasion_linelayout, null);
        // The popup fills the screen; being focusable lets the text box take input, and a
        // background drawable is set alongside touch-outside dismissal.
        popupwindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupwindow == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int xPos = manager.getDefaultDisplay().getWidth() / 2 - popupwindow.getWidth() / 2;
            popupwindow.showAsDropDown(view, 0, 0);
        } else {
            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
            } else {
                //以下拉的方式显示，并且可以设置显示的位置
                popupwindow.showAsDropDown(view, 0, 0);
            }
        }
        // The views are looked up in the layout just inflated for this call, so the listeners work
        // on this popup's own text box.
        EditText editText = (EditText) pop_view.findViewById(R.id.dynamic_report_reasion_edit);
        TextView cancle = (TextView) pop_view.findViewById(R.id.dynamic_report_reasion_cancle);
        TextView sure = (TextView) pop_view.findViewById(R.id.dynamic_report_reasion_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the text is checked, so an empty reason closes it and
                // only shows the toast.
                popupwindow.dismiss();
                if (editText.getText().length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only the reason is percent-encoded; the post id, user id and
                                // token are sent as they are, in a POST body, unlike the GET
                                // requests for likes and deletes.
                                String str = "dynamic_id=" + id + "&reason=" + toBrowserCode2(editText.getText().toString()) + "&user_id=" + myUserId
                                        + "&token=" + token;
                                String st = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shielding/report", str);
                                // A reply containing "200" sends message 1 to handler for the
                                // confirmation dialog; a null or other reply shows nothing.
                                if (st != null) {
                                    if (st.contains("200")) {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dismiss listener is empty, so closing the popup does nothing further.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Created with no looper, so it runs on the looper of the thread that builds the adapter; the
     * like and delete replies run their posted runnables here, and handleMessage only sees the
     * report message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one handled; both buttons close the dialog, and only "确定" also
            // shows the "举报成功" toast.
            if (msg.what == 1) {
                new AlertDialog.Builder(context).setTitle("")
                        .setMessage("举报后我们将对此动态进行再次审核").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    };

    /**
     * Percent-encodes every UTF-8 byte, ASCII letters included, so "a" becomes "%61" and "é",
     * bytes 0xC3 0xA9, becomes "%C3%A9"; an empty string gives an empty result.
     */
    public static String toBrowserCode2(String str) throws UnsupportedEncodingException {
        String code = "";
        byte[] temp = str.getBytes("UTF-8");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < temp.length; i++) {
            // Masking with 0xff turns Java's signed byte into 0 to 255; byte -61 becomes 195,
            // written as "C3".
            int num = temp[i] & 0xff;
            // Values below 0x10 get a leading zero so every byte takes two hex digits, for example
            // 0x0A becomes "%0A" and not "%A".
            sb.append("%" + (num < 0x10 ? "0" : "") + Integer.toHexString(num).toUpperCase());

        }
        code = sb.toString();
        return code;
    }

}
