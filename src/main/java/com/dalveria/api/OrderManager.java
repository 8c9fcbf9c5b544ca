package com.dalveria.api;

import com.dalveria.utils.AppState;

/** Keeps the order screens in step: after a new order they reload. */
public class OrderManager {
    /**
     * The one shared instance; getInstance always returns it.
     */
    private static final OrderManager instance = new OrderManager();

    public static OrderManager getInstance() {
        return instance;
    }

    /**
     * Raises three order-reload flags, each a separate variable in AppState.
     */
    public void refresh() {
        AppState.state.refreshOrders = true;
        AppState.instance.refreshOrder = true;
        AppState.needRefreshOrder = true;
    }
}
