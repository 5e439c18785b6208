/*
 * Walks a new student through registration without a PIN. The path runs from the launcher's button
 * to the details form, then the code the service keeps with the pending registration, the code
 * entry screen, the welcome screen and home. The helpers chain screens by waiting for each started
 * activity, so every step can follow a server call. The assertions read the service's
 * registrations and students lists. A confirmed code must move the entry from the first list to
 * the second, while refused entries and a wrong code must leave the students list as it was.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Z0_UserPin;
import quavadex.ProgramFiles.Z1A_Register;
import quavadex.ProgramFiles.Z4_OTP;
import quavadex.ProgramFiles.Z5_Enter;

/** A new student's registration "without PIN": the form, the code sent by the service, the code entry. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /** The screen from started next, once the app's server call has started it. */
    private Activity started(Activity from) throws Exception {
        // A one-element array lets the lambda hand the screen out, since a lambda can only change
        // captured objects, not local variables.
        Activity[] screen = new Activity[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            try {
                // next throws AssertionError while nothing has started yet, which returns false
                // and keeps the wait polling.
                screen[0] = next(from);
                return true;
            } catch (AssertionError e) {
                return false;
            } catch (Exception e) {
                // Any other failure is rethrown unchecked because the lambda cannot throw a
                // checked exception; it ends the wait instead of being retried.
                throw new RuntimeException(e);
            }
        });
        return screen[0];
    }

    /** From the launcher to the registration form, through the "without PIN" button. */
    private Activity registrationForm() throws Exception {
        Activity login = launch();
        ImageView logo = login.findViewById(R.id.logo);
        // The "without PIN" button is pressed only once LoginTest.showsTheLogo holds for the logo.
        waitFor("the institute's logo", () -> LoginTest.showsTheLogo(logo));
        login.findViewById(R.id.btn_wthot_pin).performClick();
        Activity form = started(login);
        assertEquals(Z1A_Register.class, form.getClass());
        return form;
    }

    /**
     * Each call overwrites every entry on the same form and presses next, so a test can call it
     * again after a refusal. Class position 2 is later seen by the service as course "12".
     */
    private void fill(Activity form, String mobile, String email) {
        ((EditText) form.findViewById(R.id.edit_name)).setText("Neha Verma");
        ((EditText) form.findViewById(R.id.edit_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.edit_email)).setText(email);
        ((Spinner) form.findViewById(R.id.spinner_Class)).setSelection(2);
        form.findViewById(R.id.next_btn).performClick();
    }

    private JsonArray list(String name) {
        return service.data.getAsJsonArray(name);
    }

    @Test
    public void newStudentRegistersConfirmsTheCodeAndReachesHome() throws Exception {
        Activity form = registrationForm();
        fill(form, "9123456780", "neha.verma@mail.example");

        Activity otp = started(form);
        assertEquals(Z4_OTP.class, otp.getClass());
        // The code is read from the service's pending registration, so the entry matches whatever
        // code the service made.
        String code = list("registrations").get(0).getAsJsonObject().get("vcode").getAsString();
        ((EditText) otp.findViewById(R.id.edit_otp)).setText(code);
        otp.findViewById(R.id.next_btn).performClick();

        Activity welcome = started(otp);
        assertEquals(Z5_Enter.class, welcome.getClass());
        TextView greeting = welcome.findViewById(R.id.txtWelcome);
        waitFor("the welcome", () -> greeting.getText().toString().contains("Neha Verma"));
        // Confirming empties the pending list and appends the student after the two already there,
        // which is why index 2 is read.
        assertEquals(0, list("registrations").size());
        JsonObject student = list("students").get(2).getAsJsonObject();
        assertEquals("9123456780", student.get("mob").getAsString());
        assertEquals("12", student.get("course").getAsString());

        welcome.findViewById(R.id.btn_enter).performClick();
        Activity home = next(welcome);
        assertEquals(X_Home.class, home.getClass());
        GridView grid = home.findViewById(R.id.gridView1);
        waitFor("the home grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
    }

    @Test
    public void aFieldTheInstituteHidesIsLeftOutAndTheRestRegisters() throws Exception {
        // The institute's label list drives which fields the form shows. Its third entry here is
        // blank, so the email layout must be gone and an empty email must still register.
        service.data.getAsJsonObject("institute").addProperty("label", "Full Name,Mobile No., ");
        Activity form = registrationForm();
        assertEquals(View.GONE, form.findViewById(R.id.textInputLayout3).getVisibility());
        fill(form, "9123456780", "");
        assertEquals(Z4_OTP.class, started(form).getClass());
        assertEquals("9123456780", list("registrations").get(0).getAsJsonObject().get("mob").getAsString());
    }

    @Test
    public void badEntriesAndAWrongCodeAreRefused() throws Exception {
        Activity form = registrationForm();
        EditText mobile = form.findViewById(R.id.edit_mobile);
        EditText email = form.findViewById(R.id.edit_email);

        // Nine digits fail the length check and a domain without a dot fails the email check; both
        // set an error on the field and keep the form open.
        fill(form, "912345678", "neha.verma@mail.example");
        assertEquals("Mobile No. should be 10 Digits", String.valueOf(mobile.getError()));
        fill(form, "9123456780", "neha.verma@mail");
        assertEquals("Invalid Email", String.valueOf(email.getError()));
        // This number passes the form's checks but the service refuses it as already registered,
        // so no pending registration is made.
        fill(form, "9876543210", "neha.verma@mail.example");
        waitFor("the service's refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already registered"));
        assertEquals(0, list("registrations").size());

        fill(form, "9123456780", "neha.verma@mail.example");
        Activity otp = started(form);
        ((EditText) otp.findViewById(R.id.edit_otp)).setText("0000");
        otp.findViewById(R.id.next_btn).performClick();

        waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("There seems to be a change"));
        assertEquals(1, list("registrations").size());
        assertEquals(2, list("students").size());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Z0_UserPin.class, started(otp).getClass());
    }
}
