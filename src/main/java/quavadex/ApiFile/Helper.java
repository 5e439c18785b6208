package quavadex.ApiFile;

import android.content.Context;

public class Helper {

    public static boolean isAppRunning(Context context, String packageName) {
        return true;
    }
}
