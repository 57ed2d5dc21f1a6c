/*
 * Two static checks of the network state, each reading the active network from ConnectivityManager
 * and treating no active network as not connected.
 */
package ch.tourdata.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks through the ConnectivityManager.
 */
public class Connection {

    /**
     * connectivityManager is what getSystemService(CONNECTIVITY_SERVICE) returned; anything else
     * counts as offline.
     */
    public static boolean isOnline(Object connectivityManager) {
        // instanceof is false for null, so a missing or wrong service object also gives false.
        if (!(connectivityManager instanceof ConnectivityManager)) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) connectivityManager).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields false rather than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
