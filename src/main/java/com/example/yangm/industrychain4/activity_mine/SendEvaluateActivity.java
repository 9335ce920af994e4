/*
 * Lets a user review the goods of one or more orders, given as rec_ids in the launching intent.
 * onCreate starts two background requests: one fetches the items to review, which the handler
 * turns into per-item image lists and an adapter, and the other fetches an upload token. Rows
 * report picked photos through doChooseImg and keep their text and rating in
 * SendEvaluateStaticConten, indexed by item position. On send, doSend builds one JSON entry per
 * item, first uploading that item's photos and collecting their keys. Whichever thread adds the
 * last entry posts the whole array and opens SendEvaluateFinishActivity.
 */
package com.example.yangm.industrychain4.activity_mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.adapter.SendEvaluateAdapter;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SendEvaluateActivity extends Activity implements View.OnClickListener, SendEvaluateAdapter.ChooseImgInterface {
    /**
     * Read from the usermessagefile preferences in onCreate and sent with the publish request and
     * the final submit; empty when nothing is stored.
     */
    String user_id;
    String user_token;
    int positionId;

    private View pop_view;
    private ListView send_evaluate_listview;
    private PopupWindow popupWindow = null;

    ImageView back;
    TextView send_evaluate_send;
    /**
     * Upload token for the comment-img bucket, set by the background request in onCreate and
     * passed to every upload in uploadImg2QiNiu.
     */
    public String token;
    /**
     * Items to review, from the data.arr field of the publish response; null until that response
     * arrives, which is why the send button checks it. Each entry must carry goods_id.
     */
    JSONArray array;
    /**
     * Sized to the item list in doData, so doChooseImg can record any item position.
     */
    private String[] comment_status = new String[]{"1", "2", "3"};
    /**
     * Keys of uploaded images, one list per item position; doSend replaces it with fresh empty
     * lists before each submit.
     */
    private List<List<String>> rowKeys = new ArrayList<>();
    /**
     * Entries to submit, one per item once complete; several threads add to it, so every add and
     * size check holds the activity's lock.
     */
    private JSONArray data = new JSONArray();

    /**
     * Chosen bitmaps per item position, built in doData and replaced per row by doChooseImg; the
     * size of a row decides whether doSend uploads for it and when its uploads count as complete.
     */
    private List<List<Bitmap>> hashMap;
    /**
     * File paths parallel to hashMap; uploads read the files from these paths rather than using
     * the bitmaps directly.
     */
    private List<List<String>> hashMapPath;
    SendEvaluateAdapter adapter;
    public static Bitmap bimap;
    /**
     * The rec_ids extra as received, sent unchanged to the publish request and again as recids on
     * submit.
     */
    public String recids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_evaluate);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
        SharedPreferences sContent = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sContent.getString("user_id", "");
        user_token = sContent.getString("user_token", "");
        recids = getIntent().getStringExtra("rec_ids");
        initView();
        // The item list and the upload token are fetched on separate threads, so either may arrive
        // first; sending waits only on the list, through the null check on array.
        sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fpublish",
                "rec_ids=" + recids + "&user_id=" + user_id + "&token=" + user_token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/gene-token";
                String content = "&bucket=comment-img";
                BaseHttpUtils hu = new BaseHttpUtils();
                String getJson = hu.sendGet(path, content);
                try {
                    // A reply that fails to parse is swallowed, and token keeps its previous
                    // value.
                    JSONObject dataJson = JSONObject.parseObject(getJson);
                    token = dataJson.getString("token");
                } catch (Exception e) {
                }
            }
        }).start();


    }


    /** The camera, started by the adapter for this activity, answers here: the adapter keeps the photo. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter exists only after the item list has loaded; refreshing here redraws rows each
        // time the activity comes back to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            Log.i("ioiojgsdkfgj", "2222222onResume: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Asked up front so rows can start the camera later; requestPermissions returns at once,
        // so initView does not wait for the answer.
        getCameraPermission();
        back = findViewById(R.id.send_evaluate_back);
        back.setOnClickListener(this);
        send_evaluate_send = findViewById(R.id.send_evaluate_send);
        send_evaluate_send.setOnClickListener(this);
        send_evaluate_listview = findViewById(R.id.send_evaluate_listview);


    }

    /**
     * Created on the main thread, so adapters are set only there: message 1 follows the item list
     * response, message 2 follows a change of picked images.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    doData();
                    break;
                case 2:
                    // A new adapter is built with the current hashMap because doChooseImg replaced
                    // that row's list object.
                    adapter = new SendEvaluateAdapter(SendEvaluateActivity.this, array, hashMap);
                    adapter.setChooseImg(SendEvaluateActivity.this);
                    send_evaluate_listview.setAdapter(adapter);
                    break;
            }
        }
    };

    /**
     * Gives every item an empty bitmap list, an empty path list and empty status and text slots in
     * the shared static lists, so every later lookup by item position finds an entry.
     */
    private void doData() {
        //给hashMap赋值
        hashMap = new ArrayList<>();
        hashMapPath = new ArrayList<>();
        List<Bitmap> list;
        List<String> listPath;
        for (int i = 0; i < array.size(); i++) {
            list = new ArrayList<>();
            listPath = new ArrayList<>();
            hashMap.add(list);
            hashMapPath.add(listPath);
            // These static lists are appended to, not reset, so they line up with array only if
            // they were cleared when the screen was last left; the back paths and a successful
            // submit clear them.
            SendEvaluateStaticConten.contentStatus.add("");
            SendEvaluateStaticConten.contentTexts.add("");

        }
        comment_status = new String[array.size()];
        adapter = new SendEvaluateAdapter(SendEvaluateActivity.this, array, hashMap);
        adapter.setChooseImg(SendEvaluateActivity.this);
        send_evaluate_listview.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_evaluate_back:
                // Clearing the shared row state here keeps the next screen's positions starting at
                // zero.
                SendEvaluateStaticConten.contentStatus.clear();
                SendEvaluateStaticConten.contentTexts.clear();
                finish();
                break;
            case R.id.send_evaluate_send:
                // Send does nothing until the item list has loaded and is non-empty.
                if (array != null) {
                    if (array.size() > 0) {
                        adapter.notifyDataSetChanged();
                        new AlertDialog.Builder(this)
                                .setTitle("评价商品")
                                .setMessage("是否评价此商品！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //先判断有否图片再组成json
                                        doSend();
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

                break;
        }
    }

    /**
     * Percent-encodes every byte of message in charset, not only reserved ones, as two uppercase
     * hex digits; for example "é" in UTF-8 is bytes C3 A9, giving "%C3%A9", and "a" gives "%61".
     */
    public static String toBrowserCode(String message, String charset) throws UnsupportedEncodingException {
        byte[] bs = message.getBytes(charset);
        int bit;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            bit = bs[i];
            // Java bytes are signed, so adding 256 maps -61 to 195, which formats as C3.
            if (bit < 0) {
                bit = 256 + bit;

            }
            sb.append("%" + String.format("%02X", bit));
        }

        return sb.toString();
    }

    /**
     * Collects the per-item entries on a background thread and submits them once data holds one
     * entry per item; items without photos are added at once, items with photos from the last
     * upload callback of their row.
     */
    private void doSend() {
        // Fresh data and key lists on each press, so a repeated send does not count entries from
        // an earlier one.
        data = new JSONArray();
        rowKeys = new ArrayList<>();
        for (int k = 0; k < array.size(); k++) {
            rowKeys.add(new ArrayList<String>());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int mCount = array.size();
                for (int i = 0; i < mCount; i++) {
                    JSONObject everyArr = array.getJSONObject(i);
                    List<Bitmap> list = hashMap.get(i);
                    // Zero photos: the entry is built straight away with an empty img array.
                    if (list.size() == 0) {
                        JSONObject json = new JSONObject();
                        json.put("user_id", user_id);
                        // The item's status and text as its row keeps them, shown or scrolled away.
                        json.put("comment_status", SendEvaluateStaticConten.contentStatus.get(i));
                        try {
                            // The text is percent-encoded here and the status is not; the whole
                            // data string then goes into the form body as is.
                            json.put("text", toBrowserCode(SendEvaluateStaticConten.contentTexts.get(i), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        json.put("img", new JSONArray());
                        json.put("goods_id", everyArr.getString("goods_id"));
                        boolean last;
                        synchronized (SendEvaluateActivity.this) {
                            data.add(json);
                            // Checked inside the lock, so only the thread whose add makes the
                            // count reach the item count sees last as true.
                            last = data.size() == array.size();
                        }
                        if (last) {
                            //发送评论  r=order%2Fpublishadd
                            String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fpublishadd";
                            String content = "data=" + data.toJSONString() + "&recids=" + recids + "&user_id=" + user_id + "&token=" + user_token;
                            BaseHttpUtils hu = new BaseHttpUtils();
                            String getJson = hu.sendPost(path, content);
                            Log.i("lkgjafgkagjos1111", "run: " + getJson);
                            // Success is judged by the reply containing "200" anywhere; otherwise
                            // the screen stays and the shared row state is kept.
                            if (getJson != null && getJson.contains("200")) {
                                SendEvaluateStaticConten.contentStatus.clear();
                                SendEvaluateStaticConten.contentTexts.clear();
                                startActivity(new Intent(SendEvaluateActivity.this, SendEvaluateFinishActivity.class));
                                finish();
                            }
                        }
                    } else {
                        List<String> paths = new ArrayList<>();
                        // Uploads start one per photo with a 300 ms pause between starts; the
                        // pause does not wait for the previous upload to finish.
                        for (int j = 0; j < list.size(); j++) {
                            paths = new ArrayList<>();
                            paths = hashMapPath.get(i);
                            uploadImg2QiNiu(i, j, paths.get(j));
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Reads the photo from its file path, recompresses it and uploads it; the completion callback
     * appends the returned key to the row's key list and, once that list is as long as the row's
     * bitmap list, builds the row's entry with the keys as its img array.
     */
    private void uploadImg2QiNiu(final int i, final int j, String path) {
        UploadManager uploadManager = IptInterface.uploadManager();
        // The key is "icon_" plus the current time in milliseconds; the pause between upload
        // starts in doSend keeps each start in a different millisecond.
        final String date = "icon_" + System.currentTimeMillis();
        // Captured before the upload starts, so the callback adds to this call's row list even if
        // rowKeys is later replaced.
        final List<String> keys = rowKeys.get(i);
        FileInputStream fis;
        try {
            fis = new FileInputStream(path);
            Bitmap upbitmap = BitmapFactory.decodeStream(fis);
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            uploadManager.put(compressImage(upbitmap), date, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                    // On failure only a toast is shown; that row never reaches its photo count, so
                    // data never fills and this press submits nothing.
                    if (info.isOK()) {
                        boolean last = false;
                        keys.add(key);
                        Log.i("lkgjafgkagjos", "complete: " + j + ";;;;;;" + keys.size());
                        // Keys arrive in completion order, so the img array order can differ from
                        // the order of the picked photos.
                        if (keys.size() == hashMap.get(i).size()) {
                            //此条目的图片已全部上传，读取该条目的评价内容
                            JSONObject everyArr = array.getJSONObject(i);
                            JSONObject jsonmap = new JSONObject();
                            jsonmap.put("user_id", user_id);
                            jsonmap.put("comment_status", SendEvaluateStaticConten.contentStatus.get(i));
                            try {
                                jsonmap.put("text", toBrowserCode(SendEvaluateStaticConten.contentTexts.get(i), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            jsonmap.put("goods_id", everyArr.getString("goods_id"));
                            String listString = JSON.toJSONString(keys);
                            jsonmap.put("img", JSONArray.parseArray(listString));
                            synchronized (SendEvaluateActivity.this) {
                                data.add(jsonmap);
                                last = data.size() == array.size();
                                Log.i("lkgjafgkagjos", "complete: " + data.toJSONString());
                            }
                        }
                        // The submit runs only from the callback whose entry made data hold
                        // one entry per item.
                        if (last) {
                            //发送评论  r=order%2Fpublishadd
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String path = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=order%2Fpublishadd";
                                    String content = "data=" + data.toJSONString() + "&recids=" + recids + "&user_id=" + user_id + "&token=" + user_token;
                                    BaseHttpUtils hu = new BaseHttpUtils();
                                    String getJson = hu.sendPost(path, content);
                                    Log.i("lkgjafgkagjos2222", "run: " + getJson);
                                    if (getJson != null && getJson.contains("200")) {
                                        SendEvaluateStaticConten.contentStatus.clear();
                                        SendEvaluateStaticConten.contentTexts.clear();
                                        startActivity(new Intent(SendEvaluateActivity.this, SendEvaluateFinishActivity.class));
                                        finish();
                                    }
                                }
                            }).start();
                        }

                    } else {
                        Toast.makeText(SendEvaluateActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    //图片压缩
    public byte[] compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division means an output of 250 KB plus up to 1023 bytes still passes.
        while (baos.toByteArray().length / 1024 > 250) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            if (options <= 10)
                break;
        }
        byte[] bis = baos.toByteArray();
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bis;

    }


    public void getCameraPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Runtime permission checks apply from API 23, so older versions skip the request; the
        // request code is 2.
        if (sdkVersion > 22) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
            }
        }
    }

    /**
     * Posts the form body on a new thread; on HTTP 200 it reads the body as JSON and stores
     * data.arr into array before asking the handler to build the list. Any error, a non-200 status
     * or an empty arr leaves array null and the screen empty.
     */
    private void sendPost(String urlPath, String content) {
        final String path = urlPath;
        final String contentFinal = content;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    String content = contentFinal;
                    httpURLConnection.connect();
                    DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
                    out.writeBytes(content);
                    out.flush();
                    out.close();
                    if (200 == httpURLConnection.getResponseCode()) {
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                            buffer.append("\n");
                        }
                        reader.close();
                        // 返回的json字符串
                        try {
                            JSONObject jsonCate = JSON.parseObject(buffer.toString());
                            Log.i("devname发表评价11111", "run: " + jsonCate.toString());
                            JSONObject data = jsonCate.getJSONObject("data");
                            // An arr whose string form is empty stops here, before array is set.
                            if (data.getString("arr").equals("")) {
                                return;
                            }
                            array = data.getJSONArray("arr");
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void doChooseImg(int position, String watchcode, String txt) {
        List<String> listPath;
        List<Bitmap> list = new ArrayList<>();
        listPath = new ArrayList<>();
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            list.add(Bimp.tempSelectBitmap.get(i).getBitmap());
            listPath.add(Bimp.tempSelectBitmap.get(i).getImagePath());
        }
        hashMap.set(position, list);
        hashMapPath.set(position, listPath);
        comment_status[position] = watchcode;
        Bimp.tempSelectBitmap.clear();
        Message message = new Message();
        message.what = 2;
        // Rebuilds the adapter on the main thread through message 2.
        handler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SendEvaluateStaticConten.contentStatus.clear();
        SendEvaluateStaticConten.contentTexts.clear();
        finish();
    }
}
