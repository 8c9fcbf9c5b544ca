package com.valvirex.openapi.business;

/**
 * Runnable that makes the owner send message 4040 with no payload.
 */
class SendMessage4040Task implements Runnable {
    final BusinessModuleProcessor owner;

    SendMessage4040Task(BusinessModuleProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendMessage(4040, null);
    }
}
