/*
 * Tests the login screen against the test service. At launch it loads the institute's details into
 * the user_data preferences, draws the logo and stores the help texts. A correct user name and
 * password lead through the welcome screen to the home grid and store a device id on the student.
 * Empty or wrong input and an unreachable service are refused with a message, and details that
 * failed to load at launch are fetched again when the student goes on. The helpers share the
 * service's data and the preferences file.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_Constant_Data_File;
import quavadex.ProgramFiles.Z0_UserPin;
import quavadex.ProgramFiles.Z1A_Register;
import quavadex.ProgramFiles.Z5_Enter;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void launchShowsTheInstitutesLogoAndLoadsItsDetailsAndHelpTexts() throws Exception {
        Activity login = launch();
        ImageView logo = login.findViewById(R.id.logo);
        // The logo is drawn in the background, so the wait polls until the view shows it.
        waitFor("the logo", () -> showsTheLogo(logo));
        waitFor("the help texts", () -> !new Y_Constant_Data_File().GetInfoMatter("TESTGUIDE_MATTER").isEmpty());

        SharedPreferences prefs = prefs(login);
        // The institute's id, names, theme, labels and package are written to preferences once it
        // loads; cid reads 0 when absent.
        assertEquals(706, prefs.getInt("cid", 0));
        assertEquals("RDS Education Centre", prefs.getString("cname", ""));
        assertEquals("RDSEdu", prefs.getString("appNM", ""));
        assertEquals("White", prefs.getString("ThemeType", ""));
        assertEquals("Full Name,Mobile No.,E-mail ID", prefs.getString("label", ""));
        assertEquals("eduapplet.rdseduapp", prefs.getString("packageName", ""));
        assertFalse(prefs.getString("applogo", "").isEmpty());
        assertEquals(service.data.getAsJsonObject("matter").get("TESTGUIDE_MATTER").getAsString(),
                new Y_Constant_Data_File().GetInfoMatter("TESTGUIDE_MATTER"));
    }

    @Test
    public void studentLogsInSeesTheWelcomeAndEntersTheHomeGrid() throws Exception {
        Activity login = loaded();
        type(login, "rahul.s", "rds@123");
        // A successful login finishes this screen and starts the welcome screen, so finishing
        // signals the call succeeded.
        waitFor("the welcome screen", login::isFinishing);

        Activity enter = next(login);
        assertEquals(Z5_Enter.class, enter.getClass());
        TextView welcome = enter.findViewById(R.id.txtWelcome);
        waitFor("the welcome", () -> welcome.getText().toString().equals("Welcome,\nRahul Sharma"));
        // The login flag is stored as the string "true", not a boolean.
        assertEquals("true", prefs(enter).getString("loggedin", ""));

        enter.findViewById(R.id.btn_enter).performClick();
        Activity home = next(enter);
        assertEquals(X_Home.class, home.getClass());
        assertEquals(17, ((GridView) home.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals("Rahul Sharma [ RDS706-5001 ]", ((TextView) home.findViewById(R.id.txtMemberInfo)).getText().toString());
        // A successful login stores a non-empty device id on the student's record.
        assertFalse(str(student(), "devid").isEmpty());
    }

    @Test
    public void emptyUserNameOrWrongPasswordIsRefused() throws Exception {
        Activity login = loaded();
        // The latest dialog is kept before typing, so the test can show that an empty user name
        // opens no new dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        type(login, "", "rds@123");
        // An empty user name is refused on the screen with a field error, before any request.
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.edt_pin)).getError().toString());
        assertSame(loading, ShadowDialog.getLatestDialog());

        type(login, "rahul.s", "rds@999");
        // The wrong password reaches the service, which refuses it; the alert appears in the
        // background.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid Credentials!", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the OK", () -> !alert.isShowing());
        // After OK the institute id reads 0 again, the login screen is started anew and no device
        // id was stored.
        assertEquals(0, prefs(login).getInt("cid", 0));
        assertEquals(Z0_UserPin.class, next(login).getClass());
        assertEquals("", str(student(), "devid"));
    }

    @Test
    public void withoutTheServiceALogInSaysSo() throws Exception {
        Activity login = loaded();
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free local port, and closing the socket leaves nothing listening
        // there, so requests sent through that proxy port cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        }
        try {
            ShadowToast.reset();
            type(login, "rahul.s", "rds@123");
            waitFor("the message", () -> "Inconsistent Connectivity".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
        } finally {
            // The proxy port is a process-wide property, so the old value is put back even when an
            // assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void detailsMissingAtLaunchAreFetchedWhenTheStudentGoesOn() throws Exception {
        JsonObject institute = service.data.getAsJsonObject("institute");
        // With another package the service refuses the institute at launch, so no details are
        // stored.
        institute.addProperty("package", "eduapplet.other");
        Activity login = launch();
        waitFor("the refusal", () -> "This app is not registered with any institute.".equals(ShadowToast.getTextOfLatestToast()));
        institute.addProperty("package", "eduapplet.rdseduapp");

        // Going on to register after the package is restored fetches the details then, and the
        // class spinner gets three entries.
        login.findViewById(R.id.btn_wthot_pin).performClick();
        waitFor("the register screen", login::isFinishing);
        Activity register = next(login);
        assertEquals(Z1A_Register.class, register.getClass());
        assertEquals(3, ((Spinner) register.findViewById(R.id.spinner_Class)).getAdapter().getCount());

        // The second case repeats the refused launch, then shows that a login with the package
        // restored still reaches the welcome screen.
        institute.addProperty("package", "eduapplet.other");
        ShadowToast.reset();
        login = launch();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        institute.addProperty("package", "eduapplet.rdseduapp");
        type(login, "rahul.s", "rds@123");
        waitFor("the welcome screen", login::isFinishing);
        // Only the started intent is checked; the welcome activity is not built here.
        assertEquals(Z5_Enter.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The login screen once the institute has loaded. */
    private Activity loaded() throws Exception {
        Activity login = launch();
        ImageView logo = login.findViewById(R.id.logo);
        waitFor("the logo", () -> showsTheLogo(logo));
        return login;
    }

    private static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edt_pin)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_chk_pin).performClick();
    }

    /** Whether the image view shows the institute's logo (drawn on its colour). */
    static boolean showsTheLogo(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The top-left pixel is compared with the institute's logoColor, which tells the logo
        // apart from any other image.
        return shown != null && shown.getPixel(0, 0) == Color.parseColor(service.data.getAsJsonObject("institute").get("logoColor").getAsString());
    }

    private static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    private static JsonObject student() {
        return service.data.getAsJsonArray("students").get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
