/*
 * Runs a keyword search screen for industry chains. Typing refreshes a suggestion list from the
 * server, and confirming a search checks whether the keyword names a chain before opening
 * CreateChainActivity. Network calls run on new worker threads, and each result returns through
 * the single handler. Its message codes 1 to 5 open the chain screen, start a suggestion request,
 * show suggestions, fall back to history or the empty background, and offer to add a missing
 * chain. Picked entries are kept newest first as a JSON array in shared preferences, capped at 15,
 * and rows are removed through the adapter's delete callback.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.TagAliasOperatorHelper;
import com.example.yangm.industrychain4.activity_chain.adapter.ChainSearchAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ChainSearchAdapter2;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.UnsupportedEncodingException;

/**
 * Implements the adapter's delete callback, so a history row's delete control removes the entry
 * here and rewrites the stored list.
 */
public class ChainSearchActivity extends AppCompatActivity implements ChainSearchAdapter.ChainSearchAdapterDelete {

    /**
     * Search history of JSON objects with at least a "name"; entries built here also carry "id".
     * The newest entry sits at index 0, and save keeps at most 15. It can be null when the stored
     * text parses to nothing, so each reader either checks for null or first replaces it with an
     * empty array.
     */
    private JSONArray mHistoryKeyWords;
    /**
     * Preferences file "history_search2" that holds the history. It is set in initView, so save,
     * delete and both back handlers depend on initView having run.
     */
    private SharedPreferences mPref;
    /**
     * Key under which the history's JSON text is stored.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword2";
    private EditText chain_search_edit;
    /**
     * Also acts as the search button. afterTextChanged sets its text to "搜索" when the input has
     * non-space characters and to "取消" otherwise, and its click handler branches on that text.
     */
    private TextView chain_search_cancle;
    private LinearLayout chain_search_history_line;
    private ListView chain_search_history_listview,chain_search_correlation_listview;
    /**
     * Latest suggestion list, replaced only in case 3 of the handler. Suggestion clicks index into
     * it, so it must stay in step with what adapter2 shows.
     */
    private JSONArray searArray;
    ChainSearchAdapter adapter;
    ChainSearchAdapter2 adapter2;
    /**
     * Read from "usermessagefile" in onCreate, empty if absent, and sent with the token on every
     * request.
     */
    String user_id;
    String user_token;
    ImageButton chain_search_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_search);
        StatusBarUtils.setWindowStatusBarColor(ChainSearchActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(ChainSearchActivity.this, true);

        // Credentials are loaded before initView so that the listeners it installs can send them.
        SharedPreferences sh = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sh.getString("user_id", "");
        user_token = sh.getString("user_token", "");

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the input fires afterTextChanged with empty text. That resets the button to
        // "取消" and posts code 4 to show the history or the background.
        chain_search_edit.setText("");

        // Rebuilds the history adapter on return, because entries may have been added or deleted
        // while another screen was on top.
        if (mHistoryKeyWords != null && mHistoryKeyWords.size()>0){
            adapter = new ChainSearchAdapter(ChainSearchActivity.this, mHistoryKeyWords);
            chain_search_history_listview.setAdapter(adapter);
            adapter.setChainSearchAdapterDelete(this);
            adapter.notifyDataSetChanged();
        }else {
            chain_search_history_line.setVisibility(View.GONE);
        }
    }


    /**
     * Created on the main thread, so all of handleMessage runs there. Worker threads hand their
     * results to it through sendMessage or post.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                // Code 1, sent by save. msg.obj is the entry's JSON text, which is passed on as
                // the "word" extra.
                case 1:
                    startActivity(new Intent(ChainSearchActivity.this, CreateChainActivity.class).putExtra("word",msg.obj.toString()));
                    break;
                // Code 2, sent on each keyword change, fetches matching categories on a new
                // thread. Quick keystrokes start overlapping requests, which is why case 3 checks
                // the word.
                case 2:
                    final String word=msg.obj.toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                BaseHttpUtils httpUtils = new BaseHttpUtils();
                                // The keyword is percent-encoded byte by byte and sent in the POST
                                // body together with the user id and token.
                                String result = httpUtils.sendPost(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=cate/search-cate","search=" + toBrowserCode(word, "UTF-8")+"&user_id="+user_id+"&token="+user_token);
                                if (result != null) {//非空判断是否获取到服务器的数据

                                    JSONObject jsonObject = JSONObject.parseObject(result);
                                    if (jsonObject == null) return;

                                    if (jsonObject.getInteger("code")==200){
                                        // The result is handed to case 3, which sets searArray on
                                        // the main thread. Case 3 and the suggestion click
                                        // listener read it there.
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        // An empty data array sends nothing, so the screen keeps
                                        // whatever it was showing.
                                        if (data.size()>0){
                                            Message msg= new Message();
                                            msg.what = 3;
                                            msg.obj = data;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("word", word);
                                            msg.setData(bundle);
                                            handler.sendMessage(msg);
                                        }

                                    }else if (jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304||jsonObject.getInteger("code")==101){
                                        // A worker thread needs its own Looper to build and show
                                        // the dialog. Looper.loop() then keeps this thread
                                        // dispatching the dialog's events until the button quits
                                        // the looper.
                                        Looper.prepare();
                                        new AlertDialog.Builder(ChainSearchActivity.this)
                                                .setTitle("登录异常")
                                                .setMessage(jsonObject.getString("msg"))
                                                .setPositiveButton("确定",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // The dialog cannot be cancelled, so this button is
                                                                // the only way out. It opens LoginActivity and
                                                                // closes this screen.
                                                                startActivity(new Intent(ChainSearchActivity.this, LoginActivity.class));
                                                                dialog.dismiss();
                                                                finish();
                                                                Looper.myLooper().quit();
                                                            }
                                                        }).setCancelable(false).show();
                                        Looper.loop();
                                    }else {
                                        // Any other code falls back to the history or background
                                        // view through code 4. A null result does nothing.
                                        Message msg = new Message();
                                        msg.what = 4;
                                        handler.sendMessage(msg);
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }


                    }).start();
                    break;

                // Code 3 carries the suggestion array in obj and the requested keyword in the
                // bundle.
                case 3:
                    // Results for a keyword other than the current input are dropped.
                    if (!chain_search_edit.getText().toString().replace(" ","").equals(msg.getData().getString("word"))) {
                        break;
                    }
                    searArray = (JSONArray) msg.obj;
                    // Suggestions replace both the history row and the background image.
                    chain_search_history_line.setVisibility(View.GONE);
                    chain_search_correlation_listview.setVisibility(View.VISIBLE);
                    chain_search_bg.setVisibility(View.GONE);
                    // A new adapter is built for each result set, so the list always matches the
                    // current searArray.
                    adapter2 = new ChainSearchAdapter2(ChainSearchActivity.this, searArray);
                    chain_search_correlation_listview.setAdapter(adapter2);

                    break;

                // Code 4 arrives when the input is empty or only spaces, or when the suggestion
                // request returned an unhandled code.
                case 4:
                    // A null history is treated as empty.
                    if (mHistoryKeyWords != null && mHistoryKeyWords.size()>0){
                        chain_search_bg.setVisibility(View.GONE);
                        chain_search_history_line.setVisibility(View.VISIBLE);
                        chain_search_correlation_listview.setVisibility(View.GONE);
                    }else {
                        chain_search_history_line.setVisibility(View.GONE);
                        chain_search_correlation_listview.setVisibility(View.GONE);
                        chain_search_bg.setVisibility(View.VISIBLE);
                    }

                    break;

                // Reached when the is-chain check answers with code 300. A screen already
                // closing shows no offer.
                case 5:
                    if (isFinishing()) break;
                    // Tapping "去新增" opens AddchainClassifyChooseActivity with the extra "newadd".
                    // This screen stays open behind it.
                    new AlertDialog.Builder(ChainSearchActivity.this)
                            .setTitle("")
                            .setMessage("未搜索到此商品分类及产业链，可进行补充。录入的产业链越多，企业入驻的数量越多，成为缴纳会员的概率越大，所得分成的机会越大。")
                            .setPositiveButton("去新增",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            Intent intent=new Intent(ChainSearchActivity.this, AddchainClassifyChooseActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("newadd","newadd");
                                            intent.putExtras(bundle);
                                            startActivity(intent);


                                        }
                                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;

            }

        }
    };

    /**
     * Background image shown when there is neither history nor suggestions to list.
     */
    ImageView chain_search_bg;

    /**
     * Finds the views, installs every listener, loads the history and decides whether the history
     * list or the background image shows. It is called once from onCreate. After that, visibility
     * changes come from handler codes 3 and 4 and from onResume.
     */
    private void initView(){
        chain_search_bg=findViewById(R.id.chain_search_bg);
        chain_search_back=findViewById(R.id.chain_search_back);
        chain_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history is written only when it is non-empty. A list emptied by delete was
                // already stored there.
                if (mHistoryKeyWords != null && mHistoryKeyWords.size() > 0) {
                    SharedPreferences.Editor editor = mPref.edit();
                    editor.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
                    editor.commit();
                }
                finish();
            }
        });
        chain_search_edit=findViewById(R.id.chain_search_edit);
        chain_search_cancle=findViewById(R.id.chain_search_cancle);
        chain_search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text set by afterTextChanged picks the action: "取消" closes the screen, and
                // otherwise the is-chain check runs for word2.
                if (chain_search_cancle.getText().equals("取消")){
                    finish();
                }else{
                    // Created here so that save, later posted from the worker, has a list to add
                    // to.
                    if (mHistoryKeyWords == null) {
                        mHistoryKeyWords = new JSONArray();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BaseHttpUtils httpUtils = new BaseHttpUtils();
                                // word2 holds the last keyword from afterTextChanged with its
                                // spaces removed, not the raw input.
                                String result = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+ "index.php?r=industry/is-chain" , "&name=" + toBrowserCode(word2, "UTF-8")+"&user_id="+user_id+"&token="+user_token);
                                Log.i("mHistoryKeyWords", "11111run: " + result);
                                if (result!=null){

                                    JSONObject jsonObject = JSONObject.parseObject(result);
                                    if (jsonObject!=null){
                                        // Code 200 means the keyword matches a chain. An entry is
                                        // then built from the response's id and name.
                                        if (jsonObject.getInteger("code")==200){

                                            JSONObject obj=new JSONObject();
                                            obj.put("id",jsonObject.getString("id"));
                                            obj.put("name",jsonObject.getString("name"));
                                            final String entry=obj.toJSONString();
                                            // save touches the adapter, the preferences and the
                                            // handler, so it is posted to the main thread instead
                                            // of running on the worker.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    save(entry);
                                                }
                                            });
                                        }
                                        else if (jsonObject.getInteger("code")==300){
                                            // Code 300 means no such chain exists. Code 5 then
                                            // offers to add one unless the screen is already
                                            // finishing.
                                            Message msg=new Message();
                                            msg.what=5;
                                            handler.sendMessage(msg);

                                        } else if (jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304) {
                                            // On 303 or 304, an alias action with the user id goes
                                            // to TagAliasOperatorHelper under the next sequence
                                            // number. The login dialog then shows and runs on this
                                            // thread's own looper, as in the handler's case 2.
                                            Looper.prepare();
                                            TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                                            bean.action = 3;
                                            TagAliasOperatorHelper.sequence++;
                                            bean.alias = user_id;
                                            bean.isAliasAction = true;
                                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,bean);
                                            new AlertDialog.Builder(ChainSearchActivity.this)
                                                    .setTitle("登录异常")
                                                    .setMessage(jsonObject.getString("msg"))
                                                    .setPositiveButton("确定",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    startActivity(new Intent(ChainSearchActivity.this, LoginActivity.class));
                                                                    finish();
                                                                    dialog.dismiss();
                                                                    Looper.myLooper().quit();
                                                                }
                                                            }).setCancelable(false).show();
                                            Looper.loop();
                                        }
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }


                    }).start();

                }
            }
        });
        chain_search_history_line=findViewById(R.id.chain_search_history_line);
        chain_search_history_listview=findViewById(R.id.chain_search_history_listview);
        chain_search_correlation_listview=findViewById(R.id.chain_search_correlation_listview);
        // Tapping a suggestion saves it straight into history and opens the chain screen without
        // the is-chain check. searArray.getString returns the element's JSON text, which save
        // parses.
        chain_search_correlation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(searArray.getString(position));
            }
        });

        // Reads mHistoryKeyWords at click time, so it sees entries added or removed after setup.
        // The entry's JSON text goes out as the "word" extra, the same form save sends through
        // code 1.
        chain_search_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ChainSearchActivity.this, CreateChainActivity.class).putExtra("word",mHistoryKeyWords.getString(position)));
            }
        });

        // 处理 历史搜索记忆
        mPref = getSharedPreferences("history_search2", MODE_PRIVATE);
        mHistoryKeyWords = new JSONArray();
        // An empty default is used when nothing has been stored yet.
        String jo = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        mHistoryKeyWords=JSONArray.parseArray(jo);
        Log.i("mHistoryKeyWords","initView: "+jo);

        // Null here means nothing usable was stored. Only the background is then shown, and
        // onResume later hides the history row.
        if (mHistoryKeyWords != null){
            if (mHistoryKeyWords.size()==0){
                chain_search_history_line.setVisibility(View.GONE);
                chain_search_bg.setVisibility(View.VISIBLE);
            }else {
                chain_search_bg.setVisibility(View.GONE);
                chain_search_history_line.setVisibility(View.VISIBLE);
                adapter = new ChainSearchAdapter(ChainSearchActivity.this, mHistoryKeyWords);
                chain_search_history_listview.setAdapter(adapter);
                adapter.setChainSearchAdapterDelete(this);

                chain_search_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startActivity(new Intent(ChainSearchActivity.this, CreateChainActivity.class).putExtra("word",mHistoryKeyWords.getString(position)));
                    }
                });
            }
        }else {
            chain_search_bg.setVisibility(View.VISIBLE);
        }

        //输入框
        chain_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before the test, so input made only of spaces counts as
                // empty. For "a b" the keyword is "ab", while for "  " it is "" and code 4 is
                // sent.
                if (s.length()>0){
                    String keyword=s.toString().replace(" ","");
                    if (keyword.length()>0){
                        chain_search_cancle.setText("搜索");
                        // Kept for the is-chain check, which reads it when the button or the
                        // keyboard search key is used.
                        word2=keyword;
                        Message msg=new Message();
                        msg.obj=keyword;
                        msg.what=2;
                        handler.sendMessage(msg);
                    }else {
                        chain_search_cancle.setText("取消");
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }else {
                    chain_search_cancle.setText("取消");
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        });
        chain_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled, and it is consumed even when the
                // input is blank. Other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // trim drops all leading and trailing whitespace, while word2 had only its
                    // spaces removed. The request sends word2.
                    if (!chain_search_edit.getText().toString().trim().equals("")){
                        if (mHistoryKeyWords == null) {
                            mHistoryKeyWords = new JSONArray();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BaseHttpUtils httpUtils = new BaseHttpUtils();
                                    String result = httpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou()+ "index.php?r=industry/is-chain" , "&name=" + toBrowserCode(word2, "UTF-8")+"&user_id="+user_id+"&token="+user_token);
                                    Log.i("mHistoryKeyWords", "11111run: " + result);
                                    if (result!=null){

                                        JSONObject jsonObject = JSONObject.parseObject(result);
                                        if (jsonObject!=null){
                                            // Codes 200, 300, 303 and 304 are handled the same way
                                            // as in the button's is-chain check.
                                            if (jsonObject.getInteger("code")==200){

                                                JSONObject obj=new JSONObject();
                                                obj.put("id",jsonObject.getString("id"));
                                                obj.put("name",jsonObject.getString("name"));
                                                final String entry=obj.toJSONString();
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        save(entry);
                                                    }
                                                });
                                            }
                                            else if (jsonObject.getInteger("code")==300){
                                                Message msg=new Message();
                                                msg.what=5;
                                                handler.sendMessage(msg);
                                            } else if (jsonObject.getInteger("code")==303||jsonObject.getInteger("code")==304) {
                                                Looper.prepare();
                                                TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                                                bean.action = 3;
                                                TagAliasOperatorHelper.sequence++;
                                                bean.alias = user_id;
                                                bean.isAliasAction = true;
                                                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,bean);
                                                new AlertDialog.Builder(ChainSearchActivity.this)
                                                        .setTitle("登录异常")
                                                        .setMessage(jsonObject.getString("msg"))
                                                        .setPositiveButton("确定",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        startActivity(new Intent(ChainSearchActivity.this, LoginActivity.class));
                                                                        finish();
                                                                        dialog.dismiss();
                                                                        Looper.myLooper().quit();
                                                                    }
                                                                }).setCancelable(false).show();
                                                Looper.loop();

                                            }
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }


                        }).start();

                    }

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Last non-empty keyword with its spaces removed. afterTextChanged writes it, and both
     * is-chain requests read it.
     */
    String word2;
    /**
     * Adds the entry s (a JSON object with at least "name") to the front of the history, unless an
     * entry with the same name exists. Changes are written to preferences at once with commit. In
     * every case CreateChainActivity is then opened with s. Callers run it on the main thread.
     */
    public void save(String s) {
        JSONObject obj = JSONObject.parseObject(s);

        if (mHistoryKeyWords == null) {
            mHistoryKeyWords = new JSONArray();
        }
        // For an empty list the entry is added and stored here. The loop below then matches it at
        // index 0 and stops, so it is not added twice.
        if (mHistoryKeyWords.size()==0){
            mHistoryKeyWords.add(obj);
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
            editor.commit();
        }

        // The loop stops at the first entry with the same name, and only at the last index with no
        // match is the new entry inserted. For history [A, B] and new C: index 0 is A and not
        // last; index 1 is B, last and not C, so C goes first, giving [C, A, B]. Saving B instead
        // breaks at index 1 and leaves the order unchanged.
        for (int i=0; i<mHistoryKeyWords.size(); i++) {
            JSONObject jsonObject=mHistoryKeyWords.getJSONObject(i);
            if (jsonObject.getString("name").equals(obj.getString("name"))) {
                break;
            }
            if (i==mHistoryKeyWords.size()-1&&!jsonObject.getString("name").equals(obj.getString("name"))){
                // Dropping index 14 just before the insert at index 0 caps the list at 15. For
                // example, 15 entries become 14, then 15 again after the insert.
                if (mHistoryKeyWords.size() >= 15) {
                    mHistoryKeyWords.remove(14);
                }
                mHistoryKeyWords.add(0,obj);
                SharedPreferences.Editor editor = mPref.edit();
                editor.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
                editor.commit();
                break;
            }
        }


        // adapter exists only if the history had entries when it was last built in initView or
        // onResume. Otherwise the new entry appears from the next onResume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The activity is started through the handler, so the call runs on the UI thread.
        Message msg=new Message();
        msg.what=1;
        msg.obj=s;
        handler.sendMessage(msg);
    }

    @Override
    public void delete(int position) {
        // position is the row the history adapter reports, used as an index into mHistoryKeyWords.
        // The list is stored even when it becomes empty.
        mHistoryKeyWords.remove(position);
        adapter.notifyDataSetChanged();
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
        editor.commit();
    }

    /**
     * Percent-encodes every byte of inStr in charsetName, letters and digits included, as two
     * upper-case hex digits. For example "a" is byte 0x61, giving "%61", and a byte 0x0A takes the
     * padding branch to give "%0A". An unknown charset name throws UnsupportedEncodingException.
     */
    public static String toBrowserCode(String inStr, String charsetName) throws UnsupportedEncodingException {
        byte[] bbb = inStr.getBytes(charsetName);
        StringBuilder out = new StringBuilder();
        for (int j = 0; j < bbb.length; j++) {
            // Masking with 0xFF maps the negative bytes of multi-byte characters into 0 to 255
            // before formatting. A byte of -28 becomes 228 and prints as "%E4".
            String aa = ((bbb[j] & 0xFF) < 0x10 ? "%0" : "%") + Integer.toHexString(bbb[j] & 0xFF).toUpperCase();
            out.append(aa);
        }
        return out.toString();
    }

    //当在本页面点击手机自带返回键时自动保存信息
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Follows the same rule as the back button in initView: an empty history is not written
        // here.
        if (mHistoryKeyWords != null && mHistoryKeyWords.size() > 0) {
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
            editor.commit();
        }
        finish();
    }
}
