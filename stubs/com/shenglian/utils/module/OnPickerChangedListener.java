// Stand-in for the maker's utility library com.shenglian.utils (not served): picker change callback.
package com.shenglian.utils.module;

public interface OnPickerChangedListener {
    void onChanged(Module_PickerView picker, int oldValue, int newValue);
}
