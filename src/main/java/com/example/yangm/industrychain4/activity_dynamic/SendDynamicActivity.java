/*
 * Collects a post's text, media, place and category, then uploads the files and submits the post
 * on a worker thread. Media is held either in videoPath or in the static Bimp.tempSelectBitmap
 * list: an album result clears the video and a video result clears the pictures, and the grid
 * shows either one video tile or the pictures. send uploads the files, builds the dynamic/add form
 * and hands the reply to handler. The handler closes the screen on code 200, sends the user to
 * login on 303 or 304, and re-enables the send button otherwise.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.AlbumActivity;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.Res;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.videopaper.AddVideoRedPaperAc;
import com.example.yangm.industrychain4.maxb.event.RedIdEvent;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

/**
 * Posts a dynamic: text, album pictures (result 33, Bimp.tempSelectBitmap) or a recorded video
 * (44, path), a place (66: address, latitude, longitude) and a category (222: id). Files go to
 * Qiniu with a token from index/gene-token, then dynamic/add. Extra roid: the poster's role.
 * 视频红包 opens AddVideoRedPaperAc; the paid packet's red_id (RedIdEvent) goes with the video.
 */
public class SendDynamicActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText text;
    private TextView place, classify;
    private BaseAdapter imgAdapter;
    /**
     * The empty-string defaults let the form go out with no place, category or red packet chosen;
     * videoPath is null unless a video was recorded.
     */
    private String user_id, user_token, videoPath, address = "", latitude = "", longitude = "", classify_id = "", redId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_send_dynamic);
        Res.init(this);
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        // The picture list is static, so pictures left over from an earlier visit are dropped
        // first.
        Bimp.tempSelectBitmap.clear();
        text = (EditText) findViewById(R.id.send_dynamic_edit);
        place = (TextView) findViewById(R.id.send_dynamic_location);
        classify = (TextView) findViewById(R.id.send_dynamic_classify);
        place.setOnClickListener(this);
        classify.setOnClickListener(this);
        for (int id : new int[]{R.id.send_dynamic_back, R.id.send_dynamic_send, R.id.send_dynamic_addimg, R.id.send_dynamic_video, R.id.send_dynamic_red})
            findViewById(id).setOnClickListener(this);
        imgAdapter = new BaseAdapter() {
            public int getCount() {
                // A video shows as a single tile in place of the pictures.
                return videoPath != null ? 1 : Bimp.tempSelectBitmap.size();
            }

            public Object getItem(int i) {
                return i;
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View v, ViewGroup parent) {
                // Recycled views are reused; each one gets a 200×200 pixel cell and is
                // center-cropped to fill it.
                ImageView iv = v == null ? new ImageView(SendDynamicActivity.this) : (ImageView) v;
                iv.setLayoutParams(new android.widget.AbsListView.LayoutParams(200, 200));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (videoPath != null) iv.setImageResource(R.mipmap.send_dynamic_video);
                else iv.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
                return iv;
            }
        };
        ((GridView) findViewById(R.id.send_dynamic_gridview)).setAdapter(imgAdapter);
        // The registration lasts until onDestroy, so a packet paid in AddVideoRedPaperAc reaches
        // onRedId even while that screen covers this one.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onRedId(RedIdEvent event) {
        // A later event overwrites the earlier id; an empty id means the post carries no red
        // packet.
        redId = event.getRedId();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_dynamic_back:
                finish();
                break;
            case R.id.send_dynamic_addimg:
                startActivityForResult(new Intent(this, AlbumActivity.class).putExtra("dynamic", "dynamic"), 33);
                break;
            case R.id.send_dynamic_video:
                startActivityForResult(new Intent(this, RecordVideoActivity.class), 44);
                break;
            case R.id.send_dynamic_red:
                startActivity(new Intent(this, AddVideoRedPaperAc.class));
                break;
            case R.id.send_dynamic_location:
                startActivityForResult(new Intent(this, DynamicLocationChooseActivity.class), 66);
                break;
            case R.id.send_dynamic_classify:
                startActivityForResult(new Intent(this, SendDynamicClassifyActivity.class), 222);
                break;
            case R.id.send_dynamic_send:
                // Without a stored user_id, the user is sent to login and this screen closes.
                if (user_id.length() == 0) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else if (text.getText().toString().trim().length() == 0 && videoPath == null && Bimp.tempSelectBitmap.isEmpty()) {
                    // Text made only of spaces counts as empty, but a picture or a video on its
                    // own is enough to post.
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled so repeated taps can't start parallel uploads; the handler
                    // re-enables it only when posting fails.
                    v.setEnabled(false);
                    send();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, because each chooser returns its own code.
        switch (resultCode) {
            case 33:
                // Returning from the album means the pictures replace any recorded video.
                videoPath = null;
                break;
            case 44:
                videoPath = data.getStringExtra("path");
                // Recording a video discards every picture picked earlier.
                Bimp.tempSelectBitmap.clear();
                break;
            case 66:
                address = data.getStringExtra("address");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                place.setText(address);
                break;
            case 222:
                // The back button returns 222 without an id: the category stays as it was.
                if (data != null && data.getStringExtra("id") != null) {
                    classify_id = data.getStringExtra("id");
                    classify.setText("已选择分类");
                }
                break;
        }
        // The grid is refreshed after every result, since either media result changes what it
        // shows.
        imgAdapter.notifyDataSetChanged();
    }

    private void send() {
        // The text is read on the UI thread before the worker thread starts.
        final String content = text.getText().toString();
        new Thread(new Runnable() {
            public void run() {
                String result = null;
                try {
                    String tou = IptInterface.getInstance().getIptInterfaceTou();
                    BaseHttpUtils http = new BaseHttpUtils();
                    StringBuilder imgs = new StringBuilder();
                    String video = "";
                    // The upload token is fetched only when there is something to upload; a
                    // text-only post sends empty imgs and video_url.
                    if (videoPath != null || !Bimp.tempSelectBitmap.isEmpty()) {
                        String token = JSON.parseObject(http.sendGet(tou + "index.php?r=index/gene-token", "&bucket=dynamic")).getString("token");
                        UploadManager um = IptInterface.uploadManager();
                        // The videoPath == null guard skips the pictures when a video is set. Keys
                        // are joined with commas, so two pictures give
                        // dynamic_<ms>_0.jpg,dynamic_<ms>_1.jpg.
                        for (int i = 0; videoPath == null && i < Bimp.tempSelectBitmap.size(); i++) {
                            String key = "dynamic_" + System.currentTimeMillis() + "_" + i + ".jpg";
                            ResponseInfo info = um.syncPut(Bimp.tempSelectBitmap.get(i).getImagePath(), key, token, null);
                            // A failed upload throws, which skips dynamic/add entirely; result
                            // stays null and the handler reports a failure.
                            if (!info.isOK()) throw new Exception(info.toString());
                            imgs.append(imgs.length() > 0 ? "," : "").append(key);
                        }
                        if (videoPath != null) {
                            video = "dynamic_" + System.currentTimeMillis() + ".mp4";
                            if (!um.syncPut(new File(videoPath), video, token, null).isOK()) throw new Exception("video");
                        }
                    }
                    // Text and address pass through FamousDynamicFragment.toBrowserCode.
                    // Coordinates, category, role and red_id go as they are, and role is 0 when
                    // the roid extra is absent.
                    result = http.sendPost(tou + "index.php?r=dynamic/add", "user_id=" + user_id + "&token=" + user_token
                            + "&text=" + FamousDynamicFragment.toBrowserCode(content, "UTF-8") + "&imgs=" + imgs + "&video_url=" + video
                            + "&address=" + FamousDynamicFragment.toBrowserCode(address, "UTF-8") + "&longitude=" + longitude + "&latitude=" + latitude
                            + "&classify_id=" + classify_id + "&roid=" + getIntent().getIntExtra("roid", 0) + "&red_id=" + redId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when an exception left result null, so the handler can re-enable
                // the send button.
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject o = null;
            try {
                o = JSON.parseObject((String) msg.obj);
            } catch (Exception e) {
            }
            // A missing or unparsable reply counts as code 0 and falls through to the failure
            // branch.
            int code = o == null ? 0 : o.getIntValue("code");
            if (code == 200) {
                Toast.makeText(SendDynamicActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Clearing the static list keeps the posted pictures out of the next compose
                // screen.
                Bimp.tempSelectBitmap.clear();
                finish();
            } else if (code == 303 || code == 304) {
                Toast.makeText(SendDynamicActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SendDynamicActivity.this, LoginActivity.class));
                finish();
            } else {
                // The server's msg is shown when the reply parsed; otherwise a generic failure
                // text is shown.
                Toast.makeText(SendDynamicActivity.this, o == null ? "发布失败" : o.getString("msg"), Toast.LENGTH_SHORT).show();
                findViewById(R.id.send_dynamic_send).setEnabled(true);
            }
        }
    };
}
