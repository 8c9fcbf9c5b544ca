/*
 * RxJava mapping function that turns each click on the evaluation dialog's confirm control into
 * that view, which the activity's evaluate action then receives.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class EnterViewMapper implements Func1 {
    private final OrderMaintainClickListener owner;

    private EnterViewMapper(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static Func1 create(OrderMaintainClickListener owner) {
        return new EnterViewMapper(owner);
    }

    @Override
    public Object call(Object v) {
        return owner.enterView((Void) v);
    }
}
