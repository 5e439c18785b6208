/*
 * Robolectric tests of the accounts screen opened from the Q home tile. The first checks the
 * seeded transactions as drawn rows (date, amount with its debit or credit marker and colour,
 * remarks), then presses Pay and checks the web view loads the payment page for the student's mid.
 * The second empties the student's transactions and payment URL in the service data, waits for the
 * no-items message, and checks that Pay starts nothing. Both start from AppTest's home().
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import quavadex.ProgramFiles.Q0_Accounts;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_WebView;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

    @Test
    public void accountsListTheTransactionsAndPayOpensThePaymentPage() throws Exception {
        // Tapping tile "Q" opens the screen under test.
        Activity accounts = tile(homeAfterLogin(), "Q");
        assertEquals(Q0_Accounts.class, accounts.getClass());
        ListView list = accounts.findViewById(R.id.listView1);
        // The adapter is set only once the server reply has been handled.
        waitFor("the transactions", () -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        View debit = list.getAdapter().getView(0, null, list);
        assertEquals("01-Apr-26", text(debit, R.id.tv_date));
        assertEquals("15000 (DR)", text(debit, R.id.tv_amount));
        // These are opaque ARGB values; debit and credit rows must get different colours.
        assertEquals(0xFF990000, colour(debit));
        assertEquals("Course fee: JEE Foundation, term 1", text(debit, R.id.tv_remarks));
        View credit = list.getAdapter().getView(1, null, list);
        assertEquals("03-Apr-26", text(credit, R.id.tv_date));
        assertEquals(0xFF009900, colour(credit));

        accounts.findViewById(R.id.btnPay).performClick();
        Activity pay = next(accounts);
        assertEquals(Y_WebView.class, pay.getClass());
        WebView page = pay.findViewById(R.id.webView1);
        // The loaded address must carry the logged-in student's mid.
        assertEquals("http://app.example/files/pay.html?mid=5001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withNoTransactionsAndNoPaymentPageTheScreenSaysSoAndPayOpensNothing() throws Exception {
        // The service data is changed before the screen opens, so its first fetch sees it; reset()
        // restores it before the next test.
        JsonObject student = service.data.getAsJsonArray("students").get(0).getAsJsonObject();
        student.add("transactions", new JsonArray());
        student.addProperty("payUrl", "");
        Activity accounts = tile(homeAfterLogin(), "Q");
        TextView none = accounts.findViewById(R.id.txtNoItemsMsg);
        waitFor("the empty reply", () -> none.getVisibility() == View.VISIBLE);

        accounts.findViewById(R.id.btnPay).performClick();
        // Both sources are checked, because next() also looks for intents started through the
        // application.
        assertNull(shadowOf(accounts).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The home screen once the flags its first load resets (account_call "0") have been written. */
    private Activity homeAfterLogin() throws Exception {
        Activity home = home();
        // Advances the main looper three seconds so delayed work posted by the home screen has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return home;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour of the amount's "(DR)"/"(CR)" part. */
    private static int colour(View row) {
        Spanned amount = (Spanned) ((TextView) row.findViewById(R.id.tv_amount)).getText();
        // Uses the first colour span; an amount without one throws here.
        return amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }
}
