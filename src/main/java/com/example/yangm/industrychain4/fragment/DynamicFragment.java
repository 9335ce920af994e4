/*
 * Hosts the feed screen: four tab headers swap child fragments inside one frame, and a draggable
 * button opens either the post screen or login. switchFragment builds each swap from the shared
 * currentFragment field; the tab clicks, onResume, the Handler and the EventBus subscriber all go
 * through it and then commit. A background thread loads a province and city list from assets into
 * text, which the region popup parses on each opening. The gender and region popups report choices
 * through the static setSex and dataChange listeners. The tab headers mark the selected tab with
 * text size 20, bold text and a visible indicator view, and onResume reads those indicators back.
 */
package com.example.yangm.industrychain4.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_chain.adapter.CityAdapter;
import com.example.yangm.industrychain4.activity_chain.adapter.ProvinceAdapter;
import com.example.yangm.industrychain4.activity_dynamic.FamousDynamicFragment;
import com.example.yangm.industrychain4.activity_dynamic.NearbyDynamicFragment;
import com.example.yangm.industrychain4.activity_dynamic.NearbyPeopleDynamicFragment;
import com.example.yangm.industrychain4.activity_dynamic.SendDynamicActivity;
import com.example.yangm.industrychain4.login.LoginActivity;
import com.example.yangm.industrychain4.maxb.event.MainFmEvent;
import com.example.yangm.industrychain4.maxb.fm.VideoDynamicFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView nearby_text, nearby_text2, nearby_text3, tvVideo;
    private ImageView dynamic_fragment_bg, dynamic_fragment_screen;
    private Button senddynamic;
    private FrameLayout dynamic_fragment_linear;
    private View nearby_view, nearby_view2, nearby_view3, viewVideo;
    private RelativeLayout nearby_rel, nearby_rel2, nearby_rel3,rlVideo;
    private NearbyDynamicFragment nearbyDynamicFragment;
    private NearbyPeopleDynamicFragment nearbyPeopleDynamicFragment;
    private FamousDynamicFragment famousDynamicFragment;
    private VideoDynamicFragment videoDynamicFragment;
    /**
     * Starts as a plain Fragment that is never added, so the first switchFragment call has
     * something to hide. After that it always refers to the last fragment passed to
     * switchFragment.
     */
    private Fragment currentFragment = new Fragment();
    private View pop_view, fragment_dynamic_view;
    private PopupWindow popupWindow1, popupWindow2;
    private View fragment_dynamic_line2;
    /**
     * Gender filter as a string code: "2" for the all button, "1" for the boy button, "0" for the
     * girl button. It starts at "2".
     */
    private String sex = "2";
    private String user_id, user_token;
    //城市三级click
    List<String> province, city;
    ListView list_province, list_city, list_district;
    JSONArray array;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    /**
     * Holds the whole assets city file as one string. It stays null until the loader thread
     * finishes, and it stays null if the read fails.
     */
    String text;
    int provincePosition;
    /**
     * A static listener, so it is shared by every instance. The last value passed to setData wins,
     * and every call site checks it for null first.
     */
    public static DataChange dataChange;
    /**
     * Filled only when a city is picked in the region popup. The famous tab clears the filter by
     * sending empty strings instead.
     */
    String prvinceName = "", cityName = "";
    public static SetSex setSex;

    /**
     * Inflates the layout and registers for EventBus once; the isRegistered check stops a second
     * registration when the view is rebuilt. It then binds the tab headers and wires the drag
     * behaviour of the send button. Finally it starts loading the city file off the main thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // user_id falls back to "" when it is not stored, which the send button treats as not logged in.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        user_token = sharedPreferences.getString("user_token", "");
        fragment_dynamic_view = rootView.findViewById(R.id.fragment_dynamic_view);
        dynamic_fragment_linear = (FrameLayout) rootView.findViewById(R.id.dynamic_fragment_linear);
        nearby_rel = (RelativeLayout) rootView.findViewById(R.id.dynamic_fragment_nearby_rel);
        nearby_rel2 = (RelativeLayout) rootView.findViewById(R.id.dynamic_fragment_nearby_rel2);
        nearby_rel3 = (RelativeLayout) rootView.findViewById(R.id.dynamic_fragment_nearby_rel3);
        rlVideo = (RelativeLayout) rootView.findViewById(R.id.dynamic_fragment_video_rel);
        nearby_text = (TextView) rootView.findViewById(R.id.dynamic_fragment_nearby_text);
        nearby_text2 = (TextView) rootView.findViewById(R.id.dynamic_fragment_nearby_text2);
        nearby_text3 = (TextView) rootView.findViewById(R.id.dynamic_fragment_nearby_text3);
        tvVideo = (TextView) rootView.findViewById(R.id.dynamic_fragment_video_text);
        nearby_view = rootView.findViewById(R.id.dynamic_fragment_nearby_view);
        nearby_view2 = rootView.findViewById(R.id.dynamic_fragment_nearby_view2);
        nearby_view3 = rootView.findViewById(R.id.dynamic_fragment_nearby_view3);
        viewVideo = rootView.findViewById(R.id.dynamic_fragment_video_view);
        nearby_rel.setOnClickListener(this);
        nearby_rel2.setOnClickListener(this);
        nearby_rel3.setOnClickListener(this);
        rlVideo.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        // The bottom limit for dragging is the full display height minus 50 pixels.
        final int screenHeight = dm.heightPixels - 50;
        senddynamic = (Button) rootView.findViewById(R.id.dynamic_fragment_senddynamic);
        senddynamic.setOnClickListener(this);
        // Returning true consumes the event, so the button's click listener does not run.
        // Returning false lets the Button handle the touch itself, so a quick tap in place still
        // reaches onClick.
        senddynamic.setOnTouchListener(new View.OnTouchListener() {
            private int lastX, lastY;
            private long startTime = 0, endTime = 0;
            private boolean isclick = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                int dx;
                int dy;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        startTime = System.currentTimeMillis();
                        isclick = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Any move counts as a drag, so the click on release is suppressed.
                        isclick = true;
                        dx = (int) event.getRawX() - lastX;
                        dy = (int) event.getRawY() - lastY;

                        // The button is shifted by the finger's movement since the last event,
                        // then clamped on each edge. For example, a 100 px wide button at left 300
                        // on a 360 px screen, moved by dx 80, gives l 380 and r 480. r is clamped
                        // to 360 and l becomes 260.
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }

                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }

                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }

                        v.layout(l, t, r, b);
                        // The anchor is reset to the current raw position, so the next move adds
                        // only the new change.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        // A press held longer than 100 ms, or one that moved, returns true and is
                        // treated as a drag. Only a short press that did not move is returned as
                        // false and becomes a click.
                        if ((endTime - startTime) > 100 || isclick) {
                            isclick = true;
                        } else {
                            isclick = false;
                        }

                        break;
                }

                return isclick;
            }
        });

        dynamic_fragment_screen = (ImageView) rootView.findViewById(R.id.dynamic_fragment_screen);
        dynamic_fragment_screen.setOnClickListener(this);
        dynamic_fragment_bg = (ImageView) rootView.findViewById(R.id.dynamic_fragment_bg);
        fragment_dynamic_line2 = rootView.findViewById(R.id.fragment_dynamic_line2);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(fragment_dynamic_view.getLayoutParams()); //取控件当前的布局参数
        // The top margin equals the status bar height, so the header starts below the status bar.
        linearParams.setMargins(0,StatusBarUtils.getStatusBarHeight(getActivity()),0,0);
        fragment_dynamic_view.setLayoutParams(linearParams);
        //读取城市数据文本
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取assets资源管理器
                    AssetManager assetManager = getActivity().getAssets();
                    //通过管理器打开文件并读取
                    InputStream is = assetManager.open("citys.txt");
                    text = readTextFromSDcard(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        tvVideo.getPaint().setFakeBoldText(true);
        return rootView;
    }

    /**
     * The child fragments are created only when this page first becomes visible to the user; a
     * null nearbyDynamicFragment marks the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //下面这个if语句就是显示在屏幕上的fragment
        if (isVisibleToUser) {
            if (nearbyDynamicFragment ==null) //必须是显示在屏幕上的fragment才调用
            {
                initFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume makes all four children anew in place of the old ones, so each tab shows
        // fresh data, and shows again the tab whose indicator is shown.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // commitNow finishes the removal at once, so initFragment below does not add a second copy
        // of a child that is still attached.
        for (Fragment f : getChildFragmentManager().getFragments()) ft.remove(f);
        ft.commitNow();
        currentFragment = new Fragment();
        initFragment();
        // Only the three tabs other than video are checked. The new video fragment is already
        // shown by initFragment, so if none of these indicators is visible the video tab stays
        // shown. Clicking a tab here hides the video fragment and adds that tab's new fragment.
        View[] marks = {nearby_view, nearby_view2, nearby_view3};
        int[] tabs = {R.id.dynamic_fragment_nearby_rel, R.id.dynamic_fragment_nearby_rel2, R.id.dynamic_fragment_nearby_rel3};
        for (int i = 0; i < tabs.length; i++) {
            if (marks[i].getVisibility() == View.VISIBLE) {
                onClick(rootView.findViewById(tabs[i]));
            }
        }
    }

    /**
     * All four children are built here, but only the video one is added at once. The others are
     * added the first time switchFragment is given them.
     */
    private void initFragment() {
        nearbyDynamicFragment = new NearbyDynamicFragment();
        nearbyPeopleDynamicFragment = new NearbyPeopleDynamicFragment();
        famousDynamicFragment = new FamousDynamicFragment();
        videoDynamicFragment = new VideoDynamicFragment();
        switchFragment(videoDynamicFragment).commit();
    }

    private void setDefaultFragment() {
        switchFragment(famousDynamicFragment).commit();
    }

    /**
     * Each tab case first calls resetView and then highlights its own header. The screen button is
     * shown only for the second and third tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_fragment_nearby_rel:
                dynamic_fragment_screen.setVisibility(View.GONE);
                resetView();
                nearby_text.setTextSize(20);
                nearby_text.getPaint().setFakeBoldText(true);
                nearby_view.setVisibility(View.VISIBLE);
                senddynamic.setVisibility(View.VISIBLE);
                switchFragment(nearbyDynamicFragment).commit();
                break;
            case R.id.dynamic_fragment_nearby_rel2:
                dynamic_fragment_screen.setVisibility(View.VISIBLE);
                resetView();
                nearby_text2.setTextSize(20);
                nearby_text2.getPaint().setFakeBoldText(true);
                nearby_view2.setVisibility(View.VISIBLE);
                senddynamic.setVisibility(View.VISIBLE);
                switchFragment(nearbyPeopleDynamicFragment).commit();
                break;
            case R.id.dynamic_fragment_nearby_rel3:
                dynamic_fragment_screen.setVisibility(View.VISIBLE);
                resetView();
                nearby_text3.setTextSize(20);
                nearby_text3.getPaint().setFakeBoldText(true);
                nearby_view3.setVisibility(View.VISIBLE);
                senddynamic.setVisibility(View.VISIBLE);
                switchFragment(famousDynamicFragment).commit();
                // Choosing the famous tab clears any region filter held by the listener.
                if (dataChange != null) {
                    dataChange.setDataChange("", "");
                }
                break;
            case R.id.dynamic_fragment_video_rel:
                dynamic_fragment_screen.setVisibility(View.GONE);
                resetView();
                tvVideo.setTextSize(20);
                tvVideo.getPaint().setFakeBoldText(true);
                viewVideo.setVisibility(View.VISIBLE);
                switchFragment(videoDynamicFragment).commit();
                break;
            case R.id.dynamic_fragment_screen:
                // isShown needs the indicator and all its ancestors to be visible. The second tab
                // opens the gender popup and the third opens the region popup.
                if (nearby_view2.isShown()) {
                    showWindow(fragment_dynamic_line2);
                }
                if (nearby_view3.isShown()) {
                    showPopMenu(fragment_dynamic_line2);
                }

                break;
            case R.id.dynamic_fragment_senddynamic:
                // An empty user_id, the default when none is stored, counts as not logged in. In
                // that case the login screen opens and the host activity is finished.
                if (user_id != null && user_id.length() > 0) {
                    startActivity(new Intent(getActivity(), SendDynamicActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }

                break;

        }
    }

    /**
     * 切换fragment
     */
    private FragmentTransaction switchFragment(Fragment nextFragment) {
        // Returns an uncommitted transaction, so every caller must call commit. A fragment not yet
        // added is put into the frame and tagged with its class name; an added one is only shown.
        // Either way the current one is hidden. For example, the first press on the famous tab
        // hides video and adds famous, and a later press on video hides famous and shows video
        // again. currentFragment is updated before the commit runs.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (!nextFragment.isAdded()) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.dynamic_fragment_linear, nextFragment, nextFragment.getClass().getName());
        } else {
            ft.hide(currentFragment).show(nextFragment);
        }

        currentFragment = nextFragment;
        return ft;
    }

    /**
     * Message code 100 selects the famous tab, with the same header change as a click but without
     * the send or screen buttons.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                resetView();
                nearby_text3.setTextSize(20);
                nearby_text3.getPaint().setFakeBoldText(true);
                nearby_view3.setVisibility(View.VISIBLE);
                switchFragment(famousDynamicFragment).commit();

            }
        }

    };

    /**
     * Opens the region picker under the header divider and dims the page behind it. It rebuilds
     * the window and reparses text on every call. The picker has two levels, province then city.
     */
    private void showPopMenu(View v) {
        // Returns with nothing shown until the loader thread has filled text.
        if (text == null) {
            return;
        }
        dynamic_fragment_bg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.popupgroup_address2, null);
        // The popup fills the width and is a fixed 750 pixels tall.
        popupWindow2 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,750);
        // 设置焦点
        popupWindow2.setFocusable(true);
        // 设置点击其他地方后popupWindow消失,要在设置好setFocusable之后
        popupWindow2.setOutsideTouchable(true);
        // A background drawable is set together with outside touch, so tapping outside dismisses
        // the popup. The dismiss listener then hides the dim layer.
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dynamic_fragment_bg.setVisibility(View.INVISIBLE);
            }
        });
        if (popupWindow2 == null) {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int popupWidth = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow2.getWidth() / 2;
            popupWindow2.showAsDropDown(v, popupWidth, 0);
        } else {
            if (popupWindow2 != null && popupWindow2.isShowing()) {
                popupWindow2.setOutsideTouchable(true);
                popupWindow2.dismiss();
                dynamic_fragment_bg.setVisibility(View.INVISIBLE);
            } else {
                popupWindow2.setOutsideTouchable(true);
                popupWindow2.showAsDropDown(fragment_dynamic_line2, 5, 5);

            }
        }
        //获取控件实例
        list_province = (ListView) pop_view.findViewById(R.id.list_province2);
        list_city = (ListView) pop_view.findViewById(R.id.list_city2);
        list_district = (ListView) pop_view.findViewById(R.id.list_district2);
        // The third list is hidden, so a pick ends at the city level.
        list_district.setVisibility(View.GONE);
        //生成省数据
        province = new ArrayList<String>();
        // text must be a JSON array of objects that each have a name; a province's cities come
        // from its shi array of named objects.
        array = JSON.parseArray(text);
        for (int i = 0; i < array.size(); i++) {
            JSONObject temp = (JSONObject) array.get(i);
            province.add(temp.get("name").toString());
        }
        provinceAdapter = new ProvinceAdapter(getActivity(), province);
        list_province.setAdapter(provinceAdapter);

        //为省加载点击事件
        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province index is kept in a field so the city click handler can look up the
                // province name later.
                provincePosition = position;
                JSONObject temp = (JSONObject) array.get(position);
                JSONArray tmpArray = temp.getJSONArray("shi");
                city = new ArrayList<String>();
                for (int i = 0; i < tmpArray.size(); i++) {
                    JSONObject temp2 = (JSONObject) tmpArray.get(i);
                    city.add(temp2.get("name").toString());
                }
                cityAdapter = new CityAdapter(getActivity(), city);
                list_city.setAdapter(cityAdapter);
                //为市加载点击事件
                list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both names are sent to the listener, and then the popup is closed.
                        prvinceName = province.get(provincePosition);
                        cityName = city.get(position);
                        if (dataChange != null) {
                            dataChange.setDataChange(prvinceName, cityName);
                        }
                        popupWindow2.dismiss();
                        dynamic_fragment_bg.setVisibility(View.INVISIBLE);

                    }
                });
            }
        });

    }

    public interface DataChange {
        void setDataChange(String province, String city);
    }

    /**
     * 以GBK编码读取流中的全部文本
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        // Decodes the stream as GBK and joins the lines without their line breaks, so the JSON
        // content still parses. An empty stream gives "". Closing the BufferedReader in finally
        // also closes the asset stream under it.
        InputStreamReader reader = new InputStreamReader(is, "GBK");
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        try {
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
        } finally {
            bufferedReader.close();
        }
        return buffer.toString();
    }


    /**
     * Opens the gender filter under the header divider with a dim layer behind it. It builds a new
     * window on each call and highlights the button for the current sex value.
     */
    private void showWindow(View v) {

        dynamic_fragment_bg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_fragment_pop_sex, null);
        popupWindow1 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        popupWindow1.setFocusable(true);
        // 设置点击其他地方后popupWindow消失,要在设置好setFocusable之后
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow1 == null) {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int popupWidth = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow1.getWidth() / 2;
            popupWindow1.showAsDropDown(v, popupWidth, 0);
        } else {
            if (popupWindow1 != null && popupWindow1.isShowing()) {
                popupWindow1.dismiss();
                dynamic_fragment_bg.setVisibility(View.GONE);
            } else {
                popupWindow1.showAsDropDown(fragment_dynamic_line2, 5, 5);
            }
        }

        Button btn_sexall = (Button) pop_view.findViewById(R.id.dynamic_fragment_pop_sexall);
        Button btn_sexboy = (Button) pop_view.findViewById(R.id.dynamic_fragment_pop_sexboy);
        Button btn_sexgirl = (Button) pop_view.findViewById(R.id.dynamic_fragment_pop_sexgirl);
        // Only the chosen button gets the highlight image; the other two get the white2 colour.
        // Any value other than "2" or "1" highlights the girl button.
        if (sex.equals("2")) {
            btn_sexall.setBackground(getActivity().getResources().getDrawable(R.mipmap.dynamic_fragment_pop_sexbg));
            btn_sexboy.setBackground(null);
            btn_sexboy.setBackgroundColor(getActivity().getResources().getColor(R.color.white2));
            btn_sexgirl.setBackground(null);
            btn_sexgirl.setBackgroundColor(getActivity().getResources().getColor(R.color.white2));
        } else if (sex.equals("1")) {
            btn_sexboy.setBackground(getActivity().getResources().getDrawable(R.mipmap.dynamic_fragment_pop_sexbg));
            btn_sexall.setBackground(null);
            btn_sexall.setBackgroundColor(getActivity().getResources().getColor(R.color.white2));
            btn_sexgirl.setBackground(null);
            btn_sexgirl.setBackgroundColor(getActivity().getResources().getColor(R.color.white2));
        } else {
            btn_sexgirl.setBackground(getActivity().getResources().getDrawable(R.mipmap.dynamic_fragment_pop_sexbg));
            btn_sexall.setBackground(null);
            btn_sexall.setBackgroundColor(getActivity().getResources().getColor(R.color.white2));
            btn_sexboy.setBackground(null);
            btn_sexboy.setBackgroundColor(getActivity().getResources().getColor(R.color.white2));
        }

        // Each button stores its code, passes it to the setSex listener if one is set, and closes
        // the popup; the dismiss listener then hides the dim layer.
        btn_sexall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "2";
                if (setSex != null) {
                    setSex.setSexChange(sex);
                }
                popupWindow1.dismiss();
            }
        });

        btn_sexboy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "1";
                if (setSex != null) {
                    setSex.setSexChange(sex);
                }
                popupWindow1.dismiss();
            }
        });

        btn_sexgirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "0";
                if (setSex != null) {
                    setSex.setSexChange(sex);
                }
                popupWindow1.dismiss();
            }
        });

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dynamic_fragment_bg.setVisibility(View.GONE);
            }
        });
    }

    public interface SetSex {
        void setSexChange(String s);
    }

    public static void check() {
    }


    /**
     * Returns all four headers to 17 size with normal weight and hides every indicator. The click
     * handler then highlights just one.
     */
    private void resetView() {
        nearby_text.setTextSize(17);
        nearby_text.getPaint().setFakeBoldText(false);
        nearby_view.setVisibility(View.GONE);
        nearby_text2.setTextSize(17);
        nearby_text2.getPaint().setFakeBoldText(false);
        nearby_view2.setVisibility(View.GONE);
        nearby_text3.setTextSize(17);
        nearby_text3.getPaint().setFakeBoldText(false);
        nearby_view3.setVisibility(View.GONE);
        tvVideo.setTextSize(17);
        tvVideo.getPaint().setFakeBoldText(false);
        viewVideo.setVisibility(View.GONE);
    }


    /**
     * Stores the region listener in a static field, where it replaces any earlier one.
     */
    public static void setData(DataChange data) {
        dataChange = data;
    }


    /**
     * Stores the gender listener in a static field, where it replaces any earlier one.
     */
    public static void setSexc(SetSex setSexc) {
        setSex = setSexc;
    }

    /**
     * Because the subscription is sticky, the last posted event is also delivered on registration,
     * and it always runs on the main thread. Type 1 switches to a new video fragment; type 2
     * switches to a new famous fragment. Since the new instance is not yet added, switchFragment
     * adds it instead of showing the old one. Other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkVideoFm(MainFmEvent mainFmEvent) {
        switch (mainFmEvent.getType()) {
            case 1:
                videoDynamicFragment = new VideoDynamicFragment();
                switchFragment(videoDynamicFragment).commit();
                dynamic_fragment_screen.setVisibility(View.GONE);
                resetView();
                tvVideo.setTextSize(20);
                tvVideo.getPaint().setFakeBoldText(true);
                viewVideo.setVisibility(View.VISIBLE);
                senddynamic.setVisibility(View.VISIBLE);
                break;
            case 2:
                famousDynamicFragment = new FamousDynamicFragment();
                dynamic_fragment_screen.setVisibility(View.VISIBLE);
                resetView();
                nearby_text3.setTextSize(20);
                nearby_text3.getPaint().setFakeBoldText(true);
                nearby_view3.setVisibility(View.VISIBLE);
                switchFragment(famousDynamicFragment).commit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
