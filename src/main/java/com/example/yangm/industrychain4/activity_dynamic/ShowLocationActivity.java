/*
 * Shows one fixed, non-draggable marker on an AMap 2D map at coordinates passed as "latitude" and
 * "longitude" string extras. The camera is centred on the marker at zoom 18, and the back button
 * closes the screen. The class implements the map screenshot listener interface with an empty
 * callback.
 */
package com.example.yangm.industrychain4.activity_dynamic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.StatusBarUtils;

public class ShowLocationActivity extends AppCompatActivity implements AMap.OnMapScreenShotListener {

    private MapView show_location_mapView;
    private ImageButton show_location_back;
    /**
     * Marker settings, filled in once the map is available and then added to it.
     */
    private MarkerOptions mMarkOption;
    /**
     * Null until onCreate fetches it from the map view. The null check lets the setup below run
     * only while it is unset.
     */
    AMap aMap;
    String longitude;
    String latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_location);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//界面顶部状态栏有像素的部分修改颜色
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        longitude=getIntent().getStringExtra("longitude");
        latitude=getIntent().getStringExtra("latitude");
        show_location_mapView = (MapView) findViewById(R.id.show_location_mapView);
        show_location_back = (ImageButton) findViewById(R.id.show_location_back);
        show_location_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The MapView has to receive onCreate with the saved state before getMap is used.
        show_location_mapView.onCreate(savedInstanceState);

        // 初始化AMap对象
        mMarkOption=new MarkerOptions();
        mMarkOption.draggable(false);
        if (aMap == null) {
            aMap = show_location_mapView.getMap();
            // Both extras must be decimal strings, because parseDouble throws on null or a
            // non-number. LatLng takes latitude first, so "39.9" and "116.4" place the marker at
            // 39.9 north, 116.4 east.
            LatLng latLng = new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
            // Zoom 18 gives a close, street-level view around the point.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            mMarkOption.position(latLng);
            mMarkOption.title("对方位置");
            mMarkOption.visible(true);
            // The marker icon is decoded from a bundled mipmap into a Bitmap and then wrapped as a
            // descriptor.
            BitmapDescriptor marker=
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.nearby_dynamic_item_location_icon2));
            mMarkOption.icon(marker);
            aMap.addMarker(mMarkOption);

        }


    }
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }
}
