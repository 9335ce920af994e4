/*
 * Loads the user's addresses from the server each time the screen resumes and shows them in a
 * ListView. The list is mirrored into a local database so the last list read can be shown when the
 * server can't be reached. Every request runs on a new thread and reports to the handler: message
 * 1 for the list, message 2 for a change (set default or delete), after which the list is fetched
 * again. Row taps go to onPick, which a subclass overrides to return an address. The add and edit
 * buttons open AddAddressActivity and close this screen.
 */
package com.example.yangm.industrychain4.activilty_product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.IptInterface;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activilty_product.database.AddressMessageBean;
import com.example.yangm.industrychain4.activilty_product.database.AddressMessageDBManager;
import com.example.yangm.industrychain4.basehttp.BaseHttpUtils;
import com.example.yangm.industrychain4.login.LoginActivity;

/**
 * My delivery addresses (order/address-list): add, edit, delete, make default. The last list
 * read is kept in the AddressMessage table and shown when the server can't be reached.
 */
public class AddressManagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The adapter reads this field on every call, so assigning a new array and then calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    protected JSONArray array = new JSONArray();
    /**
     * Both values are read once in onCreate from the usermessagefile preferences and are empty
     * strings when absent. They are sent as user_id and token with every request.
     */
    private String user_id, user_token;
    private BaseAdapter adapter;
    private AddressMessageDBManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_address_manager);
        SharedPreferences sp = getSharedPreferences("usermessagefile", MODE_PRIVATE);
        user_id = sp.getString("user_id", "");
        user_token = sp.getString("user_token", "");
        db = new AddressMessageDBManager(this);
        findViewById(R.id.address_manager_back).setOnClickListener(this);
        findViewById(R.id.address_manager_add).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.address_manager_listview);
        adapter = new BaseAdapter() {
            public int getCount() {
                return array.size();
            }

            public Object getItem(int i) {
                return array.get(i);
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View v, ViewGroup parent) {
                // Rows are recycled, so when v is reused every text and listener below is set
                // again and nothing from the previous address remains.
                if (v == null) v = getLayoutInflater().inflate(R.layout.address_manager_item, parent, false);
                final JSONObject o = array.getJSONObject(i);
                ((TextView) v.findViewById(R.id.address_manager_item_name)).setText(o.getString("consignee"));
                ((TextView) v.findViewById(R.id.address_manager_item_tel)).setText(o.getString("mobile"));
                ((TextView) v.findViewById(R.id.address_manager_item_address)).setText(o.getString("address"));
                TextView def = (TextView) v.findViewById(R.id.address_manager_item_default);
                // An is_default of "1" marks the default address. Any other value, including a
                // missing one, offers the set-default action instead.
                def.setText("1".equals(o.getString("is_default")) ? "默认地址" : "设为默认");
                View.OnClickListener l = new View.OnClickListener() {
                    public void onClick(View view) {
                        // Rows rebuilt from the offline cache have no address_id, so their
                        // default, delete and edit buttons do nothing until the server list is
                        // loaded.
                        if (o.getString("address_id") == null) return;
                        switch (view.getId()) {
                            case R.id.address_manager_item_default:
                                request("order/default-address", o.getString("address_id"));
                                break;
                            case R.id.address_manager_item_delete:
                                request("order/del-address", o.getString("address_id"));
                                break;
                            case R.id.address_manager_item_edit:
                                Intent in = new Intent(AddressManagerActivity.this, AddAddressActivity.class);
                                // These keys are copied as extras so the edit screen gets the
                                // row's current values. A key the row lacks is passed as a null
                                // extra.
                                for (String k : new String[]{"is_default", "consignee", "mobile", "address_id", "province", "city", "area", "detail_address"})
                                    in.putExtra(k, o.getString(k));
                                startActivity(in);
                                // This screen closes, so it is not on the back stack to return to
                                // after editing.
                                finish();
                                break;
                        }
                    }
                };
                def.setOnClickListener(l);
                v.findViewById(R.id.address_manager_item_delete).setOnClickListener(l);
                v.findViewById(R.id.address_manager_item_edit).setOnClickListener(l);
                return v;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                onPick(array.getJSONObject(i));
            }
        });
    }

    /** A row tapped: nothing here; the order's address chooser returns it. */
    protected void onPick(JSONObject address) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the list both on first show and
        // after coming back from another screen.
        request("order/address-list", null);
    }

    /** GET route with the user (and address_id); the list is reloaded after a change. */
    private void request(final String route, final String address_id) {
        new Thread(new Runnable() {
            public void run() {
                String s = new BaseHttpUtils().sendGet(IptInterface.getInstance().getIptInterfaceTou() + "index.php?r=" + route,
                        (address_id == null ? "" : "&address_id=" + address_id) + "&user_id=" + user_id + "&token=" + user_token);
                // The message kind depends on whether address_id is present: a list load sends 1,
                // a default or delete sends 2. The raw reply string, possibly null, is the
                // payload.
                handler.sendMessage(handler.obtainMessage(address_id == null ? 1 : 2, s));
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject o = null;
            try {
                // A reply that doesn't parse leaves o null. For a list load the cached addresses
                // are then shown; for a change a network toast appears.
                o = JSON.parseObject((String) msg.obj);
            } catch (Exception e) {
            }
            if (o == null) {
                if (msg.what == 1) showCache();
                else Toast.makeText(AddressManagerActivity.this, "请检测网络", Toast.LENGTH_SHORT).show();
                return;
            }
            int code = o.getIntValue("code");
            // Codes 303 and 304 are treated as an invalid login: the user is sent to LoginActivity
            // and this screen closes.
            if (code == 303 || code == 304) {
                Toast.makeText(AddressManagerActivity.this, "登录异常", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(AddressManagerActivity.this, LoginActivity.class));
                finish();
            } else if (msg.what == 2) {
                request("order/address-list", null);
            } else if (code == 200) {
                array = o.getJSONArray("data") == null ? new JSONArray() : o.getJSONArray("data");
                // The cache is emptied row by row and refilled from this reply, so it holds only
                // the last list read successfully.
                for (AddressMessageBean b : db.query()) db.deleteOldAddAddressBean(b._id);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject a = array.getJSONObject(i);
                    // The display address joins the four parts with no separator. For example,
                    // province "P", city "C", area "A" and detail "12 Road" give "PCA12 Road"; a
                    // missing part appears as the text null.
                    a.put("address", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("detail_address"));
                    db.add(new AddressMessageBean(a.getString("is_default"), a.getString("consignee"), a.getString("mobile"), a.getString("address")));
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void showCache() {
        // Cached rows carry only the four stored fields, so they show text but have no address_id.
        array = new JSONArray();
        for (AddressMessageBean b : db.query()) {
            JSONObject a = new JSONObject();
            a.put("is_default", b.choose);
            a.put("consignee", b.username);
            a.put("mobile", b.telphone);
            a.put("address", b.address);
            array.add(a);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_manager_back:
                finish();
                break;
            case R.id.address_manager_add:
                // "from" (order extras) say where AddAddressActivity goes back.
                String from = getIntent().getStringExtra("from");
                // putExtras copies all of this screen's extras to the add screen. "from" is then
                // set again so that it is never null there.
                startActivity(new Intent(this, AddAddressActivity.class).putExtras(getIntent()).putExtra("from", from == null ? "" : from));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        db.closeDB();
        super.onDestroy();
    }
}
