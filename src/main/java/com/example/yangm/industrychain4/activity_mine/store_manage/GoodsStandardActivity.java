/*
 * Lets the seller define up to two goods specifications, each a name typed into a text field plus
 * a grid of values, and returns them to the caller. Each value grid is backed by a JSONArray whose
 * last entry is an add tile. Tapping that tile opens a popup, and the text entered there is
 * inserted at the front of the array. Earlier choices are restored from the static objects on
 * IssueStander, and confirmed choices are written back there, so reopening the screen shows them
 * again. Confirming checks the names and values, packs each filled spec as a name/value object
 * into recordArray, and finishes with result code 222 and that array as a JSON string extra.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.GoodsStandardAdapter1;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.GoodsStandardAdapter2;
import com.example.yangm.industrychain4.activity_mine.store_manage.conten_club.IssueStander;
import com.example.yangm.industrychain4.myview.MyGridView;

public class GoodsStandardActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView goods_standard_back,goods_standard_bg;
    private EditText goods_standard_edittext1,goods_standard_edittext2;
    private MyGridView gridView1,gridView2;
    private View pop_view;
    private PopupWindow popupWindow1;
    private JSONArray recordArray1,recordArray2,recordArray;
    private GoodsStandardAdapter1 adapter1;
    private GoodsStandardAdapter2 adapter2;
    private TextView goods_standard_sure;
    /**
     * name1 starts as a preset name, so until the first field is edited or grid 1 is tapped, the
     * confirm handler counts spec 1 as named even while its field is empty.
     */
    String name1="颜色";
    /**
     * An empty name2 means spec 2 is left out at confirm unless its field gets text.
     */
    String name2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_standard);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        recordArray1=new JSONArray();
        recordArray2=new JSONArray();
        // These are the default values for spec 1. The third entry is the add tile, and it must
        // stay last because the grid click listener treats the last position as "add".
        recordArray1.add("白色");
        recordArray1.add("黑色");
        recordArray1.add("+自定义");
        // Spec 2 starts with only the add tile, so its size is 1 and the confirm checks (size > 1)
        // reject it until a value is added.
        recordArray2.add("+自定义");
        // initView must run before the adapters are built, because it may replace recordArray1/2
        // with arrays restored from IssueStander and the adapters have to wrap those.
        initView();

         adapter1=new GoodsStandardAdapter1(this,recordArray1);
         adapter2=new GoodsStandardAdapter2(this,recordArray2);
        gridView1.setAdapter(adapter1);
        gridView2.setAdapter(adapter2);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is reread from the field on every tap. With an empty name, any tap
                // (including the add tile) only shows a toast, and taps on existing values do
                // nothing.
                name1 = goods_standard_edittext1.getText().toString();
                if (name1.length()>0){
                    // Only the last position, the add tile, opens the popup; for example, with
                    // [white, black, add] that is i == 2.
                    if (i == recordArray1.size()-1){
                        showWindow(gridView1,"1");
                    }
                }else {
                    Toast.makeText(GoodsStandardActivity.this,"请先输入规格名称",Toast.LENGTH_SHORT).show();
                }
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                name2=goods_standard_edittext2.getText().toString();
                if (name2.length()>0){
                    if (i == recordArray2.size()-1){
                        showWindow(gridView2,"2");
                    }
                }else {
                    Toast.makeText(GoodsStandardActivity.this,"请先输入规格名称",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        // recordArray collects the output. It is filled only in the confirm handler right before
        // finish, so the back button sends whatever it holds, which is empty unless a confirm
        // already ran.
        recordArray=new JSONArray();
        goods_standard_edittext1=(EditText)findViewById(R.id.goods_standard_edittext1);
        goods_standard_edittext2=(EditText)findViewById(R.id.goods_standard_edittext2);
        gridView1=(MyGridView) findViewById(R.id.goods_standard_line1_grid);
        gridView2=(MyGridView)findViewById(R.id.goods_standard_line2_grid);
        goods_standard_back=(ImageView)findViewById(R.id.goods_standard_back);
        goods_standard_bg=(ImageView)findViewById(R.id.goods_standard_bg);
        goods_standard_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(GoodsStandardActivity.this,GoodsIssueActivity.class);
                intent.putExtra("recordArray",recordArray.toString());
                // Back uses the same result code 222 as confirm; only the array content differs.
                setResult(222,intent);
                finish();
            }
        });


        // Restores spec 1 when the static IssueStander object holds a name. Its "value" is stored
        // as a JSON string by the confirm handler and is parsed back here into the array the grid
        // will show.
        if (IssueStander.issuestander1!=null&&IssueStander.issuestander1.getString("name")!=null){
            name1=IssueStander.issuestander1.getString("name");
            recordArray1=(JSONArray) JSONArray.parse(IssueStander.issuestander1.getString("value"));
            goods_standard_edittext1.setText(IssueStander.issuestander1.getString("name"));
        }

        // Restores spec 2 the same way, from issuestander2.
        if (IssueStander.issuestander2!=null&&IssueStander.issuestander2.getString("name")!=null){
            name2=IssueStander.issuestander2.getString("name");
            recordArray2=(JSONArray) JSONArray.parse(IssueStander.issuestander2.getString("value"));
            goods_standard_edittext2.setText(IssueStander.issuestander2.getString("name"));
        }

        goods_standard_edittext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps name1 in step with the field so the confirm handler sees every edit,
                // including clearing it to empty.
                name1=editable.toString();
            }
        });
        goods_standard_edittext2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps name2 in step with the second field in the same way.
                name2=editable.toString();
            }
        });


        goods_standard_sure=(TextView)findViewById(R.id.goods_standard_sure);
        goods_standard_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order. If both names are empty, show an error. If both are
                // set, they must differ and each needs a real value. If only one is set, that one
                // needs a real value. A real value means size > 1, since the trailing add tile
                // always counts as one entry.
                if (name1.length()<1&&name2.length()<1){
                    Toast.makeText(GoodsStandardActivity.this, "至少填一种规格且内容不能为空", Toast.LENGTH_SHORT).show();
                }else if (name1.length()> 0 && name2.length()>0){
                    if (name1.toString().equals(name2.toString())){
                        Toast.makeText(GoodsStandardActivity.this, "两种规格不能一样", Toast.LENGTH_SHORT).show();
                    }else if (recordArray2.size()>1&&recordArray1.size()>1){
                        // The returned object keeps "value" as a nested array, while IssueStander
                        // stores it as a JSON string that initView parses back.
                        JSONObject jsonObject1=new JSONObject();
                        jsonObject1.put("name", name1);
                        jsonObject1.put("value", recordArray1);
                        // This writes into the existing static object; the object is not created
                        // here.
                        IssueStander.issuestander1.put("name",name1.toString());
                        IssueStander.issuestander1.put("value",recordArray1.toJSONString());
                        recordArray.add(jsonObject1);

                        JSONObject jsonObject2=new JSONObject();
                        jsonObject2.put("name", name2);
                        jsonObject2.put("value", recordArray2);
                        IssueStander.issuestander2.put("name",name2.toString());
                        IssueStander.issuestander2.put("value",recordArray2.toJSONString());
                        // Spec 1 is added before spec 2, so the returned array keeps that order.
                        recordArray.add(jsonObject2);
                        Intent intent=new Intent(GoodsStandardActivity.this,GoodsIssueActivity.class);
                        intent.putExtra("recordArray",recordArray.toString());
                        setResult(222,intent);
                        finish();
                    }else {
                        Toast.makeText(GoodsStandardActivity.this, "两种规格值不能有一个为空", Toast.LENGTH_SHORT).show();
                    }
                }else if (name1.length()>0&&name2.length()==0){

                    // When only spec 1 is named, spec 2's IssueStander entry is left as it was.
                    if (recordArray1.size()>1){
                        JSONObject jsonObject1=new JSONObject();
                        jsonObject1.put("name", name1);
                        jsonObject1.put("value", recordArray1);
                        IssueStander.issuestander1.put("name",name1);
                        IssueStander.issuestander1.put("value",recordArray1.toJSONString());
                        recordArray.add(jsonObject1);
                        Intent intent=new Intent(GoodsStandardActivity.this,GoodsIssueActivity.class);
                        intent.putExtra("recordArray",recordArray.toString());
                        setResult(222,intent);
                        finish();
                    }else {
                        Toast.makeText(GoodsStandardActivity.this, "请填写规格值", Toast.LENGTH_SHORT).show();
                    }
                }else if (name2.length()>0&&name1.length()==0){
                    // This mirrors the branch above: only spec 2 is packed and saved, and spec 1's
                    // IssueStander entry is left untouched.
                    if (recordArray2.size()>1){
                        JSONObject jsonObject2=new JSONObject();
                        jsonObject2.put("name", name2);
                        jsonObject2.put("value", recordArray2);
                        IssueStander.issuestander2.put("name",name2);
                        IssueStander.issuestander2.put("value",recordArray2.toJSONString());
                        recordArray.add(jsonObject2);
                        Intent intent=new Intent(GoodsStandardActivity.this,GoodsIssueActivity.class);
                        intent.putExtra("recordArray",recordArray.toString());
                        setResult(222,intent);
                        finish();
                    }else {
                        Toast.makeText(GoodsStandardActivity.this, "请填写规格值", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * Builds a new popup with the value-input layout on every call. `from` ("1" or "2") selects
     * which array receives the new value.
     */
    private void showWindow(View parent,String from) {
        // The dimming overlay is shown while the popup is open; the button handler and the dismiss
        // listener hide it again.
        goods_standard_bg.setVisibility(View.VISIBLE);
        pop_view = LayoutInflater.from(this).inflate(R.layout.goods_standard_pop, null);
        popupWindow1 = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popWindow可获得焦点、点击外部可关闭
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // 设置popWindow的背景
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow1 == null){
            //计算水平居中的偏移量
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int  showX = (manager.getDefaultDisplay().getWidth()/2)-(popupWindow1.getWidth()/2);
            popupWindow1.showAsDropDown(parent,showX,0);
        }else {
            // The window was just constructed, so it is not showing; it is shown as a drop-down
            // under the tapped grid, offset 5 pixels right and down.
            if (popupWindow1 != null && popupWindow1.isShowing()){
                goods_standard_bg.setVisibility(View.GONE);
                popupWindow1.dismiss();
            }else {
                popupWindow1.showAsDropDown(parent,5,5);
            }
        }

        EditText  text2=(EditText)pop_view.findViewById(R.id.goods_standard_pop_edit2);
        Button button=(Button)pop_view.findViewById(R.id.goods_standard_pop_button);
        // The add button is styled and made clickable only while the input holds text.
        text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0){
                    button.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout2));
                    button.setTextColor(getResources().getColor(R.color.white));
                    button.setClickable(true);
                }else {
                    button.setBackground(getResources().getDrawable(R.drawable.classify_search_relativelayout0));
                    button.setTextColor(getResources().getColor(R.color.poor_black2));
                    button.setClickable(false);
                }

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (text2.getText().length()>0){
                    if (from.equals("1")){
                        // Inserting at index 0 keeps the add tile last, so the last-position check
                        // in onCreate still finds it; e.g. [white, black, add] plus "red" gives
                        // [red, white, black, add]. Duplicate values are not checked.
                        recordArray1.add(0,text2.getText().toString());
                        adapter1.notifyDataSetChanged();

                    }else if (from.equals("2")){
                        recordArray2.add(0,text2.getText().toString());
                        adapter2.notifyDataSetChanged();

                    }
                    // Clearing the field fires the watcher, which greys out and disables the
                    // button again.
                    text2.setText("");
                }

                 // The popup closes on every button tap, whether or not a value was added.
                 popupWindow1.dismiss();

                goods_standard_bg.setVisibility(View.GONE);
            }
        });

        // This also covers outside taps, which close the popup without the button, so the overlay
        // is hidden on every close.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goods_standard_bg.setVisibility(View.GONE);
                popupWindow1.dismiss();
            }
        });

    }

}
