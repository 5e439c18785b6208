package quavadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import quavadex.ProgramFiles.R;
import standin.WebService;

/**
 * What the jobs' tests share: the stand-in web service on a free loopback port, reached through
 * the JVM's proxy settings with the app's own URLs, its data reset before each test; starting the
 * app from its launcher; following the screens it starts; waiting for its server calls.
 */
public abstract class AppTest {

    protected static WebService service;

    @Before
    public void startService() throws Exception {
        if (service == null) {
            service = WebService.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(service.port()));
        }
        service.reset();
        // FileProvider keeps the storage roots it first read in a static cache; each test has its own storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static final Locale LANGUAGE = Locale.getDefault();

    /** The phone set to another language (a BCP 47 tag), as its settings set the app's default. */
    protected static void language(String tag) {
        Locale.setDefault(Locale.forLanguageTag(tag));
    }

    @After
    public void languageBack() {
        Locale.setDefault(LANGUAGE);
    }

    /** The user's pull on the screen's list: the spinner shows and the screen's refresh listener runs. */
    protected static SwipeRefreshLayout pull(Activity screen) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    /** The activity the launcher intent of the manifest opens, created and resumed. */
    protected Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The screen that from (or the app, through Y_SystemInfo.context) started next, created and
     * resumed. Intents without a component (the system's permission request) are passed over.
     */
    protected Activity next(Activity from) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        } while (intent.getComponent() == null);
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the app's server calls run in the background. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The preferences a completed log in of the seed's student leaves (Rahul, mid 5001). */
    protected void loggedIn() {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit();
        e.putString("loggedin", "true");
        e.putInt("cid", 706);
        e.putString("mid", "5001");
        e.putString("pin", "rahul.s");
        e.putString("password", "rds@123");
        e.putString("mob", "9876543210");
        e.putString("username", "Rahul Sharma");
        e.putString("sname", "Rahul Sharma");
        e.putString("refid", "RDS706-5001");
        e.putString("mcode", "M5001");
        e.putString("SCOURSENM", "JEE Foundation");
        e.putString("token", "'LVID','RVID','INTR','ENOT','EDOC','LINK','TEST','ASGN','DOUB'");
        e.putString("cname", "RDS Education Centre");
        e.putString("appNM", "RDSEdu");
        e.putString("ThemeType", "White");
        e.putString("packageName", "eduapplet.rdseduapp");
        e.commit();
    }

    /** A logged-in student's launch: the home grid once CheckHome_2061 has filled it. */
    protected Activity home() throws Exception {
        loggedIn();
        Activity home = next(launch());
        GridView grid = home.findViewById(R.id.gridView1);
        waitFor("the home grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return home;
    }

    /** Taps the home tile of the service code and returns the screen it opens. */
    protected Activity tile(Activity home, String code) throws Exception {
        GridView grid = home.findViewById(R.id.gridView1);
        String[] codes = home.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("services", "").split(",");
        int position = java.util.Arrays.asList(codes).indexOf(code);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
        return next(home);
    }
}
