/*
 * Park-investment screen with two views fed by one result callback: the main list of parks and
 * activities, and a plain list of search hits. initData loads the main list; with type 1 and a
 * "uid" extra it also passes that uid and the signed-in user's id. showResult tells the two
 * replies apart by the type of their first element. Rows can be signed up for or shared through
 * the adapter callback; sharing fetches share text on a worker thread, then asks where to share.
 */
package com.example.yangm.industrychain4.maxb.ac.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.ShareQqActivity;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.adapter.BossUnionAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.client.bean.ParkSearchBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.BossUnionPrsenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 园区招商：园区/活动列表（type 1 + uid 时只列该用户发布的），可按名称搜索园区，条目可报名、分享。
 */
public class BossUnionAc extends MvpActivity<BossUnionPrsenter> implements BookInfoContract.IView, BossUnionAdapter.BossUniCallBack, View.OnClickListener {
    private RecyclerView rcyList;
    private ListView lvSearch;
    private EditText etSearch;
    private View llNodata;
    /**
     * Holds the current search hits; a tap on row n of lvSearch opens searchList.get(n), so it
     * must stay in step with the adapter's titles.
     */
    private List<ParkSearchBean> searchList = new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.ac_boss_union);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        lvSearch = (ListView) findViewById(R.id.lv_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        llNodata = findViewById(R.id.ll_nodata);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_mine_hot).setOnClickListener(this);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParkSearchBean bean = searchList.get(position);
                // Search hits carry no picture, so imgUrl is sent as an empty string.
                startActivity(new Intent(BossUnionAc.this, BossHotDetailWebAc.class).putExtra("id", bean.getId()).putExtra("title", bean.getTitle()).putExtra("imgUrl", ""));
            }
        });
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("园区招商");
        showLoading();
        String uid = getIntent().getStringExtra("uid");
        // Both conditions are needed: type 1 without "uid" falls back to the two-argument call.
        // The signed-in id comes from shared preferences, "" when absent.
        if (getIntent().getIntExtra("type", 0) == 1 && uid != null) {
            mvpPresenter.getCourse("", "", uid, getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).getString(SpUtils.UID, ""));
        } else {
            mvpPresenter.getCourse("", "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_mine_hot) {
            startActivity(new Intent(this, MineHotAc.class));
        } else if (etSearch.getText().toString().trim().length() == 0) {
            lvSearch.setVisibility(View.GONE);
            rcyList.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            mvpPresenter.searchPark(etSearch.getText().toString().trim());
        }
    }

    @Override
    protected BossUnionPrsenter createPresenter() {
        return new BossUnionPrsenter(this);
    }

    @Override
    public void showResult(Object result) {
        hideLoading();
        ResponeBean responeBean = (ResponeBean) result;
        List list = (List) responeBean.getData();
        // When empty, only the no-data view changes, and whichever list was visible stays visible.
        boolean empty = responeBean.getCode() != 200 || list == null || list.size() == 0;
        llNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        // ParkSearchBean first means search hits; any other non-empty reply is taken as the main
        // list of BossUnionBean.
        if (!empty && list.get(0) instanceof ParkSearchBean) {
            // Replaced before the adapter so row taps map to the titles now shown.
            searchList = list;
            List<String> titles = new ArrayList<>();
            for (ParkSearchBean bean : searchList) titles.add(bean.getTitle());
            lvSearch.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            lvSearch.setVisibility(View.VISIBLE);
            rcyList.setVisibility(View.GONE);
        } else if (!empty) {
            // The activity passes itself as the BossUniCallBack, so share taps in the adapter land
            // in shard.
            rcyList.setAdapter(new BossUnionAdapter(this, (List<BossUnionBean>) list, 1, this));
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toasts.clientEx(this);
    }

    /**
     * 分享园区：先取分享文案（index/chat-share type 5），再选分享去处
     */
    @Override
    public void shard(final String id, String title, final String imgUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index/chat-share", "&type=5&boss_id=" + id);
                JSONObject parsed = null;
                try {
                    // A null reply or any parse failure leaves parsed null, so the UI side only
                    // has to check for null.
                    parsed = s == null ? null : JSONObject.parseObject(s);
                } catch (Exception e) {
                    parsed = null;
                }
                // Copied into a final local so the UI runnable can capture it.
                final JSONObject json = parsed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply without a "data" object is treated like no reply: a generic
                        // toast and no dialog.
                        if (json == null || json.getJSONObject("data") == null) {
                            Toasts.clientEx(BossUnionAc.this);
                            return;
                        }
                        final JSONObject shard = json.getJSONObject("data");
                        new AlertDialog.Builder(BossUnionAc.this).setItems(new String[]{"微信好友", "微信朋友圈", "QQ好友", "QQ空间"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rows 0 and 1 open WXEntryActivity, rows 2 and 3 open
                                // ShareQqActivity, and the same index picks the flag; e.g. row 2,
                                // QQ friends, sends flag "5". The whole data object goes along as
                                // JSON text, with main_title as the title.
                                startActivity(new Intent(BossUnionAc.this, which < 2 ? WXEntryActivity.class : ShareQqActivity.class)
                                        .putExtra("flag", new String[]{"9", "10", "5", "6"}[which])
                                        .putExtra("share", shard.toJSONString()).putExtra("id", id)
                                        .putExtra("title", shard.getString("main_title")).putExtra("imgurl", imgUrl));
                            }
                        }).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onLong(String id) {
    }
}
