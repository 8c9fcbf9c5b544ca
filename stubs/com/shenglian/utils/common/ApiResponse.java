// Stand-in for the maker's utility library com.shenglian.utils (not served): the result carrier that
// the screens pass through their Rx chains; the network call puts the server's data object in it.
package com.shenglian.utils.common;

import org.json.JSONObject;

public class ApiResponse {
    public JSONObject data;
}
