/*
 * Maps each click signal to the result of Activity_MaintenancePay.getCheckboxState for the
 * Module_Checkbox captured at creation; because the call is static, no screen instance is needed.
 */
package com.dalveria.activity;

import com.shenglian.utils.module.Module_Checkbox;

import rx.functions.Func1;

final class PayCheckboxFunc implements Func1 {
    private final Module_Checkbox checkbox;

    private PayCheckboxFunc(Module_Checkbox checkbox) {
        this.checkbox = checkbox;
    }

    public static Func1 create(Module_Checkbox instance) {
        return new PayCheckboxFunc(instance);
    }

    public Object call(Object obj) {
        return Activity_MaintenancePay.getCheckboxState(this.checkbox, (Void) obj);
    }
}
