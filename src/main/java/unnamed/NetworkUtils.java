/*
 * Answers connectivity questions only through the active network. Each check reads
 * getActiveNetworkInfo() once, so Wi-Fi counts only while it is the active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks through ConnectivityManager. A missing service or a refused query (no
 * ACCESS_NETWORK_STATE) counts as not connected.
 */
public class NetworkUtils {

    public static boolean isAnyNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * Also true while Wi-Fi is still connecting, unlike isWifiConnected.
     */
    public static boolean isWifiConnectingOrConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                && info.isConnectedOrConnecting();
    }

    /**
     * Any exception during the lookup gives null, which every check reads as false.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
