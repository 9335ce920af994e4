/*
 * Shows a supply-chain search screen that loads results through SupplyCHainPresenter. initViews
 * sets the layout and status bar colour, finds the progress view, opens the "usermessagefile"
 * preferences and reads the "title" and "style" intent extras. initData then reads the user id and
 * token from those preferences. Each onResume asks the presenter to search with the title, page
 * index, both address filters, user id and token. showResult handles a response: on code 200 it
 * hides the progress view and keeps the company data.
 */
package com.example.yangm.industrychain4.maxb.ac;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.ConpanyBeam;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.SupplyCHainPresenter;

/**
 * createPresenter hands this activity to the presenter as its view, typed by
 * BookInfoContract.IView.
 */
public class SupplyChainActivity extends MvpActivity<SupplyCHainPresenter>implements BookInfoContract.IView {

    @BindView(R.id.supply_chain_back)
    ImageButton supplyChainBack;
    @BindView(R.id.supply_chain_title)
    TextView supplyChainTitle;
    @BindView(R.id.supply_chain_screen)
    ImageButton supplyChainScreen;
    @BindView(R.id.supply_chain_rel)
    RelativeLayout supplyChainRel;
    @BindView(R.id.supply_chain_checkbox)
    CheckBox supplyChainCheckbox;
    @BindView(R.id.supply_chain_relative)
    RelativeLayout supplyChainRelative;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.supply_chain_listview)
    RecyclerView supplyChainListview;
    private ResponeBean responeBean;
    private ConpanyBeam conpanyBeam;
    private View supply_chain_progressview;
    /**
     * Starts at 1, and nothing in this class changes it, so each resume requests page 1.
     */
    private int pageIndex = 1;
    private String token;
    private String userId;
    /**
     * Both address filters start empty and nothing here changes them, so searches go out with
     * empty address values.
     */
    private String address2 = "";
    private String address3 = "";
    private SharedPreferences sp;
    private String search;
    private String style;
    @BindView(R.id.supply_chain_prepager)
    Button supplyChainPrepager;
    @BindView(R.id.supply_chain_num)
    TextView supplyChainNum;
    @BindView(R.id.supply_chain_nexpager)
    Button supplyChainNexpager;
    @BindView(R.id.supply_chain_sendmessage)
    Button supplyChainSendmessage;
    @BindView(R.id.supply_chain_material)
    LinearLayout supplyChainMaterial;
    @BindView(R.id.supply_chain_list_bg)
    ImageView supplyChainListBg;
    @BindView(R.id.supply_chain_nocompany)
    TextView supplyChainNocompany;
    @BindView(R.id.supply_chain_getwrong_tryagain)
    TextView supplyChainGetwrongTryagain;
    @BindView(R.id.supply_chain_getwrong_line)
    LinearLayout supplyChainGetwrongLine;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_supply_chain_maxb);
        StatusBarUtils.setWindowStatusBarColor(this ,R.color.colorRed);
        supply_chain_progressview = findViewById(R.id.supply_chain_progressview);
        // sp is set here and read in initData, so initViews has to run before initData or the
        // preference reads fail on a null sp.
        sp = getSharedPreferences("usermessagefile", Context.MODE_PRIVATE);
        // Either extra is null when the launching intent omits it; search is passed to the
        // presenter as is.
        search = getIntent().getStringExtra("title");
        style = getIntent().getStringExtra("style");

    }

    @Override
    public void initData() {
        userId = sp.getString("user_id", "");
        token = sp.getString("user_token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, so the search is repeated
        // each time the screen comes back.
        mvpPresenter.search(search,pageIndex,address2,address3,userId,token);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected SupplyCHainPresenter createPresenter() {
        return new SupplyCHainPresenter(this);
    }

    @Override
    public void showResult(Object data) {
        // The cast throws ClassCastException if data is not a ResponeBean. Any code other than 200
        // leaves the progress view visible and the previous company data in place.
        responeBean = (ResponeBean) data;
        if (responeBean.getCode() == 200){
            supply_chain_progressview.setVisibility(View.GONE);
            conpanyBeam = (ConpanyBeam) responeBean.getData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife finds views in the activity's window, so the content view has to be set
        // before this line runs.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.supply_chain_back, R.id.supply_chain_screen, R.id.supply_chain_checkbox, R.id.supply_chain_prepager, R.id.supply_chain_nexpager, R.id.supply_chain_sendmessage})
    public void onViewClicked(View view) {
        // Only the back button has a case; clicks on the other listed ids fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.supply_chain_back:
                finish();
                break;
            default:
                break;
        }
    }
}
