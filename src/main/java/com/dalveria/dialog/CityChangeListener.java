/*
 * Handles the city wheel of Dialog_City. It stores the new city index and name in the activity's
 * shared fields, rebuilds the county wheel from getAreas and moves that wheel back to its first
 * row.
 */
package com.dalveria.dialog;

import com.shenglian.utils.module.ArrayPickerAdapter;
import com.shenglian.utils.module.Module_PickerView;
import com.shenglian.utils.module.OnPickerChangedListener;

class CityChangeListener implements OnPickerChangedListener {
    final Dialog_City city;
    final Module_PickerView areaPicker;

    CityChangeListener(Dialog_City city, Module_PickerView areaPicker) {
        this.city = city;
        this.areaPicker = areaPicker;
    }

    @Override
    public void onChanged(Module_PickerView picker, int oldValue, int newValue) {
        city.cityIndex = newValue;
        // The new city has its own county list, so the old county position is dropped and counting
        // restarts at 0.
        city.areaIndex = 0;
        city.city = city.cities[city.cityIndex];
        String[] areas = city.getAreas(city.province, city.city);
        areaPicker.setAdapter(new ArrayPickerAdapter<>(areas));
        areaPicker.setCurrentItem(0);
    }
}
