// Stand-in for the maker's utility library com.shenglian.utils (not served): the items of a picker.
package com.shenglian.utils.module;

public class ArrayPickerAdapter<T> {
    private final T[] items;

    public ArrayPickerAdapter(T[] items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        return index >= 0 && index < getCount() ? String.valueOf(items[index]) : "";
    }
}
