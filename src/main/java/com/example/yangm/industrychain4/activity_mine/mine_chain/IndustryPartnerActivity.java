/*
 * Runs an industry-chain lookup: the user types a keyword or taps a preset tag, and the keyword is
 * percent-encoded into a search URL that is fetched on a background thread. The JSON reply is
 * turned into a Message for the UI-thread Handler. The Handler then offers either adding a new
 * chain or supplementing an existing category, and each choice leaves this screen for another one.
 * An error dialog is shown only when the server answers with a status other than 200.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.myview.FlowLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class IndustryPartnerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView add_new_chain_search_back;
    private EditText edittext;
    private ImageView add_new_chain_search_img;


    /**
     * Container that receives one inflated TextView per entry of mVals in initData.
     */
    private FlowLayout flowlayout_recommend;//热门标签的流式布局
    private LayoutInflater mInflater;

    /**
     * Fixed hot-search keywords; each becomes a tappable tag, and tapping it searches for the tag
     * text directly, without the input check used for typed text.
     */
    private String mVals[] = {"贴膜", "手机耳机", "网络存储", "水箱", "纸盒", "三脚架", "艺术玻璃", "彩钢板"};//定义标签


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_partner);

        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        // initView must run before initFlowView so the search box listeners are set; initFlowView
        // fills the tag area.
        initView();
        initFlowView();
    }

    private void initView() {
        //标题栏
        add_new_chain_search_back = (ImageView) findViewById(R.id.add_new_chain_search_back);
        add_new_chain_search_back.setOnClickListener(this);

        edittext = (EditText) findViewById(R.id.add_new_chain_search_edittext);
        add_new_chain_search_img = (ImageView) findViewById(R.id.add_new_chain_search_img);
        add_new_chain_search_img.setOnClickListener(this);

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed (returns true); other actions
                // return false so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Accepts input only if it is non-empty after trimming and has no inner space,
                    // so "phone case" is rejected. The untrimmed text is what gets sent.
                    if (edittext.getText().toString().trim().length() >= 1 && !edittext.getText().toString().trim().contains(" ")) {
                        try {
                            sendGet(edittext.getText().toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(IndustryPartnerActivity.this, "请正确输入内容", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initFlowView() {
        mInflater = LayoutInflater.from(this);
        flowlayout_recommend = (FlowLayout) findViewById(R.id.add_new_chain_search_flowlayout_recommend);

        initData();
    }

    private void initData() {
        for (int i = 0; i < mVals.length; i++) {
            //新建标签并将值赋进去
            TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv, flowlayout_recommend, false);
            tv.setText(mVals[i]);
            // Captured as a final local so each click listener searches for its own tag, not for
            // the last value of the loop.
            final String keywords = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sendGet(keywords);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            flowlayout_recommend.addView(tv);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_chain_search_back:
                finish();
                break;
            case R.id.add_new_chain_search_img:
                // Same rule as the keyboard search, except the length and space tests run on the
                // raw text without trimming.
                if (edittext.getText().length() >= 1 && !edittext.getText().toString().contains(" ")) {
                    try {
                        sendGet(edittext.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(IndustryPartnerActivity.this, "请正确输入内容", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //补充产业链
    private void doSupplement(final String cate_id) {
        // Shown when the search found an existing category. Confirming passes its cate_id to
        // IndustryHadChainActivity and closes this screen, so Back does not return to the search.
        new AlertDialog.Builder(IndustryPartnerActivity.this)
                .setTitle("补充产业链")
                .setMessage("已有相关商品分类及产业链，您还可以帮助我们完善哦！")
                .setPositiveButton("去补充", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//关闭提示框
                        Intent intent = new Intent(IndustryPartnerActivity.this, IndustryHadChainActivity.class);
                        intent.putExtra("cate_id", cate_id);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    //新增产业链
    private void doAdd() {
        // Shown when the server replied "no". Confirming opens AddchainClassifyChooseActivity with
        // the "newadd" flag in its extras and closes this screen.
        new AlertDialog.Builder(IndustryPartnerActivity.this)
                .setTitle("新增产业链")
                .setMessage("未搜索到此商品分类及产业链，可进行补充。录入的产业链越多，企业入驻的数量越多，成为缴纳会员的概率越大，所得分成的机会越大。")
                .setPositiveButton("去新增", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//关闭提示框
                        Intent intent = new Intent(IndustryPartnerActivity.this, AddchainClassifyChooseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("newadd", "newadd");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }


    /**
     * Created when the activity is constructed on the main thread, so messages posted from the
     * network thread in sendGet are handled on the UI thread, where dialogs may be shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A screen that is already closing shows no dialog.
            if (isFinishing()) return;
            switch (msg.what) {
                // what 1 means nothing was found, 2 means a category was found and its cate_id is
                // in the data bundle, and 5 means a non-200 HTTP status.
                case 1:
                    doAdd();
                    break;
                case 2:
                    Bundle data = msg.getData();
                    String cate_id = data.getString("cate_id");
                    doSupplement(cate_id);
                    break;
                case 5:
                    // Not cancelable, so the only way out is the button, which also closes the
                    // screen.
                    new AlertDialog.Builder(IndustryPartnerActivity.this)
                            .setTitle("请求数据出现异常")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();//关闭提示框
                                    finish();
                                }
                            }).setCancelable(false)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    private void sendGet(String keyword) throws UnsupportedEncodingException {
        // The r parameter carries "index/search" already percent-encoded. The keyword is fully
        // byte-encoded by toBrowserCode, so a plain HTTP GET can send any characters.
        final String url = IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fsearch&title=" + toBrowserCode(keyword, "UTF-8");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url1 = new URL(url);
                    conn = (HttpURLConnection) url1.openConnection();
                    // getResponseCode performs the request; any network failure lands in the catch
                    // blocks below, which only log, so the user sees no dialog in that case.
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = conn.getInputStream();
                        String s = getStringFromInputStream(inputStream);
                        try {
                            JSONObject object = JSONObject.parseObject(s);
                            Log.i("lihua产业合伙查找", "run: " + object);
                            // With fastjson a missing "msg" key yields null, and calling equals on
                            // it throws. The inner catch then swallows it, so a reply without
                            // "msg" or one that is not JSON posts no message at all.
                            if (object.getString("msg").equals("no")) {
                                //没找到，去新增
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                //找到了，去补充
                                Message message2 = new Message();
                                message2.what = 2;
                                Bundle bundle = new Bundle();
                                // Every reply whose msg is not "no" is treated as a hit, and its
                                // cate_id is forwarded as a string, possibly null.
                                bundle.putString("cate_id", object.getString("cate_id"));
                                message2.setData(bundle);
                                handler.sendMessage(message2);
                            }
                        } catch (Exception e) {
                            //返回内容无法解析时不做处理
                        }
                    } else {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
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
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the request succeeded, failed or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Concatenates all lines with the line breaks dropped, which is enough for a single JSON
     * document. The reader uses the platform default charset.
     */
    private static String getStringFromInputStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    //  字符串转UTF-8 URL编码的方法
    public static String toBrowserCode(String url, String encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Every byte is encoded, ASCII included, so "ab" becomes "%61%62". A UTF-8 Chinese
        // character yields three escapes such as "%E8%B4%B4".
        byte[] bytes = url.getBytes(encode);
        for (int i = 0; i < bytes.length; i++) {
            sb.append("%");
            //转换为十六进制
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

}
