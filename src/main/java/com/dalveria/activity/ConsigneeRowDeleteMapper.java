/*
 * Adapts ConsigneeListAdapter.getDeleteView to a raw Func1 bound to one row's holder, so each row
 * needs its own mapper from create().
 */
package com.dalveria.activity;

import rx.functions.Func1;

/**
 * Maps a Void click to the holder's delete view so the activity receives that View.
 */
final class ConsigneeRowDeleteMapper implements Func1 {

    private final ConsigneeViewHolder holder;

    private ConsigneeRowDeleteMapper(ConsigneeViewHolder holder) {
        this.holder = holder;
    }

    public static Func1 create(ConsigneeViewHolder holder) {
        return new ConsigneeRowDeleteMapper(holder);
    }

    @Override
    public Object call(Object obj) {
        return ConsigneeListAdapter.getDeleteView(this.holder, (Void) obj);
    }
}
