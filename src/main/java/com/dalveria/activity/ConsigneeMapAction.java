/*
 * Func1 that passes each Void event, with the held activity, to mapClickEvent and returns whatever
 * that method returns. Any non-null input fails the cast to Void.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeMapAction implements Func1 {
    private final Activity_UserConsignee activity;

    private ConsigneeMapAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Func1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeMapAction(functionWrapper);
    }

    @Override
    public Object call(Object obj) {
        return Activity_UserConsignee.mapClickEvent(this.activity, (Void) obj);
    }
}
