/*
 * Binds a JSON array of nearby posts to list rows, showing author avatar and profile, text, a
 * video cover or image grid, location, relative time, distance and counts, and routes taps to
 * profile, video, image viewer, map and chat screens. Likes, deletes and reports each go to the
 * server on a new thread, and their results come back through the adapter's handler. Likes rewrite
 * the row objects and deletes remove them from the array, then the list redraws with
 * notifyDataSetChanged. Actions that need an account send users with an empty myUserId to the
 * login screen.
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
import com.example.yangm.industrychain4.activity_dynamic.ShowDynamicImgviewActivity;
import com.example.yangm.industrychain4.activity_dynamic.ShowLocationActivity;
import com.example.yangm.industrychain4.activity_dynamic.utils.UnscrollableGridView;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.PersonalDynamicDetailActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.PlayVideoAc;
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

public class NearbyDynamicAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's array is kept by reference: deletes remove from it and likes rewrite its
     * objects, so the caller sees both changes and getCount follows it.
     */
    private JSONArray list;
    private SharedPreferences sp;
    /**
     * When s is non-empty, rows hide the distance label; the five-argument constructor leaves it
     * null, so distance is shown.
     */
    String s;
    String path;
    /**
     * Compared with each row's user_id to pick own-post controls; an empty value means not logged
     * in, and login-gated actions open LoginActivity instead.
     */
    String myUserId = "";
    String myUserimg = "";
    /**
     * Replaced on every bind of a row with images, so it refers only to the grid adapter of the
     * last such row bound.
     */
    private NearbyDynamicAdapterItemAdapter adapterItemAdapter;
    String token;
    /**
     * Called once a confirmed delete leaves the list empty; setDeleteItem must have been called
     * before that can happen.
     */
    DeleteItem deleteItem;

    public void setDeleteItem(DeleteItem deleteItem) {
        this.deleteItem = deleteItem;
    }
    public interface DeleteItem{
        void doDelete();
    }
    /**
     * Same as the other constructor but also takes s, which decides whether distance shows; both
     * open the SharedPreferences that supply the nickname used when starting a chat.
     */
    public NearbyDynamicAdapter(Context context,String s, JSONArray list, String myUserId, String myUserimg, String token) {
        this.context = context;
        this.s = s;
        this.list = list;
        this.myUserId = myUserId;
        this.myUserimg = myUserimg;
        this.token = token;
        sp = context.getSharedPreferences(SpUtils.SP_NAME, context.MODE_PRIVATE);
    }

    public NearbyDynamicAdapter(Context context, JSONArray list, String myUserId, String myUserimg, String token) {
        this.context = context;
        this.list = list;
        this.myUserId = myUserId;
        this.myUserimg = myUserimg;
        this.token = token;
        sp = context.getSharedPreferences(SpUtils.SP_NAME, context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSONObject for that row.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when a row before it is deleted.
        return position;
    }

    /**
     * Rows are recycled through ViewHolder; every bind reassigns listeners so each closure
     * captures the current row's jsonObject, and visibility of text, video, grid, location and
     * action views is set on both branches. Without a context nothing is bound and convertView is
     * returned as given.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context != null) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the root's layout_ attributes from XML are not
                // applied.
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nearby_dynamic_item, null);
                viewHolder.headimgview = (RoundedImageView) convertView.findViewById(R.id.nearby_dynamic_item_touimg);
                viewHolder.name = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_name);
                viewHolder.member = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_member);
                viewHolder.text = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_text);
                viewHolder.nearby_dynamic_location_linearlayout = (LinearLayout) convertView.findViewById(R.id.nearby_dynamic_location_linearlayout);
                viewHolder.nearby_dynamic_item_linearlayout3 = (LinearLayout) convertView.findViewById(R.id.nearby_dynamic_item_linearlayout3);
                viewHolder.gridView = (UnscrollableGridView) convertView.findViewById(R.id.nearby_dynamic_item_grid);
                viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.fragment_famous_dynamic_play_rel);
                viewHolder.address = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_location_address);
                viewHolder.time = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_time);
                viewHolder.distance = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_distance);
                viewHolder.times = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_times);
                viewHolder.praise = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_praise);
                viewHolder.messages = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_message);
                viewHolder.nearby_dynamic_item_delete = (ImageView) convertView.findViewById(R.id.nearby_dynamic_item_delete);
                viewHolder.say = (ImageView) convertView.findViewById(R.id.nearby_dynamic_item_say);
                // Same view id as nearby_dynamic_item_delete, so both fields hold the same view.
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.nearby_dynamic_item_delete);
                viewHolder.llPraise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                viewHolder.praise_img = (ImageView) convertView.findViewById(R.id.nearby_dynamic_item_praise_img);
                viewHolder.nearby_dynamic_item_sexbg = (LinearLayout) convertView.findViewById(R.id.nearby_dynamic_item_sexbg);
                viewHolder.sex = (ImageView) convertView.findViewById(R.id.nearby_dynamic_item_sex_img);
                viewHolder.sexseze = (TextView) convertView.findViewById(R.id.nearby_dynamic_item_sex_size);
                viewHolder.play_bg = (ImageView) convertView.findViewById(R.id.fragment_famous_dynamic_play_rel_bg);
                viewHolder.nearby_dynamic_item_report = (LinearLayout) convertView.findViewById(R.id.nearby_dynamic_item_report);
                // The holder rides on the view's tag so a recycled view skips the findViewById
                // lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final JSONObject jsonObject = list.getJSONObject(position);
            // sex "0" picks the girl badge and any other value the boy badge; age shows in either
            // case.
            if (jsonObject.getString("sex").equals("0")) {
                viewHolder.nearby_dynamic_item_sexbg.setBackground(context.getResources().getDrawable(R.drawable.sex_girl_linebg));
                viewHolder.sex.setBackground(context.getResources().getDrawable(R.mipmap.sex_girl));
                viewHolder.sexseze.setText(jsonObject.getString("age"));
            } else {
                viewHolder.nearby_dynamic_item_sexbg.setBackground(context.getResources().getDrawable(R.drawable.sex_boy_linebg));
                viewHolder.sex.setBackground(context.getResources().getDrawable(R.mipmap.sex_boy));
                viewHolder.sexseze.setText(jsonObject.getString("age"));
            }
            // The avatar URL gets a query suffix before loading, while the plain URL is stored as
            // the view's tag.
            Picasso.with(context)
                    .load((String) jsonObject.get("user_tou") + "?imageView/1/w/200/h/200/q/60")
                    .into(viewHolder.headimgview);
            viewHolder.headimgview.setTag(jsonObject.get("user_tou"));
            viewHolder.headimgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's detail screen with id, name and the numeric level.
                    context.startActivity(new Intent(context, PersonalDynamicDetailActivity.class)
                            .putExtra("other_id", jsonObject.getString("user_id"))
                            .putExtra("name", jsonObject.getString("user_name"))
                            .putExtra("level", jsonObject.getInteger("level"))
                    );
                }
            });
            viewHolder.name.setText(jsonObject.getString("user_name"));
            viewHolder.member.setText(jsonObject.getString("member"));
            viewHolder.messages.setText(jsonObject.getString("com_num"));
            // Missing or empty text hides the view rather than leaving a blank line.
            if (jsonObject.getString("text") != null && jsonObject.getString("text").length() > 0) {
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.text.setText(jsonObject.getString("text"));
            } else {
                viewHolder.text.setVisibility(View.GONE);
            }
            // A video_url longer than one character counts as a video, so "" or a single character
            // shows no video block; the cover is loaded from the URL plus a frame suffix.
            if (jsonObject.getString("video_url").length() > 1) {
                viewHolder.relativeLayout.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);
                viewHolder.times.setVisibility(View.VISIBLE);
                String path = jsonObject.getString("video_url");
                Picasso.with(context).load(path + "?vframe/png/offset/0").into(viewHolder.play_bg);

                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player is opened by dynamic id and type 1, not by the URL.
                        context.startActivity(new Intent(context, PlayVideoAc.class).putExtra("id", jsonObject.getString("dynamic_id")).putExtra("type", 1));
                    }
                });
            } else {
                viewHolder.relativeLayout.setVisibility(View.GONE);
                viewHolder.times.setVisibility(View.GONE);
            }
            // Checked after the video branch, so a non-empty imgs array wins: it hides the video
            // block and play count again and shows the grid.
            if (jsonObject.getJSONArray("imgs") != null && jsonObject.getJSONArray("imgs").size() > 0) {
                viewHolder.relativeLayout.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.times.setVisibility(View.GONE);
                adapterItemAdapter = new NearbyDynamicAdapterItemAdapter(context, jsonObject.getJSONArray("imgs"));
                viewHolder.gridView.setAdapter(adapterItemAdapter);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the tapped index as a string and the whole imgs array as JSON
                        // text so the viewer can page through them.
                        context.startActivity(new Intent(context, ShowDynamicImgviewActivity.class).putExtra("position", "" + position).putExtra("imgs", jsonObject.getJSONArray("imgs").toJSONString()));
                    }
                });
            } else {
                viewHolder.gridView.setVisibility(View.GONE);
            }
            // is_map "0" hides the location row; any other value shows the address, which opens
            // the map at the row's longitude and latitude.
            if (jsonObject.getString("is_map").equals("0")) {
                viewHolder.nearby_dynamic_location_linearlayout.setVisibility(View.GONE);
            } else {
                viewHolder.nearby_dynamic_location_linearlayout.setVisibility(View.VISIBLE);
                viewHolder.address.setText(jsonObject.getString("address"));
                viewHolder.address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ShowLocationActivity.class).putExtra("longitude", jsonObject.getString("longitude")).putExtra("latitude", jsonObject.getString("latitude")));
                    }
                });
            }

            // add_time is in seconds and is scaled to milliseconds for getTime; for example
            // 1700000000 becomes 1700000000000. A non-numeric value makes parseLong throw.
            viewHolder.time.setText(getTime(Long.parseLong(jsonObject.getString("add_time")) * 1000));
            // When s is non-empty the distance label is hidden; otherwise it shows the value with
            // a km suffix.
            if (s != null && s.length() > 0) {
                viewHolder.distance.setVisibility(View.GONE);
            } else {
                viewHolder.distance.setText(jsonObject.getString("distance") + "km");
            }
            // The play count gets a 次播放 suffix; the label stays visible only when the video block
            // is shown.
            viewHolder.times.setText(jsonObject.getString("play_num") + "次播放");
            viewHolder.praise.setText(jsonObject.getString("like_num"));
            viewHolder.messages.setText(jsonObject.getString("com_num"));
            // The author sees delete and an invisible report area that keeps its space; other
            // users see the chat icon and report.
            if (myUserId.equals(jsonObject.getString("user_id"))) {
                viewHolder.say.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.nearby_dynamic_item_report.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.say.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.nearby_dynamic_item_report.setVisibility(View.VISIBLE);
                viewHolder.say.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat needs a logged-in user; the chat screen gets both sides' nicknames
                        // and avatars, the own nickname read from SharedPreferences.
                        if (myUserId != null && myUserId.length() > 0) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("userId", jsonObject.getString("user_id"));
                            intent.putExtra(PreferenceManager.kChatUserNick, sp.getString(SpUtils.NICKNAME, ""));
                            intent.putExtra(PreferenceManager.kChatUserPic, myUserimg);
                            intent.putExtra(PreferenceManager.kChatToUserNick, jsonObject.getString("user_name"));
                            intent.putExtra(PreferenceManager.kChatToUserPic, jsonObject.getString("user_tou"));
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
            }
            // is_like 0 shows the plain icon and anything else the filled one; fastjson's
            // getInteger also reads the string values the praise callback stores.
            if (jsonObject.getInteger("is_like") == 0) {
                viewHolder.praise_img.setBackground(context.getResources().getDrawable(R.mipmap.give_like_icon));
            } else {
                viewHolder.praise_img.setBackground(context.getResources().getDrawable(R.mipmap.give_like_icon2));
            }
            viewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only logged-in users can like; others are sent to the login screen.
                    if (myUserId != null && myUserId.length() > 0) {
                        // The network call cannot run on the UI thread, so it runs here and hands
                        // the result back through handler, which writes it into this row's JSON
                        // and redraws the list when the reply arrives.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The parameter string starts with & and carries the user id,
                                // token and this row's dynamic id.
                                String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/praise", "&user_id=" + myUserId + "&token=" + token + "&dynamic_id=" + jsonObject.getString("dynamic_id"));
                                // Any response that contains "200" is treated as success before it
                                // is parsed; a failed request (null) changes nothing.
                                if (data != null && data.contains("200")) {
                                    final JSONObject object = JSONObject.parseObject(data);
                                    // Posting to handler moves the JSON writes and the redraw onto
                                    // the handler's thread, the one that may touch views.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    // The server's is_like and like_num replace the row's copies,
                                    // so the icon and count follow the server's state after each
                                    // toggle.
                                    if (object.getString("is_like").equals("0")) {
                                        jsonObject.put("like_num", object.getString("like_num"));
                                        jsonObject.put("is_like", "0");
                                    } else {
                                        jsonObject.put("like_num", object.getString("like_num"));
                                        jsonObject.put("is_like", "1");
                                    }
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only after the user confirms in the dialog.
                    new AlertDialog.Builder(context).setTitle("是否删除此条动态").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/del", "&dynamic_id=" + jsonObject.getString("dynamic_id") + "&user_id=" + myUserId + "&token=" + token);
                                    Log.i("删除动态圈", "run: " + data);
                                    // A null reply or one without "200" leaves the row in place
                                    // and shows nothing.
                                    if (data != null) {
                                        if (data.contains("200")) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The row is removed locally once the server
                                                    // confirms; its own object is removed, since
                                                    // positions may shift before the reply.
                                                    list.remove(jsonObject);
                                                    notifyDataSetChanged();
                                                    Log.i("删除动态", "onClick: " + list.size());
                                                    // When the last row goes, deleteItem lets the owner
                                                    // react to the empty list.
                                                    if (list.size() == 0) {
                                                        deleteItem.doDelete();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }).start();
                            // The dialog closes at once; the request keeps running on its own
                            // thread.
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            });
            // A final copy of the holder lets the anonymous listener reach the report view.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.nearby_dynamic_item_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myUserId != null && myUserId.length() > 0) {
                        // The report popup drops below this row's report view and carries this
                        // row's dynamic id.
                        showWindow(finalViewHolder.nearby_dynamic_item_report, jsonObject.getString("dynamic_id"));
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds one row's views, found once at inflate time and reused on every bind of that view.
     */
    class ViewHolder {
        RoundedImageView headimgview;
        TextView name;
        TextView time;
        TextView distance;
        TextView text;
        TextView member;
        LinearLayout nearby_dynamic_location_linearlayout;
        LinearLayout nearby_dynamic_item_linearlayout3;
        TextView address;
        UnscrollableGridView gridView;
        RelativeLayout relativeLayout;
        TextView times;
        TextView praise;
        TextView messages;
        ImageView say;
        ImageView delete;
        LinearLayout llPraise;
        ImageView praise_img;
        LinearLayout nearby_dynamic_item_sexbg;
        ImageView sex;
        TextView sexseze;
        ImageView nearby_dynamic_item_delete;
        LinearLayout nearby_dynamic_item_report;
        ImageView play_bg;
    }

    /**
     * Labels a millisecond timestamp by how many calendar days back it falls in the default time
     * zone: same day gives HH:mm, one day 昨天HH:mm, two days 前天HH:mm; any other gap, including
     * three days and times in the future, gives yyyy/MM/dd.
     */
    public String getTime(long s) {
        // 当前时间与发布时间均换算成天数
        long current = System.currentTimeMillis();
        long now = (current + TimeZone.getDefault().getOffset(current)) / 1000 / 60 / 60 / 24;
        // Day numbers count from the epoch in the default time zone, the same zone HH:mm uses.
        long time = (s + TimeZone.getDefault().getOffset(s)) / 1000 / 60 / 60 / 24;
        // 得到发布时间与当前相差天数
        int poor = (int) (now - time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // For example, a post at 23:50 viewed at 00:10 the next day has day numbers one apart, so
        // poor is 1 and the label is 昨天23:50, though only twenty minutes passed.
        switch (poor) {
            case 0:
                return sdf.format(new Date(s));
            case 1:
                return "昨天" + sdf.format(new Date(s));
            case 2:
                return "前天" + sdf.format(new Date(s));
            default:
                // A poor of 3 or below zero skips this return but reaches the same date format
                // after the switch.
                if (poor > 3) {
                    return new SimpleDateFormat("yyyy/MM/dd").format(new Date(s));
                }
        }
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(s));
    }

    /**
     * 获取指定日期的星期
     */
    public static String getWeekOfDate(long dt) {

        // Calendar.getInstance uses the default time zone, so the weekday is the local one.
        Date date = new Date(dt);
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives a 0 to 6
        // index into weekDays; for example Monday is 2 and maps to 星期一.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        Log.i("w", date.toString() + w);
        return weekDays[w];
    }

    /**
     * Both are replaced on every showWindow call; the popup's listeners read the popupwindow
     * field, so they act on the newest window.
     */
    private View pop_view;
    private PopupWindow popupwindow = null;

    /**
     * 举报原因弹出窗口
     */
    private void showWindow(View v, final String id) {
        // A new layout and popup are built on each call, sized MATCH_PARENT in both directions.
        pop_view = LayoutInflater.from(context).inflate(R.layout.dynamic_report_reasion_linelayout, null);
        popupwindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the EditText take input; outside touch together with a background
        // drawable lets taps outside the window close it.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // The freshly built window is not showing yet, so it falls to the last branch and drops
        // below the anchor view.
        if (popupwindow == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int xPos = wm.getDefaultDisplay().getWidth() / 2
                    - popupwindow.getWidth() / 2;
            popupwindow.showAsDropDown(v, 0, 0);
        } else if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss(); // 关闭
        } else {
            popupwindow.showAsDropDown(v, 0, 0);
        }
        final EditText editText = (EditText) pop_view.findViewById(R.id.dynamic_report_reasion_edit);
        TextView cancle = (TextView) pop_view.findViewById(R.id.dynamic_report_reasion_cancle);
        TextView sure = (TextView) pop_view.findViewById(R.id.dynamic_report_reasion_sure);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        // The popup closes first; an empty reason only shows a toast, otherwise the reason is
        // percent-encoded and posted with the dynamic id, user id and token.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if (editText.getText().length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=shielding/report", "dynamic_id=" + id + "&reason=" + toBrowserCode2(editText.getText().toString()) + "&user_id=" + myUserId + "&token=" + token);
                                // A reply containing "200" sends message 1, which the handler
                                // turns into a confirmation dialog; other replies are silent.
                                if (data != null) {
                                    if (data.contains("200")) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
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
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Built with the no-argument constructor, so messages and posted runnables run on the Looper
     * of the thread that constructs the adapter; likes, deletes and report results all reach views
     * through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1, sent after a successful report, is handled; it shows a dialog whose
            // confirm button shows a success toast.
            if (msg.what == 1) {
                new AlertDialog.Builder(context).setTitle("").setMessage("举报后我们将对此动态进行再次审核").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
     * Percent-encodes every UTF-8 byte, letters and digits included, as %XX with upper-case hex;
     * for example "a b" becomes %61%20%62, and a three-byte character becomes nine characters.
     */
    public static String toBrowserCode2(String str)
            throws UnsupportedEncodingException {
        byte[] bs = str.getBytes("UTF-8");
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            // The & 0xff turns a signed byte into 0 to 255, so a byte of -28 prints as E4 rather
            // than a sign-extended value; %% yields the literal percent sign.
            code.append(String.format("%%%02X", bs[i] & 0xff));
        }
        return code.toString();
    }
}
