// Stand-in for the Baidu map SDK (not served): a reverse geocoding result with its address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String address = "";

    public String getAddress() {
        return address;
    }
}
