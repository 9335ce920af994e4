/*
 * Shows a video's comments in a bottom sheet two thirds of the screen tall and lets a signed-in
 * user post a new one. The constructor inflates the layout, wires an adapter over the comments
 * array, builds the PopupWindow and starts the first load. show dims the activity and opens the
 * window, and dismissing it restores full brightness. Both network calls run on plain threads and
 * return their results through runOnUiThread, where comments is replaced and the list refreshed.
 * After a successful post the callback fires and the list reloads, so the count and rows come from
 * the server and are not edited locally.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.net.URLEncoder;

/**
 * 视频评论弹出层：列出该视频的评论（dynamic/detail），可发表新评论（dynamic/comment-add），发表成功后回调 addPinLun。
 */
public class VideoPinlunPopwindow {
    private Activity mContext;
    private String dynamicId;
    private VideoPinLunCallBack mCallBack;
    private PopupWindow mPopupWindow;
    private TextView tvNum;
    private EditText etPinlun;
    private SharedPreferences sp;
    /**
     * Starts empty so the adapter reports zero rows before the first load returns. load replaces
     * the whole array rather than appending to it.
     */
    private JSONArray comments = new JSONArray();
    private BaseAdapter adapter;

    public VideoPinlunPopwindow(Activity context, String dynamicId, VideoPinLunCallBack callBack) {
        mContext = context;
        this.dynamicId = dynamicId;
        mCallBack = callBack;
        // The uid and token are read from here on each request, so a login after construction is
        // picked up by the next send or load.
        sp = context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_video_pinlun, null);
        tvNum = view.findViewById(R.id.tv_pinlun_num);
        etPinlun = view.findViewById(R.id.et_pinlun);
        ListView lvPinlun = view.findViewById(R.id.lv_pinlun);
        // The adapter reads the comments field on every call, so reassigning it in load and
        // calling notifyDataSetChanged is enough to show the new rows.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return comments.size();
            }

            @Override
            public Object getItem(int position) {
                return comments.getJSONObject(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, but each reused view has all three fields overwritten, so old
                // content does not show through.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_pinlun, parent, false);
                }
                JSONObject object = comments.getJSONObject(position);
                Glide.with(mContext).load(object.getString("user_tou")).into((ImageView) convertView.findViewById(R.id.riv_head));
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(object.getString("user_name"));
                ((TextView) convertView.findViewById(R.id.tv_content)).setText(object.getString("comment_content"));
                return convertView;
            }
        };
        lvPinlun.setAdapter(adapter);
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The height is two thirds of the screen in pixels, e.g. 1920 gives 1280. The final true
        // makes the window focusable so the EditText can take typing.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDisplayMetrics().heightPixels * 2 / 3, true);
        // A background is set so that, together with setOutsideTouchable, a tap outside the window
        // closes it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from show on every way of closing: the cancel icon, an
                // outside tap or back.
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
        // Loading starts here, so the comments may already be in place by the time show is called.
        load();
    }

    private void load() {
        // Built on the calling thread before the worker starts. An empty uid or token is still
        // sent, as an empty value.
        final String params = "dynamic_id=" + dynamicId + "&user_id=" + sp.getString(SpUtils.UID, "") + "&token=" + sp.getString(SpUtils.TOKEN, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/detail", params);
                final JSONObject json = s == null ? null : JSONObject.parseObject(s);
                // A null reply or any code other than 200 leaves the list and count as they were
                // and shows no message.
                if (json == null || json.getIntValue("code") != 200) return;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = json.getJSONObject("data").getJSONArray("commentInfo");
                        // A reply without commentInfo clears the list instead of keeping stale
                        // rows, and the count then reads 0.
                        comments = array == null ? new JSONArray() : array;
                        tvNum.setText(comments.size() + "条评论");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void send() {
        final String uid = sp.getString(SpUtils.UID, "");
        // A guest is sent to the login screen and nothing is posted; the typed text stays in the
        // box.
        if (uid.equals("")) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        final String content = etPinlun.getText().toString().trim();
        // Because of the trim, input that is only whitespace counts as empty.
        if (content.equals("")) {
            Toasts.show(mContext, "请输入评论内容");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = null;
                try {
                    // Only the comment text is URL-encoded, because it is free text that may
                    // contain & or =. If encoding fails, s stays null and the failure branch runs.
                    s = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/comment-add", "user_id=" + uid + "&token=" + sp.getString(SpUtils.TOKEN, "") + "&dynamic_id=" + dynamicId + "&comment_content=" + URLEncoder.encode(content, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final JSONObject json = s == null ? null : JSONObject.parseObject(s);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the box is cleared, the caller is told so it can raise its
                        // own count, and the list reloads from the server.
                        if (json != null && json.getIntValue("code") == 200) {
                            etPinlun.setText("");
                            mCallBack.addPinLun();
                            load();
                        } else {
                            // Shows a fixed failure message when there is no parsable reply, and
                            // the server's msg otherwise.
                            Toasts.show(mContext, json == null ? "评论失败" : json.getString("msg"));
                        }
                    }
                });
            }
        }).start();
    }

    public void show(View view) {
        Utils.backgroundAlpha(mContext, 0.5f);
        // Anchored to the bottom of the window that holds view; view only identifies which window
        // to use.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface VideoPinLunCallBack {
        void addPinLun();
    }
}
