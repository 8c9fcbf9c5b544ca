/*
 * Adapts Activity_UserConsigneeManage.saveAddress to a raw Action1 for a stream that emits an
 * ApiResponse. The name, phone and address are fixed for each instance, so every save needs a new
 * action built from the current form values.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Captures name, phone and address at creation and passes them with the response to saveAddress.
 */
final class ConsigneeManageSaveAction implements Action1 {
    private final Activity_UserConsigneeManage activity;
    private final String name;
    private final String phone;
    private final String address;

    /**
     * Values are fixed when the request is built, so later edits to the form are not seen by
     * saveAddress.
     */
    private ConsigneeManageSaveAction(Activity_UserConsigneeManage functionWrapper, String name, String phone, String address) {
        this.activity = functionWrapper;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public static Action1 create(Activity_UserConsigneeManage functionWrapper, String name, String phone, String address) {
        return new ConsigneeManageSaveAction(functionWrapper, name, phone, address);
    }

    @Override
    public void call(Object obj) {
        // The emitted item is cast to ApiResponse, so any other type throws ClassCastException
        // here.
        this.activity.saveAddress(this.name, this.phone, this.address, (ApiResponse) obj);
    }
}
