/*
 * Posted with a delay on mainHandler for retries; it calls tryConnect, which rechecks started,
 * network and connection state.
 */
package module.push;

class ReconnectTask implements Runnable {

    final PushModule module;

    ReconnectTask(PushModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        module.tryConnect();
    }

}
