// Stand-in for the maker's utility library com.shenglian.utils (not served): selection dialog callback.
package com.shenglian.utils.module;

public abstract class SelectCallback {
    public abstract void onSelected(int key, String content);
}
