/*
 * Shows an "about us" screen whose rows all react to taps through the one onClick on this
 * activity. The back icon closes the screen. The four terms rows open ServeTermsActivity with a
 * url and a title extra. The contact row fetches contact details on a background thread and shows
 * them in a dialog. Each view is registered as a listener in onCreate, so onClick only ever sees
 * the ids wired up there.
 */
package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.ServeTermsActivity;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView about_us_company_back;
    private RelativeLayout about_us_connect_way;
    private RelativeLayout activity_aboutus_serve_terms;
    private RelativeLayout activity_aboutus_use_terms;
    private RelativeLayout activity_aboutus_privacy_terms;
    private RelativeLayout activity_aboutus_ad_terms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        about_us_company_back = findViewById(R.id.about_us_company_back);
        about_us_company_back.setOnClickListener(this);
        about_us_connect_way = findViewById(R.id.about_us_connect_way);
        about_us_connect_way.setOnClickListener(this);
        //服务条款
        activity_aboutus_serve_terms = findViewById(R.id.activity_aboutus_serve_terms);
        activity_aboutus_serve_terms.setOnClickListener(this);

        //软件使用许可协议
        activity_aboutus_use_terms = findViewById(R.id.activity_aboutus_use_terms);
        activity_aboutus_use_terms.setOnClickListener(this);

        //用户隐私保护协议
        activity_aboutus_privacy_terms = findViewById(R.id.activity_aboutus_privacy_terms);
        activity_aboutus_privacy_terms.setOnClickListener(this);

        //广告服务协议
        activity_aboutus_ad_terms = findViewById(R.id.activity_aboutus_ad_terms);
        activity_aboutus_ad_terms.setOnClickListener(this);

    }
    /**
     * Dispatches on the tapped view's id; any id not listed falls through the switch and does
     * nothing.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.about_us_company_back:
                finish();
                break;
            case R.id.about_us_connect_way:
                // The request runs on a new thread because Android refuses network access on the
                // UI thread. Each tap starts its own thread, so repeated taps can bring up more
                // than one dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseHttpUtils baseHttpUtils = new BaseHttpUtils();
                        // The contact endpoint is a GET with an empty parameter string, appended
                        // to the base address from IptInterface.
                        String result = baseHttpUtils.sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=dynamic/contact","");
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // getInteger returns an Integer, so a response without "code" throws
                            // when unboxed. The catch then only logs it, and no dialog
                            // appears.
                            if (jsonObject!=null && jsonObject.getInteger("code")==200){
                                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The dialog is built on this worker thread, so the thread needs
                                // its own Looper. loop() then blocks the thread for as long as the
                                // dialog is up, and dismissing the dialog quits it.
                                Looper.prepare();
                                // The data array is read by position: index 1 is shown as the
                                // phone line and index 0 as the email line. An array with fewer
                                // than two entries throws here, and the catch below only logs it,
                                // so no dialog appears.
                                new AlertDialog.Builder(AboutUsActivity.this)
                                        .setTitle("客服联系方式")
                                        .setMessage(
                                                "手机："+ jsonArray.get(1)
                                                        + "\n"+
                                                        "邮箱："+jsonArray.get(0)
                                        )
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // The dialog was built on this worker thread, so its
                                                // dismiss callback is delivered through the worker's
                                                // looper. Quitting it lets Looper.loop() below
                                                // return, and the thread then ends.
                                                Looper.myLooper().quit();
                                            }
                                        });
                                Looper.loop();
                            }
                        }catch (Exception e){
                            // Network and parse failures are only printed, and the user sees
                            // nothing.
                            e.printStackTrace();
                        }
                    }
                }).start();



                break;
            // All four terms rows open the same ServeTermsActivity and differ only in the url and
            // title extras. The service and privacy pages use the getIptInterfaceTou base, while
            // the licence and ad pages use getIptInterfaceTou2.
            case R.id.activity_aboutus_serve_terms:
                startActivity(new Intent(this, ServeTermsActivity.class)
                        .putExtra("url",IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/login/protocol")
                        .putExtra("title","平台服务协议"));
                break;
            case R.id.activity_aboutus_use_terms:
                startActivity(new Intent(this, ServeTermsActivity.class)
                        .putExtra("url",IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=app/agreement")
                        .putExtra("title","软件使用许可协议"));
                break;
            case R.id.activity_aboutus_privacy_terms:
                startActivity(new Intent(this, ServeTermsActivity.class)
                        .putExtra("url",IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/login/privacy")
                        .putExtra("title","用户隐私保护说明"));
                break;
            // This is the last case, so the missing break changes nothing.
            case R.id.activity_aboutus_ad_terms:
                startActivity(new Intent(this, ServeTermsActivity.class)
                        .putExtra("url",IptInterface.getInstance().getIptInterfaceTou2() + "index.php?r=about-us%2Fadservice-app")
                        .putExtra("title","广告服务"));
        }
    }
}
