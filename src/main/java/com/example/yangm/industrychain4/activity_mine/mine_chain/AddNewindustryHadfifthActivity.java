/*
 * Needs extras second, fourth and cate_id from the previous screen: the first two form the header
 * and cate_id is the only body of the request. The list loads on a worker thread and is parsed and
 * bound on the UI thread. The array field is shared by the loader and the item-click listener, and
 * each list position indexes the same entry in it. Both ways out finish this screen, so back skips
 * it.
 */
package com.example.yangm.industrychain4.activity_mine.mine_chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chains already under the picked 4th-level category (POST index%2Fget-wu {cate_id}, data
 * [{cate_id, cate_name}]): one of them opens IndustryHadChainActivity to add to it; "add" goes on
 * to AddNewindustryChainActivity with second, fourth and cate_id.
 */
public class AddNewindustryHadfifthActivity extends AppCompatActivity {
    /**
     * Starts empty, so a failed or malformed response still yields an empty list rather than a
     * null array.
     */
    private JSONArray array = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_newindustry_hadfifth);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // The extras must exist; they are final so the listeners and the thread can reuse them.
        final Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.add_newindustry_hadfifth_classify)).setText(extras.getString("second") + ">" + extras.getString("fourth"));
        findViewById(R.id.add_newindustry_hadfifth_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_newindustry_hadfifth_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes all extras on unchanged, so the next screen gets second, fourth and
                // cate_id too.
                startActivity(new Intent(AddNewindustryHadfifthActivity.this, AddNewindustryChainActivity.class).putExtras(extras));
                finish();
            }
        });
        final ListView listView = (ListView) findViewById(R.id.add_newindustry_hadfifth_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Position i is valid in array because the names below are built from array in the
                // same order.
                startActivity(new Intent(AddNewindustryHadfifthActivity.this, IndustryHadChainActivity.class).putExtra("cate_id", array.getJSONObject(i).getString("cate_id")));
                finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data = new BaseHttpUtils().sendPost(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=index%2Fget-wu", "cate_id=" + extras.getString("cate_id"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = JSON.parseObject(data);
                            // The array is replaced only on code 200 with a data array; otherwise
                            // it keeps its earlier, empty, contents.
                            if (json.getIntValue("code") == 200 && json.getJSONArray("data") != null) array = json.getJSONArray("data");
                        } catch (Exception e) {
                            // A null or malformed response lands here and the empty list is still
                            // bound below.
                            e.printStackTrace();
                        }
                        List<String> names = new ArrayList<String>();
                        for (int i = 0; i < array.size(); i++) names.add(array.getJSONObject(i).getString("cate_name"));
                        listView.setAdapter(new ArrayAdapter<String>(AddNewindustryHadfifthActivity.this, android.R.layout.simple_list_item_1, names));
                    }
                });
            }
        }).start();
    }
}
