package com.example.yangm.industrychain4.activity_mine.mine_set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.maxb.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * My profile: promotion identity, location and personal signature from GET v2/personal/info
 * (other_id and user_id both me; data.role_title, address, slogan). Location and signature are
 * edited in a dialog and saved with POST v2/mobile/update-user-info (address or slogan).
 */
public class PersonalDataActivity extends AppCompatActivity {
    @BindView(R.id.tv_tuiguang_identity)
    TextView tvTuiguangIdentity;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_gexing)
    TextView tvGexing;
    @BindView(R.id.rl_gexing)
    RelativeLayout rlGexing;
    private String user_id, user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        SharedPreferences sp = getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE);
        user_id = sp.getString(SpUtils.UID, "");
        user_token = sp.getString(SpUtils.TOKEN, "");
        findViewById(R.id.personal_data_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/personal/info",
                        "&other_id=" + user_id + "&user_id=" + user_id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject o = JSON.parseObject(data).getJSONObject("data");
                            tvTuiguangIdentity.setText(o.getString("role_title"));
                            tvLocation.setText(o.getString("address"));
                            tvGexing.setText(o.getString("slogan"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.rl_location, R.id.rl_gexing})
    public void onViewClicked(View view) {
        final boolean location = view.getId() == R.id.rl_location;
        final TextView shown = location ? tvLocation : tvGexing;
        final EditText edit = new EditText(this);
        edit.setText(shown.getText());
        new AlertDialog.Builder(this).setTitle(location ? "所在地" : "个性签名").setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(location ? "address" : "slogan", edit.getText().toString(), shown);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void save(final String key, final String value, final TextView shown) {
        final String body;
        try {
            body = "user_id=" + user_id + "&token=" + user_token + "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=v2/mobile/update-user-info", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = data == null ? null : JSON.parseObject(data);
                        if (json != null && json.getIntValue("code") == 200) shown.setText(value);
                        else Toast.makeText(PersonalDataActivity.this, json == null ? "修改失败" : json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
