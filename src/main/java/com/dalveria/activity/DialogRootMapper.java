/*
 * RxJava mapping function that turns each click on the evaluation dialog's root content view into
 * the root view itself, so taps on the dialog body feed the same cancel action.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class DialogRootMapper implements Func1 {
    private final OrderMaintainClickListener owner;

    private DialogRootMapper(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static Func1 create(OrderMaintainClickListener owner) {
        return new DialogRootMapper(owner);
    }

    @Override
    public Object call(Object v) {
        return owner.dialogRootView((Void) v);
    }
}
