/*
 * Shows a centred yes/no popup whose hint and button texts depend on the type given to the
 * constructor, and reports the tap through IsSaveCallBack. All the setup happens inside initView:
 * it sets the texts, attaches both click handlers and then creates the PopupWindow, which the
 * handlers only reach when a button is tapped. The commit button always calls save and, for some
 * types, also calls saves with a code derived from the type. show dims the activity and the
 * dismiss listener restores full opacity.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Utils;

/**
 * 确认提示弹窗
 */
public class IsSavePopwindow {
    private PopupWindow mPopupWindow;
    private Activity mContext;
    private IsSaveCallBack mCallBack;
    /**
     * Read twice: once when setting texts in initView and again on each commit tap to pick the
     * saves code.
     */
    private int type;
    private TextView tvCancel, tvCommit, tvHint;

    public IsSavePopwindow(Activity mContext, IsSaveCallBack mCallBack, int type) {
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        this.type = type;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_is_save, null);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCommit = view.findViewById(R.id.tv_commit);
        tvHint = view.findViewById(R.id.tv_hint);
        // Unlisted types, including 0, keep the layout's default hint and button texts.
        switch (type) {
            case 1:
                tvHint.setText("当前页面尚未保存，是否保存离开？");
                break;
            case 2:
                tvHint.setText("是否确认解散该活动？");
                tvCommit.setText("确认");
                break;
            case 3:
                tvHint.setText("确定不再关注？");
                tvCommit.setText("确认");
                break;
            case 4:
                tvHint.setText("您确定删除该视频？");
                tvCommit.setText("确认");
                break;
            case 5:
                tvHint.setText("您确定举报该视频？");
                tvCommit.setText("确认");
                break;
            case 6:
                tvHint.setText("打开按钮后，即可在我的官网商品橱窗内帮上级售卖商品获取佣金，您确定要打开吗?");
                tvCommit.setText("确认");
                break;
            case 7:
                tvHint.setText("本次选择的商品还未保存,,是否返回,返回后将保留上次选择记录");
                tvCommit.setText("确认");
                break;
            case 8:
                tvHint.setText("请先选择下级代卖商品，再进行代卖价格设置！");
                tvCommit.setText("确认");
                break;
            case 9:
                tvHint.setText("打开按钮后，即可在我的官网商品橱窗内帮上级售卖商品获取佣金，您确定要打开吗?");
                tvCommit.setText("确认");
                break;
            case 10:
                // Type 10 relabels both buttons, but the handlers are unchanged: the left button
                // still calls cacel and the right one save.
                tvHint.setText("您所输入的信息未保存");
                tvCancel.setText("保存并返回");
                tvCommit.setText("继续编辑");
                break;
            case 11:
                tvHint.setText("是否退出该群组");
                tvCancel.setText("取消");
                // Types 11 and 12 also recolour the cancel text using the txt9 colour resource.
                tvCancel.setTextColor(mContext.getResources().getColor(R.color.txt9));
                tvCommit.setText("确定");
                break;
            case 12:
                tvHint.setText("是否解散该群组");
                tvCancel.setText("取消");
                tvCancel.setTextColor(mContext.getResources().getColor(R.color.txt9));
                tvCommit.setText("确定");
                break;
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dim is cleared before the caller
                // reacts.
                mPopupWindow.dismiss();
                mCallBack.cacel();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // save runs for every type; saves runs after it only for the types listed below.
                mCallBack.save();
                // Maps the type to the code passed to saves: 4 gives 1, 5 gives 2, 6 gives 3, 8
                // gives 4, 9 gives 5, while 11 and 12 pass their own value; types 1, 2, 3, 7 and
                // 10 get no saves call. For example, a type-9 popup calls save and then saves(5).
                switch (type) {
                    case 4:
                        mCallBack.saves(1);
                        break;
                    case 5:
                        mCallBack.saves(2);
                        break;
                    case 6:
                        mCallBack.saves(3);
                        break;
                    case 8:
                        mCallBack.saves(4);
                        break;
                    case 9:
                        mCallBack.saves(5);
                        break;
                    case 11:
                        mCallBack.saves(11);
                        break;
                    case 12:
                        mCallBack.saves(12);
                        break;
                }
            }
        });
        // The window is created after the listeners are attached, which works because the handlers
        // read mPopupWindow only when tapped.
        initPicker();
        initPopup(view);
    }

    private void initListener() {

    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A tap outside or the back key closes the window without calling any callback; only the
        // dismiss listener runs.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(mContext, 1);
            }
        });
    }

    private void initPicker() {
    }


    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        // The keyboard is hidden and the activity dimmed to half opacity before the window appears
        // over the anchor view's window.
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    public interface IsSaveCallBack {
        void cacel();

        void save();

        /**
         * Receives the code chosen from the type on a commit tap, always after save.
         */
        void saves(int sub);
    }
}
