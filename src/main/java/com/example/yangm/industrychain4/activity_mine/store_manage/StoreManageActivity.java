/*
 * Store management screen with three tabs (on sale, taken down, under review or refused), each a
 * fragment in one shared container. It also has a popup menu for invoice settings and enterprise
 * entry, and a floating "ship goods" button that can be dragged. onCreate reads the user id and
 * token from preferences and enter_state from the intent before initView runs. That order matters
 * because initView opens tab 0, whose fragment copies the id and token into its arguments. A tab
 * switch first resets all tab styles with setState, then highlights the chosen tab and calls
 * setTabSelection. The popup (llPop plus the tvBg backdrop) opens from the invoice text, and every
 * menu action closes it with visitGone before doing anything else.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.mine_approve.EnterDetailActivity;
import com.example.yangm.industrychain4.activity_mine.store_manage.fragment.StoremanageCheckingFragment;
import com.example.yangm.industrychain4.activity_mine.store_manage.fragment.StoremanagePutawayFragment;
import com.example.yangm.industrychain4.activity_mine.store_manage.fragment.StoremanageSellingFragment;
import com.example.yangm.industrychain4.maxb.ac.mine.EnterpriseEntryOneActivity;
import com.example.yangm.industrychain4.maxb.ac.mine.VipBuyAc;

public class StoreManageActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView store_manage_back;
    private TextView store_manage_invoice,//发票
            store_manage_selling,//在售
            store_manage_putaway,//下架
            store_manage_checking;//审核中/拒绝
    /**
     * Value of the "enter_state" intent extra; the entry menu item uses it to decide which screen
     * to open.
     */
    private String enterState;
    private LinearLayout llPop , llInvoice , llRuzhu;
    private TextView tvBg;

    /**
     * Each fragment is created at most once and then kept; null means that tab has not yet been
     * added to the container.
     */
    FragmentManager fm;
    StoremanageSellingFragment sellingFragment;
    StoremanagePutawayFragment putawayFragment;
    StoremanageCheckingFragment checkingFragment;
    String user_id,user_token;
    private Button store_manage_sendgoods;//发货
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manage);

        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorRed);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);//设置了状态栏字体为黑色

        SharedPreferences urlsf = getSharedPreferences("usermessagefile", MODE_PRIVATE);//实例化SharedPreferences对象（参数1：存储文件的名称，参数2：文件的打开方式） 使用私有方式
        user_id = urlsf.getString("user_id","");//user_id
        user_token = urlsf.getString("user_token","");//token

        enterState=getIntent().getStringExtra("enter_state");

        // Must come after the id and token are read, since setTabSelection(0) inside it puts them
        // into the first fragment's arguments.
        initView();
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        store_manage_back=(ImageView) findViewById(R.id.store_manage_back);
        store_manage_invoice=(TextView) findViewById(R.id.store_manage_invoice);
        store_manage_back.setOnClickListener(this);
        store_manage_invoice.setOnClickListener(this);

        llPop = (LinearLayout) findViewById(R.id.ll_pop);
        tvBg = (TextView) findViewById(R.id.tv_bg);
        tvBg.setOnClickListener(this);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        llInvoice.setOnClickListener(this);
        llRuzhu = (LinearLayout) findViewById(R.id.ll_ruzhu);
        llRuzhu.setOnClickListener(this);

        fm = getSupportFragmentManager();
        store_manage_selling=(TextView) findViewById(R.id.store_manage_selling);
        store_manage_putaway=(TextView) findViewById(R.id.store_manage_putaway);
        store_manage_checking=(TextView) findViewById(R.id.store_manage_checking);

        store_manage_selling.setOnClickListener(this);
        store_manage_putaway.setOnClickListener(this);
        store_manage_checking.setOnClickListener(this);
        // setState is not called here, so the tab styles stay as the layout defines them while the
        // on-sale fragment is shown.
        setTabSelection(0);

        //屏幕宽高（分辨率）
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int rawWidth  = dm.widthPixels;//宽
        // The drag area's lower edge is the screen height minus 50 pixels.
        final int rawHeight = dm.heightPixels-50;//高

        //发货按钮
        store_manage_sendgoods=(Button) findViewById(R.id.store_manage_sendgoods);
        store_manage_sendgoods.setOnClickListener(this);
        // The click decision rests only on how long the button is held. An UP within 500 ms
        // returns false, so the view's own click handling runs and onClick fires. A longer hold
        // returns true and swallows the click.
        store_manage_sendgoods.setOnTouchListener(new View.OnTouchListener() {
            int lastX,lastY;
            private boolean isclick;
            private long startTime = 0,endTime = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                Log.i("TAG", "Touch:"+action);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        startTime = System.currentTimeMillis();
                        // Returning false on DOWN lets the view see the press, so a later click
                        // can still register.
                        isclick = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        // Offsets are measured from the previous event, and lastX/lastY are
                        // updated after each move, so the button follows the finger step by step.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int bottom = v.getBottom() + dy;
                        int right = v.getRight() + dx;
                        int top = v.getTop() + dy;
                        //下面判断移动是否超出屏幕
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (right > rawWidth) {
                            right = rawWidth;
                            left = right - v.getWidth();
                        }
                        if (bottom > rawHeight) {
                            bottom = rawHeight;
                            top = bottom - v.getHeight();
                        }

                        // Moves the button by setting its bounds directly, without changing its
                        // layout parameters.
                        v.layout(left, top, right, bottom);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        //当从点击到弹起小于半秒的时候,则判断为点击,如果超过则不响应点击事件
                        if ((endTime - startTime) > 0.5 * 1000) {
                            isclick = true;
                        } else {
                            isclick = false;
                        }

                        break;
                }
                return isclick;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_manage_back:
                finish();
                break;
            case R.id.store_manage_invoice:
                // The backdrop is shown with the popup so that a tap outside it (tv_bg) can close
                // it.
                llPop.setVisibility(View.VISIBLE);
                tvBg.setVisibility(View.VISIBLE);
                break;
            case R.id.store_manage_selling:
                // Clears all three tabs to grey with no background, then gives the chosen tab the
                // red background and white text.
                setState();
                store_manage_selling.setBackground(getResources().getDrawable(R.drawable.red_border_all));
                store_manage_selling.setTextColor(getResources().getColor(R.color.white));
                setTabSelection(0);
                break;
            case R.id.store_manage_putaway:
                setState();
                store_manage_putaway.setBackground(getResources().getDrawable(R.drawable.red_border_all));
                store_manage_putaway.setTextColor(getResources().getColor(R.color.white));
                setTabSelection(1);
                break;
            case R.id.store_manage_checking:
                setState();
                store_manage_checking.setBackground(getResources().getDrawable(R.drawable.red_border_all));
                store_manage_checking.setTextColor(getResources().getColor(R.color.white));
                setTabSelection(2);
                break;
            case R.id.store_manage_sendgoods:
                // Closes the popup before leaving, so it is not still open when the user returns.
                visitGone();
                Log.i("asdkfjakfjkij", "onClick: "+user_id);
                startActivity(new Intent(StoreManageActivity.this,GoodsIssueActivity.class));
                break;
            case R.id.tv_bg:
                visitGone();
                break;
            case R.id.ll_invoice:
                visitGone();
                Intent intent = new Intent(StoreManageActivity.this, SendInvoiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ruzhu:
                visitGone();
                // "3" opens the entry details with the state passed as style. "1" opens VipBuyAc.
                // Any other non-empty value opens EnterpriseEntryOneActivity with the state forwarded. An
                // empty value does nothing.
                if (enterState.equals("3")){
                    startActivity(new Intent(this,EnterDetailActivity.class).putExtra("style",enterState));
                }else if (enterState.equals("1")) {

                    startActivity(new Intent(this,VipBuyAc.class));
                }else if (!enterState.equals("")){
                    Intent intent1 = new Intent(StoreManageActivity.this, EnterpriseEntryOneActivity.class);
                    intent1.putExtra("enter_state",enterState);
                    startActivity(intent1);
                }
                break;
        }

    }

    //重置所有文本的选中状态
    private void setState() {
        // Grey #808080 marks an unselected tab.
        store_manage_selling.setTextColor(Color.parseColor("#808080"));
        store_manage_putaway.setTextColor(Color.parseColor("#808080"));
        store_manage_checking.setTextColor(Color.parseColor("#808080"));

        store_manage_selling.setBackground(null);
        store_manage_putaway.setBackground(null);
        store_manage_checking.setBackground(null);
    }

    //根据传入的index参数来设置选中不同Tab页
    private void setTabSelection(int index) {
        // Each call builds one transaction that hides every existing tab fragment and then adds or
        // shows only the chosen one.
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        // The bundle is used only when a fragment is first created; later switches reuse the
        // fragment with its original arguments.
        Bundle bundle =new Bundle();
        bundle.putString("user_id",user_id);
        bundle.putString("user_token",user_token);
        switch (index) {
            case 0://在售
                if (sellingFragment == null) {
                    sellingFragment = new StoremanageSellingFragment();
                    sellingFragment.setArguments(bundle);
                    // A newly added fragment is visible; the on-sale branch skips show, while the
                    // other two call show after add, and either way it ends up visible.
                    ft.add(R.id.store_manage__framlayout, sellingFragment);
                } else {
                    ft.show(sellingFragment);
                }
                break;
            case 1://下架
                if (putawayFragment == null) {
                    putawayFragment = new StoremanagePutawayFragment();
                    putawayFragment.setArguments(bundle);
                    ft.add(R.id.store_manage__framlayout, putawayFragment);
                }
                ft.show(putawayFragment);
                break;
            case 2://审核中/拒绝
                if (checkingFragment == null) {
                    checkingFragment = new StoremanageCheckingFragment();
                    checkingFragment.setArguments(bundle);
                    ft.add(R.id.store_manage__framlayout, checkingFragment);
                }
                ft.show(checkingFragment);
                break;
        }
        ft.commit();
    }

    //将所有的Fragment全部隐藏
    private void hideFragment(FragmentTransaction ft) {
        if (sellingFragment != null) {
            ft.hide(sellingFragment);
        }
        if (putawayFragment != null) {
            ft.hide(putawayFragment);
        }
        if (checkingFragment!=null){
            ft.hide(checkingFragment);
        }
    }
    /**
     * Hides both the popup and its backdrop; every menu action and a tap on the backdrop go
     * through here.
     */
    public void visitGone(){
        llPop.setVisibility(View.GONE);
        tvBg.setVisibility(View.GONE);
    }
}
