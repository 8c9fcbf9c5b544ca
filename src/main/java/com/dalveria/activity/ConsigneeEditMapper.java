/*
 * Maps each click event from one list row to that row's cached edit view. The subscriber
 * downstream then receives a View instead of the empty Void click value.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeEditMapper implements Func1 {

    private final ConsigneeViewHolder holder;

    private ConsigneeEditMapper(ConsigneeViewHolder holder) {
        this.holder = holder;
    }

    public static Func1 create(ConsigneeViewHolder holder) {
        return new ConsigneeEditMapper(holder);
    }

    @Override
    public Object call(Object obj) {
        return ConsigneeListAdapter.getEditView(this.holder, (Void) obj);
    }
}
