package com.dalveria.activity;

import rx.functions.Func1;

final class ManagerSortFunc implements Func1 {
    private final Activity_Manager manager;

    private ManagerSortFunc(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public Object call(Object voids) {
        return Activity_Manager.mapSortClick(this.manager, ((Void) voids));
    }

    public static Func1 create(Activity_Manager manager) {
        return new ManagerSortFunc(manager);
    }
}
