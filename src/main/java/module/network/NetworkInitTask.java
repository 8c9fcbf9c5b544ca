/*
 * Loads the first network state for NetworkModule if no broadcast has set one, checking again
 * under stateLock, then passes it through onNetworkChanged as a broadcast would.
 */
package module.network;

class NetworkInitTask implements Runnable {

  final NetworkModule networkModule;

  NetworkInitTask(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public void run() {
    if (networkModule.networkState == null) {
      synchronized (networkModule.stateLock) {
        if (networkModule.networkState == null) {
          networkModule.networkState = NetworkStates.getCurrentNetworkState(networkModule.context, null);
          networkModule.onNetworkChanged(networkModule.networkState);
        }
      }
    }
  }

}
