/*
 * Runs a search screen that sends a keyword either to a product list or to a company search,
 * chosen by a two-way toggle, and keeps a comma-joined search history in shared preferences.
 * onCreate binds the views, draws the stored history and starts a worker thread that fetches
 * recommended keywords. That reply reaches the main thread through the handler, whose code 300
 * draws the recommendation chips and then redraws the history. A search from the keyboard or the
 * confirm button saves the text through save(), which keeps mHistoryKeyWords and the stored string
 * in step, and then opens the target screen with the text in the "search" extra. History and
 * recommendation chips start the same kind of search with their own text.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.ProductListActivity;
import com.example.yangm.industrychain4.activity_main.SearchCompanyActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.myview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassifySearchActivity extends AppCompatActivity implements View.OnClickListener {

    // 配置
    private SharedPreferences mPref;
    /**
     * History entries in display order, newest first after a save; initSearchHistory replaces this
     * list from the stored string, and save() trims it to ten before inserting.
     */
    private List<String> mHistoryKeyWords;
    /**
     * Inflates each chip from search_label_tv; it must be set before initSearchHistory first runs,
     * as onCreate does.
     */
    private LayoutInflater mInflater;

    // ui
    EditText activity_classify_search_edittext;
    ImageButton activity_classify_search_delete_history;
    LinearLayout activity_classify_history_linearlayout;
    TextView atcitity_classify_search_sure;
    ImageView atcitity_classify_back_imagebutton;
    private LinearLayout activity_classify_recommend;
    private RelativeLayout activity_classify_product;
    private RelativeLayout activity_classify_company;
    private ImageView activity_classify_product_img;
    private ImageView activity_classify_company_img;
    private TextView activity_classify_product_text;
    private TextView activity_classify_company_text;
    /**
     * Holds the recommended chips; initData fills it when code 300 is handled.
     */
    private FlowLayout mFlowLayout;
    /**
     * Holds the history chips; initSearchHistory and handler code 1 both empty it before adding
     * chips again.
     */
    private FlowLayout hFlowLayout;

    // 常量
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    /**
     * Optional intent extra; when it holds text, initHistoryView puts it in the search box once
     * the recommendations have loaded.
     */
    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";

    // 推荐关键词
    private String[] mVals;
    // "0" 搜索产品，"1" 搜索公司
    String choose="0";

    /**
     * The handler is created with the activity on the main thread, so every case runs there even
     * when the message comes from the worker thread started in onCreate.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Code 1 comes from save(); it rebuilds the history chips from
                    // mHistoryKeyWords but leaves the container's visibility as it is, which
                    // initSearchHistory handles.
                    hFlowLayout.removeAllViews();
                    hFlowLayout = (FlowLayout) findViewById(R.id.activity_classify_search_flowlayout_history);
                    for (int i = 0; i < mHistoryKeyWords.size(); i++) {
                        // Inflating with the parent and false takes the parent's layout params
                        // without attaching, so the addView below attaches each chip exactly once.
                        final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, hFlowLayout, false);
                        tv.setText(mHistoryKeyWords.get(i));
                        final String str = tv.getText().toString();
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // choose is read at click time, not when the chip is built, so the
                                // toggle's current state decides which screen opens.
                                if(choose.equals("0")) {
                                    Intent intent_product = new Intent(ClassifySearchActivity.this,ProductListActivity.class);
                                    intent_product.putExtra("search", str);
                                    startActivity(intent_product);
                                }else {
                                    Intent intent_company = new Intent(ClassifySearchActivity.this, SearchCompanyActivity.class);
                                    intent_company.putExtra("search", str);
                                    startActivity(intent_company);
                                }
                            }
                        });
                        hFlowLayout.addView(tv);
                    }
                    break;
                // The dialog cannot be cancelled, so the only way out is the button, which also
                // closes this screen. A screen already closing shows none.
                case 5:
                    if (isFinishing()) break;
                    new AlertDialog.Builder(ClassifySearchActivity.this)

                            .setTitle("请求数据出现异常")

                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                @Override

                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    ClassifySearchActivity.this.finish();

                                }

                            }).setCancelable(false)

                            .show();
                    break;
                case 300:
                    // Sent only after mVals has been filled. mInflater, mPref and mHistoryKeyWords
                    // are set again along this path, and the search actions rely on them.
                    initFlowView();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_search);
        StatusBarUtils.setWindowStatusBarColor(ClassifySearchActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(ClassifySearchActivity.this, true);
        atcitity_classify_search_sure = (TextView) findViewById(R.id.atcitity_classify_search_sure);
        atcitity_classify_back_imagebutton = (ImageView) findViewById(R.id.atcitity_classify_back_imagebutton);
        activity_classify_search_delete_history = (ImageButton) findViewById(R.id.activity_classify_search_delete_history);
        atcitity_classify_search_sure.setOnClickListener(this);
        atcitity_classify_back_imagebutton.setOnClickListener(this);
        activity_classify_search_delete_history.setOnClickListener(this);
        activity_classify_search_edittext = (EditText) findViewById(R.id.activity_classify_search_edittext);
        activity_classify_search_delete_history = (ImageButton) findViewById(R.id.activity_classify_search_delete_history);
        activity_classify_history_linearlayout = (LinearLayout) findViewById(R.id.activity_classify_history_linearlayout);
        activity_classify_recommend = (LinearLayout) findViewById(R.id.activity_classify_recommend);
        hFlowLayout= (FlowLayout) findViewById(R.id.activity_classify_search_flowlayout_history);
        activity_classify_product = (RelativeLayout) findViewById(R.id.activity_classify_product);
        activity_classify_company = (RelativeLayout) findViewById(R.id.activity_classify_company);
        activity_classify_product_img = (ImageView) findViewById(R.id.activity_classify_product_img);
        activity_classify_company_img = (ImageView) findViewById(R.id.activity_classify_company_img);
        activity_classify_product_text = (TextView) findViewById(R.id.activity_classify_product_text);
        activity_classify_company_text = (TextView) findViewById(R.id.activity_classify_company_text);
        activity_classify_product.setOnClickListener(this);
        activity_classify_company.setOnClickListener(this);
        mInflater = LayoutInflater.from(this);
        mPref = getSharedPreferences("history_search", MODE_PRIVATE);
        // Needs mPref, mInflater, hFlowLayout and the history container, all set above; calling it
        // earlier would reach those fields while they are still null.
        initSearchHistory();
        activity_classify_search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = activity_classify_search_edittext.getText().toString().trim();
                    if (str.trim().isEmpty()) {
                        Toast.makeText(ClassifySearchActivity.this, "输入内容不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        if (mHistoryKeyWords.size() <= 10) {
                            save();
                            initSearchHistory();
                        }
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(choose.equals("0")) {
                            Intent intent_product = new Intent(ClassifySearchActivity.this, ProductListActivity.class);
                            intent_product.putExtra("search", str);
                            startActivity(intent_product);
                        }else {
                            Intent intent_company = new Intent(ClassifySearchActivity.this, SearchCompanyActivity.class);
                            intent_company.putExtra("search", str);
                            startActivity(intent_company);
                        }
                    }
                    // Returning true marks the search action as consumed, including the case where
                    // empty input only shows a toast.
                    return true;
                }
                return false;
            }
        });
        // The keyword request runs off the main thread; its result reaches the UI only through
        // handler codes 300 and 5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uuurl = IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/keyword";
                BaseHttpUtils iptInterfaceUtils = new BaseHttpUtils();
                String lstString = iptInterfaceUtils.sendGet(uuurl, "");
                try {
                    JSONObject lstResult = JSONObject.parseObject(lstString);
                    // An unparseable or empty reply sends code 5, and so does any exception in this
                    // block.
                    if (lstResult!=null){
                        JSONArray goodList = lstResult.getJSONArray("data");
                        // mVals is written here on the worker thread and read by initData only
                        // after code 300 is handled, so the handler message orders the write
                        // before the read.
                        mVals = new String[goodList.size()];
                        for (int i=0;i<goodList.size();i++){
                            Log.i("gasdfgfg", "run: "+goodList.getString(i));
                            mVals[i]=goodList.getString(i);
                        }
                        Message msg = new Message();
                        msg.what= 300;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what= 5;
                        handler.sendMessage(msg);
                    }
                }catch (Exception e){
                    Message msg = new Message();
                    msg.what= 5;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs once per code 300: it draws the recommendations, then initHistoryView binds the views
     * again and redraws the history.
     */
    private void initFlowView() {
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (FlowLayout) findViewById(R.id.activity_classify_search_flowlayout_recommend);
        initData();
        initHistoryView();
    }

    /**
     * Adds one chip per entry of mVals without clearing mFlowLayout first, so each call appends a
     * full set; code 300 is the only caller.
     */
    private void initData() {
        for (int i = 0; i < mVals.length; i++) {
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, mFlowLayout, false);
            tv.setText(mVals[i]);
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recommendation chips act only in product mode; in company mode the toggle in
                    // onClick hides the whole recommendation block.
                    if(choose.equals("0")) {
                        Intent intent_product = new Intent(ClassifySearchActivity.this,ProductListActivity.class);
                        intent_product.putExtra("search", str);
                        startActivity(intent_product);
                    }
            }
            });
            mFlowLayout.addView(tv);
        }
    }

    private void initHistoryView() {
        activity_classify_search_edittext = (EditText) findViewById(R.id.activity_classify_search_edittext);
        activity_classify_search_delete_history = (ImageButton) findViewById(R.id.activity_classify_search_delete_history);
        activity_classify_history_linearlayout = (LinearLayout) findViewById(R.id.activity_classify_history_linearlayout);
        mPref = getSharedPreferences("history_search", MODE_PRIVATE);
        Intent intent = getIntent();
        // Fills the box from the intent only when the extra holds text; a null or empty extra
        // leaves the box as it is.
        String keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            activity_classify_search_edittext.setText(keyword);
        }
        activity_classify_search_edittext = (EditText) findViewById(R.id.activity_classify_search_edittext);
        initSearchHistory();
    }

    /**
     * Rebuilds mHistoryKeyWords and the history chips from the stored string. String.split drops
     * trailing empty strings, so the stored value "xyz,abc," gives the two entries xyz and abc. A
     * missing or empty value leaves the list empty and hides the history block.
     */
    public void initSearchHistory() {
        mHistoryKeyWords = new ArrayList<>();
        String historykeyword = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(historykeyword)) {
            List<String> historyList = new ArrayList<String>();
            String hisArrays[] = historykeyword.split(",");
            for (String s : hisArrays) {
                historyList.add(s);
                mHistoryKeyWords.add(s);//初始化搜索历史
            }
        }
        if (mHistoryKeyWords.size() > 0) {
            activity_classify_history_linearlayout.setVisibility(View.VISIBLE);
        } else {
            activity_classify_history_linearlayout.setVisibility(View.GONE);
        }
        hFlowLayout.removeAllViews();
        for (int i = 0; i < mHistoryKeyWords.size(); i++) {
            // Existing chips are cleared first, so the row matches mHistoryKeyWords.
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, hFlowLayout, false);
            tv.setText(mHistoryKeyWords.get(i));
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(choose.equals("0")) {
                        Intent intent_product = new Intent(ClassifySearchActivity.this,ProductListActivity.class   );
                        intent_product.putExtra("search", str);
                        startActivity(intent_product);
                    }else {
                        Intent intent_company = new Intent(ClassifySearchActivity.this, SearchCompanyActivity.class);
                        intent_company.putExtra("search", str);
                        startActivity(intent_company);
                    }
                }
            });
            hFlowLayout.addView(tv);
        }

    }

    /**
     * Prepends the input plus a comma to the stored string. A first save of "abc" stores "abc,". A
     * later save of "xyz" stores "xyz,abc," and inserts "xyz" at index 0 of the list. With ten
     * entries the oldest is dropped, so the callers' size check always lets a new one in.
     */
    public void save() {
        // Reads the box text without trimming; both callers have already refused text that is
        // blank once trimmed.
        String inputText = activity_classify_search_edittext.getText().toString();
        String histroyString = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");

        // On the first save histroyString is not read again, so the check below still sees the
        // empty string and goes on. The list is still empty then, so the loop does nothing, and
        // the caller's initSearchHistory loads the new entry from storage.
        if (histroyString == null || histroyString.length() == 0) {//第一次保存搜索历史

            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_SEARCH_HISTORY_KEYWORD, inputText + "," + histroyString);
            editor.commit();
        }
        // This tests for a whole entry in the raw string, so "ab" is still saved while "abc," is
        // stored.
        if (!TextUtils.isEmpty(inputText) && !(("," + histroyString).contains("," + inputText + ","))) {

            // Trims mHistoryKeyWords before the insert below, and the string written there is
            // built from it, so both keep ten entries at most.
            if (mHistoryKeyWords.size() >= 10) {//超过十条时移除第十条
                mHistoryKeyWords.remove(9);
            }

            // The loop writes only when it reaches the last index without meeting inputText, so
            // the stored string and the list change once; meeting inputText at any index stops the
            // loop with no write.
            for (int i = 0; i < mHistoryKeyWords.size(); i++) {
                if (!mHistoryKeyWords.get(i).equals(inputText)) {//列表中没有该内容走此处
                    if (i == mHistoryKeyWords.size() - 1 && !mHistoryKeyWords.get(i).equals(inputText)) {//列表循环结束后走此处且只走一次
                        SharedPreferences.Editor editor = mPref.edit();
                        editor.putString(KEY_SEARCH_HISTORY_KEYWORD, inputText + "," + TextUtils.join(",", mHistoryKeyWords) + ",");
                        editor.commit();
                        mHistoryKeyWords.add(0, inputText);//在前面保存
                        break;//插入元素完毕跳出循环
                    }
                } else {
                    break;//列表中有该内容跳出循环
                }
            }
        }
        // The message is queued and runs after the calling click handler returns. By then the
        // caller's initSearchHistory has already redrawn the same list, and code 1 draws it once
        // more.
        Message message = new Message();
        message.what=1;
        handler.sendMessage(message);
    }

    /**
     * Removes the stored key and empties the list, then hides the history block rather than
     * removing its chips; the next initSearchHistory finds nothing and keeps the block hidden
     * until a save.
     */
    public void cleanHistory() {
        mPref = getSharedPreferences("history_search", MODE_PRIVATE);
        mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();//清除
        mHistoryKeyWords.clear();
        activity_classify_history_linearlayout.setVisibility(View.GONE);
        Toast.makeText(ClassifySearchActivity.this,"清楚搜索历史成功",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Handles the back button, the confirm button, the clear-history icon and the two mode
        // toggles; the mode set here is what every later search and chip click reads.
        switch (v.getId()) {
            case R.id.activity_classify_search_delete_history:
                cleanHistory();//清除历史记录
                break;
            case R.id.atcitity_classify_back_imagebutton:
                finish();
                break;
            case R.id.atcitity_classify_search_sure:
                String str = activity_classify_search_edittext.getText().toString();
                if (str.trim().isEmpty()) {
                    Toast.makeText(ClassifySearchActivity.this, "输入内容不能为空", Toast.LENGTH_LONG).show();
                } else {
                    if (mHistoryKeyWords.size() <= 10) {
                        save();
                        initSearchHistory();
                    }
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(choose.equals("0")) {
                        Intent intent_product = new Intent(ClassifySearchActivity.this, ProductListActivity.class);
                        intent_product.putExtra("search", str);
                        startActivity(intent_product);
                    }else {
                        Intent intent_company = new Intent(ClassifySearchActivity.this, SearchCompanyActivity.class);
                        intent_company.putExtra("search", str);
                        startActivity(intent_company);
                    }
                }
                break;
            // Product mode shows the recommendation block, whose chips act only in this mode, and
            // marks the product tab in red with its indicator image.
            case R.id.activity_classify_product:
                choose="0";
                activity_classify_recommend.setVisibility(View.VISIBLE);
                activity_classify_product_text.setTextColor(getResources().getColor(R.color.colorRed));
                activity_classify_company_text.setTextColor(getResources().getColor(R.color.black));
                activity_classify_product_img.setVisibility(View.VISIBLE);
                activity_classify_company_img.setVisibility(View.INVISIBLE);
                break;
            case R.id.activity_classify_company:
                // Company mode hides the recommendations because their chips do nothing while
                // choose is "1".
                choose="1";
                activity_classify_recommend.setVisibility(View.GONE);
                activity_classify_product_text.setTextColor(getResources().getColor(R.color.black));
                activity_classify_company_text.setTextColor(getResources().getColor(R.color.colorRed));
                activity_classify_product_img.setVisibility(View.INVISIBLE);
                activity_classify_company_img.setVisibility(View.VISIBLE);
                break;
        }
    }
}
