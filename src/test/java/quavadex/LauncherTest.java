/*
 * Checks that launching the app with no login opens the login screen, and that the user-name and
 * password fields and both buttons show.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Z0_UserPin;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity login = launch();

        assertEquals(Z0_UserPin.class, login.getClass());
        for (int id : new int[]{R.id.edt_pin, R.id.edt_password, R.id.btn_chk_pin, R.id.btn_wthot_pin}) {
            // isShown is true only when the view and all its parents are visible.
            assertTrue(login.findViewById(id).isShown());
        }
    }
}
