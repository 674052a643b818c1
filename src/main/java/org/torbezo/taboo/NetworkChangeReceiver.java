/*
 * Turns connectivity broadcasts into an offline flag for the game: 0 when an active network is
 * connected, 1 otherwise. A connecting network counts as offline here. The flag is passed to
 * Taboo.setApplicatonOffline on the GL thread. If no ConnectivityManager is available, the
 * broadcast is ignored.
 */
package org.torbezo.taboo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                setGameOffline(0);
            } else {
                setGameOffline(1);
            }
        }
    }

    public void setGameOffline(final int offline) {
        final Taboo cocosActivity = (Taboo)Cocos2dxActivity.getContext();
        // When no activity context is available, the update is dropped rather than queued.
        if (cocosActivity != null) {
            cocosActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Taboo.setApplicatonOffline(offline);
                }
            });
        }
    }
}
