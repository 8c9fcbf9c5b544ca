package com.valvirex.openapi.business;

import java.util.HashSet;

/**
 * Runnable that hands the owner's cached key-event set off as message 4043 and then starts a new
 * set.
 */
class ResetKeyEventTask implements Runnable {
    final BusinessModuleProcessor owner;

    ResetKeyEventTask(BusinessModuleProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sendMessage(4043, owner.cachedKeyEvent);//reset key event set anyway.
        // The field is replaced rather than cleared, so the set already sent in the message is
        // left as it was.
        owner.cachedKeyEvent = new HashSet<>();
    }
}
