package com.dalveria.activity;

import com.joanzapata.iconify.widget.IconTextView;

import rx.functions.Func1;

final class ManagerIconFunc implements Func1 {
    private final IconTextView icon;

    private ManagerIconFunc(IconTextView icon) {
        this.icon = icon;
    }

    @Override
    public Object call(Object o) {
        return Activity_Manager.mapIconClick(this.icon, ((Void) o));
    }

    public static Func1 create(IconTextView icon) {
        return new ManagerIconFunc(icon);
    }
}
