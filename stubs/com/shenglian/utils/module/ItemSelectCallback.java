// Stand-in for the maker's utility library com.shenglian.utils (not served): list item selection callback.
package com.shenglian.utils.module;

public abstract class ItemSelectCallback {
    public abstract void onItemSelected(int position, String text);
}
