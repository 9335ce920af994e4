/*
 * Pays for the video red packet named by the "red_id" extra. Tapping a payment row places an order
 * with a blocking GET on a worker thread. For Alipay, the returned order string goes straight to
 * PayTask on that same thread, and the outcome is handled on the UI thread. The WeChat row hands
 * the order JSON to WXPayEntryActivity instead. Success arrives as a RedIdEvent either way, and
 * onPaid checks it against redId before showing a toast and closing.
 */
package com.example.yangm.industrychain4.maxb.ac.videopaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_mine.weight.Result;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.event.RedIdEvent;
import com.example.yangm.industrychain4.maxb.presenter.VideoRedPaperpayPresenter;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付视频红包（extra "red_id"）：支付宝（pay_type 2）或微信（pay_type 1），下单走 financail/red-packet-pay。
 * 支付宝返回 9000 即成功；两种支付的结果都以 RedIdEvent 通知（微信由 WXPayEntryActivity type 15），发布页据此带上 red_id。
 */
public class VideoRedPaperPayAc extends MvpActivity<VideoRedPaperpayPresenter> implements BookInfoContract.IView, View.OnClickListener {
    private String redId;

    @Override
    public void initViews() {
        setContentView(R.layout.ac_video_red_paper_pay);
        redId = getIntent().getStringExtra("red_id");
        // The back icon and both payment rows share this listener, and onClick tells them apart by
        // id.
        for (int id : new int[]{R.id.iv_back, R.id.ll_alipay, R.id.ll_wechat}) findViewById(id).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onPaid receives events only while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付红包");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Any click that is not the back icon or the Alipay row is treated as WeChat.
        final boolean ali = v.getId() == R.id.ll_alipay;
        final String uid = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).getString(SpUtils.UID, "");
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because sendGet blocks. The uid, pay type and red id
                // are appended as query parameters.
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=financail/red-packet-pay", "&user_id=" + uid + "&pay_type=" + (ali ? 2 : 1) + "&red_id=" + redId);
                final JSONObject json = parse(s);
                // PayTask.pay runs only for Alipay and only after a 200 order, and it blocks this
                // worker thread until payment ends. result stays null for WeChat or for a failed
                // order.
                final String result = json != null && ali && json.getIntValue("code") == 200 ? new PayTask(VideoRedPaperPayAc.this).pay(json.getString("data"), true) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null json means the body was absent or could not be parsed. Otherwise
                        // a code other than 200 shows the server's msg.
                        if (json == null || json.getIntValue("code") != 200) {
                            Toasts.show(VideoRedPaperPayAc.this, json == null ? "下单失败" : json.getString("msg"));
                        } else if (!ali) {
                            Bundle bundle = new Bundle();
                            bundle.putString("obj", json.toJSONString());
                            // Passes the whole order JSON under "obj", together with type and
                            // redId. This screen stays open and waits for the RedIdEvent.
                            startActivity(new Intent(VideoRedPaperPayAc.this, WXPayEntryActivity.class).putExtra("type", "15").putExtra("redId", redId).putExtras(bundle));
                        } else if (TextUtils.equals(new Result(result).resultStatus, "9000")) {
                            // Posting the same event as the WeChat path means onPaid handles both.
                            // This instance also receives its own post and closes there.
                            EventBus.getDefault().post(new RedIdEvent(redId));
                        } else {
                            // Any other status, including a cancelled payment, shows the failure
                            // text and leaves the screen open for another try.
                            Toasts.show(VideoRedPaperPayAc.this, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Subscribe
    public void onPaid(RedIdEvent event) {
        // Events for other red ids are ignored; only a match closes this screen.
        if (redId != null && redId.equals(event.getRedId())) paid();
    }

    /**
     * Returns null for a null body or for any runtime exception thrown while parsing, so callers
     * need only a null check.
     */
    private static JSONObject parse(String s) {
        try {
            return s == null ? null : JSONObject.parseObject(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void paid() {
        Toasts.show(this, "红包已发出");
        finish();
    }

    @Override
    protected VideoRedPaperpayPresenter createPresenter() {
        return new VideoRedPaperpayPresenter(this);
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
