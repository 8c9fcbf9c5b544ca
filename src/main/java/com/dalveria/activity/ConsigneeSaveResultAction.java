package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Passes the save response to onSaveResult; the emitted value must be an ApiResponse or the cast
 * throws.
 */
final class ConsigneeSaveResultAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeSaveResultAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeSaveResultAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onSaveResult(this.activity, (ApiResponse) obj);
    }
}
