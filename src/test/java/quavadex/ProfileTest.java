/*
 * Exercises the profile screen J0_Profile: profile opens it from home's tile J and waits for its
 * rows, and each test then changes the student record in the service's data, pulls to refresh,
 * takes and crops a photo through faked camera and crop results, or points requests at a closed
 * port to test the failure path. rows reads each TableRow as label and value from its first and
 * third cells, so the table is compared as text. upload feeds a red camera picture and a blue
 * crop, so the photo's colour shows which image reached the service.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quavadex.ProgramFiles.J0_Profile;
import quavadex.ProgramFiles.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheStudentsRowsAndAPullFetchesThemAgain() throws Exception {
        Activity profile = profile();
        TableLayout table = profile.findViewById(R.id.profile_data);
        List<String> rows = rows(table);
        assertEquals("Reference Id : RDS706-5001", rows.get(0));
        assertTrue(rows.contains("Course : JEE Foundation"));
        assertTrue(rows.contains("E-mail : rahul.sharma@mail.example"));

        // The service's copy changes after the first load, so only a new fetch can show the new
        // e-mail.
        student().addProperty("email", "rahul.s@mail.example");
        SwipeRefreshLayout swipe = pull(profile);
        waitFor("the refreshed rows", () -> rows(table).contains("E-mail : rahul.s@mail.example"));
        assertFalse(swipe.isRefreshing());
        // The row count stays the same, so a refresh replaces the rows rather than adding to them.
        assertEquals(rows.size(), table.getChildCount());
    }

    @Test
    public void aNewPhotoIsTakenCroppedUploadedAndShownByTheNextFetch() throws Exception {
        Activity profile = profile();
        upload(profile);
        waitFor("the upload", () -> "Photo updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(student().get("photo").getAsString().isEmpty());

        ImageView photo = profile.findViewById(R.id.prof_pic);
        // the service's copy: the cropped (blue) picture at the upload's 95 x 110
        waitFor("the fetched photo", () -> {
            Bitmap b = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The camera picture was red and the crop blue, so a blue pixel at 40, 50 on a 95 wide
            // picture shows the crop, not the camera image, was stored and fetched back.
            return b.getWidth() == 95 && Color.blue(b.getPixel(40, 50)) > 200 && Color.red(b.getPixel(40, 50)) < 50;
        });
    }

    @Test
    public void aPhotoTheServiceRefusesIsToldAndNotStored() throws Exception {
        Activity profile = profile();
        // With the student's mid changed, the upload names a student the service cannot find.
        student().addProperty("mid", "5099");

        upload(profile);
        waitFor("the refusal", () -> "Student not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(student().get("photo").getAsString().isEmpty());
    }

    @Test
    public void withoutTheServiceAPullSaysSoAndTheNextVisitShowsTheStoredProfile() throws Exception {
        Activity profile = profile();
        TableLayout table = profile.findViewById(R.id.profile_data);
        List<String> rows = rows(table);

        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so requests through the proxy at that port fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        }
        try {
            SwipeRefreshLayout swipe = pull(profile);
            waitFor("the failed refresh", () -> !swipe.isRefreshing());
            assertEquals("Inconsistent Connectivity", ShadowToast.getTextOfLatestToast());
            // The failed fetch leaves the rows already shown as they were.
            assertEquals(rows, rows(table));

            profile.onBackPressed();
            // Back from the profile lands on home, whose tile J opens a new profile screen that
            // shows the rows stored by the first fetch.
            Activity again = tile(next(profile), "J");
            assertEquals(rows, rows(again.findViewById(R.id.profile_data)));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Takes the camera picture (red), hands back the crop (blue) and presses Upload on the confirmation. */
    private static void upload(Activity profile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity screen = shadowOf(profile);

        profile.findViewById(R.id.prof_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog's button posted, which launches the camera intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = started(screen, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera result carries its bitmap under the data extra, here a 320 x 240 red picture.
        screen.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.RED, 320, 240)));

        Intent crop = started(screen, "com.android.camera.action.CROP");
        File images = new File(Environment.getExternalStorageDirectory(), "RDSEdu/Images");
        // The crop request points at the file the camera picture was saved to, the only one in
        // RDSEdu/Images.
        assertEquals(images.listFiles()[0].getName(), crop.getData().getLastPathSegment());
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.BLUE, 190, 220)));

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // share_btn on the confirmation dialog is the Upload button.
        confirm.findViewById(R.id.share_btn).performClick();
    }

    /**
     * Tile J of the home screen, once the flags home's first load resets (profile_call "0") are
     * written, so the profile is fetched on opening: the screen with its rows.
     */
    private Activity profile() throws Exception {
        Activity home = home();
        // Three seconds of main-looper time let home's first load write its flags, so the profile
        // screen fetches on opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity profile = tile(home, "J");
        assertEquals(J0_Profile.class, profile.getClass());
        TableLayout table = profile.findViewById(R.id.profile_data);
        waitFor("the profile rows", () -> table.getChildCount() > 0);
        return profile;
    }

    private JsonObject student() {
        return service.data.getAsJsonArray("students").get(0).getAsJsonObject();
    }

    private static Bitmap picture(int color, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The last intent the screen started for a result with this action. */
    private static Intent started(ShadowActivity screen, String action) {
        Intent found = null;
        // The queue of started-for-result intents is drained, and the last one with the action
        // wins; earlier launches with other actions are consumed and dropped.
        for (ShadowActivity.IntentForResult i; (i = screen.getNextStartedActivityForResult()) != null; ) {
            if (action.equals(i.intent.getAction())) found = i.intent;
        }
        assertNotNull(action, found);
        return found;
    }

    /** The table's rows as "label : value". */
    private static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow r = (TableRow) table.getChildAt(i);
            // Cells 0 and 2 hold the label and value; cell 1 is not read.
            rows.add(((TextView) r.getChildAt(0)).getText() + " : " + ((TextView) r.getChildAt(2)).getText());
        }
        return rows;
    }

}
