/*
 * Process-wide hub that passes one network state to every registered listener in registration
 * order, on the caller's thread.
 */
package module.network;

import com.valvirex.network.model.NetworkInfo2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class NetworkStateNotifier {

  private volatile static NetworkStateNotifier instance;

  /**
   * Copy-on-write, so notifyListeners iterates a snapshot and NetworkModule.destroy can remove a
   * listener during delivery without a ConcurrentModificationException.
   */
  protected List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();

  private NetworkStateNotifier() {
  }

  /**
   * Double-checked creation; the volatile field keeps other threads from seeing a partly built
   * instance.
   */
  public static NetworkStateNotifier getInstance() {
    if (instance == null) {
      synchronized (NetworkStateNotifier.class) {
        if (instance == null) {
          instance = new NetworkStateNotifier();
        }
      }
    }
    return instance;
  }

  public void notifyListeners(NetworkInfo2 state) {
    for (NetworkStateListener listener : listeners) {
      listener.onNetworkChanged(state);
    }
  }

  public void addListener(NetworkStateListener listener) {
    listeners.add(listener);
  }

} // NetworkStateNotifier
