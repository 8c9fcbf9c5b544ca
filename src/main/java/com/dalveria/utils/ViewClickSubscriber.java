package com.dalveria.utils;

import android.app.Activity;
import android.view.View;

import rx.functions.Action1;

/**
 * Receives the clicks AppUtils.bindViewClick binds for a view of an Activity. Nothing in the tree
 * binds one or shows what a click does, so it keeps the view and its Activity only.
 */
public class ViewClickSubscriber implements Action1<View> {
    final View view;
    final Activity activity;

    public ViewClickSubscriber(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Receives the clicked view, but does nothing, so a bound click has no effect.
     */
    @Override
    public void call(View clicked) {
    }
}
