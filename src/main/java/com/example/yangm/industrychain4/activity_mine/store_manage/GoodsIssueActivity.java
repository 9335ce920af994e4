/*
 * Drives a product-publishing form with up to five photos from the camera or an album screen.
 * Picks made on other screens come back through onActivityResult, onNewIntent and static state
 * (the category fields, FreightModel, the shared Bimp.tempSelectBitmap list). The category is also
 * kept in the issue_record preferences, so it survives this screen being finished and reopened. On
 * submit, sendPhoto uploads the photos one by one with a token that sendGet fetched at start-up,
 * then senData builds the spec JSON and form body and sendPostSure posts it. Background threads
 * report through uiHandler: 1 is a publish, 500 any failure.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.AlbumActivity;
import com.example.yangm.industrychain4.activity_mine.GalleryActivity;
import com.example.yangm.industrychain4.activity_mine.mine_chain.AddchainClassifyChooseActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.conten_club.FreightModel;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.CustomGridView;
import com.example.yangm.industrychain4.activity_mine.weight.Bimp;
import com.example.yangm.industrychain4.activity_mine.weight.FileUtils;
import com.example.yangm.industrychain4.activity_mine.weight.ImageItem;
import com.example.yangm.industrychain4.activity_mine.weight.PublicWay;
import com.example.yangm.industrychain4.activity_mine.weight.Res;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryActivity;
import com.example.yangm.industrychain4.maxb.utils.DateUtils;
import com.example.yangm.industrychain4.maxb.utils.RadomUtils;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.service.IsInternet;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Every tappable row of the form goes through the single onClick switch on view id. The photo grid
 * and the two text watchers use their own listeners.
 */
