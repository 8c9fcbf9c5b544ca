/*
 * Reacts to system connectivity broadcasts. Every broadcast first starts the service named by
 * IntentActions, resolved to one explicit component. For CONNECTIVITY_ACTION it then builds a
 * NetworkInfo2 through NetworkStates and pushes it to every listener on the NetworkStateNotifier
 * singleton; NetworkModule registers itself there and registers this receiver in its constructor.
 */
package module.network;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import api.intent.IntentActions;

import com.valvirex.network.model.NetworkInfo2;

import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Copies the intent and pins it to the single service component the package manager finds for
     * it; a null list, no match or more than one match all return null, so callers must check the
     * result.
     */
    public static Intent resolveServiceIntent(Context context, Intent intent) {

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentServices
                (intent, 0);

        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        Intent rtn = new Intent(intent);
        rtn.setComponent(component);

        return rtn;

    }

    private void startNemoService(Context context) {
        Intent explicitIntent = new Intent(IntentActions.Service.getNemoService(context));
        // If the service does not resolve to exactly one match, resolveServiceIntent returns null
        // and no service is started.
        Intent resolvedIntent = resolveServiceIntent(context, explicitIntent);
        if (resolvedIntent == null) {
            return;
        }
        Intent testIntent = new Intent(resolvedIntent);
        context.startService(testIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //make sure Service is up.
        startNemoService(context);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo2 network = null;
            // With EXTRA_NO_CONNECTIVITY set, the unavailable state is sent without asking
            // ConnectivityManager; otherwise the active network is read, and the intent passed
            // along is not read by getCurrentNetworkState.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                network = NetworkStates.unavailableState();
            } else {
                network = NetworkStates.getCurrentNetworkState(context, intent);
            }
            NetworkStateNotifier.getInstance().notifyListeners(network);
        }
    }
}
