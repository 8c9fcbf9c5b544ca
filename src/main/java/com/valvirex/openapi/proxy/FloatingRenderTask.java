/*
 * Render loop step: asks the local cell to render when one exists, then reposts itself through
 * scheduleRender. It repeats about every 66 ms until scheduleRender(false) clears the queue.
 */
package com.valvirex.openapi.proxy;

class FloatingRenderTask implements Runnable {
    final FloatingWindowProxy owner;

    FloatingRenderTask(FloatingWindowProxy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.localCell != null) {
            owner.localCell.requestRender();
        }
        owner.scheduleRender(true);
    }
}
