/*
 * Feedback form whose photos live in the static list Bimp.tempSelectBitmap rather than in this
 * activity, so AlbumActivity and GalleryActivity can change them and onResume only redraws the
 * grid. Picking more photos leaves this screen and passes along the typed text. Submit first
 * uploads the selected bitmaps through QiniuUpload; in its callback it builds the form body with
 * the returned keys as a JSON array and posts it on a worker thread, then handles the reply on the
 * UI thread. The back button, the back key and a successful submit all clear the shared list.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.AlbumActivity;
import com.example.yangm.industrychain4.activity_mine.GalleryActivity;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.PhotoGridAdapter;
import com.example.yangm.industrychain4.activity_mine.weight.PublicWay;
import com.example.yangm.industrychain4.activity_mine.weight.QiniuUpload;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Feedback: a text and up to PublicWay.num2 photos from AlbumActivity, which reopens this screen
 * with the text typed so far as "s". Submit uploads the photos (bucket opinion-img) and POSTs
 * user/opinion {user_id, token, content, img=[keys]}.
 */
public class OpinionBackActivity extends AppCompatActivity {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_back);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        content = (EditText) findViewById(R.id.opinion_back_content);
        // Brings back the text carried through the album. On a first open the extra is null and
        // the field stays empty.
        content.setText(getIntent().getStringExtra("s"));
        findViewById(R.id.opinion_back_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared list outlives this activity, so leaving drops the selection.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
        GridView grid = (GridView) findViewById(R.id.opinion_back_grid);
        // photos is created when the activity object is constructed, so it already exists here.
        grid.setAdapter(photos);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell just after the last photo is the add cell: with 2 photos, position 2
                // opens the album. This instance finishes, and the typed text travels as "s".
                if (position == Bimp.tempSelectBitmap.size()) {
                    startActivity(new Intent(OpinionBackActivity.this, AlbumActivity.class).putExtra("opinion", "opinion").putExtra("s", content.getText().toString()));
                    finish();
                } else {
                    // Any other cell opens the gallery at that photo's index, with "position"
                    // passed as the string "1".
                    startActivity(new Intent(OpinionBackActivity.this, GalleryActivity.class).putExtra("position", "1").putExtra("ID", position));
                }
            }
        });
        findViewById(R.id.opinion_back_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the shared list, which the album or gallery may have changed meanwhile.
        photos.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        Bimp.tempSelectBitmap.clear();
        super.onBackPressed();
    }

    private void submit() {
        // Whitespace-only text counts as empty. Only the text is checked here.
        if (content.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        QiniuUpload.upload("opinion-img", Bimp.tempSelectBitmap, new QiniuUpload.Done() {
            @Override
            public void done(List<String> keys) {
                // A null key list stands for a failed upload, and nothing is posted.
                if (keys == null) {
                    Toast.makeText(OpinionBackActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
                final String body;
                try {
                    // The content and the key list are URL-encoded. Keys [a.png, b.png] become
                    // img=%5B%22a.png%22%2C%22b.png%22%5D.
                    body = "user_id=" + sp.getString("user_id", "") + "&token=" + sp.getString("user_token", "") + "&content="
                            + URLEncoder.encode(content.getText().toString(), "UTF-8") + "&img=" + URLEncoder.encode(JSON.toJSONString(keys), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform supports UTF-8, so this return exists only to satisfy
                    // the checked exception.
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs on its own thread, even though the upload callback
                        // may arrive on the UI thread.
                        final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=user/opinion", body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = null;
                                try {
                                    // A null reply or unparseable text leaves json null, which
                                    // leads to the generic failure toast.
                                    json = data == null ? null : JSON.parseObject(data);
                                } catch (RuntimeException e) {
                                    // a reply that is not JSON reads as no reply
                                }
                                // The selection is cleared before closing, so the next form starts
                                // without these photos.
                                if (json != null && json.getIntValue("code") == 200) {
                                    Toast.makeText(OpinionBackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                                    Bimp.tempSelectBitmap.clear();
                                    finish();
                                } else {
                                    // A reply that is not 200 shows the server's msg; no reply
                                    // shows a fixed failure text.
                                    Toast.makeText(OpinionBackActivity.this, json == null ? "提交失败" : json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Built in a field initializer with the activity itself, before onCreate attaches it to the
     * grid.
     */
    private BaseAdapter photos = new PhotoGridAdapter(this, PublicWay.num2);
}
