// Stand-in for AMap's place search (com.amap.api.services, not served here): there is no AMap service here; a search answers on the main thread with success and no places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Query && Arrays.equals(fields(), ((Query) o).fields());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(fields());
        }

        private Object[] fields() {
            return new Object[]{keyword, type, city, pageSize, pageNum};
        }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every search answers success (1000) on the main thread with no places in this
                // stub, and setBound, the bound and the context are ignored. AMap's search instead
                // asks its service and returns the places found.
                if (listener != null) listener.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>()), 1000);
            }
        });
    }
}
