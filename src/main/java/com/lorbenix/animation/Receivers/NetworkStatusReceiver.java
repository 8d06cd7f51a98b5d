/*
 * Turns connectivity-change broadcasts into one of four callbacks, chosen by the network type code
 * that App.instance.getNetworkType() returns when the broadcast arrives. Subclasses, typed by the
 * Activity they serve, implement the four callbacks. Other actions and codes outside 0 to 3 call
 * nothing.
 */
package com.lorbenix.animation.Receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorbenix.animation.app.App;

public abstract class NetworkStatusReceiver<T extends Activity> extends
        BroadcastReceiver {
    public final static String CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The type is read before the action is checked, so it is fetched even for broadcasts that
        // are then ignored.
        int netType = App.instance.getNetworkType();
        if (action.equals(CONNECTIVITY_CHANGE)) {
            // Only the codes 0 to 3 are mapped, for example 1 calls onWifiEnvironment; any other
            // value falls through the switch silently.
            switch (netType) {
                case 0:
                    onNoInternet();
                    break;
                case 1:// wifi
                    onWifiEnvironment();
                    break;
                case 2:// wap
                    onWapEnvironment();
                    break;
                case 3:// net
                    onNetEnvironment();
                    break;
            }
        }
    }

    public abstract void onNoInternet();

    public abstract void onWifiEnvironment();

    public abstract void onNetEnvironment();

    public abstract void onWapEnvironment();
}
