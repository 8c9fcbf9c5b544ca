/*
 * RxJava mapping function for the negative-comment control that replaces each click event with
 * that view. It reaches the view through a static accessor because the owner's lookup method is
 * private.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class CommentBadMapper implements Func1 {
    private final OrderMaintainClickListener owner;

    private CommentBadMapper(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static Func1 create(OrderMaintainClickListener owner) {
        return new CommentBadMapper(owner);
    }

    @Override
    public Object call(Object v) {
        return OrderMaintainClickListener.commentBadViewOf(owner, (Void) v);
    }
}
