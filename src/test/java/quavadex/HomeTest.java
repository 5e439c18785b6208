/*
 * Covers the home grid of service tiles: how many tiles show, which codes in the institute's
 * showService list become tiles, and what a tile opens or refuses. It also covers the help dialog,
 * the About screen reached from the app icon, and a home call refused because the credentials
 * changed. Tests change the service's institute or student data before the screen is built or
 * revisited, so the home call sees the change.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import quavadex.ProgramFiles.K0_HelpDesk;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.U0_SubjectCourse;
import quavadex.ProgramFiles.X_About;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Y_Constant_Data_File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void loggedInStudentGoesStraightToTheHomeGrid() throws Exception {
        Activity home = home();

        assertEquals(X_Home.class, home.getClass());
        GridView grid = home.findViewById(R.id.gridView1);
        // With the default service data the grid shows 17 tiles.
        assertEquals(17, grid.getAdapter().getCount());
    }

    @Test
    public void servicesListedWithSpacesOrAnUnknownCodeShowEachKnownTileWithItsIconAndOpenIt() throws Exception {
        // The list has spaces after its commas and includes B, which the grid skips, so only A and
        // U become tiles and the course tile sits at position 1.
        service.data.getAsJsonObject("institute").addProperty("showService", "A, B, U");
        Activity home = home();

        GridView grid = home.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        View course = grid.getAdapter().getView(1, null, grid);
        assertEquals("Course", ((TextView) course.findViewById(R.id.txtTitle)).getText().toString());
        // The icon must hold a real bitmap, not an empty drawable.
        assertTrue(((BitmapDrawable) ((ImageView) course.findViewById(R.id.imgIcon)).getDrawable()).getBitmap() != null);
        grid.performItemClick(course, 1, 1);
        assertEquals(U0_SubjectCourse.class, next(home).getClass());
    }

    @Test
    public void aHomeCallRefusedOnTheWayBackClosesItsWaitAndAsksToLogInAgain() throws Exception {
        Activity help = tile(home(), "K");
        // Changing the stored password after login makes the home call sent on the way back from
        // the help desk fail its credential check.
        service.data.getAsJsonArray("students").get(0).getAsJsonObject().addProperty("psw", "changed");
        help.onBackPressed();
        next(help);

        // The refusal appears as an alert, and by then the wait dialog must have been dismissed.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Invalid Credentials!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertFalse(Y_SystemInfo.progressDialog.isShowing());
    }

    @Test
    public void tileOpensItsServiceAndATileNotActivatedSaysSo() throws Exception {
        Activity home = home();

        GridView grid = home.findViewById(R.id.gridView1);
        // Tiles follow the order of the comma-separated services saved in user_data, so the index
        // of "T" there is that tile's grid position.
        int position = Arrays.asList(home.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("services", "").split(",")).indexOf("T");
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // A tile not activated only shows a toast; home stays open and other tiles still open
        // their screens.
        assertEquals("Service not activated", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        assertEquals(K0_HelpDesk.class, tile(home, "K").getClass());
    }

    @Test
    public void helpShowsTheHomeTextAndTheAppIconOpensAbout() throws Exception {
        launch();
        // The help texts load in the background after launch, so the test waits until the home
        // text is stored before building home.
        waitFor("the help texts", () -> !new Y_Constant_Data_File().GetInfoMatter("HOME_MATTER").isEmpty());
        Activity home = home();

        shadowOf(home).clickMenuItem(R.id.action_help);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.matter_txtvw);
        // The dialog shows the HTML-rendered text, so the expected value also goes through
        // Html.fromHtml.
        assertEquals(Html.fromHtml(service.data.getAsJsonObject("matter").get("HOME_MATTER").getAsString()).toString(), text.getText().toString());

        // android.R.id.home is the action-bar app icon, which opens About.
        shadowOf(home).clickMenuItem(android.R.id.home);
        Activity about = next(home);
        assertEquals(X_About.class, about.getClass());
        // App name and version share one view, separated by a newline.
        assertEquals("RDSEdu\nVersion 20.6.5", ((TextView) about.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("RDS Education Centre", ((TextView) about.findViewById(R.id.txtCName)).getText().toString());
        assertTrue(LoginTest.showsTheLogo(about.findViewById(R.id.imgAppLogo)));
    }
}
