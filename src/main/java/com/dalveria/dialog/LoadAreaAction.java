/*
 * Rx doOnNext step that makes Dialog_City read and parse its area asset. Dialog_City's
 * subscribeOn(newThread) keeps that work off the main thread.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class LoadAreaAction implements Action1 {

    private final Dialog_City city;

    private LoadAreaAction(Dialog_City city) {
        this.city = city;
    }

    public static Action1 create(Dialog_City target) {
        return new LoadAreaAction(target);
    }

    @Override
    public void call(Object result) {
        city.loadAreaData((ApiResponse) result);
    }
}
