/*
 * Lets the seller choose between free nationwide shipping and a custom freight template. The
 * activity is its own click listener for the back button, both radio buttons and the confirm text,
 * and onClick dispatches on the id of the clicked view. Picking the custom option opens
 * ChooseFreightmodleActivity and closes this screen at once, so that route goes on through
 * template and method selection. Confirming with free shipping returns price "0" to the caller as
 * a result.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class FreightActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView activity_freight_back;
    private TextView activity_freight_sure;
    private RadioButton activity_freight_radio1;
    private RadioButton activity_freight_radio2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight);
        StatusBarUtils.setWindowStatusBarColor(FreightActivity.this,R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(FreightActivity.this,true);
        activity_freight_back = (ImageView) findViewById(R.id.activity_freight_back);
        activity_freight_back.setOnClickListener(this);

        activity_freight_sure = (TextView) findViewById(R.id.activity_freight_sure);
        activity_freight_sure.setOnClickListener(this);

        activity_freight_radio1 = (RadioButton) findViewById(R.id.activity_freight_radio1);
        activity_freight_radio2 = (RadioButton) findViewById(R.id.activity_freight_radio2);

        activity_freight_radio1.setOnClickListener(this);
        activity_freight_radio2.setOnClickListener(this);


    }


    /**
     * A single handler serves all four views; each case is selected by the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_freight_back:                   //返回按钮
                finish();
                break;
            case  R.id.activity_freight_radio1:                //全国包邮

                // Checking one button clears the other, so at most one of the two is checked after
                // any click.
                if (activity_freight_radio1.isChecked()){
                    activity_freight_radio2.setChecked(false);
                }

                break;
            case R.id.activity_freight_radio2:                 //自定义运费
                if (activity_freight_radio2.isChecked()){
                    activity_freight_radio1.setChecked(false);
                }

                // This screen finishes without calling setResult, so on this route its caller gets
                // the default cancelled result, and the chosen template is carried onward by the
                // next screens.
                startActivity(new Intent(this,ChooseFreightmodleActivity.class));
                finish();


                break;
            case R.id.activity_freight_sure:                  //确定
                String price=null;

                // Free shipping returns price "0" under result code 4, which the caller tells
                // apart from the custom path's RESULT_OK.
                if (activity_freight_radio1.isChecked()){
                    price="0";
                    Intent intent=new Intent(FreightActivity.this,GoodsIssueActivity.class);
                    intent.putExtra("price",price);
                    // The result intent names GoodsIssueActivity, but only its "price" extra
                    // matters to whoever receives the result.
                    setResult(4,intent);
                    finish();
                }

                if (activity_freight_radio2.isChecked()){
                    if (price.equals("")){
                        Toast.makeText(FreightActivity.this,"购满价格不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent=new Intent(FreightActivity.this,GoodsIssueActivity.class);
                        intent.putExtra("price",price);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }

                break;

        }
    }


}
