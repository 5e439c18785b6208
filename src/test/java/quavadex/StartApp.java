package quavadex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in web service on loopback, then the manifest's launcher activity
 * under Robolectric, printing the texts its screen shows once its server calls are answered.
 * Not part of the normal test run (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in web service on 127.0.0.1:" + service.port());
        Activity screen = launch();
        long end = System.currentTimeMillis() + 3000;
        waitFor("the launcher's server calls", () -> System.currentTimeMillis() > end);
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (s.length() > 0) System.out.println(s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
