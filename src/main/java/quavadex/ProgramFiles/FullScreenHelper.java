/*
 * Switches an activity between immersive full screen and normal display. It hides the system bars
 * together with the views passed to the constructor, and restores both on exit.
 */
package quavadex.ProgramFiles;

import android.app.Activity;
import android.view.View;

public class FullScreenHelper {

    private Activity context;
    private View[] views;

    public FullScreenHelper(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen() {
        hideSystemUi(context.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void exitFullScreen() {
        showSystemUi(context.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void hideSystemUi(View rootView) {
        // Immersive sticky lets bars that are swiped in show briefly and then hide again. The
        // layout flags keep content laid out as if the bars were absent, so it does not jump when
        // they toggle.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // Navigation bar the same size
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Navigation bar doesn't move layout
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void showSystemUi(View rootView) {
        // Setting only LAYOUT_STABLE clears the hide and fullscreen flags, which brings both bars
        // back.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

}
