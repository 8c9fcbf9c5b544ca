/*
 * Maps each click event from one list row to that row's select icon. The subscriber then receives
 * the icon, whose tag holds the row position.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeSelectMapper implements Func1 {

    private final ConsigneeViewHolder holder;

    private ConsigneeSelectMapper(ConsigneeViewHolder holder) {
        this.holder = holder;
    }

    public static Func1 create(ConsigneeViewHolder holder) {
        return new ConsigneeSelectMapper(holder);
    }

    @Override
    public Object call(Object obj) {
        return ConsigneeListAdapter.getSelectView(this.holder, (Void) obj);
    }
}
