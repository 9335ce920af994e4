package com.example.yangm.industrychain4.viewholder;

import android.widget.CheckBox;
import android.widget.TextView;

import com.example.yangm.industrychain4.myview.CircleImageView;

/** The views of a company row in the choose-company lists: name, check box and head picture. */
public class ChooseCompanyViewHolder {
    public TextView tv;
    public CheckBox cb;
    public CircleImageView iv;
}