public class GoodsIssueActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton goods_issue_back;//返回控件
    private ImageButton ibHint;//提示控件
    private LinearLayout goods_issue_classify;//点击分类选择
    private LinearLayout goods_issue_nature;//点击性质选择
    private LinearLayout goods_issue_standard;//点击规格选择
    private LinearLayout goods_issue_price_repertory;//点击价格库存
    private LinearLayout goods_issue_freight;//点击运费选择
    private TextView goods_issue_nature_choose;//性质文本选择
    private TextView goods_issue_standard_choose;//规格文本选择
    private TextView goods_issue_price_repertory_choose;//价格库存文本选择
    private TextView goods_issue_freight_text;//选择运费
    private EditText goods_issue_title;//编辑标题
    private EditText goods_issue_detail;//编辑详情
    private EditText etFanyong;
    private String fanyong;
    private TextView goods_issue_textsum;//详情字数
    private CustomGridView goods_issue_noScrollgridview;//选择上传图片
    private TextView goods_issue_classify_text;
    private TextView goods_issue_imagenum;
    private TextView goods_issue_affirm_publish;//承认并提交
    private GridAdapter adapter;//存放图片
    private CharSequence temp;//监听编辑框的变量

    /**
     * Static, so the chosen category outlives this instance. readClassify fills it from the intent
     * or from issue_record, and senData sends it as cate_id.
     */
    private static String cate_id;//所选类目Id
    /**
     * Only this id gates the property screen: onClick refuses to open it while cate_id2 is null or
     * empty.
     */
    private static String cate_id2;//类目Id，用于商品性质界面的网络请求

    /**
     * Read in initView from the usermessagefile preferences, with an empty string when absent.
     * Both user_id and user_token go into the publish body.
     */
    private static String user_id;
    private static String user_token;

    /**
     * The three category levels are shown joined with ">", for example A>B>C. Only classify5 is
     * sent, as cate_name.
     */
    private static String classify2;//类目文本
    private static String classify4;//类目文本
    private static String classify5;//类目文本

    //选择图片弹出菜单
    private View pop_view;
    /**
     * Built anew on every showWindow call, so it never carries state between picker openings.
     */
    private PopupWindow popupWindow=null;

    //类型
    private String type;
    //批发单位
    private EditText goods_issue_unit;
    //起订数量
    private EditText goods_issue_wholesale_sum;
    //批发图标
    private ImageButton goods_issue_wholesale_icon;

    /**
     * Overlay that is visible from a valid submit until uiHandler handles 1 or 500.
     */
    private View emptyView;
    //本地SharedPreferences
    private SharedPreferences sp;

    /**
     * Row groups from the price/stock screen, one inner array per value of the first spec. Each
     * row has mating_price and wares_num, and with more than one spec also style. It is emptied
     * whenever a different spec comes back from request 222.
     */
    private JSONArray repertoryArray;
    //用来存放库存规格的记录
    private String recordArray2;
    /**
     * 自定义GridView选择图片+
     */
    private static final int TAKE_PICTURE = 0x000003;
    /**
     * Used as the request code for the freight screen, not for a picture; onActivityResult matches
     * it by its value 4.
     */
    private static final int TAKE_PICTURE2= 0x000004;
    public static Bitmap bimap ;
    GoodsIssueRecord record;

    //商品性质网络返回参数
    private String recordArray1 = "";
    /**
     * Storage keys of uploaded photos in upload order. When its size reaches the number of
     * selected photos, senData runs. uiHandler clears it on failure.
     */
    private List<String> listKey = new ArrayList<String>();
    /**
     * Index of the photo now uploading. It is a one-element array so the upload callbacks and
     * uiHandler can change it, and it is set back to 0 after a failure.
     */
    final int[] photoi = {0};
    /**
     * Path the camera app is asked to write to. It is set when the camera button is pressed and
     * emptied once the shot has been added, so a later result cannot add the same file twice.
     */
    String mFilePath = "";//图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_issue);

        // These preferences are read again in uiHandler for is_auth and goods_experience_status,
        // which decide the dialog shown after a publish.
        sp = getSharedPreferences(SpUtils.SP_NAME,Context.MODE_PRIVATE);

        //把状态栏修改颜色并且把字体改成黑色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        // Dark status-bar icons, needed because the status bar is made white just above.
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);

        type = getIntent().getStringExtra("type");
        Log.i("2222222222222333", "onCreate: ");
        record = new GoodsIssueRecord();
        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        PublicWay.activityList.add(this);
        initView();
        // Only a prompt: setup goes on either way, and sendGet has already been started inside
        // initView.
        if (!IsInternet.isNetworkAvalible(GoodsIssueActivity.this)){
            IsInternet.checkNetwork(GoodsIssueActivity.this);
        }
        //初始化库存数组存放记录控件
        repertoryArray = new JSONArray();
    }

    @Override
    protected void onResume() {
        // Bimp.tempSelectBitmap is a static list shared with other screens, so the grid and the
        // n/5 counter are redrawn from it on every return here.
        super.onResume();
        // 返回界面刷新
        adapter.notifyDataSetChanged();
        goods_issue_imagenum.setText(Bimp.tempSelectBitmap.size() + "/5");

        // A recordArray extra on the launching intent marks the property as chosen, the same way a
        // result for request 111 does.
        if(getIntent()!=null&&getIntent().getStringExtra("recordArray")!=null){
            recordArray1 = getIntent().getStringExtra("recordArray");
            Log.i("iooijkdfjkjklja", "materialmaterial: ");
            goods_issue_nature_choose.setText("已选择");
        }

        // Runs after any onActivityResult, since Android delivers results before onResume. A
        // non-empty template name therefore replaces whatever the label shows, including 包邮.
        if(FreightModel.freight_model_ship_templatename!=null&&FreightModel.freight_model_ship_templatename.length()>0){
            goods_issue_freight_text.setText(FreightModel.freight_model_ship_templatename);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first started this
        // instance, and readClassify would read stale extras.
        setIntent(intent);
        readClassify();
    }

    //初始化
    private void initView(){


        // This local shadows the sp field, which points at a different preferences file.
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");

        etFanyong = findViewById(R.id.et_fanyong);

        //批发图标
        goods_issue_wholesale_icon = (ImageButton) findViewById(R.id.goods_issue_wholesale_icon);
        goods_issue_wholesale_icon.setOnClickListener(this);
        //批发单位与起订量
        goods_issue_unit = (EditText) findViewById(R.id.goods_issue_unit);
        goods_issue_wholesale_sum = (EditText) findViewById(R.id.goods_issue_wholesale_sum);

        //获取并修改逻辑
        goods_issue_back = (ImageButton) findViewById(R.id.goods_issue_back);//获取返回键
        goods_issue_back.setOnClickListener(this);

        ibHint = findViewById(R.id.ib_hint);
        ibHint.setOnClickListener(this);


        goods_issue_classify = (LinearLayout) findViewById(R.id.goods_issue_classify);//获取分类键
        goods_issue_nature = (LinearLayout) findViewById(R.id.goods_issue_nature);//获取性质选择

        goods_issue_standard = (LinearLayout) findViewById(R.id.goods_issue_standard);//获取规格选择
        goods_issue_price_repertory = (LinearLayout) findViewById(R.id.goods_issue_price_repertory);//获取价格库存选择

        goods_issue_freight = (LinearLayout) findViewById(R.id.goods_issue_freight);//获取运费选择

        goods_issue_classify.setOnClickListener(this);//设置分类键监听事件
        goods_issue_nature.setOnClickListener(this);//设置性质选择监听事件

        goods_issue_standard.setOnClickListener(this);//设置规格选择监听事件
        goods_issue_price_repertory.setOnClickListener(this);//设置价格库存选择监听事件
        goods_issue_freight.setOnClickListener(this);//设置运费选择监听事件

        goods_issue_nature_choose = (TextView) findViewById(R.id.goods_issue_nature_choose);//获取性质选择


        goods_issue_standard_choose = (TextView) findViewById(R.id.goods_issue_standard_choose);//获取规格选择
        goods_issue_price_repertory_choose = (TextView) findViewById(R.id.goods_issue_price_repertory_choose);//获取价格库存选择
        goods_issue_freight_text = (TextView) findViewById(R.id.goods_issue_freight_text);//获运费选择

        goods_issue_title = (EditText) findViewById(R.id.goods_issue_title);//标题编辑
        //商品发布标题输入框监听
        goods_issue_title.addTextChangedListener(new TextWatcher() {
            // The limit is applied to temp, the text as it was before the edit, not to the edited
            // text s.
            private int MAX_SIZE = 30;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // temp is one field shared with the detail watcher; each beforeTextChanged
                // overwrites it.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = goods_issue_title.getSelectionStart();
                int editEnd = goods_issue_title.getSelectionEnd();

                // Once that earlier text is longer than 30, the character just before the cursor
                // is removed. setTextKeepState then writes the text back without moving the
                // cursor.
                if (temp.length() > MAX_SIZE){
                    Toast.makeText(GoodsIssueActivity.this, "标题字数不超过三十" , Toast.LENGTH_SHORT).show();
                    s.delete(editStart-1,editEnd);
                    //避免光标移动SetText(s)会使光标移动，所以用该函数
                    goods_issue_title.setTextKeepState(s);
                }
            }
        });

        goods_issue_detail = (EditText) findViewById(R.id.goods_issue_detail);//详情编辑
        goods_issue_textsum = (TextView) findViewById(R.id.goods_issue_textsum);
        // 通过监听输入框输入文字的个数来改变字数框内容
        goods_issue_detail.addTextChangedListener(new TextWatcher() {
            // Detail limit of 300, checked against the same pre-edit temp as the title.
            private int MAX_SIZE = 300;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//setText动作当EditText内容发生改变时。此函数一定执行。
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {//当EditText的内容发生改变时，在字数框里显示改变过的内容
                int editStart = goods_issue_detail.getSelectionStart();
                int editEnd = goods_issue_detail.getSelectionEnd();
                if (temp.length() > MAX_SIZE){
                    s.delete(editStart-1,editEnd);
                    //避免光标移动SetText(s)会使光标移动，所以用该函数
                    goods_issue_detail.setTextKeepState(s);
                }else {

                    // The counter shows the pre-edit length held in temp.
                    goods_issue_textsum.setText(""+temp.length());
                }
            }
        });

        goods_issue_imagenum = (TextView) findViewById(R.id.goods_issue_imagenum);//获取图片的统计数量

        goods_issue_classify_text = (TextView) findViewById(R.id.goods_issue_classify_text);
        goods_issue_affirm_publish = (TextView) findViewById(R.id.goods_issue_affirm_publish);//获取承认并提交
        goods_issue_affirm_publish.setOnClickListener(this);//设置承认并提交监听


        //发送网络请求获得token
        sendGet("goods-img");


        goods_issue_noScrollgridview = (CustomGridView) findViewById(R.id.goods_issue_noScrollgridview);//获取上传图片
        adapter = new GridAdapter(this);
        goods_issue_noScrollgridview.setAdapter(adapter);
        // Cells below Bimp.tempSelectBitmap.size() are photos and open the gallery viewer. The
        // cell at exactly that index is the add button and opens the camera/album popup.
        goods_issue_noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position == Bimp.tempSelectBitmap.size()) {
                    showWindow(goods_issue_affirm_publish);//打开相机和相册
                } else {
                    // Passes the tapped index as ID, together with position "1".
                    Intent intent = new Intent(GoodsIssueActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // Same n/5 counter that onResume and the adapter handler keep current.
        goods_issue_imagenum.setText(Bimp.tempSelectBitmap.size() + "/5");

        //上传时显示的遮罩
        emptyView = findViewById(R.id.goods_issue_line3);
        // Called last, once goods_issue_classify_text is bound, because readClassify writes to
        // that label.
        readClassify();
    }

    /** The category handed in (also by onNewIntent, as the category pick reopens this screen) or else the one kept in issue_record. */
    private void readClassify(){
        //读取传入的类目
        if(getIntent().getExtras() != null){
            record = new GoodsIssueRecord();
            Bundle modifyGoods_classify = getIntent().getExtras();

            //类目
            if (modifyGoods_classify.getString("s2")!=null) {
                // Only an intent carrying s2 counts as a category pick. Extras without it, such as
                // a recordArray extra, leave the category alone.
                classify2 = modifyGoods_classify.getString("s2");
                classify4 = modifyGoods_classify.getString("s4");
                classify5 = modifyGoods_classify.getString("s5");
                cate_id = modifyGoods_classify.getString("cate_id");
                cate_id2=modifyGoods_classify.getString("cate_id2");
                goods_issue_classify_text.setText(classify2+">"+classify4+">"+classify5);

                // Stored because picking a category finishes this activity, so the next instance
                // reloads the choice from here. commit writes synchronously, so the read just
                // below already sees it.
                SharedPreferences.Editor sharedClassify = getSharedPreferences("issue_record", MODE_PRIVATE).edit();
                sharedClassify.putString("s2",classify2);
                sharedClassify.putString("s4",classify4);
                sharedClassify.putString("s5",classify5);
                sharedClassify.putString("cate_id",cate_id);
                sharedClassify.putString("cate_id2",cate_id2);
                sharedClassify.commit();

            }
        }

        // Stored values win whenever s2 is saved, so after a pick this reloads what was just
        // written. With nothing saved and no s2 extra, the static fields keep whatever they held.
        if(getSharedPreferences("issue_record",MODE_PRIVATE).getString("s2","")!=null&&getSharedPreferences("issue_record",MODE_PRIVATE).getString("s2","").length()>0){
            SharedPreferences sharedClassify = getSharedPreferences("issue_record", MODE_PRIVATE);
            classify2 = sharedClassify.getString("s2","");
            classify4 = sharedClassify.getString("s4","");
            classify5 = sharedClassify.getString("s5","");
            cate_id = sharedClassify.getString("cate_id","");
            cate_id2=sharedClassify.getString("cate_id2","");

            goods_issue_classify_text.setText(classify2+">"+classify4+">"+classify5);

            Log.i("ssssssssssss", "onCreate: "+classify2+classify4+classify5);
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // The photo list and the saved category are cleared before leaving, so the next
            // publish starts empty.
            case R.id.goods_issue_back://返回功能
                doClear();
                finish();
                break;
            case R.id.ib_hint:
                // Explains the rebate rate that the user types into etFanyong and that is sent as
                // recommend_rate.
                AlertDialog dialogHint = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("返佣比例：是指您发布商品所优惠的折扣\n\n例：店主小红衣服的售卖价格为100元，返佣比例10%，推客帮忙推广即可得小红所设置比例的对等金额。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;
            case R.id.goods_issue_classify://点击分类键
                // This instance finishes itself after launching the chooser. Only static fields
                // and issue_record carry over, such as the photos and the category. Spec, stock
                // and property choices are instance fields and are lost.
                Intent intent_issue_classify = new Intent(this, AddchainClassifyChooseActivity.class);
                //创建BUndle对象进行传参
                Bundle bundle_issue_classify = new Bundle();
                bundle_issue_classify.putString("issue","issue");
                intent_issue_classify.putExtras(bundle_issue_classify);
                startActivity(intent_issue_classify);
                finish();
                break;

            case R.id.goods_issue_nature://点击性质选择
                // Properties are loaded per category, so cate_id2 must exist first.
                if(cate_id2!=null&&!cate_id2.equals("")) {
                    Intent intent_issue_nature = new Intent(this, GoodsIssueNatureActivity.class);
                    intent_issue_nature.putExtra("cate_id2",cate_id2);
                    // The result arrives as request 111 and fills recordArray1.
                    startActivityForResult(intent_issue_nature, 111);
                }else{
                    Toast.makeText(this,"请先选择类目",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.goods_issue_standard://点击规格选择
                // The result arrives as request 222. A spec different from the last one discards
                // any price/stock rows.
                Intent intent_issue_standard = new Intent(this, GoodsStandardActivity.class);
                //启动规格选择界面，请求码为222
                startActivityForResult(intent_issue_standard,222);
                break;
            case R.id.goods_issue_price_repertory://点击价格库存
                // Price/stock rows depend on the spec, so this screen needs a spec first. It
                // receives the current spec JSON and the rows already entered.
                if(recordArray2!=null){
                    Intent intent_issue_price_repertory = new Intent(this, PriceRepertoryActivity.class);
                    intent_issue_price_repertory.putExtra("data",recordArray2.toString());
                    intent_issue_price_repertory.putExtra("repertory",repertoryArray.toJSONString());
                    startActivityForResult(intent_issue_price_repertory,333);

                }else{
                    Toast.makeText(this,"请先选择商品规格",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.goods_issue_freight://点击运费
                Intent intentFreight = new Intent(this,FreightActivity.class);
                intentFreight.setAction(Intent.ACTION_VIEW);
                // The freight result comes back under request code 4.
                startActivityForResult(intentFreight,TAKE_PICTURE2);
                break;

            case R.id.goods_issue_wholesale_icon://批发图标
                // Explains the unit and minimum-order fields, both of which are required at
                // submit.
                AlertDialog dialogWholesale = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("商品售卖的最小单位，降低商品起订量如2(件)起批，可以更好的转化买家")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            //承认并提交按钮，校验输入后上传图片
            case R.id.goods_issue_affirm_publish:

                // Read at submit time and sent unchanged as recommend_rate. It is not validated,
                // so an empty rate is sent empty.
                fanyong = etFanyong.getText().toString().trim();

                Log.i("bitmaptextsize", "onClick: "+Bimp.tempSelectBitmap.size());
                // Checks run in this order and stop at the first failure, each with one toast.
                // Spec and stock count as chosen only when their labels read 已选择, which
                // onActivityResult sets. Freight fails only while its label still reads 请选择. The
                // property choice is not checked and defaults to an empty string.
                if (Bimp.tempSelectBitmap.size()==0){
                    Toast.makeText(this,"选择上传图片",Toast.LENGTH_SHORT).show();
                }else if (goods_issue_classify_text.getText().toString().trim().length() < 1) {
                    Toast.makeText(this, "请选择类目", Toast.LENGTH_SHORT).show();
                } else if (goods_issue_title.getText().toString().trim().length() < 1) {
                    Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else if(!goods_issue_standard_choose.getText().toString().trim().equals("已选择")){
                    Toast.makeText(this,"请选择规格",Toast.LENGTH_SHORT).show();
                } else if(!goods_issue_price_repertory_choose.getText().toString().trim().equals("已选择")){
                    Toast.makeText(this,"请选择库存",Toast.LENGTH_SHORT).show();
                } else if(goods_issue_freight_text.getText().toString().trim().equals("请选择")){
                    Toast.makeText(this,"请选择运费",Toast.LENGTH_SHORT).show();
                } else if (goods_issue_detail.getText().toString().trim().length() < 1) {
                    Toast.makeText(this, "请输入详情", Toast.LENGTH_SHORT).show();
                } else if(goods_issue_unit.getText().toString().trim().equals("请输入") || goods_issue_unit.getText().toString().equals("")){
                    Toast.makeText(this, "请输入计量单位", Toast.LENGTH_SHORT).show();
                } else if(goods_issue_wholesale_sum.getText().toString().trim().equals("请输入") || goods_issue_wholesale_sum.getText().toString().equals("")){
                    Toast.makeText(this, "请输入起订数量", Toast.LENGTH_SHORT).show();
                } else {
                    if (Bimp.tempSelectBitmap.size() > 0) {

                        // Starts at photoi[0], which is 0 on the first submit and set back to 0 by
                        // any failure.
                        sendPhoto(photoi[0]);
                        Toast.makeText(this,"正在上传",Toast.LENGTH_SHORT).show();

                        emptyView.setVisibility(View.VISIBLE);
                        // The overlay and the unclickable button block a second submit until
                        // uiHandler answers. Only a 500 makes the button clickable again.
                        goods_issue_affirm_publish.setClickable(false);
                    }
                }
                break;

        }
    }

    private void sendPhoto(int i) {
        // Decoding and upload run off the main thread. Each further photo starts its own thread
        // from the upload callback.
        new Thread(new Runnable() {
            @Override
            public void run() {

                UploadManager uploadManager = IptInterface.uploadManager();
                InputStream is=null;
                // Key name is the date string, eight random characters and a fixed _1 suffix.
                // Photos of one submit differ only in the random part.
                String filenameTwo = DateUtils.nyr() + "_" + RadomUtils.randomStr(8) + "_" + (1);
                // photoi[0] picks which selected photo this run uploads.
                File file = new File(Bimp.tempSelectBitmap.get(photoi[0]).getImagePath());

                try {
                    is = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Decodes the full-size image from the stored path. A missing file leaves is null,
                // decodeStream returns null, and the 500 branch below runs.
                Bitmap btp = BitmapFactory.decodeStream(is);//解码获取到bitmap
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (btp == null) {
                    uiHandler.sendEmptyMessage(500);
                    return;
                }

                Log.i("devname图片1112222", "onClick: "+Bimp.tempSelectBitmap.get(photoi[0]).getImagePath() );
                // Reads the EXIF angle from the file, rotates the decoded bitmap upright and
                // JPEG-encodes it. The bytes are uploaded under filenameTwo with the token fetched
                // by sendGet, which is still null if that request has not finished.
                uploadManager.put(compressImage(rotaingImageView(readPictureDegree(Bimp.tempSelectBitmap.get(photoi[0]).getImagePath()), btp)), filenameTwo, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {

                        // A failed upload posts 500 to uiHandler. No further image is sent and
                        // senData is not reached.
                        if(info.isOK()) {
                            // Keys are appended in photo order, because the next upload starts
                            // only from this callback. With three photos, the first two callbacks
                            // bump photoi[0] and recurse, and the third makes the sizes equal and
                            // calls senData.
                            listKey.add(key);
                            if (listKey.size() == Bimp.tempSelectBitmap.size()) {
                                senData();

                            } else {

                                photoi[0]++;

                                sendPhoto(photoi[0]);
                            }
                        }else {
                            Log.i("devname图片1112222", "complete: "+info.error);
                            uiHandler.sendEmptyMessage(500);
                        }
                    }
                },null);
            }
        }).start();
    }
    //压缩图片
    public byte[] compressImage(Bitmap bmp) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 80.
        int options = 80;

        // The size test below uses integer division by 1024. 870,400 bytes gives exactly 850 and
        // does not pass the test; 871,424 bytes gives 851 and does.
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

        //判断是否大于850K,如果大于则重新压缩
        if (baos.toByteArray().length / 1024>850) {

            //重置baos即清空baos

            baos.reset();

            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);


        }

        byte[] byteArray = baos.toByteArray();
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArray;
    }
    //照片旋转处理
    public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();;
        // With filtering on, createBitmap returns the bitmap drawn through this rotation. For 90
        // or 270 degrees the sides swap, so a 4000x3000 photo becomes 3000x4000.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }
    //读取图片属性：旋转的角度

    public static int readPictureDegree(String path) {
        // Only the three pure rotations map to angles. Normal, missing, mirrored or transposed
        // orientations and read failures all give 0, so the bitmap is left as decoded.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Builds the "format" JSON from recordArray2 (spec names and values) and repertoryArray
     * (price/stock rows). A single spec uses the first row group. Otherwise the first spec's
     * values are paired with each row's "style" field. Both inputs must be set, which the submit
     * checks enforce through the "已选择" labels.
     */
    private void senData(){
        final JSONObject jsonObjectSpec = new JSONObject();
        final JSONArray spec = new JSONArray();
        final JSONArray rule = new JSONArray();
        // recordArray2 is a JSON array of specs, each with a name and a value array of choices.
        JSONArray recordjson = (JSONArray) JSONArray.parse(recordArray2.toString());
        if(recordjson.size()==1){

            JSONObject jsonspec = recordjson.getJSONObject(0);

            JSONArray specValue = jsonspec.getJSONArray("value");
            // The last entry of each value array is dropped before it is sent as attribute.
            specValue.remove(specValue.size()-1);
            JSONObject object = new JSONObject();
            object.put("name",jsonspec.getString("name"));
            object.put("attribute",specValue);
            spec.add(object);

            JSONArray style = jsonspec.getJSONArray("value");
            // With a single spec, row i of the first group pairs with value i, so both are read by
            // the same index.
            JSONArray data = repertoryArray.getJSONArray(0);

            for (int i=0;i<style.size();i++){
                JSONObject ruleJsonData = new JSONObject();
                JSONObject repertoryData = data.getJSONObject(i);
                // A row is kept unless both price and stock are "-1"; price -1 with stock 5 is
                // kept. wares_num goes out as an int and mating_price as a string.
                if(!repertoryData.getString("mating_price").equals("-1")||!repertoryData.getString("wares_num").equals("-1")){
                    ruleJsonData.put("attribute",style.get(i).toString());
                    ruleJsonData.put("mating_price",repertoryData.getString("mating_price"));
                    ruleJsonData.put("wares_num",Integer.parseInt(repertoryData.getString("wares_num")));
                    rule.add(ruleJsonData);
                }
            }
        }else{
            // With several specs, every spec contributes a name plus its trimmed values to spec.
            for (int i=0;i<recordjson.size();i++){
                JSONObject jsonspec = recordjson.getJSONObject(i);
                JSONArray specValue = jsonspec.getJSONArray("value");
                specValue.remove(specValue.size()-1);
                JSONObject object = new JSONObject();
                object.put("name",jsonspec.getString("name"));
                object.put("attribute",specValue);
                spec.add(object);
            }

            // Only the first spec's values label the groups: group i of repertoryArray belongs to
            // value i.
            JSONArray style = recordjson.getJSONObject(0).getJSONArray("value");

            for (int i=0;i<repertoryArray.size();i++){
                JSONArray chilldArray = repertoryArray.getJSONArray(i);
                for (int j=0;j<chilldArray.size();j++){
                    JSONObject repertoryData = chilldArray.getJSONObject(j);
                    JSONObject ruleJsonData = new JSONObject();
                    if(!repertoryData.getString("mating_price").equals("-1")||!repertoryData.getString("wares_num").equals("-1")){
                        // For example, with a first spec whose values are 红 and 蓝, a row styled XL
                        // in group 1 gets the attribute 蓝_XL.
                        ruleJsonData.put("attribute",style.get(i).toString() + "_"+repertoryData.getString("style"));
                        ruleJsonData.put("mating_price",repertoryData.getString("mating_price"));
                        ruleJsonData.put("wares_num",Integer.parseInt(repertoryData.getString("wares_num")));
                        rule.add(ruleJsonData);
                    }
                }
            }
        }
        // The resulting shape is rule: a list of attribute, mating_price and wares_num objects,
        // and spec: a list of name and attribute-list objects.
        jsonObjectSpec.put("rule",rule);
        jsonObjectSpec.put("spec",spec);

        Log.i("alsjgaksjaflsf", "onClick: "+jsonObjectSpec.toJSONString());
        // Keys become a JSON array such as ["a","b"]. It goes into the body without
        // percent-encoding, unlike the text fields.
        final JSONArray goods_photo=JSONArray.parseArray(JSON.toJSONString(listKey));
        // This log writes the token as *** rather than its value.
        Log.i("alsjgaksjaflsf", "onClick: cate_id="+cate_id+"&cate_name="+classify5+"&goods_name="+goods_issue_title.getText().toString()+"&goods_desc="+
                goods_issue_detail.getText().toString() + "&user_id=" + user_id + "&goods_property=" + recordArray1.toString()+
                "&goods_photo=" + goods_photo+"&format=" + jsonObjectSpec.toJSONString()+"&unit=" + goods_issue_unit.getText().toString()+"&token=***"+"&minimum=" + goods_issue_wholesale_sum.getText().toString()
                +"&recommend_rate="+fanyong);

        // 包邮 is set in onActivityResult when the freight screen returns price 0. That branch omits
        // logistics_id and ship_method. Any other label sends FreightModel's template id and ship
        // method.
        if(goods_issue_freight_text.getText().equals("包邮")) {
            String params;
            try {
                // Free text and JSON go through toBrowserCode, because sendPostSure can only send
                // ASCII. Ids, token, minimum and the rebate rate are inserted as typed.
                params = "cate_id=" + cate_id + "&cate_name=" + toBrowserCode(classify5, "UTF-8") + "&goods_name=" + toBrowserCode(goods_issue_title.getText().toString(), "UTF-8") + "&goods_desc=" +
                        toBrowserCode(goods_issue_detail.getText().toString(), "UTF-8") + "&user_id=" + user_id + "&goods_property=" + toBrowserCode(recordArray1.toString(), "UTF-8") +
                        "&goods_photo=" + goods_photo + "&format=" + toBrowserCode(jsonObjectSpec.toJSONString(), "UTF-8") + "&unit=" + toBrowserCode(goods_issue_unit.getText().toString(), "UTF-8") + "&token=" + user_token + "&minimum=" + goods_issue_wholesale_sum.getText().toString()
                        + "&recommend_rate=" + fanyong;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params = null;
            }
            // The token is masked before logging; when params is null, the log shows null.
            Log.i("devname我的sendPostUrlLoad11", "onClick: " + (params == null ? null : params.replace("&token=" + user_token, "&token=***")));
            sendPostSure(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=goods/publish3", params);

        }else{
            String params;
            try {
                // Same body as the free-shipping branch plus the two freight fields, all posted to
                // the same endpoint.
                params = "cate_id=" + cate_id + "&cate_name=" + toBrowserCode(classify5,"UTF-8") + "&goods_name=" + toBrowserCode(goods_issue_title.getText().toString(),"UTF-8") + "&goods_desc=" +
                        toBrowserCode(goods_issue_detail.getText().toString(),"UTF-8") + "&user_id=" + user_id + "&goods_property=" + toBrowserCode(recordArray1.toString(),"UTF-8") +
                        "&goods_photo=" + goods_photo+"&format=" + toBrowserCode(jsonObjectSpec.toJSONString(),"UTF-8")+"&unit=" + toBrowserCode(goods_issue_unit.getText().toString(),"UTF-8")+"&logistics_id=" + FreightModel.freight_model_ship_templateid
                        +"&ship_method=" + FreightModel.freight_model_ship_method +"&token="+user_token+"&minimum=" + goods_issue_wholesale_sum.getText().toString()
                        +"&recommend_rate="+fanyong;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params = null;
            }
            Log.i("devname我的sendPostUrlLoad22", "onClick: " + (params == null ? null : params.replace("&token=" + user_token, "&token=***")));
            sendPostSure(IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=goods/publish3", params);
        }
    }

    public static String toBrowserCode(String orginalCode, String charset)
            throws UnsupportedEncodingException {
        // Every byte is percent-encoded, letters and digits included: "ab" becomes %61%62, and a
        // space becomes %20, not +. A null input throws on getBytes.
        byte[] bytes = orginalCode.getBytes(charset);
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff turns a negative byte such as -28 into 228, giving E4 instead of the
            // sign-extended ffffffe4.
            String hex = Integer.toHexString(bytes[i] & 0xff).toUpperCase();
            //每个字节固定两位十六进制
            if (hex.length() < 2) {
                // Pads single-digit values, so byte 10 gives %0A and not %A.
                hex = "0" + hex;
            }
            buffer.append("%" + hex);
        }
        return buffer.toString();
    }
    private void doClear(){
        // Empties the static photo list and removes the saved category keys.
        Bimp.tempSelectBitmap.clear();
        SharedPreferences.Editor sharedClassify = getSharedPreferences("issue_record", MODE_PRIVATE).edit();
        sharedClassify.remove("s2");
        sharedClassify.remove("s4");
        sharedClassify.remove("s5");
        sharedClassify.remove("cate_id");
        sharedClassify.remove("cate_id2");
        // commit is synchronous, so an instance created right afterwards already sees the keys
        // gone.
        sharedClassify.commit();
    }

    @Override
    public void onBackPressed() {
        // Does the same cleanup as the back button in onClick.
        super.onBackPressed();
        doClear();
    }

    /**
     * Shows the selected photos followed by one add cell. It holds no list of its own and reads
     * Bimp.tempSelectBitmap on every call.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            // Five photos fill the grid with no add cell. With n below five there are n+1 cells,
            // so 2 photos give 3.
            if (Bimp.tempSelectBitmap.size() == 5) {
                return 5;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder tag, so only new cells are inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell right after the last photo shows the add icon. onItemClick tests the same
            // position to open the picker popup.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 5) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        goods_issue_imagenum.setText(Bimp.tempSelectBitmap.size() + "/5");
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Steps Bimp.max up by one until it equals the photo count, posting message 1 at each step
         * and once more at the end. Going from max 1 to size 3 posts three refreshes.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    //PopupWindow相机打开和相册打开和取消键
    @SuppressWarnings("deprecation")
    private void showWindow(View view) {

        // A fresh popup is inflated on every call, and its three buttons are wired after it is
        // shown. Each button dismisses it.
        pop_view = LayoutInflater.from(this).inflate(R.layout.send_evaluate_photo_pop, null);
        popupWindow = new PopupWindow(pop_view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        if (popupWindow == null) {
            WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = manager.getDefaultDisplay().getWidth();
            int popupWindow_width = popupWindow.getWidth();
            int mScreenOffsetX = (screenWidth / 2) - (popupWindow_width / 2);
            popupWindow.showAsDropDown(view, mScreenOffsetX, 0);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Anchored to the bottom of the window, full width, with its content height.
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM, 0, 0);
        }

        Button bt_picturechoose_Camera = (Button) pop_view.findViewById(R.id.item_popupwindows_camera);
        Button bt_picturechoose_Photo = (Button) pop_view.findViewById(R.id.item_popupwindows_Photo);
        Button bt_picturechoose_Cancel = (Button) pop_view.findViewById(R.id.item_popupwindows_cancel);

        //在android 7.0中处理图片Uri变化
        bt_picturechoose_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is built before the storage check: the external storage root plus the
                // current milliseconds in the file name.
                mFilePath = Environment.getExternalStorageDirectory().getPath();
                mFilePath = mFilePath + "/" + System.currentTimeMillis()+"ipeitao.png";
                String state = Environment.getExternalStorageState();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    if (Build.VERSION.SDK_INT>23){
                        Uri uri = FileProvider.getUriForFile(GoodsIssueActivity.this,  "com.example.yangm.industrychain4.fileprovider", new File(mFilePath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }else{
                        Uri uri = Uri.fromFile(new File(mFilePath));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    //开始回调
                    startActivityForResult(intent, TAKE_PICTURE);


                } else {
                    // Nothing is launched when external storage is not mounted.
                    Toast.makeText(GoodsIssueActivity.this, "内存不可用", Toast.LENGTH_LONG).show();
                }

//去掉界面
                popupWindow.dismiss();
            }
        });

        bt_picturechoose_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited. Changes to the shared photo list show up through onResume.
                Intent intent = new Intent(GoodsIssueActivity.this, AlbumActivity.class);
                // 创建Bundle对象进行传参
                Bundle bundle = new Bundle();
                // 把数据塞入到Bundle
                bundle.putString("issue", "issue");
                // 把Bundle塞入到Intent里面
                intent.putExtras(bundle);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        bt_picturechoose_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

//调用外部设备的资源处理结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //调用像机回调结果
            case TAKE_PICTURE:
                // The decision rests on the file at mFilePath, not on resultCode. File.length() is
                // 0 for a missing file, so a shot that was never written is skipped.
                if (mFilePath.length() > 1 && new File(mFilePath).length() > 1) {

                    BitmapFactory.Options opts=new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    // Decoded at full size, then written back to the same path through
                    // FileUtils.saveBitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(mFilePath,opts);
                    FileUtils.saveBitmap(bitmap, mFilePath);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    // The path is stored so that sendPhoto can later reread the file for its EXIF
                    // angle and upload it.
                    Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size()-1).setImagePath(mFilePath);

                    mFilePath = "";
                }
                break;

            case 111:
                Log.i("11111111111111", "onActivityResult: "+(data == null ? null : data.getStringExtra("recordArray")));
                if (data != null && data.getStringExtra("recordArray") != null) {
                    // Kept as the raw string and sent percent-encoded as goods_property.
                    recordArray1 = data.getStringExtra("recordArray");
                    goods_issue_nature_choose.setText("已选择");
                }
                break;
            case 222://规格选择界面回传数据
                if(data!=null&&data.getStringExtra("recordArray")!=null) {
                    // A different spec string, or the first one, discards the stock rows and
                    // resets the price/stock label. Rows built for the old spec would no longer
                    // line up with its values. Returning the same spec keeps them.
                    if (recordArray2 == null || !recordArray2.equals(data.getStringExtra("recordArray").toString())) {
                        goods_issue_price_repertory_choose.setText("请选择");
                        repertoryArray = new JSONArray();
                    }
                    recordArray2 = data.getStringExtra("recordArray");
                    Log.i("iogsdjgjklklg", "onActivityResult: "+recordArray2.toString());
                    // This label text is what the submit check compares against.
                    goods_issue_standard_choose.setText("已选择");
                }


                break;
            case 333:
                if(data!=null&&data.getStringExtra("repertory")!=null){
                    // Replaces the whole row set. senData reads it back by group and row index.
                    repertoryArray = (JSONArray) JSONArray.parse(data.getStringExtra("repertory"));
                    goods_issue_price_repertory_choose.setText("已选择");
                }
                break;
            case TAKE_PICTURE2://运费选择界面回传数据
                // Only price 0 changes the label here. For any other choice the label comes from
                // FreightModel in onResume.
                if (data != null && data.getStringExtra("price").equals("0")){
                    goods_issue_freight_text.setText("包邮");
                }
                break;

        }
    }


    /**
     * 通过get方式发送网络请求获得Token
     * @param key 存储空间名
     */
    private String token;
    private JSONObject jsonGet;
    /**
     * Called once from initView. On HTTP 200 it parses the body and stores its token field. Any
     * other status or error leaves token as it was, null at first, and nothing is shown to the
     * user.
     */
    private void sendGet(String key) {

        // The bucket name goes straight into the query string, here goods-img.
        final String url=IptInterface.getInstance().getIptInterfaceTou()+"index.php?r=index/gene-token&bucket="+key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL serverUrl = new URL(url);
                    connection = (HttpURLConnection) serverUrl.openConnection();

                    //判断状态码
                    final int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        //获取服务器端返回的数据
                        InputStream inputStream = connection.getInputStream();

                        //获取此输入流的所有内容，转为字符串
                        final String result = getStringFromInputStream(inputStream);
                        //解析
                        jsonGet = JSONObject.parseObject(result);

                        Log.i("333333333devname", "run: "+jsonGet.keySet());
                        // Written on this worker thread and read later by the upload thread in
                        // sendPhoto.
                        token= jsonGet.getString("token");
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
                    if (connection != null) {
                        // The connection is released whether or not the read succeeded.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    //把输入流转为一个字符串
    private static String getStringFromInputStream(InputStream inputStream) throws Exception {
        // Joins lines without separators and uses the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
    JSONObject jsonObj;
    //发布商品的网络请求
    private void sendPostSure(final String url,final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                URL wangyi = null;
                HttpURLConnection conn = null;
                try {
                    wangyi = new URL(url);
                    conn = (HttpURLConnection) wangyi.openConnection();
                    // Output must be enabled before getOutputStream can carry the POST body.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    //设置请求方式
                    conn.setRequestMethod("POST");
                    //设置请求的头字段
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();

                    //准备输出流
                    DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
                    // writeBytes sends only the low byte of each char, which is why senData
                    // percent-encodes the text fields first. The body has to be ASCII to arrive
                    // intact.
                    outputStream.writeBytes(data);
                    outputStream.flush();
                    outputStream.close();

                    //判断状态码
                    int code = conn.getResponseCode();
                    Log.i("devname我的sendPostUrlLoad33", "run: "+code);
                    // A non-200 HTTP status or an IO failure posts 500 to uiHandler.
                    if (code == 200) {
                        //读取返回数据
                        StringBuffer buffer = new StringBuffer();
                        String line = new String();
                        // The reply is read as UTF-8, and a newline is added after each line.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                            buffer.append("\n");
                        }
                        reader.close();

                        try {
                            jsonObj = JSON.parseObject(buffer.toString());
                            Log.i("devname我的sendPostUrlLoad33", "run: "+jsonObj.toJSONString());

                            // Only a JSON code of 200 counts as a publish; the HTTP 200 alone is
                            // not enough.
                            if (jsonObj.getInteger("code")==200){

                                Message message = new Message();
                                message.what = 1;
                                uiHandler.sendMessage(message);
                            } else if(jsonObj.getInteger("code")==101||jsonObj.getInteger("code")==303||jsonObj.getInteger("code")==304){

                                Looper.prepare();

                                new AlertDialog.Builder(GoodsIssueActivity.this)

                                        .setTitle("登录异常")

                                        .setMessage(jsonObj.getString("msg"))

                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(GoodsIssueActivity.this, LoginActivity.class));

                                                finish();
                                                dialog.dismiss();
                                                // Quitting the looper lets Looper.loop below return,
                                                // so the worker thread ends after the login screen
                                                // is opened and this one finished.
                                                Looper.myLooper().quit();
                                            }
                                        })
                                        .setCancelable(false).show();
                                // Blocks this worker thread, running the dialog's messages until
                                // OK is pressed.
                                Looper.loop();

                            }else {
                                Message message = new Message();
                                message.what = 500;
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 500;
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        uiHandler.sendEmptyMessage(500);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(500);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(500);
                } catch (IOException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(500);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Runs on the main thread. what 1 is a successful publish and what 500 a failed one. Both hide
     * the overlay shown during upload; 500 also lets the user submit again.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    emptyView.setVisibility(View.GONE);
                    // FreightModel's statics are cleared so the next form starts without a freight
                    // template.
                    FreightModel.freight_model_ship_templateid = null;
                    FreightModel. freight_model_ship_method = null;
                    FreightModel. freight_model_ship_templatename = null;
                    //is_auth为5时直接提示等待审核
                    if (sp.getString("is_auth","").equals("5")){

                        AlertDialog dialogWithoutShop = new AlertDialog.Builder(GoodsIssueActivity.this)
                                .setTitle("商品发布完成")
                                .setMessage("将在24小时内审核完成，请在待审核界面查看您刚发布的商品")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        doClear();
                                        finish();

                                    }
                                })
                                .show();
                    }else{
                        // goods_experience_status 0 sends the user on to EnterpriseEntryActivity,
                        // and 1 shows the review notice. Any other value shows no dialog, and the
                        // publish button stays disabled.
                        switch (sp.getString("goods_experience_status", "")) {
                            case "0":

                                AlertDialog dialogVisitor = new AlertDialog.Builder(GoodsIssueActivity.this)
                                        .setTitle("商品发布完成")
                                        .setMessage("请前去完善开店信息")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                 doClear();
                                                finish();
                                                startActivity(new Intent(GoodsIssueActivity.this, EnterpriseEntryActivity.class));
                                            }
                                        })
                                        .show();

                                break;
                            case "1":

                                AlertDialog dialog = new AlertDialog.Builder(GoodsIssueActivity.this)
                                        .setTitle("商品发布完成")
                                        .setMessage("将在24小时内审核完成，请在待审核界面查看您刚发布的商品")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                doClear();
                                                finish();
                                            }
                                        })
                                        .show();
                                break;
                        }
                    }
                    break;

                case 500://"上传失败"
                    // The toast, overlay and button reset are the same for upload, decode and
                    // publish failures.
                    Toast.makeText(GoodsIssueActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                    emptyView.setVisibility(View.GONE);
                    goods_issue_affirm_publish.setClickable(true);
                    // Resetting photoi and listKey makes the next submit upload every photo again
                    // from the first, because the keys from the failed attempt are dropped.
                    photoi[0] = 0;
                    listKey.clear();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("商品发布", "onDestroy: ");
    }
}
