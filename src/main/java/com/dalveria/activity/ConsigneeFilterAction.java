/*
 * Func1 that passes each Void event, with the held activity, to filterClickEvent and returns that
 * result unchanged. Any non-null input fails the cast to Void.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeFilterAction implements Func1 {
    private final Activity_UserConsignee activity;

    private ConsigneeFilterAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Func1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeFilterAction(functionWrapper);
    }

    @Override
    public Object call(Object obj) {
        return Activity_UserConsignee.filterClickEvent(this.activity, (Void) obj);
    }
}
