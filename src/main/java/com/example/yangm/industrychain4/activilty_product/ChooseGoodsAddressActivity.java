package com.example.yangm.industrychain4.activilty_product;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/** The order's address chooser: the address list; a tapped address goes back (result 222, extra address JSON). */
public class ChooseGoodsAddressActivity extends AddressManagerActivity {
    @Override
    protected void onPick(JSONObject address) {
        if (address.getString("address_id") == null) return;
        setResult(222, new Intent().putExtra("address", address.toJSONString()));
        finish();
    }
}
