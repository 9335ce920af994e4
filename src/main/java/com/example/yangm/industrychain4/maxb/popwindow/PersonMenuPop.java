/*
 * Side menu popup covering five sevenths of the screen width and its full height, animated with
 * AnimationRightFade. Tapping one of six rows reports its position, 1 to 6, through
 * PersonMenuCallBack and then dismisses the popup. show dims the activity and checks for a
 * navigation bar. When one is found, it shows the tvBarHeight spacer and shifts the popup up by
 * the bar's height. checkDeviceHasNavigationBar combines a framework boolean resource with a
 * system property read by reflection.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.lang.reflect.Method;

public class PersonMenuPop {

    private Activity mContext;

    /**
     * Must be non-null; every row calls it before dismissing.
     */
    private PersonMenuCallBack mCallBack;

    public interface PersonMenuCallBack {
        void check(int position);
    }

    private PopupWindow mPopupWindow;

    private RelativeLayout rlShopCar;
    private RelativeLayout rlOrder;
    private RelativeLayout rlShoucang;
    private RelativeLayout rlWallet;
    private RelativeLayout rlAddress;
    private RelativeLayout rlSet;
    private TextView tvBarHeight;

    public PersonMenuPop(Activity context, PersonMenuCallBack mCallBack) {
        this.mContext = context;

        this.mCallBack = mCallBack;

        initView();

        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_person_menu, null);

        rlShopCar = (RelativeLayout) view.findViewById(R.id.rl_shop_car);
        rlOrder = (RelativeLayout) view.findViewById(R.id.rl_order);
        rlShoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);
        rlWallet = (RelativeLayout) view.findViewById(R.id.rl_wallte);
        rlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
        rlSet = (RelativeLayout) view.findViewById(R.id.rl_set);
        tvBarHeight = view.findViewById(R.id.tv_bar_height);
        // Positions are fixed: rlShopCar 1, rlOrder 2, rlShoucang 3, rlWallet 4, rlAddress 5,
        // rlSet 6; the callback runs while the popup is still showing.
        rlShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.check(1);
                mPopupWindow.dismiss();
            }
        });
        rlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.check(2);
                mPopupWindow.dismiss();

            }
        });
        rlShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.check(3);
                mPopupWindow.dismiss();

            }
        });
        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.check(4);
                mPopupWindow.dismiss();

            }
        });
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.check(5);
                mPopupWindow.dismiss();

            }
        });
        rlSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.check(6);
                mPopupWindow.dismiss();

            }
        });

        initPicker();

        initPopup(view);
    }

    private void initPopup(View view) {

        // Width comes from width(), and height matches the parent.
        mPopupWindow = new PopupWindow(view, width(), RelativeLayout.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);

        // With clipping off the window may extend past the screen edges, which the negative y
        // offset in show depends on.
        mPopupWindow.setClippingEnabled(false);

        mPopupWindow.setAnimationStyle(R.style.AnimationRightFade);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Restores the full alpha that show lowered to 0.5.
                Utils.backgroundAlpha(mContext, 1f);

                mPopupWindow.dismiss();
            }
        });
    }

    private void initPicker() {

    }

    private void initListener() {
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);

        Utils.backgroundAlpha(mContext, 0.5f);

        // tvBarHeight is visible only when a navigation bar is detected, and hidden otherwise.
        if (checkDeviceHasNavigationBar(mContext)) {
            tvBarHeight.setVisibility(View.VISIBLE);
            // Example: with a 126 px bar the popup is placed at y = -126, moving it up by the bar
            // height.
            mPopupWindow.showAtLocation(view, Gravity.LEFT, 0, -getNavigationBarHeight());
        } else {
            tvBarHeight.setVisibility(View.GONE);
            mPopupWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
        }
    }

    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;

        Resources rs = context.getResources();

        // Starts from false and reads the resource only when getIdentifier finds it, since it
        // returns 0 when missing.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");

        if (id > 0) {

            hasNavigationBar = rs.getBoolean(id);
        }

        // Reads the system property through reflection; any failure is swallowed and leaves the
        // resource-based result unchanged.
        try {

            // The qemu.hw.mainkeys system property overrides the resource setting
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method m = systemPropertiesClass.getMethod("get", String.class);

            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // "1" forces false and "0" forces true; any other value, including empty, keeps the
            // resource result.
            if ("1".equals(navBarOverride)) {

                hasNavigationBar = false;

            } else if ("0".equals(navBarOverride)) {

                hasNavigationBar = true;
            }

        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    public int width() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Integer division happens first: 1080 / 7 = 154, times 5 gives 770, whereas 1080 * 5 / 7
        // would give 771.
        return dm.widthPixels / 7 * 5;
    }
}
