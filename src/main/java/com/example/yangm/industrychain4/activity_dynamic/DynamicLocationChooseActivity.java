/*
 * Lets the user pick a nearby place. On creation it asks the AMap client for one high-accuracy
 * location fix. The location callback stores the coordinates as strings and starts an asynchronous
 * POI search within 1000 m of that point in the reported city. The search callback fills the list
 * with the first page of results. Tapping an entry returns its string form and coordinates to the
 * caller with result code 66, then finishes. latitude0 and longitude0 are shared between the
 * location callback and the search, and query is shared between the search and its callback.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;
import com.example.yangm.industrychain4.activity_dynamic.adapter.DynamicLocationChooseAdapter;

import java.util.List;

public class DynamicLocationChooseActivity extends AppCompatActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    ImageButton dynamic_location_choose_back;
    ListView dynamic_location_choose_list;
    //地图搜索返回结果
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiOverlay poiOverlay;// poi图层
    /**
     * Holds the page the list shows. The click handler indexes it by list position, so it must
     * stay the same list the adapter was built from.
     */
    private List<PoiItem> poiItems;// poi数据  结果列表容器
    DynamicLocationChooseAdapter adapter;
    //地图定位
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;
    private String deepType = "";
    /**
     * The last fix as decimal strings. doSearchQuery parses them back to doubles, so they must
     * hold numbers when it runs. The failure path sets them empty and starts no search.
     */
    String latitude0, longitude0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(DynamicLocationChooseActivity.this, R.color.white);
        StatusBarUtils.setAndroidNativeLightStatusBar(DynamicLocationChooseActivity.this, true);
        setContentView(R.layout.activity_dynamic_location_choose);
        dynamic_location_choose_back = findViewById(R.id.dynamic_location_choose_back);
        dynamic_location_choose_list = findViewById(R.id.dynamic_location_choose_list);
        dynamic_location_choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, once the list view exists, because the location callback eventually
        // triggers the search whose results fill that list.
        initLoc();
    }

    //地图定位信息初始化
    private void initLoc() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        //定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次，默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //setInterval放在最后
        mLocationOption.setInterval(2000);
        // The options must be applied before startLocation. With one-shot mode on, the 2000 ms
        // interval has no repeat to drive.
        mLocationClient.setLocationOption(mLocationOption);
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means success. Any other code takes the failure branch below.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                latitude0 = String.valueOf(aMapLocation.getLatitude());//获取纬度

                longitude0 = String.valueOf(aMapLocation.getLongitude());//获取经度
                aMapLocation.getAccuracy();//获取精度信息

                Log.i("选择位置","onLocationChanged: 获取纬度"+aMapLocation.getCity());

                // The city narrows the search, and the bound set in doSearchQuery narrows it
                // further to the area around the fix.
                doSearchQuery(aMapLocation.getCity());
            } else {
                //定位失败
                Log.e("选择位置", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // Clearing the coordinates leaves no stale fix, and because no search starts, the
                // list stays empty.
                latitude0 = "";
                longitude0 = "";
            }
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String city) {
        // The empty keyword and type mean POIs of any kind are returned, limited only by city and
        // the circular bound.
        query = new PoiSearch.Query("", "", city);// 第一个参数表示搜索字符串，
        // 第二个参数表示poi搜索类型，
        // 第三个参数表示poi搜索区域（空字符串代表全国）

        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // Parsing works here only because the sole caller sets both strings from a successful fix
        // just before the call. An empty string would throw NumberFormatException.
        LatLonPoint lp = new LatLonPoint(Double.parseDouble(latitude0), Double.parseDouble(longitude0));
        // Each call replaces both query and poiSearch. onPoiSearched compares against the newest
        // query.
        poiSearch = new PoiSearch(this, query);
        // 设置搜索区域为以lp点为圆心，其周围1000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Log.i("选择位置", "onPoiSearched: 无结果22222"+rCode);
        // In AMap search, 1000 is the success code. Other codes are only logged.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // This drops a result whose query is not the current one, such as a reply from an
                // earlier search.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    //如果查找到数据并显示
                    if (poiItems != null && poiItems.size() > 0) {
                        // An adapter is attached only when at least one POI came back. An empty
                        // page leaves the list as it was.
                        adapter = new DynamicLocationChooseAdapter(DynamicLocationChooseActivity.this, poiItems);
                        dynamic_location_choose_list.setAdapter(adapter);
                        //监听事件
                        dynamic_location_choose_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.i("选择位置", "onPoiSearched: " + poiItems.get(position).getLatLonPoint().toString());
                                // The position maps directly into poiItems because the adapter was
                                // built from that same list in the same order.
                                PoiItem item = poiItems.get(position);
                                Intent intent = new Intent(DynamicLocationChooseActivity.this, SendDynamicActivity.class);
                                // The coordinates are sent as strings, built by concatenating them
                                // onto an empty string, so the receiver must parse them.
                                intent.putExtra("address", item.toString());
                                intent.putExtra("latitude", "" + item.getLatLonPoint().getLatitude());
                                intent.putExtra("longitude", "" + item.getLatLonPoint().getLongitude());
                                // The launching activity receives result code 66 with these extras
                                // in its result callback.
                                DynamicLocationChooseActivity.this.setResult(66, intent);
                                finish();
                            }
                        });
                    }
                } else {
                    Log.i("选择位置", "onPoiSearched: 无结果");
                }
            }
        } else {
            Log.i("选择位置", "onPoiSearched: 无结果1");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poi, int rCode) {

    }

    @Override
    protected void onDestroy() {
        // The location client is released here. It is never null at this point, because onCreate
        // always creates it through initLoc.
        super.onDestroy();
        //销毁定位客户端
        mLocationClient.onDestroy();
    }
}
