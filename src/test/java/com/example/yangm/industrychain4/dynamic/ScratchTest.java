package com.example.yangm.industrychain4.dynamic;

import android.location.Location;
import android.location.LocationManager;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

public class ScratchTest extends DynCase {
    @Test
    public void look() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager lm = (LocationManager) context().getSystemService("location");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final String[] got = {null};
        AMapLocationClient c = new AMapLocationClient(context().getApplicationContext());
        AMapLocationClientOption o = new AMapLocationClientOption();
        o.setOnceLocation(true);
        c.setLocationOption(o);
        c.setLocationListener(l -> { got[0] = l.getErrorCode() + " " + l.getErrorInfo() + " " + l.getLatitude() + "," + l.getLongitude(); System.out.println("FIX " + got[0]); });
        c.startLocation();
        long end = System.currentTimeMillis() + 15000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(30.27); l.setLongitude(120.15); l.setAccuracy(5); l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            waitUntil(() -> true);
            Thread.sleep(200);
        }
        System.out.println("RESULT " + got[0]);
    }
}
