/*
 * Checks how NetworkStates turns the connectivity manager's active network into a NetworkInfo2.
 * Each call of the helper replaces Robolectric's active network and then reads the state afresh.
 * Because of that, the three cases can run one after another in a single test, and each one sees
 * only the network it has just set.
 */
package com.valvirex.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import module.network.NetworkStates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatesTest {

    /**
     * Installs the given network as the active one, or no network when passed null, right before
     * the read, so each result reflects only what the caller just set.
     */
    private NetworkInfo2 current(NetworkInfo active) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        return NetworkStates.getCurrentNetworkState(app, null);
    }

    @Test
    public void reportsTheMobileGenerationAndNoNetwork() {
        NetworkInfo2 lte = current(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkType.MOBILE, lte.getNetworkType());
        assertEquals(NetworkClass.CLASS_4G, lte.getMobileClass());
        assertTrue(lte.isConnected());

        // This case has the same type, state and flags as the LTE case, and only the subtype
        // differs, so the class assertion tests the subtype mapping on its own.
        NetworkInfo2 td = current(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkClass.CLASS_3G_CHINA_MOBILE, td.getMobileClass());

        // With no active network at all, the reader must still return a state object rather than
        // null, since each assert below calls a method on it.
        NetworkInfo2 none = current(null);
        assertEquals("Unavailable", none.getIp());
        assertFalse(none.isConnected());
        assertFalse(none.hasKnownType());
    }
}
