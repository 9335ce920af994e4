/*
 * Keeps a list of recent keywords for the client or supplier search and opens SupplyChainActivity
 * for the chosen one. onCreate loads the list from the "history_search3" preferences as a JSON
 * array of {"name": keyword} objects, sets its texts by the intent's style, and wires the text
 * box, the keyboard search key and the buttons. save puts a new keyword at the front, stores the
 * list, rebuilds the ListView and then navigates. delete and the clear button change or replace
 * the same mHistoryKeyWords array that the adapter and the item-click listener read.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.ChainSearchAdapter;
import com.example.yangm.industrychain4.login.LoginActivity;

import java.io.UnsupportedEncodingException;

public class FindClientOrmaterialActivity extends AppCompatActivity implements View.OnClickListener, ChainSearchAdapter.ChainSearchAdapterDelete {
    EditText find_client_ormaterial_edit;
    ImageView find_client_ormaterial_bg;
    ImageButton find_client_ormaterial_back, find_client_ormaterial_del;
    TextView find_client_ormaterial_title, find_client_ormaterial_cancle;
    private LinearLayout find_client_ormaterial_line;
    private ListView find_client_ormaterial_listview;
    /**
     * Value of the "style" extra. "1" means a client search and any other value a supplier search;
     * it is passed on unchanged to SupplyChainActivity.
     */
    String style;
    /**
     * Preference key under which the history JSON array is stored in the history_search3 file;
     * both search modes use this same key.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword3";
    /**
     * Shared by the adapter, item clicks, save and delete; each entry is a JSONObject with one
     * "name" key. The clear button replaces it rather than emptying it, so a new adapter has to be
     * built over the new array.
     */
    private JSONArray mHistoryKeyWords;
    private SharedPreferences mPref;
    /**
     * Read once in onCreate. save and item clicks test this value for login and do not read the
     * preferences again.
     */
    String user_id;
    String user_token;
    ChainSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_client_ormaterial);
        StatusBarUtils.setWindowStatusBarColor(FindClientOrmaterialActivity.this, R.color.white);//修改状态栏和actionbar颜色共存
        StatusBarUtils.setAndroidNativeLightStatusBar(FindClientOrmaterialActivity.this, true);//改变状态栏文字图标颜色
        SharedPreferences sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);//获取sp对象
        user_id = sp.getString("user_id", "");//获取userid保存在sp中
        user_token = sp.getString("user_token", "");//获取token保存在sp中
        style = getIntent().getStringExtra("style");
        find_client_ormaterial_back = (ImageButton) findViewById(R.id.find_client_ormaterial_back);
        find_client_ormaterial_del = (ImageButton) findViewById(R.id.find_client_ormaterial_del);
        find_client_ormaterial_del.setOnClickListener(this);
        find_client_ormaterial_title = (TextView) findViewById(R.id.find_client_ormaterial_title);
        find_client_ormaterial_line = (LinearLayout) findViewById(R.id.find_client_ormaterial_line);
        find_client_ormaterial_bg = (ImageView) findViewById(R.id.find_client_ormaterial_bg);
        find_client_ormaterial_edit = (EditText) findViewById(R.id.find_client_ormaterial_edit);
        find_client_ormaterial_cancle = (TextView) findViewById(R.id.find_client_ormaterial_cancle);
        find_client_ormaterial_listview = (ListView) findViewById(R.id.find_client_ormaterial_listview);
        mPref = getSharedPreferences("history_search3", MODE_PRIVATE);
        mHistoryKeyWords = new JSONArray();//存放string的json数组
        // If the stored text parses to null, the else branch below puts an empty array in its
        // place, so later code always works on a non-null list.
        mHistoryKeyWords = JSONArray.parseArray(mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, ""));
        Log.i("mHistoryKeyWords11", "onCreate: " + mHistoryKeyWords);
        // An empty history shows the background image and hides the list container. The adapter is
        // only created when entries exist, so it stays null until save or the clear button builds
        // one.
        if (mHistoryKeyWords != null) {
            if (mHistoryKeyWords.size() == 0) {
                find_client_ormaterial_line.setVisibility(View.GONE);
                find_client_ormaterial_bg.setVisibility(View.VISIBLE);
            } else if (mHistoryKeyWords.size() > 0) {
                find_client_ormaterial_line.setVisibility(View.VISIBLE);
                find_client_ormaterial_bg.setVisibility(View.GONE);

                adapter = new ChainSearchAdapter(FindClientOrmaterialActivity.this, mHistoryKeyWords);
                find_client_ormaterial_listview.setAdapter(adapter);
                adapter.setChainSearchAdapterDelete(FindClientOrmaterialActivity.this);
            }
        } else {
            mHistoryKeyWords = new JSONArray();//存放string的json数组
            find_client_ormaterial_line.setVisibility(View.GONE);
            find_client_ormaterial_bg.setVisibility(View.VISIBLE);
        }
        // Set whether or not there was history at the start, so rows saved later in this visit open too.
        find_client_ormaterial_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (user_id != null && user_id.length() > 0) {
                    // Reads the clicked row from the current mHistoryKeyWords, which is the same
                    // array the adapter draws from, so positions match.
                    startActivity(new Intent(FindClientOrmaterialActivity.this, SupplyChainActivity.class).
                            putExtra("title", mHistoryKeyWords.getJSONObject(position).getString("name")).putExtra("style", style));
                } else {
                    startActivity(new Intent(FindClientOrmaterialActivity.this, LoginActivity.class));
                    finish();
                }

            }
        });
        // Only the title, the hint and the background icon depend on style; the history store is
        // the same in both modes.
        if (style.equals("1")) {
            find_client_ormaterial_title.setText("找客户");
            find_client_ormaterial_bg.setImageResource(R.mipmap.find_client_ormaterial_icon1);
            find_client_ormaterial_edit.setHint("请输入您客户生产或经营的产品");
        } else {
            find_client_ormaterial_title.setText("找供应商");
            find_client_ormaterial_bg.setImageResource(R.mipmap.find_client_ormaterial_icon2);
            find_client_ormaterial_edit.setHint("请输入您要采购的产品");
        }
        find_client_ormaterial_back.setOnClickListener(this);
        find_client_ormaterial_cancle.setOnClickListener(this);
        find_client_ormaterial_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trailing button acts as both cancel and search. Any character other than a
                // space sets its label to search, and a blank or all-space field sets it back to
                // cancel; onClick reads that label to decide what to do.
                if (s.length() > 0) {
                    if (s.toString().replace(" ", "").length() > 0) {
                        find_client_ormaterial_cancle.setText("搜索");
                        find_client_ormaterial_bg.setVisibility(View.GONE);
                    } else {
                        find_client_ormaterial_cancle.setText("取消");
                    }
                } else {
                    find_client_ormaterial_cancle.setText("取消");
                }
            }
        });
        //键盘搜索
        find_client_ormaterial_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, even when the trimmed text is empty and
                // nothing is saved. Returning false lets other editor actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    String text = find_client_ormaterial_edit.getText().toString().trim();
                    if (!text.equals("")) {
                        save(text);
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_client_ormaterial_back:
                // The list is written on leaving only when it is non-empty. An emptied list was
                // already stored by delete, or erased by the clear button.
                if (mHistoryKeyWords != null && mHistoryKeyWords.size() > 0) {//保存搜索历史
                    SharedPreferences.Editor edit = mPref.edit();
                    edit.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
                    edit.commit();
                }
                finish();
                break;
            case R.id.find_client_ormaterial_cancle:
                // Compares against the label set by the text watcher, so the button's action
                // follows its label and not the field contents directly.
                if (find_client_ormaterial_cancle.getText().equals("取消")) {
                    if (mHistoryKeyWords != null && mHistoryKeyWords.size() > 0) {//保存搜索历史
                        SharedPreferences.Editor edit = mPref.edit();
                        edit.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
                        edit.commit();
                    }
                    finish();
                } else {
                    // Saves the field text untrimmed, whereas the keyboard path trims it first.
                    // The label only reads search when the text has a non-space character.
                    save(find_client_ormaterial_edit.getText().toString());
                }
                break;
            case R.id.find_client_ormaterial_del://清除历史记录
                if (mHistoryKeyWords != null && mHistoryKeyWords.size() > 0) {
                    SharedPreferences.Editor edit = mPref.edit();
                    // clear empties the whole history_search3 file, not just the history key.
                    edit.clear();
                    edit.commit();
                    // A new empty array takes the old one's place, so a new adapter is built over
                    // it; the old adapter still points at the old rows.
                    mHistoryKeyWords = new JSONArray();
                    adapter = new ChainSearchAdapter(FindClientOrmaterialActivity.this, mHistoryKeyWords);
                    find_client_ormaterial_listview.setAdapter(adapter);
                    adapter.setChainSearchAdapterDelete(FindClientOrmaterialActivity.this);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Records a keyword and then opens the search. A new keyword goes to the front, and a keyword
     * already in the list stays where it is. Example: with [a, b], saving b matches at index 1 and
     * breaks, leaving the list unchanged; saving c reaches the last index with no match and gives
     * [c, a, b].
     */
    public void save(String s) {
        Log.i("mHistoryKeyWords", "save: " + mHistoryKeyWords.toJSONString());
        JSONObject jb = new JSONObject();
        jb.put("name", s);
        //存入数据
        if (mHistoryKeyWords == null) {//防止报错
            mHistoryKeyWords = new JSONArray();
        }
        // On an empty list the entry is added here. The loop below then matches it at index 0 and
        // stops, so it is not added twice.
        if (mHistoryKeyWords.size() == 0) {//第一次存值
            mHistoryKeyWords.add(jb);
            SharedPreferences.Editor edit = mPref.edit();
            edit.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
            edit.commit();
        }
        for (int i = 0; i < mHistoryKeyWords.size(); i++) {//新数据加入判断
            JSONObject nb = mHistoryKeyWords.getJSONObject(i);
            if (nb.getString("name").equals(jb.getString("name"))) {//数组里面有重复的数据就跳出
                break;
            } else {//没有重复
                // This branch only acts once i is the last index, meaning every earlier entry had
                // a different name.
                if (i != mHistoryKeyWords.size() - 1 || nb.getString("name").equals(jb.getString("name"))) {//循环走到最后一条时就确定也没有重复
                } else {
                    // Trims just before the insert so the list never exceeds 15. For example, 15
                    // entries lose index 14, then the new one at index 0 makes 15 again.
                    if (mHistoryKeyWords.size() >= 15) {//长度设置为十五
                        mHistoryKeyWords.remove(14);
                    }
                    mHistoryKeyWords.add(0, jb);
                    SharedPreferences.Editor edit = mPref.edit();
                    edit.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
                    edit.commit();
                    break;
                }
            }

        }
        // The list is rebuilt with a fresh adapter after every save. For the first entry this also
        // shows the list container and hides the background.
        if (mHistoryKeyWords != null && mHistoryKeyWords.size() > 0) {//赋值
            find_client_ormaterial_bg.setVisibility(View.GONE);
            find_client_ormaterial_line.setVisibility(View.VISIBLE);
            adapter = new ChainSearchAdapter(FindClientOrmaterialActivity.this, mHistoryKeyWords);
            find_client_ormaterial_listview.setAdapter(adapter);
            adapter.setChainSearchAdapterDelete(FindClientOrmaterialActivity.this);
            adapter.notifyDataSetChanged();
        }
        // Pauses the calling thread for 100 ms before the activity switch.
        SystemClock.sleep(100);
        // The title is read again from the text box, not taken from s. Without a login,
        // LoginActivity opens and this screen closes.
        if (user_id != null && user_id.length() > 0) {
            startActivity(new Intent(FindClientOrmaterialActivity.this, SupplyChainActivity.class).
                    putExtra("title", find_client_ormaterial_edit.getText().toString()).putExtra("style", style));
        } else {
            startActivity(new Intent(FindClientOrmaterialActivity.this, LoginActivity.class));
            finish();
        }
    }


    /**
     * Percent-encodes every byte of url in the given charset, letters and digits included, so "a"
     * becomes "%61". The & 0xFF turns negative bytes into 0–255 so that "%02X" prints two hex
     * digits; for example, byte -28 gives "%E4". Throws if the charset name is not supported.
     */
    public static String toBrowserCode(String url, String enCoding) throws UnsupportedEncodingException {
        byte[] bytes = url.getBytes(enCoding);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append("%" + String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();

    }

    @Override
    public void delete(int position) {//删除一条数据
        mHistoryKeyWords.remove(position);
        adapter.notifyDataSetChanged();
        SharedPreferences.Editor edit = mPref.edit();
        edit.putString(KEY_SEARCH_HISTORY_KEYWORD, mHistoryKeyWords.toJSONString());
        edit.commit();
    }

    /**
     * On message 5 it shows an error dialog that the back key cannot dismiss, and its button
     * closes the screen; any other message code does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    AlertDialog.Builder dialog = new AlertDialog.Builder(FindClientOrmaterialActivity.this);
                    dialog.setTitle("请求数据出现异常");
                    dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    };
}
