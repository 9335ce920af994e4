/*
 * Lets the user build an industry chain around one center node, passed in as JSON, by filling up
 * to four upstream slots (text4 nearest the center, text1 farthest) and four downstream slots
 * (text6 nearest, text9 farthest), one step at a time. Each step posts a node id and a direction
 * to the search-chain endpoint on a worker thread. The worker stores the returned candidates in
 * array and messages handler, which lists them on the main thread. Picking a candidate fills the
 * next slot outward and, until the last slot on that side, starts the next search. The fields p,
 * way, searchObject and supplyObject carry the selection between onClick, the list callback and
 * handler. Confirming sends the filled slot names to the gene-chain endpoint, then opens the
 * result screen or reacts to the error code.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.CreateChainAdapter;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.UnsupportedEncodingException;

/**
 * Every tap on the back button, the two direction tabs, the supplement and confirm buttons and the
 * nine slots goes to the single onClick below, which switches on the view id. There is no other
 * click entry point, so any new clickable view must also be given a case there.
 */
public class CreateChainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView create_chain_end, create_chain_end2, uptext, downtext;
    private ImageButton create_chain_back, create_chain_supply;
    /**
     * The _bg images mark which slots hold a picked node and are shown or hidden together with the
     * slot text. Slot 5 has no such image because the center is filled from the start and is
     * highlighted through its own background color instead.
     */
    private ImageView upimg, downimg, text1_bg, text2_bg, text3_bg, text4_bg,
            text6_bg, text7_bg, text8_bg, text9_bg;
    private TextView text1, text2, text3, text4, text5, text6,
            text7, text8, text9, create_chain_sure;
    private RelativeLayout uprel, downrel;
    /**
     * Rebuilt from array for every successful search in handler message 1.
     */
    CreateChainAdapter adapter;

    private ListView create_chain_listview;

    /**
     * create_chain_line is measured once to get the value stored in height. create_chain_noimg
     * replaces the list when a search fails. The textN_line layouts carry each slot's selection
     * color: white2 for the chosen slot and white for the rest.
     */
    private LinearLayout create_chain_line, create_chain_noimg, text1_line, text2_line,
            text3_line, text4_line, text6_line, text7_line, text8_line, text9_line;
    /**
     * wordObject is the center node and is only assigned in onCreate. searchObject is the node
     * whose candidates handler messages 0 and 2 fetch. supplyObject is the node that the
     * supplement screen and onResume work on. textObject1 to 4 and 6 to 9 keep the full JSON of
     * the node picked into the slot with the same number, so tapping that slot later can search
     * from it again. Slot and supply objects are assigned from a fresh parse of the source's JSON
     * text, so they never share an instance with searchObject or with the list data.
     */
    JSONObject wordObject, textObject1, textObject2, textObject3, textObject4, textObject5, textObject6, textObject7,
            textObject8, textObject9, searchObject, supplyObject;
    /**
     * Holds the latest candidate list. A worker thread writes it before sending message 1, and the
     * handler builds the adapter from it on the main thread. Item positions in the click listener
     * index into this same array.
     */
    JSONArray array;
    /**
     * Both values come from the usermessagefile preferences and go into every request body. An
     * empty user_id makes the confirm button send the user to LoginActivity instead of submitting.
     */
    String user_id, user_token;
    /**
     * Pixel height of create_chain_line, which stays 0 until its first layout pass. Message 1
     * passes height / 9 to the adapter, so 900 gives 100. onResume treats a positive value as a
     * sign that the first search has already been started.
     */
    int height;
    /**
     * Sent as the way parameter of every search-chain request. It starts at 1, so the first list
     * shown after layout normally holds downstream candidates of the center. Only the values 0 and
     * 1 are ever assigned.
     */
    int way = 1;//0为上游数据搜索，1为下游数据搜索
    /**
     * A list pick moves p one step outward: from 5 to 4, 3, 2 and 1 when way is 0, and to 6, 7, 8
     * and 9 otherwise. Tapping a filled slot 2, 3, 4, 6, 7 or 8 sets p to that slot's number, so
     * the next pick fills the slot just beyond it.
     */
    int p = 5;//当前选中位置：1-4为上游，5为中心，6-9为下游

    /**
     * Reads the stored user id and token, which are empty strings when nothing was saved. The word
     * extra is parsed three times, so the center, search and supply objects start equal but are
     * separate instances. Callers are expected to pass that extra with at least name and id,
     * because text5 and the searches read those keys directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chain);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        SharedPreferences sharedPreferences = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        if (getIntent().getStringExtra("word") != null) {
            wordObject = JSONObject.parseObject(getIntent().getStringExtra("word"));
            searchObject = JSONObject.parseObject(getIntent().getStringExtra("word"));
            supplyObject = JSONObject.parseObject(getIntent().getStringExtra("word"));
        }
        initView();
        // Slot 5 starts highlighted, matching the initial p of 5.
        text5.setText(wordObject.getString("name"));
        text5.setBackgroundColor(getResources().getColor(R.color.white2));
    }

    /**
     * Reloads the candidate list for supplyObject in the current direction, so coming back from
     * another screen refreshes the list for the node last selected. On the first resume, height is
     * still 0 because layout has not run yet, so this request is skipped and the layout listener
     * in initView makes the first one. That keeps two identical requests from racing at startup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (height > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The body is form-encoded as id, way, user_id and token, e.g.
                    // id=12&way=1&user_id=7&token=abc. The values are appended as they stand,
                    // without percent-encoding. supplyObject may be the center, a slot just picked
                    // or a slot tapped, so the list matches whatever the user left selected.
                    BaseHttpUtils utils = new BaseHttpUtils();
                    String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                            "index.php?r=industry/search-chain", "id=" + supplyObject.getString("id")
                            + "&way=" + way
                            + "&user_id=" + user_id
                            + "&token=" + user_token);
                    // A null or empty response posts nothing, so the list keeps its previous
                    // content.
                    if (doContent != null) {
                        JSONObject object = JSONObject.parseObject(doContent);
                        if (object == null) return;
                        // Code 200 hands the data array to handler as message 1. Any other code
                        // sends message 3 with the server's msg text, which hides the list and
                        // shows the empty view. Every search-chain request below answers through
                        // this same pair of messages.
                        if (object.getInteger("code") == 200) {
                            array = object.getJSONArray("data");
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = object.getString("msg");
                            handler.sendMessage(message);
                        }

                    }
                }
            }).start();
        }
    }

    /**
     * Binds the views, attaches this activity as click listener of the tabs, buttons and all nine
     * slots, then schedules the first search. The bg and line views are never clickable; only
     * their visibility and color change.
     */
    private void initView() {
        create_chain_end = (TextView) findViewById(R.id.create_chain_end);
        create_chain_end2 = (TextView) findViewById(R.id.create_chain_end2);
        create_chain_line = (LinearLayout) findViewById(R.id.create_chain_line);
        create_chain_noimg = (LinearLayout) findViewById(R.id.create_chain_noimg);
        create_chain_back = (ImageButton) findViewById(R.id.create_chain_back);
        create_chain_back.setOnClickListener(this);
        create_chain_supply = (ImageButton) findViewById(R.id.create_chain_supply);
        uprel = (RelativeLayout) findViewById(R.id.create_chain_uprel);
        downrel = (RelativeLayout) findViewById(R.id.create_chain_downrel);
        create_chain_supply.setOnClickListener(this);
        uprel.setOnClickListener(this);
        downrel.setOnClickListener(this);
        uptext = (TextView) findViewById(R.id.create_chain_uptext);
        downtext = (TextView) findViewById(R.id.create_chain_downtext);
        upimg = (ImageView) findViewById(R.id.create_chain_upimg);
        downimg = (ImageView) findViewById(R.id.create_chain_downimg);
        text1 = (TextView) findViewById(R.id.create_chain_text1);
        text2 = (TextView) findViewById(R.id.create_chain_text2);
        text3 = (TextView) findViewById(R.id.create_chain_text3);
        text4 = (TextView) findViewById(R.id.create_chain_text4);
        text5 = (TextView) findViewById(R.id.create_chain_text5);
        text6 = (TextView) findViewById(R.id.create_chain_text6);
        text7 = (TextView) findViewById(R.id.create_chain_text7);
        text8 = (TextView) findViewById(R.id.create_chain_text8);
        text9 = (TextView) findViewById(R.id.create_chain_text9);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        text9.setOnClickListener(this);
        text1_bg = (ImageView) findViewById(R.id.create_chain_text1_bg);
        text2_bg = (ImageView) findViewById(R.id.create_chain_text2_bg);
        text3_bg = (ImageView) findViewById(R.id.create_chain_text3_bg);
        text4_bg = (ImageView) findViewById(R.id.create_chain_text4_bg);
        text6_bg = (ImageView) findViewById(R.id.create_chain_text6_bg);
        text7_bg = (ImageView) findViewById(R.id.create_chain_text7_bg);
        text8_bg = (ImageView) findViewById(R.id.create_chain_text8_bg);
        text9_bg = (ImageView) findViewById(R.id.create_chain_text9_bg);
        text1_line = (LinearLayout) findViewById(R.id.create_chain_text1_line);
        text2_line = (LinearLayout) findViewById(R.id.create_chain_text2_line);
        text3_line = (LinearLayout) findViewById(R.id.create_chain_text3_line);
        text4_line = (LinearLayout) findViewById(R.id.create_chain_text4_line);
        text6_line = (LinearLayout) findViewById(R.id.create_chain_text6_line);
        text7_line = (LinearLayout) findViewById(R.id.create_chain_text7_line);
        text8_line = (LinearLayout) findViewById(R.id.create_chain_text8_line);
        text9_line = (LinearLayout) findViewById(R.id.create_chain_text9_line);
        create_chain_sure = (TextView) findViewById(R.id.create_chain_sure);
        create_chain_sure.setOnClickListener(this);
        create_chain_listview = (ListView) findViewById(R.id.create_chain_listview);
        // post defers the work until the view is attached to a window. The global layout listener
        // then fires once the line has its real size and removes itself straight away. As a
        // result, the height capture and the first search happen only on the first layout pass,
        // not on every later relayout.
        create_chain_line.post(new Runnable() {
            @Override
            public void run() {
                create_chain_line.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                create_chain_line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                // Set on the main thread before the search thread starts, so
                                // message 1 has a real value to divide by 9 for the adapter.
                                height = create_chain_line.getHeight();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("oagnaifajsld", "run: "+supplyObject.getString("name"));
                                        BaseHttpUtils utils = new BaseHttpUtils();
                                        // At this point supplyObject is still the center and way
                                        // is normally its initial 1, so this lists the center's
                                        // downstream candidates.
                                        String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                                "index.php?r=industry/search-chain", "id=" + supplyObject.getString("id") + "&way=" + way
                                                + "&user_id=" + user_id
                                                + "&token=" + user_token);
                                        if (doContent != null) {
                                            JSONObject object = JSONObject.parseObject(doContent);
                                            if (object == null) return;
                                            if (object.getInteger("code") == 200) {
                                                array = object.getJSONArray("data");
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            } else {
                                                Message message = new Message();
                                                message.what = 3;
                                                message.obj = object.getString("msg");
                                                handler.sendMessage(message);
                                            }

                                        }
                                    }
                                }).start();
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Index of the center inside the array built by the confirm button. It stays 0 for every
        // other case.
        int position = 0;
        switch (v.getId()) {
            case R.id.create_chain_back:
                // Back only closes this screen; nothing built here is saved.
                finish();
                break;
            // Downstream tab: clears all downstream slots, highlights the center, resets p and
            // supplyObject to the center and lists its downstream candidates. Upstream slots are
            // kept.
            case R.id.create_chain_downrel://下游产业链
                way = 1;
                resetView();
                text6.setText("");
                text7.setText("");
                text8.setText("");
                text9.setText("");
                text6_bg.setVisibility(View.INVISIBLE);
                text7_bg.setVisibility(View.INVISIBLE);
                text8_bg.setVisibility(View.INVISIBLE);
                text9_bg.setVisibility(View.INVISIBLE);
                downtext.setTextSize(19);
                downimg.setVisibility(View.VISIBLE);
                // resetView2 clears every slot highlight before the center is marked, so only slot
                // 5 stays white2 after the tab switch.
                resetView2();
                text5.setBackgroundColor(getResources().getColor(R.color.white2));
                supplyObject = JSONObject.parseObject(wordObject.toJSONString());
                p = 5;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils utils = new BaseHttpUtils();
                        // Reads wordObject's id directly, the same node just copied into
                        // supplyObject. way has already been set to 1 above, and the worker reads
                        // the field when it builds the body.
                        String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                "index.php?r=industry/search-chain", "id=" + wordObject.getString("id") + "&way=" + way
                                + "&user_id=" + user_id
                                + "&token=" + user_token);
                        if (doContent != null) {
                            JSONObject object = JSONObject.parseObject(doContent);
                            if (object == null) return;
                            if (object.getInteger("code") == 200) {
                                array = object.getJSONArray("data");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = object.getString("msg");
                                handler.sendMessage(message);
                            }

                        }
                    }
                }).start();
                break;
            // Sends supplyObject, the slot last picked or tapped (the center after a tab tap), so
            // the supplement screen works on that node.
            case R.id.create_chain_supply://补充产业链
                // Passes the node's id as cate_id and its name as industry. When the user comes
                // back, onResume reloads the list for this same node in the current direction.
                startActivity(new Intent(CreateChainActivity.this,
                        SupplementChain3Activity.class).putExtra("cate_id", supplyObject.getString("id"))
                        .putExtra("industry", supplyObject.getString("name")));
                break;
            case R.id.create_chain_sure://确认生成
                // Only a non-empty stored user_id may submit. onCreate falls back to an empty
                // string when none was saved, which leads to the login branch at the bottom of
                // this case.
                if (user_id != null && user_id.length() > 0) {
                    // A chain needs at least one direct neighbor of the center, either text4
                    // upstream or text6 downstream. Otherwise a toast is shown and nothing is
                    // sent.
                    if (text6.getText().length() == 0 && text4.getText().length() == 0) {
                        Toast.makeText(CreateChainActivity.this, "请正确创建产业链", Toast.LENGTH_SHORT).show();
                    } else {
                        // Collects the names of the filled slots from the farthest upstream to the
                        // farthest downstream, skipping empty ones. position records where the
                        // center lands. With text3, text4, text5 and text6 filled, the array is
                        // [text3, text4, text5, text6] and position is 2.
                        JSONArray jsonArray = new JSONArray();
                        if (text1.getText().length() > 0) {
                            jsonArray.add(text1.getText().toString());
                        }
                        if (text2.getText().length() > 0) {
                            jsonArray.add(text2.getText().toString());
                        }
                        if (text3.getText().length() > 0) {
                            jsonArray.add(text3.getText().toString());
                        }
                        if (text4.getText().length() > 0) {
                            jsonArray.add(text4.getText().toString());
                        }
                        if (text5.getText().length() > 0) {
                            jsonArray.add(text5.getText().toString());
                            position = jsonArray.size() - 1;
                        }
                        if (text6.getText().length() > 0) {
                            jsonArray.add(text6.getText().toString());
                        }
                        if (text7.getText().length() > 0) {
                            jsonArray.add(text7.getText().toString());
                        }
                        if (text8.getText().length() > 0) {
                            jsonArray.add(text8.getText().toString());
                        }
                        if (text9.getText().length() > 0) {
                            jsonArray.add(text9.getText().toString());
                        }
                        // Copied into an effectively final local so the anonymous Runnable can
                        // read it, because position is reassigned above.
                        int finalMainPosition = position;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BaseHttpUtils utils = new BaseHttpUtils();
                                    // name is the JSON array text and main is the center name.
                                    // Each goes through toBrowserCode first, so every byte is
                                    // percent-encoded before it enters the form body. An encoding
                                    // failure stops here, before any request is made.
                                    String doContent = utils.
                                            sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                                    "index.php?r=industry/gene-chain", "user_id=" + user_id +
                                                    "&token=" + user_token + "&name=" + toBrowserCode(jsonArray.toJSONString(), "UTF-8") + "&main=" +
                                                    toBrowserCode(wordObject.getString("name"), "UTF-8"));
                                    Log.i("创建产业链新", "run: " + doContent);
                                    if (doContent != null) {
                                        // The reply is parsed only when the body is non-null. A
                                        // body that does not parse to an object ends the thread
                                        // without any feedback.
                                        JSONObject jsonObject = JSONObject.parseObject(doContent);
                                        if (jsonObject == null) return;
                                        // On success, the result screen gets the whole name array,
                                        // the center index as mainPosition, and the slot to open
                                        // first. Downstream takes precedence when text6 is filled:
                                        // clickname is the entry right after the center, which is
                                        // text6 because it is added immediately after text5. With
                                        // [text4, text5, text6], mainPosition is 1, and clickname
                                        // is text6 with clickposition 2.
                                        if (jsonObject.getInteger("code") == 200) {
                                            if (text6.getText().length() > 0) {
                                                startActivity(new Intent(CreateChainActivity.this,
                                                        NewSupplyChainActivity.class)
                                                        .putExtra("mainPosition", finalMainPosition + "")
                                                        .putExtra("name", jsonArray.toJSONString())
                                                        .putExtra("clickname", jsonArray.getString(finalMainPosition + 1))
                                                        .putExtra("clickposition", (finalMainPosition + 1) + ""));
                                            } else {
                                                // Here text6 is empty, so the earlier guard
                                                // guarantees text4 is filled and sits just before
                                                // the center. With [text3, text4, text5], the center
                                                // is at 2, so clickname is text4 and clickposition
                                                // is 1.
                                                startActivity(new Intent(CreateChainActivity.this,
                                                        NewSupplyChainActivity.class)
                                                        .putExtra("mainPosition", finalMainPosition + "")
                                                        .putExtra("name", jsonArray.toJSONString())
                                                        .putExtra("clickname", jsonArray.getString(finalMainPosition -1))
                                                        .putExtra("clickposition", (finalMainPosition -1) + ""));
                                            }
                                        } else {
                                            // Codes 101, 303 and 304 get a non-cancelable dialog
                                            // whose only button opens LoginActivity and finishes
                                            // this screen.
                                            if (jsonObject.getInteger("code") == 101 || jsonObject.getInteger("code") == 303 || jsonObject.getInteger("code") == 304) {
                                                // prepare gives this worker thread a message queue
                                                // so it can build the dialog. loop then
                                                // serves that queue until the dialog quits it.
                                                Looper.prepare();
                                                new AlertDialog.Builder(CreateChainActivity.this).setTitle("登录异常")
                                                        .setMessage(jsonObject.getString("msg"))
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                startActivity(new Intent(CreateChainActivity.this,
                                                                        LoginActivity.class));
                                                                finish();
                                                                dialog.dismiss();
                                                                // Ends the loop started below, so the worker thread
                                                                // can return once the button has been handled.
                                                                Looper.myLooper().quit();
                                                            }
                                                        }).setCancelable(false)
                                                        .show();
                                                Looper.loop();
                                            } else if(jsonObject.getInteger("code") == 800){
                                                Looper.prepare();
                                                new AlertDialog.Builder(CreateChainActivity.this).setTitle("此产业链已存在，是否查看")
                                                        .setMessage(jsonObject.getString("msg"))
                                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                startActivity(new Intent(CreateChainActivity.this,
                                                                        MyIndustrychain2Activity.class));
                                                                dialog.dismiss();
                                                            }
                                                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        Looper.myLooper().quit();
                                                    }
                                                }).show();
                                                // Blocks this worker thread until onDismiss quits
                                                // the looper.
                                                Looper.loop();


                                            }else{
                                                // Any other code shows the server's msg as a toast.
                                                // It is posted to the main thread with runOnUiThread
                                                // rather than through a looper on this thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(CreateChainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    // Reached only if the charset name given to toBrowserCode is
                                    // not supported. In that case no request is sent and nothing
                                    // is shown to the user.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                } else {
                    // Without a stored login, the confirm button goes to LoginActivity and this
                    // screen finishes, discarding the slots built so far.
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
            // Slot 1 is the farthest upstream slot and has nothing beyond it to list. A tap
            // therefore only makes it the supply node; p, way, the highlight and the list stay as
            // they are.
            case R.id.create_chain_text1://上游第一个字
                if (text1.getText().length() > 0) {
                    supplyObject = JSONObject.parseObject(textObject1.toJSONString());
                }
                break;
            case R.id.create_chain_text2://上游第二个字
                // The up tab is emphasised even when slot 2 is empty. Only a filled slot changes
                // the selection and starts a search.
                resetView();
                uptext.setTextSize(19);
                upimg.setVisibility(View.VISIBLE);
                if (text2.getText().length() > 0) {
                    // Slot 1 was derived from slot 2, so it is discarded. The search then runs
                    // upstream from textObject2, and the next pick refills slot 1, because p 2
                    // leads to slot 1 in the list listener.
                    resetView2();
                    text1.setText("");
                    text1_bg.setVisibility(View.INVISIBLE);
                    text2_line.setBackgroundColor(getResources().getColor(R.color.white2));
                    p = 2;
                    way = 0;
                    supplyObject = JSONObject.parseObject(textObject2.toJSONString());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            // Lists the upstream candidates of the node in slot 2, reading
                            // textObject2 rather than supplyObject, though both hold the same node
                            // here.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + textObject2.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }
                break;
            case R.id.create_chain_text3://上游第三个字
                resetView();
                uptext.setTextSize(19);
                upimg.setVisibility(View.VISIBLE);
                // Works like slot 2, one step closer to the center. Slots 1 and 2 are discarded,
                // and the next pick fills slot 2 from the candidates of textObject3.
                if (text3.getText().length() > 0) {
                    resetView2();
                    text1.setText("");
                    text2.setText("");
                    text1_bg.setVisibility(View.INVISIBLE);
                    text2_bg.setVisibility(View.INVISIBLE);
                    text3_line.setBackgroundColor(getResources().getColor(R.color.white2));
                    supplyObject = JSONObject.parseObject(textObject3.toJSONString());
                    p = 3;
                    way = 0;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            // Upstream candidates of slot 3's node. The answer returns through
                            // message 1 or 3 like every other search.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + textObject3.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }
                break;
            case R.id.create_chain_text4://上游第四个字
                resetView();
                uptext.setTextSize(19);
                upimg.setVisibility(View.VISIBLE);
                // Discards slots 1 to 3 and searches upstream from textObject4, so successive
                // picks rebuild the branch from slot 3 outward.
                if (text4.getText().length() > 0) {
                    resetView2();
                    text1.setText("");
                    text2.setText("");
                    text3.setText("");
                    text1_bg.setVisibility(View.INVISIBLE);
                    text2_bg.setVisibility(View.INVISIBLE);
                    text3_bg.setVisibility(View.INVISIBLE);
                    text4_line.setBackgroundColor(getResources().getColor(R.color.white2));
                    supplyObject = JSONObject.parseObject(textObject4.toJSONString());
                    p = 4;
                    way = 0;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            // Upstream candidates of slot 4's node; way was set to 0 just above.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + textObject4.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }
                break;
            case R.id.create_chain_text5://主产业

                // Tapping the center restarts the side currently chosen by way and leaves the
                // other side untouched. searchObject is also reset to the center, although the
                // request here reads wordObject's id directly.
                resetView();
                resetView2();
                searchObject = JSONObject.parseObject(wordObject.toJSONString());
                if (text5.getText().length() > 0) {
                    resetView2();
                    // way 0 clears slots 1 to 4 and selects the up tab; any other value clears
                    // slots 6 to 9 and selects the down tab.
                    if (way == 0) {
                        uptext.setTextSize(19);
                        upimg.setVisibility(View.VISIBLE);

                        text1.setText("");
                        text2.setText("");
                        text3.setText("");
                        text4.setText("");
                        text1_bg.setVisibility(View.INVISIBLE);
                        text2_bg.setVisibility(View.INVISIBLE);
                        text3_bg.setVisibility(View.INVISIBLE);
                        text4_bg.setVisibility(View.INVISIBLE);
                    } else {
                        downtext.setTextSize(19);
                        downimg.setVisibility(View.VISIBLE);
                        text6.setText("");
                        text7.setText("");
                        text8.setText("");
                        text9.setText("");
                        text6_bg.setVisibility(View.INVISIBLE);
                        text7_bg.setVisibility(View.INVISIBLE);
                        text8_bg.setVisibility(View.INVISIBLE);
                        text9_bg.setVisibility(View.INVISIBLE);
                    }
                    text5.setBackgroundColor(getResources().getColor(R.color.white2));
                    supplyObject = JSONObject.parseObject(wordObject.toJSONString());
                    p = 5;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            // Searches from the center in whatever direction way holds, so the
                            // list matches the side just cleared.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + wordObject.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }

                break;
            case R.id.create_chain_text6://下游第一个字
                resetView();
                downtext.setTextSize(19);
                downimg.setVisibility(View.VISIBLE);
                // Same pattern as slot 2 on the downstream side. Slots 7 to 9 are discarded, way
                // switches to 1, and the next pick fills slot 7.
                if (text6.getText().length() > 0) {
                    resetView2();
                    text7.setText("");
                    text8.setText("");
                    text9.setText("");
                    text7_bg.setVisibility(View.INVISIBLE);
                    text8_bg.setVisibility(View.INVISIBLE);
                    text9_bg.setVisibility(View.INVISIBLE);
                    text6_line.setBackgroundColor(getResources().getColor(R.color.white2));
                    supplyObject = JSONObject.parseObject(textObject6.toJSONString());
                    p = 6;
                    way = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            Log.i("oaigjaldkagsdklfjd", "run: " + searchObject.getString("name"));
                            // Downstream candidates of the node in slot 6, read from textObject6.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + textObject6.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            Log.i("oaigjaldkagsdklfjd", "run: " + doContent);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }
                break;
            case R.id.create_chain_text7://下游第二个字
                resetView();
                downtext.setTextSize(19);
                downimg.setVisibility(View.VISIBLE);
                // Discards slots 8 and 9, then searches downstream from textObject7, so the next
                // pick fills slot 8.
                if (text7.getText().length() > 0) {
                    resetView2();
                    text8.setText("");
                    text9.setText("");
                    text8_bg.setVisibility(View.INVISIBLE);
                    text9_bg.setVisibility(View.INVISIBLE);
                    text7_line.setBackgroundColor(getResources().getColor(R.color.white2));
                    supplyObject = JSONObject.parseObject(textObject7.toJSONString());
                    p = 7;
                    way = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            // Downstream candidates of slot 7's node, answered through message 1
                            // or 3.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + textObject7.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            Log.i("asdfasifaisdfasf", "run: " + doContent);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }
                break;
            case R.id.create_chain_text8://下游第三个字
                resetView();
                downtext.setTextSize(19);
                downimg.setVisibility(View.VISIBLE);
                // Discards slot 9 only. The next pick fills slot 9 and closes the downstream side.
                if (text8.getText().length() > 0) {
                    resetView2();
                    text9.setText("");
                    text9_bg.setVisibility(View.INVISIBLE);
                    text8_line.setBackgroundColor(getResources().getColor(R.color.white2));
                    supplyObject = JSONObject.parseObject(textObject8.toJSONString());
                    p = 8;
                    way = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            // Downstream candidates of slot 8's node, answered through message 1
                            // or 3.
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + textObject8.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                }
                break;
            case R.id.create_chain_text9://下游第四个字
                // Slot 9 is the last downstream slot, so, like slot 1, a tap only updates
                // supplyObject.
                if (text9.getText().length() > 0) {
                    supplyObject = JSONObject.parseObject(textObject9.toJSONString());
                }
                break;
            // Upstream tab: p and supplyObject go back to the center, way becomes 0, all upstream
            // slots are cleared and the center's upstream candidates are listed. Downstream slots
            // are kept.
            case R.id.create_chain_uprel://上游产业链
                supplyObject = JSONObject.parseObject(wordObject.toJSONString());
                p = 5;
                way = 0;
                resetView();
                text1.setText("");
                text2.setText("");
                text3.setText("");
                text4.setText("");
                text1_bg.setVisibility(View.INVISIBLE);
                text2_bg.setVisibility(View.INVISIBLE);
                text3_bg.setVisibility(View.INVISIBLE);
                text4_bg.setVisibility(View.INVISIBLE);
                uptext.setTextSize(19);
                upimg.setVisibility(View.VISIBLE);
                // Upstream candidates of the center. The worker reads the way field when it builds
                // the body, and way was set to 0 above.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils utils = new BaseHttpUtils();
                        String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                "index.php?r=industry/search-chain", "id=" + wordObject.getString("id") + "&way=" + way
                                + "&user_id=" + user_id
                                + "&token=" + user_token);
                        if (doContent != null) {
                            JSONObject object = JSONObject.parseObject(doContent);
                            if (object == null) return;
                            if (object.getInteger("code") == 200) {
                                array = object.getJSONArray("data");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = object.getString("msg");
                                handler.sendMessage(message);
                            }

                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Returns both tabs to the unselected look: text size 15 and a hidden arrow. Callers then
     * raise the active tab to 19 and show its arrow.
     */
    private void resetView() {
        uptext.setTextSize(15);
        downtext.setTextSize(15);
        upimg.setVisibility(View.INVISIBLE);
        downimg.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the selection color from every slot, including the center's own background. The
     * caller can then mark exactly one slot with white2.
     */
    private void resetView2() {
        text1_line.setBackgroundColor(getResources().getColor(R.color.white));
        text2_line.setBackgroundColor(getResources().getColor(R.color.white));
        text3_line.setBackgroundColor(getResources().getColor(R.color.white));
        text4_line.setBackgroundColor(getResources().getColor(R.color.white));
        text5.setBackgroundColor(getResources().getColor(R.color.white));
        text6_line.setBackgroundColor(getResources().getColor(R.color.white));
        text7_line.setBackgroundColor(getResources().getColor(R.color.white));
        text8_line.setBackgroundColor(getResources().getColor(R.color.white));
        text9_line.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Percent-encodes every byte of code in the given charset as %XX with uppercase hex, including
     * letters and digits that URLEncoder would leave as they are. The & 0xff turns a signed byte
     * into the range 0 to 255 before formatting. For example, é in UTF-8 is the bytes -61 and -87,
     * which become 195 and 169 and give %C3%A9. The output has three characters per input byte,
     * and an empty string gives an empty result.
     */
    public static String toBrowserCode(String code, String charset) throws UnsupportedEncodingException {
        byte[] bytes = code.getBytes(charset);
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            ret.append("%" + String.format("%02X", bytes[i] & 0xff));
        }
        return ret.toString();
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the main thread's looper and every case runs there. Worker threads call
     * sendMessage to get back onto that thread. Messages 0 and 2 start a search from searchObject,
     * 1 shows the list held in array, and 3 reports a failed search.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Follows an upstream pick. It posts searchObject's id with the current way and
                // answers with message 1 or 3, like the other searches.
                case 0:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + searchObject.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                Log.i("searchaaaaaa", "run: " + object);
                                if (object.getInteger("code") == 200) {
                                    array = new JSONArray();
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();


                    break;
                case 1:
                    // A fresh adapter and click listener are installed for each result, so clicks
                    // are matched against the current contents of array.
                    create_chain_listview.setVisibility(View.VISIBLE);
                    create_chain_noimg.setVisibility(View.GONE);


                    adapter = new CreateChainAdapter(CreateChainActivity.this, array, height / 9);
                    create_chain_listview.setAdapter(adapter);
                    create_chain_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The picked candidate becomes searchObject, the node that the
                            // follow-up search in message 0 or 2 will use.
                            searchObject = array.getJSONObject(position);
                            // A candidate with the center's name is rejected with a toast and
                            // changes nothing else.
                            if(searchObject.getString("name").equals(text5.getText().toString())){
                                Toast.makeText(CreateChainActivity.this,"不能与产业链中心相同",Toast.LENGTH_SHORT).show();
                            }else{
                                // The switch on p places the pick in the slot one step outward
                                // from p, on the side given by way, then moves p to that slot. Any
                                // combination not listed, such as p 1 or 9, or p 4 with way 1,
                                // ignores the pick.
                                if (p == 5) {
                                    if (way == 0) {
                                        // If the nearest upstream slot already holds a different
                                        // node, everything beyond it was built from the old node,
                                        // so slots 1 to 4 are cleared. Picking the same name keeps
                                        // the outer slots.
                                        if (text4.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text4.getText().toString())) {
                                                text4.setText("");
                                                text3.setText("");
                                                text2.setText("");
                                                text1.setText("");
                                                text4_bg.setVisibility(View.INVISIBLE);
                                                text3_bg.setVisibility(View.INVISIBLE);
                                                text2_bg.setVisibility(View.INVISIBLE);
                                                text1_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        uptext.setTextSize(19);
                                        upimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        // Slot 4 becomes the selected slot, and its node is stored
                                        // in textObject4 and supplyObject. Both end markers are
                                        // hidden because the upstream side is open again. Message
                                        // 0 then searches upstream from the new node.
                                        text4_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text4.setText(searchObject.getString("name"));
                                        text4_bg.setVisibility(View.VISIBLE);
                                        textObject4 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        create_chain_end2.setVisibility(View.GONE);
                                        create_chain_end.setVisibility(View.GONE);
                                        p = 4;
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    } else {
                                        // Same as above on the downstream side. A different node
                                        // in slot 6 clears slots 6 to 9, slot 6 is filled, and
                                        // message 2 searches onward from it.
                                        if (text6.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text6.getText().toString())) {
                                                text6.setText("");
                                                text7.setText("");
                                                text8.setText("");
                                                text9.setText("");
                                                text6_bg.setVisibility(View.INVISIBLE);
                                                text7_bg.setVisibility(View.INVISIBLE);
                                                text8_bg.setVisibility(View.INVISIBLE);
                                                text9_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }
                                        resetView();
                                        downtext.setTextSize(19);
                                        downimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text6_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text6.setText(searchObject.getString("name"));
                                        text6_bg.setVisibility(View.VISIBLE);
                                        textObject6 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        create_chain_end2.setVisibility(View.GONE);
                                        create_chain_end.setVisibility(View.GONE);
                                        p = 6;
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }


                                } else if (p == 4) {
                                    if (way == 0) {
                                        // From slot 4 the pick goes into slot 3. A different node
                                        // already there clears slots 1 to 3 first.
                                        if (text3.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text3.getText().toString())) {
                                                text3.setText("");
                                                text2.setText("");
                                                text1.setText("");
                                                text3_bg.setVisibility(View.INVISIBLE);
                                                text2_bg.setVisibility(View.INVISIBLE);
                                                text1_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        uptext.setTextSize(19);
                                        upimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text3_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text3.setText(searchObject.getString("name"));
                                        text3_bg.setVisibility(View.VISIBLE);
                                        textObject3 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        p = 3;
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);

                                    }
                                } else if (p == 3) {
                                    if (way == 0) {
                                        // From slot 3 the pick goes into slot 2, clearing slots 1
                                        // and 2 first when the name differs.
                                        if (text2.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text2.getText().toString())) {
                                                text2.setText("");
                                                text1.setText("");
                                                text2_bg.setVisibility(View.INVISIBLE);
                                                text1_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        uptext.setTextSize(19);
                                        upimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text2_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text2.setText(searchObject.getString("name"));
                                        text2_bg.setVisibility(View.VISIBLE);
                                        textObject2 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        p = 2;
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);

                                    }
                                } else if (p == 2) {
                                    if (way == 0) {
                                        // From slot 2 the pick fills slot 1; a different node
                                        // already there is simply replaced.
                                        if (text1.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text1.getText().toString())) {
                                                text1.setText("");
                                                text1_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        uptext.setTextSize(19);
                                        upimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text1_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text1.setText(searchObject.getString("name"));
                                        text1_bg.setVisibility(View.VISIBLE);
                                        textObject1 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        // Slot 1 ends the upstream side, so no message follows.
                                        // The list is hidden and create_chain_end takes its place.
                                        p = 1;
                                        create_chain_listview.setVisibility(View.GONE);
                                        create_chain_end.setVisibility(View.VISIBLE);
                                        create_chain_end2.setVisibility(View.GONE);

                                    }
                                } else if (p == 6) {
                                    // From slot 6 the pick goes into slot 7, clearing slots 7 to 9
                                    // first when it differs, and message 2 continues downstream.
                                    if (way != 0) {
                                        if (text7.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text7.getText().toString())) {
                                                text7.setText("");
                                                text8.setText("");
                                                text9.setText("");
                                                text7_bg.setVisibility(View.INVISIBLE);
                                                text8_bg.setVisibility(View.INVISIBLE);
                                                text9_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        downtext.setTextSize(19);
                                        downimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text7_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text7.setText(searchObject.getString("name"));
                                        text7_bg.setVisibility(View.VISIBLE);
                                        textObject7 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        p = 7;
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);

                                    }
                                } else if (p == 7) {
                                    // From slot 7 the pick goes into slot 8, clearing slots 8 and
                                    // 9 first when the name differs.
                                    if (way != 0) {
                                        if (text8.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text8.getText().toString())) {
                                                text8.setText("");
                                                text9.setText("");
                                                text8_bg.setVisibility(View.INVISIBLE);
                                                text9_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        downtext.setTextSize(19);
                                        downimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text8_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text8.setText(searchObject.getString("name"));
                                        text8_bg.setVisibility(View.VISIBLE);
                                        textObject8 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        p = 8;
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);

                                    }
                                } else if (p == 8) {
                                    // From slot 8 the pick fills slot 9, the last downstream slot.
                                    if (way != 0) {
                                        if (text9.getText().length() > 0) {
                                            if (!searchObject.getString("name").equals(text9.getText().toString())) {
                                                text9.setText("");
                                                text9_bg.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        resetView();
                                        downtext.setTextSize(19);
                                        downimg.setVisibility(View.VISIBLE);
                                        resetView2();
                                        text9_line.setBackgroundColor(getResources().getColor(R.color.white2));
                                        text9.setText(searchObject.getString("name"));
                                        text9_bg.setVisibility(View.VISIBLE);
                                        textObject9 = JSONObject.parseObject(searchObject.toJSONString());
                                        supplyObject = JSONObject.parseObject(searchObject.toJSONString());
                                        p = 9;
                                        // No search follows slot 9. The list gives way to
                                        // create_chain_end2, the downstream counterpart of
                                        // create_chain_end.
                                        create_chain_listview.setVisibility(View.GONE);
                                        create_chain_end.setVisibility(View.GONE);
                                        create_chain_end2.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                    });

                    break;
                // Follows a downstream pick, where way is nonzero. Since only 0 and 1 are ever
                // assigned, the list shows the next downstream candidates of searchObject.
                case 2:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BaseHttpUtils utils = new BaseHttpUtils();
                            String doContent = utils.sendPost(IptInterface.getInstance().getIptInterfaceTou() +
                                    "index.php?r=industry/search-chain", "id=" + searchObject.getString("id") + "&way=" + way
                                    + "&user_id=" + user_id
                                    + "&token=" + user_token);
                            if (doContent != null) {
                                JSONObject object = JSONObject.parseObject(doContent);
                                if (object == null) return;
                                if (object.getInteger("code") == 200) {
                                    array = new JSONArray();
                                    array = object.getJSONArray("data");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = object.getString("msg");
                                    handler.sendMessage(message);
                                }

                            }
                        }
                    }).start();
                    break;
                case 3:
                    // Shows the server's msg and swaps the list for create_chain_noimg. The slots
                    // and the selection state are left as they were, so tapping a slot or a tab
                    // searches again.
                    Toast.makeText(CreateChainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    create_chain_listview.setVisibility(View.GONE);
                    create_chain_noimg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
