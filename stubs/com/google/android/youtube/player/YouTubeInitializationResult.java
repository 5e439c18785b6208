// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: only the members
// this app calls. The stand-in player only fails with INVALID_KEY (a null or empty key).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {

    SUCCESS("The player started.", false),
    INVALID_KEY("The video player needs a developer key.", false),
    SERVICE_MISSING("The video player service is not available on this device.", true);

    final String message;
    final boolean userRecoverable;

    YouTubeInitializationResult(String message, boolean userRecoverable) {
        this.message = message;
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /** A dialog with the error text and an OK button; requestCode is not used. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Video player")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
