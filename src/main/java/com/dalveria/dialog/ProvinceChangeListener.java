/*
 * Handles the province wheel of Dialog_City. It stores the new province index and name and resets
 * the city and county indexes. It then refills the city wheel from getCities and moves it to its
 * first row.
 */
package com.dalveria.dialog;

import com.shenglian.utils.module.ArrayPickerAdapter;
import com.shenglian.utils.module.Module_PickerView;
import com.shenglian.utils.module.OnPickerChangedListener;

class ProvinceChangeListener implements OnPickerChangedListener {
    final Dialog_City city;
    final Module_PickerView cityPicker;

    ProvinceChangeListener(Dialog_City city, Module_PickerView cityPicker) {
        this.city = city;
        this.cityPicker = cityPicker;
    }

    @Override
    public void onChanged(Module_PickerView picker, int oldValue, int newValue) {
        city.provinceIndex = newValue;
        // Both lower levels restart at 0 because the new province has different city and county
        // lists.
        city.cityIndex = 0;
        city.areaIndex = 0;
        city.province = city.provinces[city.provinceIndex];
        String[] cities = city.getCities(city.province);
        cityPicker.setAdapter(new ArrayPickerAdapter<>(cities));
        cityPicker.setCurrentItem(0);
    }
}
