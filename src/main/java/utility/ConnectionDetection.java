package utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network.
 */
public class ConnectionDetection {

    /**
     * False for a null context, as Timer threads pass getActivity() of a detached fragment.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no network, and a network can exist without
        // being connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
