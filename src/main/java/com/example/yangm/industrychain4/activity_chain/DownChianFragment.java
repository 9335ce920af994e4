/*
 * Shows one search box and a button that starts a client search. onCreateView inflates the layout,
 * reads the saved login, then init finds the text field and button and makes this fragment the
 * button's click handler. On a tap, a non-empty entry opens SupplyChainActivity with the text as
 * "title" and "style" fixed to "1". If nobody is logged in, LoginActivity opens instead.
 */
package com.example.yangm.industrychain4.activity_chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.login.LoginActivity;

public class DownChianFragment extends Fragment implements View.OnClickListener {
    private EditText down_chain_edit3;
    private Button down_chain_button;
    String user_id;
    String user_token;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_down_chian, container, false);
        // Login state is read here, when the view is created, and again on each tap.
        SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);//获取sp对象
        user_id = sp.getString("user_id", "");//获取userid保存在sp中
        user_token = sp.getString("user_token", "");//获取token保存在sp中
        init();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because both lookups search inside it; from then on the
     * button's taps reach onClick below.
     */
    private void init() {
        down_chain_edit3 = (EditText)rootView. findViewById(R.id.down_chain_edit3);
        down_chain_button = (Button) rootView.findViewById(R.id.down_chain_button);
        down_chain_button.setOnClickListener(this);
        if (user_id != null && user_id.length() != 0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_chain_button://搜索
                // An empty or missing user_id counts as logged out, and the user is sent to login
                // instead of searching. The id is read again on each tap.
                SharedPreferences sp = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
                user_id = sp.getString("user_id", "");
                user_token = sp.getString("user_token", "");
                if (user_id != null && user_id.length() > 0) {
                    // Checks the raw length, so text made only of spaces still starts a search,
                    // with those spaces as the title.
                    if (down_chain_edit3.getText().length() > 0) {
                        // A style of "1" is the value FindClientOrmaterialActivity treats as a
                        // client search rather than a supplier search.
                        startActivity(new Intent(getActivity(), SupplyChainActivity.class).putExtra("title", down_chain_edit3.getText().toString()).putExtra("style", "1"));
                    } else {
                        Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

        }

    }

}
