/*
 * Records the county wheel's new position in Dialog_City: the index goes to areaIndex, and the
 * name is read from the areas array that getAreas last filled.
 */
package com.dalveria.dialog;

import com.shenglian.utils.module.Module_PickerView;
import com.shenglian.utils.module.OnPickerChangedListener;

class CountyChangeListener implements OnPickerChangedListener {
    final Dialog_City city;

    CountyChangeListener(Dialog_City city) {
        this.city = city;
    }

    @Override
    public void onChanged(Module_PickerView picker, int oldValue, int newValue) {
        city.areaIndex = newValue;
        city.area = city.areas[newValue];
    }
}
