/*
 * Lets the seller enter a price and stock count for every combination of one or two specs, then
 * returns the table to the caller. The specs arrive in the "data" extra. With one entry, its
 * values form a vertical list; with two, the first spec's values become a horizontal column
 * selector and the second's the vertical list. The table, recordArray, holds one inner array per
 * column and is either the "repertory" extra from an earlier visit or built fresh with -1
 * placeholders. The static mPosition marks the selected column. Confirm succeeds only when no
 * placeholder remains and returns result 333 with the table; back returns 333 without it.
 */
package com.example.yangm.industrychain4.activity_mine.store_manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.utils.HorizontalListView;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.PriceRepertoryHorizontalAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.adapter.PriceRepertoryListviewAdapter;
import com.example.yangm.industrychain4.activity_mine.store_manage.weight.MyListview;

public class PriceRepertoryActivity extends AppCompatActivity {
    private ImageView price_repertory_back;
    private JSONArray dataArray,horizonArray,listArray,recordArray;
    private HorizontalListView price_repertory_horizontallistview;
    private PriceRepertoryHorizontalAdapter horizontalAdapter;
    private PriceRepertoryListviewAdapter listviewAdapter;
    private MyListview price_repertory_mylistview;
    private TextView price_repertory_style,sure;
    /**
     * Static, so it outlives this activity. A new instance resets it to the first column.
     */
    public static int mPosition=0;//横向列表中选中的位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_repertory);
        mPosition=0;
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        // Both extras are parsed only when "data" is present. An empty "repertory" leads to the
        // fresh-build branch below.
        if (getIntent().getStringExtra("data")!=null){

            dataArray=(JSONArray) JSONArray.parse(getIntent().getStringExtra("data"));
            recordArray=(JSONArray) JSONArray.parse(getIntent().getStringExtra("repertory"));
            Log.i("algajgalsakjaksf", "onCreate: "+recordArray);

        }
        price_repertory_horizontallistview=(HorizontalListView)findViewById(R.id.price_repertory_horizontallistview);
        price_repertory_mylistview=(MyListview)findViewById(R.id.price_repertory_mylistvew);
        price_repertory_style=(TextView)findViewById(R.id.price_repertory_style);
        price_repertory_back=(ImageView)findViewById(R.id.price_repertory_back);
        price_repertory_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves without a "repertory" extra, which separates it from a confirmed
                // result that uses the same code 333.
                Intent intent2 = new Intent(PriceRepertoryActivity.this,GoodsIssueActivity.class);
                setResult(333, intent2);
                finish();
            }
        });

        // A saved table is reused as is, keeping the entered prices and stock; only the header
        // lists are rebuilt from dataArray.
        if (recordArray!=null&&recordArray.size()>0){
            horizonArray=new JSONArray();
            listArray=new JSONArray();
            // The size of dataArray picks the layout: 1 means only a vertical list, and 2 means
            // the first spec is horizontal and the second vertical. Any other size leaves both
            // lists empty.
            if(dataArray.size()==1){//判断只有竖的还是同时有横的和竖的
                JSONObject jsonObject2=dataArray.getJSONObject(0);
                listArray=(JSONArray) JSONArray.parse(jsonObject2.getString("value"));
                // Drops the last value of each list so it never becomes a row or column; e.g. [S,
                // M, add] shows S and M.
                listArray.remove( listArray.size()-1);
                price_repertory_style.setText(jsonObject2.getString("name"));//竖列外的文字标题

            }else if (dataArray.size()==2){
                JSONObject jsonObject1=dataArray.getJSONObject(0);
                horizonArray=(JSONArray) JSONArray.parse(jsonObject1.getString("value"));//横向列表集合
                horizonArray.remove(horizonArray.size() - 1);
                JSONObject jsonObject2=dataArray.getJSONObject(1);
                listArray=(JSONArray) JSONArray.parse(jsonObject2.getString("value"));
                listArray.remove( listArray.size()-1);
                price_repertory_style.setText(jsonObject2.getString("name"));//竖列外的文字标题

            }

            // Without columns the adapter gets column 0, which is the only inner array.
            if (horizonArray.size()==0){//判断横的集合是否为空
                price_repertory_horizontallistview.setVisibility(View.GONE);
                listviewAdapter=new PriceRepertoryListviewAdapter(this,0,listArray,recordArray);
                price_repertory_mylistview.setAdapter(listviewAdapter);
            }else {
                horizontalAdapter=new PriceRepertoryHorizontalAdapter(this,horizonArray);
                price_repertory_horizontallistview.setAdapter(horizontalAdapter);
                // Selecting a column only updates the static mPosition and asks both adapters to
                // redraw; the list adapter is neither rebuilt nor given the new index here.
                price_repertory_horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mPosition=i;
                        horizontalAdapter.notifyDataSetChanged();
                        listviewAdapter.notifyDataSetChanged();
                    }
                });
                listviewAdapter=new PriceRepertoryListviewAdapter(this,mPosition,listArray,recordArray);
                price_repertory_mylistview.setAdapter(listviewAdapter);
            }


        }else{
            // For a fresh table, rows follow listArray order and each cell starts with "-1" for
            // price and stock, which marks it unfilled for the confirm check.
            recordArray=new JSONArray();
            horizonArray=new JSONArray();
            listArray=new JSONArray();
            if(dataArray.size()==1){//判断只有竖的还是同时有横的和竖的
                JSONObject jsonObject2=dataArray.getJSONObject(0);
                listArray=(JSONArray) JSONArray.parse(jsonObject2.getString("value"));
                listArray.remove( listArray.size()-1);
                price_repertory_style.setText(jsonObject2.getString("name"));//竖列外的文字标题

            }else if (dataArray.size()==2){
                JSONObject jsonObject1=dataArray.getJSONObject(0);
                horizonArray=(JSONArray) JSONArray.parse(jsonObject1.getString("value"));//横向列表集合
                horizonArray.remove(horizonArray.size() - 1);
                JSONObject jsonObject2=dataArray.getJSONObject(1);
                listArray=(JSONArray) JSONArray.parse(jsonObject2.getString("value"));
                listArray.remove( listArray.size()-1);
                price_repertory_style.setText(jsonObject2.getString("name"));//竖列外的文字标题

            }

            if (horizonArray.size() == 0) {//判断横的集合是否为空
                price_repertory_horizontallistview.setVisibility(View.GONE);
                JSONArray array=new JSONArray();


                for (int j=0;j<listArray.size();j++){//填充数据
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("style",listArray.getString(j).toString());
                    jsonObject.put("mating_price","-1");
                    jsonObject.put("wares_num","-1");
                    array.add(jsonObject);
                }
                // With a single spec the table has exactly one inner array, matching column 0.
                recordArray.add(array);

                listviewAdapter=new PriceRepertoryListviewAdapter(this,0,listArray,recordArray);
                price_repertory_mylistview.setAdapter(listviewAdapter);
            } else {
                // Example: columns [red, blue] and rows [S, M, L] give 2 inner arrays of 3
                // objects, where recordArray[1][2] is blue/L.
                for (int i=0;i<horizonArray.size();i++){
                    JSONArray array=new JSONArray();

                    for (int j=0;j<listArray.size();j++){//填充数据

                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("style",listArray.getString(j).toString());
                        jsonObject.put("mating_price","-1");
                        jsonObject.put("wares_num","-1");
                        array.add(jsonObject);
                    }
                    recordArray.add(array);
                }
                horizontalAdapter=new PriceRepertoryHorizontalAdapter(this,horizonArray);
                price_repertory_horizontallistview.setAdapter(horizontalAdapter);
                price_repertory_horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mPosition=i;
                        horizontalAdapter.notifyDataSetChanged();
                        listviewAdapter.notifyDataSetChanged();
                    }
                });
                listviewAdapter=new PriceRepertoryListviewAdapter(this,mPosition,listArray,recordArray);
                price_repertory_mylistview.setAdapter(listviewAdapter);

            }

        }
        //完成
        sure=(TextView)findViewById(R.id.price_repertory_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts cells on the basis that every inner array has the size of the first, and
                // subtracts one for each cell whose price or stock is still -1. Example: 2 × 3 = 6
                // cells; one missing stock leaves 5, which is not 6, so a toast appears.
                int sure=recordArray.size()*recordArray.getJSONArray(0).size();
                for (int i=0; i<recordArray.size();i++){//判断是否填入价格与库存
                    JSONArray recordArray1=recordArray.getJSONArray(i);
                    for (int j=0;j<recordArray1.size();j++){

                        JSONObject object=recordArray1.getJSONObject(j);
                        if (object.getString("mating_price").equals("-1") || object.getString("wares_num").equals("-1")){
                            sure=sure-1;
                        }
                    }
                }
                if (sure!=recordArray.size()*recordArray.getJSONArray(0).size()){
                    Toast.makeText(PriceRepertoryActivity.this, "请补全价格库存", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(PriceRepertoryActivity.this,GoodsIssueActivity.class);
                    // The table goes back under "repertory", the same key onCreate reads, so
                    // passing it in again restores the entries.
                    intent.putExtra("repertory",recordArray.toJSONString());
                    setResult(333, intent);
                    finish();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // System back behaves like the back icon: code 333 and no table.
        Intent intent = new Intent(PriceRepertoryActivity.this,GoodsIssueActivity.class);
        setResult(333, intent);
        finish();
    }
}
