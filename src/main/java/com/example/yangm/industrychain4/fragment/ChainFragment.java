/*
 * Shows an industry-chain screen with three tabs whose content fragments are swapped into one
 * container, plus a search bar that opens a search activity. onCreateView inflates the layout and
 * wires the tab and search views. It then reads the saved user id and token, creates the three
 * child fragments once and shows the chain-diagram tab. Finally it forwards the launching intent's
 * extras "1", "2" and "3" to whatever DataChain was registered through the static setChain. Tab
 * clicks go through reSetView, which clears every highlight before the chosen tab is highlighted
 * and its fragment replaces the container's content. The static helpers for reflective resource
 * ids, stream reading and percent-encoding stand apart from the tab flow.
 */
package com.example.yangm.industrychain4.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.activity_chain.DownChianFragment;
import com.example.yangm.industrychain4.activity_chain.MyIndustrySearchActivity;
import com.example.yangm.industrychain4.activity_chain.NewChainFragment;
import com.example.yangm.industrychain4.activity_chain.UpChainFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public class ChainFragment extends Fragment implements View.OnClickListener {

    /**
     * Taken from the activity's support fragment manager the first time the default tab is shown,
     * then reused for every later transaction. replaceFragment and the view-recreation branch in
     * onCreateView rely on it already being set.
     */
    private FragmentManager manager;
    /**
     * Holds only the first transaction, made in setDefaultFragment; the other methods begin their
     * own local transactions.
     */
    private FragmentTransaction transaction;
    private View view;
    /**
     * Both the id and the token fall back to an empty string when the preferences file has no
     * saved value.
     */
    String user_id;
    String user_token;

    private RelativeLayout fragment_industry_chain, fragment_industry_up, fragment_industry_down;
    private LinearLayout fragment_industry_linear;
    private LinearLayout fragment_chain_search_relativelayout;
    private TextView fragment_industry_chain_text, fragment_industry_up_text, fragment_industry_down_text;
    private ImageView fragment_industry_chain_img, fragment_industry_up_img, fragment_industry_down_img;

    private NewChainFragment newChainFragment;//产业链图
    private UpChainFragment upChainFragment;
    private DownChianFragment downChianFragment;

    /**
     * Static, so one listener is shared by every instance of this fragment. It stays null until
     * setChain is called, and while it is null the intent extras are not forwarded.
     */
    public static DataChain dataChain;


    /**
     * Runs on the looper of the thread that builds the fragment. A message whose what is 1 calls
     * doData; any other value is ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1)
            {
                doData();
            }
        }
    };

    private void doData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chain, container, false);
        initView();

        //读取本地数据信息,找到保存过的user_id和user_token;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");

        // The child fragments are created once per instance. When this view is recreated later,
        // the existing children are kept and the default tab is shown again in the new container.
        if (newChainFragment == null) {
            initFragment();
        } else {
            // manager is non-null here because the first pass through initFragment went through
            // setDefaultFragment, which set it.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(newChainFragment);
            transaction.replace(R.id.fragment_industry_linear, newChainFragment);
            transaction.commit();
        }

        //得到intent传递过来的东西
        if (getActivity().getIntent().getExtras() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            Log.i("zzzzzzzzzzzzzzzz11", "handler" + bundle.getString("1"));
            if (dataChain!=null)
            {
                dataChain.setDataChain(bundle.getString("1"), bundle.getString("2"), bundle.getString("3"));
            }
        }


        return view;
    }

    /**
     * Must run after view is inflated, since every lookup below reads from it. The click listener
     * for all four views is this fragment, and onClick dispatches by view id.
     */
    private void initView() {
        fragment_chain_search_relativelayout = (LinearLayout) view.findViewById(R.id.fragment_chain_search_relativelayout);

        fragment_industry_linear = (LinearLayout) view.findViewById(R.id.fragment_industry_linear);
        fragment_industry_chain = (RelativeLayout) view.findViewById(R.id.fragment_industry_chain);
        fragment_industry_up = (RelativeLayout) view.findViewById(R.id.fragment_industry_up);
        fragment_industry_down = (RelativeLayout) view.findViewById(R.id.fragment_industry_down);

        fragment_industry_chain.setOnClickListener(this);
        fragment_industry_up.setOnClickListener(this);
        fragment_industry_down.setOnClickListener(this);

        fragment_industry_chain_text = (TextView) view.findViewById(R.id.fragment_industry_chain_text);
        fragment_industry_up_text = (TextView) view.findViewById(R.id.fragment_industry_up_text);
        fragment_industry_down_text = (TextView) view.findViewById(R.id.fragment_industry_down_text);

        fragment_industry_chain_img = (ImageView) view.findViewById(R.id.fragment_industry_chain_img);
        fragment_industry_up_img = (ImageView) view.findViewById(R.id.fragment_industry_up_img);
        fragment_industry_down_img = (ImageView) view.findViewById(R.id.fragment_industry_down_img);
        fragment_chain_search_relativelayout.setOnClickListener(this);
    }

    /**
     * Creates one instance of each tab fragment. The same instances are reused on every tab
     * switch, so a tab's fragment object survives switching away and back.
     */
    private void initFragment() {
        newChainFragment = new NewChainFragment();
        upChainFragment = new UpChainFragment();
        downChianFragment = new DownChianFragment();
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        // The null check makes the default transaction happen once per instance; a later call
        // finds manager set and does nothing.
        if (manager == null) {
            manager = getActivity().getSupportFragmentManager();
            transaction = manager.beginTransaction();

            transaction.replace(R.id.fragment_industry_linear, newChainFragment);
            transaction.commit();
        }
    }

    /**
     * Replaces whatever is in the tab container with the given fragment and commits at once.
     * manager must already be set, and onCreateView ensures this before any click can arrive.
     */
    private void replaceFragment(Fragment mFragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_industry_linear, mFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // For example, tapping the up tab makes reSetView turn all three labels poor_black and
        // hide all three indicator images. The up label then turns colorRed, its image is shown,
        // and upChainFragment replaces the container content.
        switch (v.getId()) {
            case R.id.fragment_chain_search_relativelayout://搜索栏按钮
                startActivity(new Intent(getActivity(), MyIndustrySearchActivity.class));
                break;
            case R.id.fragment_industry_chain://产业链图
                reSetView();
                fragment_industry_chain_text.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
                fragment_industry_chain_img.setVisibility(View.VISIBLE);
                replaceFragment(newChainFragment);
                break;
            case R.id.fragment_industry_up:
                reSetView();
                fragment_industry_up_text.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
                fragment_industry_up_img.setVisibility(View.VISIBLE);
                replaceFragment(upChainFragment);

                break;
            case R.id.fragment_industry_down:
                reSetView();
                fragment_industry_down_text.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
                fragment_industry_down_img.setVisibility(View.VISIBLE);
                replaceFragment(downChianFragment);
                break;
        }
    }

    /**
     * Puts all three tabs into the unselected state, so exactly one tab is highlighted after each
     * tab click.
     */
    private void reSetView() {
        fragment_industry_chain_text.setTextColor(getActivity().getResources().getColor(R.color.poor_black));
        fragment_industry_up_text.setTextColor(getActivity().getResources().getColor(R.color.poor_black));
        fragment_industry_down_text.setTextColor(getActivity().getResources().getColor(R.color.poor_black));

        fragment_industry_chain_img.setVisibility(View.GONE);
        fragment_industry_up_img.setVisibility(View.GONE);
        fragment_industry_down_img.setVisibility(View.GONE);
    }


    /**
     * Looks up a static int field by name on the given class, such as an R sub-class, and returns
     * its value; getInt ignores its object argument for a static field. Any failure, for example
     * an unknown name, prints the stack trace and returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Concatenates the lines with no separator, so line breaks are dropped: input "a\nb" gives
     * "ab". The reader uses the platform default charset.
     */
    private static String getStringFromInputStream(InputStream is) throws Exception {
        String line = "";
        StringBuffer sb = new StringBuffer();
        //包装成字符流
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Percent-encodes every byte of realCode in the named charset, plain ASCII included, as two
     * upper-case hex digits. For example, "é" in UTF-8 is the bytes C3 A9 and becomes "%C3%A9",
     * and "A" becomes "%41". An unknown charset name throws UnsupportedEncodingException.
     */
    public static String toBrowserCode(String realCode, String code)
            throws UnsupportedEncodingException {
        byte[] UTF8Value = realCode.getBytes(code);
        StringBuilder strB = new StringBuilder();
        for (int i = 0; i < UTF8Value.length; i++) {
            // Masking with 0xFF turns a negative Java byte such as -61 into 195, which prints as
            // C3 instead of a sign-extended value.
            strB.append("%" + String.format("%02X", UTF8Value[i] & 0xFF));
        }
        return strB.toString();
    }

    /**
     * Registers the receiver for the intent extras; it only takes effect for fragments whose
     * onCreateView runs afterwards.
     */
    public static void setChain(DataChain chain){
        dataChain=chain;
    }


    /**
     * Receives the three extras read in onCreateView, in the order of keys "1", "2" and "3".
     */
    public interface DataChain{
        public void setDataChain(String tv, String account,String web_id);
    }


}
