// Stand-in for AMap's PoiOverlay (the served map2d 6.0.0 jar has no overlay package): a map layer of POIs, only held as a field type.
package com.amap.api.maps2d.overlay;

public class PoiOverlay {
}
