package com.dalveria.activity;

import rx.functions.Func1;

/**
 * Maps a Void click to the holder's delete view so the activity receives that View.
 */
final class ConsigneeDeleteMapper2 implements Func1 {

    private final ConsigneeViewHolder holder;

    private ConsigneeDeleteMapper2(ConsigneeViewHolder holder) {
        this.holder = holder;
    }

    public static Func1 create(ConsigneeViewHolder holder) {
        return new ConsigneeDeleteMapper2(holder);
    }

    @Override
    public Object call(Object obj) {
        return ConsigneeListAdapter.getDeleteView(this.holder, (Void) obj);
    }
}
