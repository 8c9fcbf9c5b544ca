// Stand-in for the Baidu map SDK (not served): a reverse lookup answers, on the main thread, the
// address of the given point as the nearest city of a small table with the point's coordinates;
// a missing point answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static final Object[][] CITIES = {
            {"北京市", 39.904, 116.407}, {"重庆市", 29.563, 106.552}, {"上海市", 31.230, 121.474}};
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng at = option == null ? null : option.location;
        if (at == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Object[] nearest = CITIES[0];
            for (Object[] city : CITIES)
                if (distance(city, at) < distance(nearest, at)) nearest = city;
            result.address = String.format(java.util.Locale.US, "%s (%.4f, %.4f)", nearest[0], at.latitude, at.longitude);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return at != null;
    }

    private static double distance(Object[] city, LatLng at) {
        double dLat = (Double) city[1] - at.latitude, dLon = (Double) city[2] - at.longitude;
        return dLat * dLat + dLon * dLon;
    }

    public void destroy() {
        listener = null;
    }
}
