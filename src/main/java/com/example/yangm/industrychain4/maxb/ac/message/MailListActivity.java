/*
 * Shows the device contacts as a letter-indexed list with a name search, and offers a share popup
 * for inviting friends. onCreate binds the views, asks for READ_CONTACTS (building the list at
 * once, or in onRequestPermissionsResult once granted) and starts a background fetch of share
 * content into shard. Each edit of the search box posts message 6 to the handler, which filters
 * phoneDtos by name into phoneDtosSearch and shows the matches in the search list. The adapters
 * call back search() to switch to search mode, and invite() or invites() to open the share popup,
 * which opens only after shard has been filled.
 */
package com.example.yangm.industrychain4.maxb.ac.message;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.maxb.adapter.MailList1Adapter;
import com.example.yangm.industrychain4.maxb.adapter.MailListAdapter;
import com.example.yangm.industrychain4.maxb.base.BaseActivity;
import com.example.yangm.industrychain4.maxb.client.bean.PhoneDto;
import com.example.yangm.industrychain4.maxb.friendRecy.LetterView;
import com.example.yangm.industrychain4.maxb.utils.PhoneUtil;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class MailListActivity extends BaseActivity implements MailList1Adapter.ContactCallBack, MailListAdapter.MailListCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_check_friend)
    EditText etCheckFriend;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rct_mail_list)
    RecyclerView rctMailList;
    @BindView(R.id.rcy_search)
    RecyclerView rcySearch;
    @BindView(R.id.letter_view)
    LetterView letterView;
    /**
     * Kept as a field so the letter index can scroll the contact list through it after initViews.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Main contact adapter, created in initViews; the letter index asks it for the row where a
     * letter starts.
     */
    MailList1Adapter mailListAdapter;
    /**
     * Replaced by a new adapter on every change of the search text.
     */
    MailListAdapter searchAdapter;
    /**
     * All contacts; replaced by the PhoneUtil result in initViews, so it stays an empty list when
     * the permission is never granted and searches then find nothing.
     */
    private List<PhoneDto> phoneDtos = new ArrayList<>();
    /**
     * Reused between searches: cleared and refilled each time the text changes.
     */
    private List<PhoneDto> phoneDtosSearch = new ArrayList<>();
    TextWatcher textWatcher = null;

    /**
     * A new popup is created on each showWindow call; this field points to the latest one so the
     * row click listeners can dismiss it.
     */
    private PopupWindow popupWindow;
    private View pop_view;
    /**
     * Whole JSON reply of the share request, whose "data" object is passed to the share screens;
     * null until the background fetch succeeds.
     */
    private JSONObject shard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mail_list);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        tvTitle.setText("我的朋友");
        // May build the contact list right away if the permission is already held; otherwise
        // initViews waits for the permission result.
        check();
        getShardType();
        // Only afterTextChanged does work: it hands the new text to the handler as message 6,
        // under bundle key "value".
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Message msg = new Message();
                msg.what = 6;
                Bundle bundle = new Bundle();
                bundle.putString("value", s.toString());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        };
        etCheckFriend.addTextChangedListener(textWatcher);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, the main
     * thread, where the RecyclerView can be updated.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6) {
                rcySearch.setVisibility(View.VISIBLE);
                phoneDtosSearch.clear();
                // With no contacts loaded, the search list is made visible but its adapter is left
                // as it was.
                if (phoneDtos != null && phoneDtos.size() > 0) {
                    for (int i = 0; i < phoneDtos.size(); i++) {
                        PhoneDto phoneDto = phoneDtos.get(i);
                        // Case-sensitive substring match: typing "an" keeps "Dan" and "Jordan" but
                        // not "Anna"; an empty box matches every name, because indexOf("") returns
                        // 0.
                        if (phoneDto.getName().indexOf(msg.getData().getString("value")) != -1) {
                            phoneDtosSearch.add(phoneDto);
                        }
                    }
                    searchAdapter = new MailListAdapter(MailListActivity.this, phoneDtosSearch, MailListActivity.this);
                    rcySearch.setLayoutManager(new LinearLayoutManager(MailListActivity.this));
                    rcySearch.setAdapter(searchAdapter);
                }
            }
        }
    };

    /**
     * 检查权限
     */
    private void check() {
        // Request code 201 is the one matched in onRequestPermissionsResult; if the user denies,
        // initViews never runs and the list stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 201);
        } else {
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 201 comes from this screen; it builds the contact list once the permission
        // is granted.
        switch (requestCode) {
            case 201:
                // A denial or a cancelled dialog (empty grantResults) leaves the screen without a
                // contact list and shows no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                }
                break;
        }
    }

    private void initViews() {
        // PhoneUtil reads the contacts; its list backs both the main adapter and later searches.
        PhoneUtil phoneUtil = new PhoneUtil(this);
        phoneDtos = phoneUtil.getPhone();
        layoutManager = new LinearLayoutManager(this);
        mailListAdapter = new MailList1Adapter(this, phoneDtos, this);
        rctMailList.setLayoutManager(layoutManager);
        rctMailList.setAdapter(mailListAdapter);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                //滚动到指定位置
                layoutManager.scrollToPositionWithOffset(mailListAdapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                //返回顶部
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    @Override
    public void search() {
        llSearch.setVisibility(View.VISIBLE);
        rctMailList.setVisibility(View.GONE);
        letterView.setVisibility(View.GONE);
    }

    @Override
    public void invite() {
        // A null shard means the share fetch has not finished or did not succeed, so a toast is
        // shown instead of the popup.
        if (shard != null) {
            // ivBack is passed as the anchor, but the popup is placed at the bottom of the screen.
            showWindow(ivBack);
        } else {
            Toasts.clientEx(MailListActivity.this);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Leaving search mode restores the contact list and the letter index and hides the
                // results; the text in the search box is kept.
                llSearch.setVisibility(View.GONE);
                rctMailList.setVisibility(View.VISIBLE);
                letterView.setVisibility(View.VISIBLE);
                rcySearch.setVisibility(View.GONE);
                closeKeyboard();
                break;
        }
    }

    // 获取分销转发内容
    private void getShardType() {
        // The share endpoint is appended to the base address prefix supplied by IptInterface.
        String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/chat-share";

        // 创建一个线程 去获取服务器的数据
        new Thread(new Runnable() {  // 花括号代表实现了 Runnable 这个接口
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url1 = new URL(url);
                    httpURLConnection = (HttpURLConnection) url1.openConnection();// 打开连接
                    // getResponseCode sends the request; only a 200 reply has its body read.
                    int i1 = httpURLConnection.getResponseCode();
                    Log.i("提现", "run: " + i1);
                    if (i1 == 200) { // 访问服务器成功
                        InputStream inputStream = httpURLConnection.getInputStream();
                        String text1 = getStringFromInputStream(inputStream);

                        // 解析 json
                        try {
                            // Unparseable text or a reply without data is ignored, and shard
                            // keeps its previous value.
                            JSONObject jsonObject = JSONObject.parseObject(text1);
                            if (jsonObject != null && jsonObject.getJSONObject("data") != null) {
                                // Written on the background thread and read later on the main
                                // thread by invite and invites and by the share buttons.
                                shard = jsonObject;
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // The final catch-all stops any failure from escaping the thread; failures are
                    // only logged.
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including failures, so the connection is released.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        // Uses the platform default charset; readLine strips line breaks, which does not change
        // how the JSON parses.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer stringBuffer = new StringBuffer();
        String line = "";
        // readLine returns null at the end of the stream, which ends the loop.
        while ((line = bufferedReader.readLine()) != null) {
            stringBuffer.append(line);
        }
        return stringBuffer.toString();
    }

    // 弹窗
    private void showWindow(View view) {
        //设置布局显示
        pop_view = LayoutInflater.from(this).inflate(R.layout.personal_set_about_share_line, null);
        // 宽度铺满，高度自适应
        popupWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);//点击外部可消失
        //设置PopupWindow的背景 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow == null) {
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            int x = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
            popupWindow.showAsDropDown(view, x, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 显示窗口
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);//显示在底部
        }


        // The four share rows open WXEntryActivity or ShareQqActivity with flag "1" or "2", each
        // passing shard's "data" object as the "share" extra and then closing the popup.
        LinearLayout linearLayout_wd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wd);
        LinearLayout linearLayout_wf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_wf);
        LinearLayout linearLayout_qd = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qd);
        LinearLayout linearLayout_qf = (LinearLayout) pop_view.findViewById(R.id.personal_set_about_share_qf);
        TextView personal_set_about_share_cancle = (TextView) pop_view.findViewById(R.id.personal_set_about_share_cancle);

        linearLayout_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_wd = new Intent(MailListActivity.this, WXEntryActivity.class);
                intent_wd.putExtra("flag", "1");
                // shard is non-null here because showWindow runs only after the null check in
                // invite or invites, shard is never reset to null, and it is stored only when
                // "data" is present.
                intent_wd.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent_wd);
                popupWindow.dismiss();
            }
        });
        linearLayout_wf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_wd = new Intent(MailListActivity.this, WXEntryActivity.class);
                intent_wd.putExtra("flag", "2");
                intent_wd.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent_wd);
                popupWindow.dismiss();
            }
        });
        linearLayout_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_wd = new Intent(MailListActivity.this, ShareQqActivity.class);
                intent_wd.putExtra("flag", "1");
                intent_wd.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent_wd);
                popupWindow.dismiss();
            }
        });
        linearLayout_qf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_wd = new Intent(MailListActivity.this, ShareQqActivity.class);
                intent_wd.putExtra("flag", "2");
                intent_wd.putExtra("share", shard.getJSONObject("data").toJSONString());
                startActivity(intent_wd);
                popupWindow.dismiss();
            }
        });

        //设置取消按钮
        personal_set_about_share_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the row listeners are set again on the next
                // showWindow.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void invites() {
        // Same behavior as invite: opens the share popup only once shard has been loaded.
        if (shard != null) {
            showWindow(ivBack);
        } else {
            Toasts.clientEx(MailListActivity.this);
        }
    }

    /**
     * 关闭键盘事件
     */
    private void closeKeyboard() {
        //得到InputMethodManager的实例
        if (getWindow().peekDecorView() != null) {
            // peekDecorView returns null before the window has a decor view, in which case there
            // is no keyboard to hide and this step is skipped.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

}
