/*
 * RxJava mapping function that turns each click on the positive-comment control into that view,
 * looked up in the dialog content held by the activity.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class CommentGoodMapper implements Func1 {
    private final OrderMaintainClickListener owner;

    private CommentGoodMapper(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static Func1 create(OrderMaintainClickListener owner) {
        return new CommentGoodMapper(owner);
    }

    @Override
    public Object call(Object v) {
        return owner.commentGoodView((Void) v);
    }
}
