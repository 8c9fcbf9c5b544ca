package com.dalveria.activity;

import rx.functions.Func1;

final class ManagerFilterFunc implements Func1 {
    private final Activity_Manager manager;

    private ManagerFilterFunc(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public Object call(Object voids) {
        return Activity_Manager.mapFilterClick(this.manager, ((Void) voids));
    }

    public static Func1 create(Activity_Manager manager) {
        return new ManagerFilterFunc(manager);
    }
}
