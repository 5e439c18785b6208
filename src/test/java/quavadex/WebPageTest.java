/*
 * Robolectric tests that home tiles V and L, the accounts pay button and the profile update button
 * each open the web view screen on the expected page, and that pressing back leads to the screen
 * that opened it. Each case checks the loaded URL and the action bar subtitle together through
 * page(), then goes back through back().
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quavadex.ProgramFiles.J0_Profile;
import quavadex.ProgramFiles.Q0_Accounts;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_WebView;

/** The service's web pages that home, accounts and profile open in the web view, and the way back. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTest {

    @Before
    public void callsInTurn() {
        // The app's server calls run as they start, each reply handled in turn on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Fails unless the activity is the web view screen. It then joins the WebView's last loaded
     * URL, as Robolectric's shadow records it, with the action bar subtitle, so one string
     * comparison checks both page and title.
     */
    static String page(Activity web) {
        assertEquals(Y_WebView.class, web.getClass());
        return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl() + " | "
                + ((AppCompatActivity) web).getSupportActionBar().getSubtitle();
    }

    /** Back from the page, to the screen it was opened from. */
    Activity back(Activity web) throws Exception {
        web.onBackPressed();
        // The tests compare the class of the activity that next() returns here with the screen
        // that opened the page.
        return next(web);
    }

    @Test
    public void homeTilesOpenTheLearningScoreAndFeesPages() throws Exception {
        Activity web = tile(home(), "V");
        assertEquals("http://app.example/files/learning-score.html | Attendance", page(web));
        assertEquals(X_Home.class, back(web).getClass());

        web = tile(home(), "L");
        assertEquals("http://app.example/files/pay.html?mid=5001 | Fees & Purchase", page(web));
        assertEquals(X_Home.class, back(web).getClass());
    }

    @Test
    public void accountsPayAndProfileUpdateOpenTheirPages() throws Exception {
        Activity accounts = tile(home(), "Q");
        accounts.findViewById(R.id.btnPay).performClick();
        Activity web = next(accounts);
        // The URL is the same pay URL the home fees tile opens; only the subtitle tells the two
        // entry points apart.
        assertEquals("http://app.example/files/pay.html?mid=5001 | Online Payment", page(web));
        assertEquals(Q0_Accounts.class, back(web).getClass());

        Activity profile = tile(home(), "J");
        profile.findViewById(R.id.updProfile).performClick();
        web = next(profile);
        assertEquals("http://app.example/files/profile-update.html | Update Profile", page(web));
        assertEquals(J0_Profile.class, back(web).getClass());
    }
}
