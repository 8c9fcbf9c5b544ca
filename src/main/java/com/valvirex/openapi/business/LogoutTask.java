package com.valvirex.openapi.business;

/**
 * Runnable that calls the owner's logout when it runs.
 */
class LogoutTask implements Runnable {
    final BusinessModuleProcessor owner;

    LogoutTask(BusinessModuleProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.logout();
    }
}
