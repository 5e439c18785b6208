/*
 * Drives two forms whose fields are built at run time, against the service: the institute's
 * registration screen and the profile update screen. Each test logs a student in, opens the form
 * directly and waits until its fields exist. It then edits entries through the input and spinner
 * lists in Y_SystemInfo and taps the submit button. Finally it reads what the service stored under
 * the first student's fields object, and for the update form also what the profile screen shows.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quavadex.ProgramFiles.J0_Profile;
import quavadex.ProgramFiles.J1_UpdateProfile;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z1B_Register;

/** The institute's registration form and the profile update form (GetRegister, SaveRegister). */
@RunWith(RobolectricTestRunner.class)
public class RegisterFormTest extends AppTest {

    /** A logged-in student's launch, then the form screen (nothing in the app opens it) once its fields are built. */
    private Activity form(Class<? extends Activity> screen) throws Exception {
        loggedIn();
        launch();
        Activity form = Robolectric.buildActivity(screen).setup().get();
        LinearLayout root = form.findViewById(R.id.rootLayout);
        // The inputs are added to rootLayout after setup returns, so the lists in Y_SystemInfo
        // cannot be relied on until root has at least one child.
        waitFor("the form's fields", () -> root.getChildCount() > 0);
        return form;
    }

    private JsonObject savedFields() {
        // Saved answers are keyed by field number as a string ("1", "2", …) inside the first
        // student's fields object, so the tests read them by those keys.
        return service.data.getAsJsonArray("students").get(0).getAsJsonObject().getAsJsonObject("fields");
    }

    private void submit(Activity form) {
        // The submit button is taken to be the last child of rootLayout, after every generated
        // field; adding a view below it would make this click something else.
        LinearLayout root = form.findViewById(R.id.rootLayout);
        ((Button) root.getChildAt(root.getChildCount() - 1)).performClick();
    }

    @Test
    public void studentSavesTheInstituteRegistrationForm() throws Exception {
        Activity form = form(Z1B_Register.class);

        // Index 3 of the input list is the city field, prefilled from the student's record, and
        // the service stores it under field "5".
        EditText city = Y_SystemInfo.editTextList.get(3);
        assertEquals("Jaipur", city.getText().toString());
        Spinner gender = Y_SystemInfo.spinnerList.get(0);
        assertEquals("Male", gender.getSelectedItem());
        // Ampersand, plus and equals would change meaning if sent unencoded in form data, so an
        // exact match of the saved value shows the text arrived whole.
        city.setText("Tonk & Ajmer + Kota = 3");
        // Position 2 of the gender spinner is expected to be stored as "Other" under field "4".
        gender.setSelection(2);
        submit(form);

        JsonObject saved = savedFields();
        assertEquals("Rahul Sharma", saved.get("1").getAsString());
        assertEquals("Suresh Sharma", saved.get("2").getAsString());
        assertEquals("Other", saved.get("4").getAsString());
        assertEquals("Tonk & Ajmer + Kota = 3", saved.get("5").getAsString());
        assertEquals("Details saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(X_Home.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatedProfileShowsOnTheProfileScreen() throws Exception {
        Activity form = form(J1_UpdateProfile.class);

        Y_SystemInfo.editTextList.get(1).setText("Suresh K. Sharma");
        submit(form);
        // Submitting fetches the profile again behind a progress dialog, so the service's record
        // is only read once that dialog has closed.
        waitFor("the profile fetched again", () -> !Y_SystemInfo.progressDialog.isShowing());

        assertEquals("Suresh K. Sharma", savedFields().get("2").getAsString());
        // Each profile row holds the label in column 0 and the value in column 2; the loop passes
        // if any row pairs "Father's Name" with the new value.
        Activity profile = Robolectric.buildActivity(J0_Profile.class).setup().get();
        TableLayout table = profile.findViewById(R.id.profile_data);
        boolean shown = false;
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            shown |= ((TextView) row.getChildAt(0)).getText().toString().equals("Father's Name")
                    && ((TextView) row.getChildAt(2)).getText().toString().equals("Suresh K. Sharma");
        }
        assertEquals(true, shown);
    }
}
