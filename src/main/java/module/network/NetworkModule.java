/*
 * Keeps the latest network state and turns each change into module messages. Broadcasts relayed by
 * NetworkStateNotifier and the delayed NetworkInitTask both end in onNetworkChanged. That method
 * routes code 2002 to ACTIVITY_PROXY_MODULE when the network becomes mobile, stores the state,
 * then dispatches 2000 with the state through the container. The constructor registers the
 * receiver and the notifier listener, destroy removes both, and incoming module messages are
 * ignored.
 */
package module.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.network.model.NetworkType;

import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

import android.logging.AppLog;

public class NetworkModule implements Module, NetworkStateListener {

    /**
     * Null until the first state arrives; volatile so getNetworkState on other threads sees the
     * latest write, and NetworkInitTask uses the null test to decide whether an initial load is
     * still needed.
     */
    volatile NetworkInfo2 networkState = null;

    /**
     * Lock taken by NetworkInitTask around its second null check and the initial load.
     */
    Object stateLock = new Object();

    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    Context context;
    private ModuleContainer container;
    private Runnable initTask = new NetworkInitTask(this);

    public NetworkModule(Context context) {
        this.context = context;
        NetworkStateNotifier.getInstance().addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
    }

    public NetworkInfo2 getNetworkState() {
        return networkState;
    }

    @Override
    public void onNetworkChanged(NetworkInfo2 networkInfo2) {
        AppLog.info(networkInfo2.getNetworkType() + networkInfo2.getIp());
        // Sends 2002 only on entering mobile: WIFI then MOBILE routes it, MOBILE then MOBILE does
        // not, and a first MOBILE state with nothing stored does.
        if (null == this.networkState || this.networkState.getNetworkType() != NetworkType.MOBILE) {
            if (networkInfo2.getNetworkType() == NetworkType.MOBILE) {
                // switched to a mobile network
                Message msg = Message.obtain();
                msg.obj = networkInfo2;
                msg.what = 2002;
                container.routeMessage(ModuleTag.NETWORK_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
            }
        }
        // Stored before 2000 is dispatched, so a module reading getNetworkState while handling
        // that message gets the new value.
        setNetworkState(networkInfo2);
        // network changed
        Message msgPostToUI = Message.obtain();
        msgPostToUI.obj = networkInfo2;
        msgPostToUI.what = 2000;
        container.dispatchMessage(ModuleTag.NETWORK_MODULE, msgPostToUI);
    }


    public void setNetworkState(NetworkInfo2 networkState) {
        this.networkState = networkState;
    }

    @Override
    public void destroy() {
        context.unregisterReceiver(connectivityReceiver);
        // The notifier outlives the service, so a module left on it would keep dispatching to a
        // destroyed container after the service is created again.
        NetworkStateNotifier.getInstance().listeners.remove(this);

    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.NETWORK_MODULE;
    }

    /**
     * Messages routed to this module are ignored; it only produces messages.
     */
    @Override
    public void onMessage(ModuleTag moduleTag, Message msg) {

    }

    /**
     * new Handler() binds to the calling thread's Looper, so setContainer must run on a thread
     * that has one; the initial load runs there 500 ms later, after container has been set.
     */
    @Override
    public void setContainer(ModuleContainer moduleContainer) {
        this.container = moduleContainer;
        new Handler().postDelayed(initTask, 500);
    }

}
