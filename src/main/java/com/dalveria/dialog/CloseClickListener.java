/*
 * Click listener that passes a tap to Dialog_City.close, which finishes the city picker activity;
 * instances come only from create.
 */
package com.dalveria.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final Dialog_City city;

    private CloseClickListener(Dialog_City city) {
        this.city = city;
    }

    public static View.OnClickListener create(Dialog_City target) {
        return new CloseClickListener(target);
    }

    @Override
    public void onClick(View v) {
        city.close(v);
    }
}
