package quavadex.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quavadex.ProgramFiles.Y_SystemInfo;

/**
 * Restarts the polling service when this broadcast is received, typically after device boot.
 */
public class StartServiceWhenBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No screen has run after a boot: polling is on, as the home screen leaves it.
        Y_SystemInfo.v_callNotify = 1;
        Y_SystemInfo.v_LABMODE = "OFF";
        Intent i = new Intent(context, PushNotification.class);
        context.startService(i);
    }
}
