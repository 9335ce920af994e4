/*
 * Collects one text value (nickname, age, phone number or company name) in a centred dialog,
 * validates it and hands it to CheckAllCallBack together with the type. The constructor stores
 * type, then initView finds all four inputs, calls initPicker to set the title and show only the
 * matching input, and builds the popup; initListener afterwards wires cancel and commit. On commit
 * the entered text is trimmed and checked for its type; a valid value goes to checkAll and closes
 * the window, while an invalid one shows a toast and leaves the window open for correction.
 */
package com.example.yangm.industrychain4.maxb.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.example.yangm.industrychain4.maxb.utils.Utils;

import java.util.regex.Pattern;

public class CheckAllPopwindow {
    private CheckAllCallBack mCallBack;
    private Activity mContext;
    private PopupWindow mPopupWindow;
    //1->用户昵称
    //2->年龄
    //3->手机号
    //4->公司名称
    private int type;
    //标题 取消 确定
    private TextView tvTitle, tvCancel, tvCommit;
    //昵称
    private EditText etNickName;
    //年龄
    private EditText etAge;
    //手机号
    private EditText etPhone;
    //公司名称
    private EditText etCompany;

    public CheckAllPopwindow(Activity context, CheckAllCallBack callBack, int type) {
        mContext = context;
        mCallBack = callBack;
        this.type = type;
        initView();
        initListener();
    }

    /**
     * initPicker must run after the findViewById calls because it sets the title and input
     * visibility based on type.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_checkall, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        etAge = (EditText) view.findViewById(R.id.et_age);
        etNickName = (EditText) view.findViewById(R.id.et_nickname);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etCompany = (EditText) view.findViewById(R.id.et_company);
        initPicker();
        initPopup(view);
    }

    /**
     * Called after initView, so mPopupWindow already exists when these listeners are attached.
     */
    private void initListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1://用户名
                        String name = etNickName.getText().toString().trim();
                        // After trim, input made only of spaces counts as empty and is rejected.
                        if (!name.equals("")) {
                            mCallBack.checkAll(name, type);
                            mPopupWindow.dismiss();
                        } else {
                            Toasts.show(mContext, "昵称不能为空");
                        }
                        break;
                    case 2://年龄
                        String eta = etAge.getText().toString().trim();
                        // Any non-empty trimmed text goes on to parsing; for example "25" passes
                        // and the original string "25" is sent.
                        if (eta.length() >= 1) {
                            // input that cannot be parsed is treated as out of range
                            int age;
                            try {
                                age = Integer.valueOf(eta);
                            } catch (NumberFormatException e) {
                                age = Integer.MAX_VALUE;
                            }
                            // Values outside 1..100 are rejected, e.g. "0", "-5" or "150"; text
                            // that cannot be parsed, like "abc", has become Integer.MAX_VALUE and
                            // fails here too.
                            if (age > 100 || age < 1) {
                                Toasts.show(mContext, "请输入1-100的数字");
                            } else {
                                mCallBack.checkAll(eta, type);
                                mPopupWindow.dismiss();
                            }
                        } else {
                            Toasts.show(mContext, "请输入1-100的数字");
                        }

                        break;
                    case 3://手机号
                        String etp = etPhone.getText().toString().trim();
                        // The length check runs first so a wrong length gets its own message; only
                        // 11-character input reaches the pattern check.
                        if (etp.length() == 11) {
                            if (isMobileNO(etp)) {
                                mCallBack.checkAll(etp, type);
                                mPopupWindow.dismiss();
                            } else {
                                Toasts.show(mContext, "请输入正确的手机号");
                            }
                        } else {
                            Toasts.show(mContext, "请输入11位手机号");
                        }
                        break;
                    case 4://公司名称
                        String com = etCompany.getText().toString().trim();
                        // Same empty test as the nickname, on the trimmed company text.
                        if (com.equals("")) {
                            Toasts.show(mContext, "请输入公司名称");
                        } else {
                            mCallBack.checkAll(com, type);
                            mPopupWindow.dismiss();
                        }
                        break;
                }

            }
        });

    }

    private void initPopup(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置用户点击弹出的popwindow，使得它在别的地方会消失。比如在这个popwindow以外的地方点击它就会消失
        //false就是比如在popwindow以外的地方点击它，不会消失，必须要点击返回键才可以消失
        //总之这个popwindow就是要获得与用户的交互，点击，触摸等
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the background alpha whether the window closed by cancel, a valid commit,
                // an outside touch or back.
                Utils.backgroundAlpha(mContext, 1.0f);
            }
        });
    }

    /**
     * Sets the title and makes only the input for the current type visible; the other inputs keep
     * their layout visibility.
     */
    private void initPicker() {
        switch (type) {
            case 1:
                tvTitle.setText("请输入用户名称");
                etNickName.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvTitle.setText("请输入年龄");
                etAge.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvTitle.setText("请输入手机号");
                etPhone.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvTitle.setText("请输入公司名称");
                etCompany.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void show(View view) {
        Utils.hideSoftInput(mContext);
        Utils.backgroundAlpha(mContext, 0.5f);
        mPopupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * 方法描述：判断是否是一个合法的手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: one of the listed three-digit prefixes followed by 8 digits.
        // For example "13812345678" matches (138 plus 12345678), while "14612345678" fails because
        // the 14 prefix allows only 5, 7 or 9 as its third digit.
        String telRegex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    public interface CheckAllCallBack {
        /**
         * con is the trimmed validated text and type is the same 1 to 4 code the popup was built
         * with.
         */
        void checkAll(String con, int type);
    }
}
