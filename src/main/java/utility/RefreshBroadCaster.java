package utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for refresh broadcasts; nothing registers it yet.
 */
public class RefreshBroadCaster extends BroadcastReceiver {

    /**
     * Does nothing with the intent, so a received broadcast has no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
