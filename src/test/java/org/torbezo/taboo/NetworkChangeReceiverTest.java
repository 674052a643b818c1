/*
 * Checks that the NetworkChangeReceiver registered at game start reports each connectivity
 * broadcast as setApplicatonOffline, with 1 when the active network is disconnected and 0 when it
 * is connected.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTaboo.class)
public class NetworkChangeReceiverTest {
    @Test
    public void connectivityChangesTellTheGameItsOfflineFlag() {
        Taboo taboo = Game.start();
        ConnectivityManager cm = taboo.getSystemService(ConnectivityManager.class);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Each broadcast is followed by idling so its report is recorded before the network state
        // changes again; the expected list depends on that order.
        taboo.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Game.idle();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        taboo.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Game.idle();

        assertEquals(List.of("setApplicatonOffline 1", "setApplicatonOffline 0"), Game.natives);
    }
}
