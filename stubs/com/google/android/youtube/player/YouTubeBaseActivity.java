// Stand-in for the YouTube Android Player API's base activity: a plain Activity. The real one
// ties the player views to a host service that is not part of this build; this one adds nothing,
// so its no-arg constructor has no side effects (the app also creates the subclass with new).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {

    public YouTubeBaseActivity() {
    }
}
