/*
 * Click listener that passes a tap to Dialog_City.cancel, which finishes the city picker activity;
 * instances come only from create.
 */
package com.dalveria.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final Dialog_City city;

    private CancelClickListener(Dialog_City city) {
        this.city = city;
    }

    public static View.OnClickListener create(Dialog_City target) {
        return new CancelClickListener(target);
    }

    @Override
    public void onClick(View v) {
        city.cancel(v);
    }
}
