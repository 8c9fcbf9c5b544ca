/*
 * RxJava mapping function that replaces each click event from the evaluation dialog's close
 * control with that control's view, fetched through the owning listener.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class CloseViewMapper implements Func1 {
    private final OrderMaintainClickListener owner;

    private CloseViewMapper(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static Func1 create(OrderMaintainClickListener owner) {
        return new CloseViewMapper(owner);
    }

    @Override
    public Object call(Object v) {
        return owner.closeView((Void) v);
    }
}
