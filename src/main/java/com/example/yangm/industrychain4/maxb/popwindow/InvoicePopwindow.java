/*
 * Shows a bottom popup listing invoice types, reusing the deposit-type layout and its view ids.
 * Its RecyclerView uses an InvoicePopAdapter that is given the list, the callback and the popup.
 * The constructor does everything in order: it inflates the layout, wires the close icon, creates
 * the popup and then builds the adapter. show hides the keyboard and dims the activity to half
 * alpha, and the dismiss listener restores full alpha.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.InvoicePopAdapter;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceBean;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InvoicePopwindow {
    private Activity mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept as given
     * rather than copied.
     */
    private List<InvoiceBean> invoiceType = new ArrayList<>();
    private PopupWindow mPopupWindow;
    InvoicePopAdapter.InvoicePopCallBack mCallBack;
    private RecyclerView rcyInvoice;
    private ImageView ivCancel;

    public InvoicePopwindow(Activity mContext, List<InvoiceBean> invoiceType,InvoicePopAdapter.InvoicePopCallBack mCallBack) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        this.invoiceType = invoiceType;
        initView();
        initListener();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_deposit_type, null);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        rcyInvoice = (RecyclerView) view.findViewById(R.id.rcy_deposit_types);

        initPicker();
        // initPopup has to run before the adapter is built below, because the adapter is handed
        // mPopupWindow and would otherwise receive null.
        initPopup(view);

        InvoicePopAdapter adapter = new InvoicePopAdapter(mContext,invoiceType,mCallBack,mPopupWindow);
        rcyInvoice.setLayoutManager(new LinearLayoutManager(mContext));
        rcyInvoice.setAdapter(adapter);

    }


    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // and dismissal also runs the alpha restore below.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1f);
            }
        });
    }


    private void initPicker() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // Placed with zero offsets at the bottom of the window that contains view; view only
        // supplies that window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void initListener() {

    }

}
