/*
 * Receives each new network state from NetworkStateNotifier.
 */
package module.network;

import com.valvirex.network.model.NetworkInfo2;

interface NetworkStateListener {

  public void onNetworkChanged(NetworkInfo2 networkInfo2);

}
