/*
 * Reads the user id and token from the "usermessagefile" preferences and the order data from the
 * starting intent, then prefills reason and amount. The photo grid draws from the shared
 * Bimp.tempSelectBitmap list: the extra cell leads to AlbumActivity, and photo cells lead to
 * GalleryActivity. Submit checks the fields, uploads the photos first and posts the form only from
 * the upload callback. The POST runs on a worker thread and its reply is handled back on the UI
 * thread. Leaving by back or by a successful submit clears the shared photo list, so the next form
 * starts empty.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.PhotoGridAdapter;
import com.example.yangm.industrychain4.activity_mine.weight.PublicWay;
import com.example.yangm.industrychain4.activity_mine.weight.QiniuUpload;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The refund form: reason, amount (the order's money at most), description and up to
 * PublicWay.num3 photos picked in AlbumActivity, which reopens this screen with style, rec_ids and
 * reason. Submit uploads the photos (bucket refund-img) and POSTs refund%2Fapply
 * {user_id, token, rec_ids, style, reason, money, desc, img=[keys]}.
 */
public class RefundApplyActivity extends AppCompatActivity {
    private EditText reason, money, desc;
    /**
     * max is the "money" extra with "￥" removed and trimmed, or "" when the extra is absent; an
     * empty max turns off the amount cap.
     */
    private String user_id, user_token, rec_ids, style, max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_apply);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        user_id = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_id", "");
        user_token = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE).getString("user_token", "");
        rec_ids = getIntent().getStringExtra("rec_ids");
        style = getIntent().getStringExtra("style");
        // For example "￥ 120.50" becomes "120.50".
        max = getIntent().getStringExtra("money") == null ? "" : getIntent().getStringExtra("money").replace("￥", "").trim();
        ((TextView) findViewById(R.id.refund_apply_style)).setText("1".equals(style) ? "仅退款" : "退货退款");
        reason = (EditText) findViewById(R.id.refund_apply_reason);
        money = (EditText) findViewById(R.id.refund_apply_money);
        desc = (EditText) findViewById(R.id.refund_apply_desc);
        // The reason comes back as an extra, so whatever was typed before the trip to the album is
        // restored.
        reason.setText(getIntent().getStringExtra("reason"));
        // The amount defaults to the full refundable money.
        money.setText(max);
        findViewById(R.id.refund_apply_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared selection so photos picked for this refund do not show up in
                // the next form.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
        GridView grid = (GridView) findViewById(R.id.refund_apply_grid);
        grid.setAdapter(photos);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell one past the last photo opens the album; with 2 photos that is position
                // 2.
                if (position == Bimp.tempSelectBitmap.size()) {
                    // Copying the current intent carries rec_ids, style and money into
                    // AlbumActivity so they can be handed back; this screen then finishes, because
                    // it is opened anew with those extras.
                    Intent intent = new Intent(getIntent()).setClass(RefundApplyActivity.this, AlbumActivity.class);
                    // Stores the reason typed so far, so it is not lost when this screen closes.
                    intent.putExtra("refund", "refund").putExtra("reason", reason.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    // Any deletion made in the gallery changes the shared list, and onResume
                    // redraws the grid to match.
                    startActivity(new Intent(RefundApplyActivity.this, GalleryActivity.class).putExtra("position", "1").putExtra("ID", position));
                }
            }
        });
        findViewById(R.id.refund_apply_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid from the shared list after returning from the gallery.
        photos.notifyDataSetChanged();
    }

    private void submit() {
        String m = money.getText().toString();
        // Reason and amount are required; the description may be empty.
        if (reason.getText().length() == 0 || m.length() == 0) {
            Toast.makeText(this, "请填写退款原因和金额", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Both values are parsed as doubles: with max "120.50", entering "130" is refused. An
            // amount that does not parse falls into the catch below.
            if (max.length() > 0 && Double.parseDouble(m) > Double.parseDouble(max)) {
                Toast.makeText(this, "退款金额不能超过" + max, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "金额不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is posted until the upload reports back; a null key list means the upload failed
        // and the form is not sent.
        QiniuUpload.upload("refund-img", Bimp.tempSelectBitmap, new QiniuUpload.Done() {
            @Override
            public void done(final List<String> keys) {
                if (keys == null) {
                    Toast.makeText(RefundApplyActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String body;
                try {
                    // Reason, description and the JSON key list are URL-encoded; for example keys
                    // ["k1","k2"] become img=%5B%22k1%22%2C%22k2%22%5D. The other values are
                    // appended as they are.
                    body = "user_id=" + user_id + "&token=" + user_token + "&rec_ids=" + rec_ids + "&style=" + style
                            + "&reason=" + URLEncoder.encode(reason.getText().toString(), "UTF-8") + "&money=" + money.getText()
                            + "&desc=" + URLEncoder.encode(desc.getText().toString(), "UTF-8") + "&img=" + URLEncoder.encode(JSON.toJSONString(keys), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not taken in
                    // practice.
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs off the main thread, because Android does not
                        // allow network I/O on the UI thread.
                        final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=refund%2Fapply", body);
                        // Toasts and finish() must run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = null;
                                try {
                                    json = data == null ? null : JSON.parseObject(data);
                                } catch (RuntimeException e) {
                                    // a reply that is not JSON reads as no reply
                                }
                                // Only code 200 counts as success; the photo selection is cleared
                                // only then, so a failed attempt keeps the photos for a retry.
                                if (json != null && json.getIntValue("code") == 200) {
                                    Toast.makeText(RefundApplyActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                    Bimp.tempSelectBitmap.clear();
                                    finish();
                                } else {
                                    // Shows the server's msg when a JSON reply came back,
                                    // otherwise a generic failure text.
                                    Toast.makeText(RefundApplyActivity.this, json == null ? "申请失败" : json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Built when the field is initialized, before onCreate; at most PublicWay.num3 photos may be
     * added.
     */
    private BaseAdapter photos = new PhotoGridAdapter(this, PublicWay.num3);
}
