/*
 * Rx success action that hands the three picker views to Dialog_City.setupPickers. In
 * Dialog_City's load stream, it runs after observeOn(mainThread), once loadAreaData has filled
 * areaJson.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.module.Module_PickerView;

import rx.functions.Action1;

final class InitPickersAction implements Action1 {

    private final Dialog_City city;
    private final Module_PickerView provincePicker;
    private final Module_PickerView cityPicker;
    private final Module_PickerView areaPicker;

    private InitPickersAction(Dialog_City city, Module_PickerView provincePicker, Module_PickerView cityPicker,
                              Module_PickerView areaPicker) {
        this.city = city;
        this.provincePicker = provincePicker;
        this.cityPicker = cityPicker;
        this.areaPicker = areaPicker;
    }

    public static Action1 create(Dialog_City city, Module_PickerView provincePicker, Module_PickerView cityPicker,
                                 Module_PickerView areaPicker) {
        return new InitPickersAction(city, provincePicker, cityPicker, areaPicker);
    }

    @Override
    public void call(Object result) {
        // The raw Action1 receives an Object, so the placeholder is cast back to ApiResponse
        // before the call.
        city.setupPickers(provincePicker, cityPicker, areaPicker, (ApiResponse) result);
    }
}
