package quavadex.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the polling service when this broadcast is received, typically after device boot.
 */
public class StartServiceWhenBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, PushNotification.class);
        context.startService(i);
    }
}
