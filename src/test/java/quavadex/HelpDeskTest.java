/*
 * Exercises the help-desk screen: an expandable list of the student's tickets, one group per
 * ticket, and a dialog, opened by the screen's submit button, that sends a new ticket to the test
 * service. Each test lets home run for two seconds before opening the tile. It then waits for
 * either the list's adapter or the no-items message, since one of the two appears once the tickets
 * load. New tickets are checked both on screen and in the service's tickets array.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import quavadex.ProgramFiles.R;

/** Help desk (tile K): the student's tickets, and a new ticket through "Create New Ticket". */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest extends AppTest {

    /** The help desk as the student opens it: home's refresh (2 s) has set ticket_call to "0". */
    private Activity helpDesk() throws Exception {
        Activity home = home();
        // Runs the main looper's tasks due within two seconds, so that refresh has happened before
        // the tile is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity desk = tile(home, "K");
        ExpandableListView list = desk.findViewById(R.id.expandableListView);
        // While the list is empty no adapter is set and the message shows instead, so the wait
        // accepts either outcome.
        waitFor("the tickets", () -> list.getExpandableListAdapter() != null || desk.findViewById(R.id.txtNoItemsMsg).isShown());
        return desk;
    }

    private static String group(ExpandableListView list, int position) {
        // Builds the group row without a recycled view and joins header and detail with " | ", so
        // one string can be matched or printed on failure.
        View row = list.getExpandableListAdapter().getGroupView(position, false, null, list);
        return ((TextView) row.findViewById(R.id.lblListHeader)).getText() + " | " + ((TextView) row.findViewById(R.id.lblListDetail)).getText();
    }

    private static void tapGroup(ExpandableListView list, int position) {
        // The click goes through the list, so its own group-click handling decides whether the
        // group expands.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(position, false, null, list), position, position);
    }

    /** Opens the new-ticket dialog, types both fields and taps its Submit; returns the dialog. */
    private static Dialog submit(Activity desk, String subject, String issue) {
        // The screen's submit button opens the dialog, taken as the latest dialog; the dialog's
        // own submit button shares the id but is looked up inside the dialog.
        desk.findViewById(R.id.submit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.subject_edittext)).setText(subject);
        ((EditText) dialog.findViewById(R.id.issue_edittext)).setText(issue);
        dialog.findViewById(R.id.submit_btn).performClick();
        return dialog;
    }

    @Test
    public void ticketsAreListedNewestFirstAndOnlyAResolvedOneOpensToItsResponse() throws Exception {
        ExpandableListView list = helpDesk().findViewById(R.id.expandableListView);

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // The header is the ticket number, three spaces and a date-time; the detail is subject and
        // issue joined by ": ". Ticket 702 is at position 0 because the list is newest first.
        assertTrue(group(list, 0), group(list, 0).matches("Ticket 702   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\| Fee receipt: I have not received my fee receipt\\."));
        assertTrue(group(list, 1), group(list, 1).startsWith("Ticket 701 "));

        // Ticket 702 stays collapsed when tapped; only 701, which has a response, expands to a
        // single child row holding it.
        tapGroup(list, 0);
        assertFalse(list.isGroupExpanded(0));
        tapGroup(list, 1);
        assertTrue(list.isGroupExpanded(1));
        View child = adapter.getChildView(1, 0, true, null, list);
        assertEquals("Response", ((TextView) child.findViewById(R.id.lblListItem)).getText().toString());
        assertEquals("Fixed: please update the app and try again.", ((TextView) child.findViewById(R.id.lblListItemValue)).getText().toString());
    }

    @Test
    public void aNewTicketIsStoredAndShowsAtTheTopOfTheRefreshedList() throws Exception {
        Activity desk = helpDesk();
        ExpandableListView list = desk.findViewById(R.id.expandableListView);

        Dialog dialog = submit(desk, "Test login", "The mock test does not open.");

        // A valid submit closes the dialog; the list refreshes in the background, so the wait
        // polls for the third group.
        assertFalse(dialog.isShowing());
        waitFor("the refreshed list", () -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("Ticket 703 created.", ShadowToast.getTextOfLatestToast());
        assertTrue(group(list, 0), group(list, 0).startsWith("Ticket 703 ") && group(list, 0).endsWith("| Test login: The mock test does not open."));
        // The new ticket is appended at index 2 of the stored array, with status "Pending", while
        // the screen shows it first.
        assertEquals("Pending", service.data.getAsJsonArray("tickets").get(2).getAsJsonObject().get("STSNM").getAsString());
    }

    @Test
    public void aFirstTicketReplacesTheNoTicketsMessage() throws Exception {
        // An empty tickets array makes the screen start with the no-tickets message.
        service.data.add("tickets", new com.google.gson.JsonArray());
        Activity desk = helpDesk();
        assertEquals(View.VISIBLE, desk.findViewById(R.id.txtNoItemsMsg).getVisibility());

        submit(desk, "Test login", "The mock test does not open.");

        ExpandableListView list = desk.findViewById(R.id.expandableListView);
        // The adapter only appears with the first ticket; with an empty store that ticket takes
        // number 701.
        waitFor("the first ticket", () -> list.getExpandableListAdapter() != null);
        assertTrue(group(list, 0), group(list, 0).startsWith("Ticket 701 "));
        assertEquals(View.GONE, desk.findViewById(R.id.txtNoItemsMsg).getVisibility());
    }

    @Test
    public void aTicketNeedsBothASubjectAndAnIssue() throws Exception {
        Activity desk = helpDesk();

        // An empty subject keeps the dialog open and sets an error on that field only.
        Dialog dialog = submit(desk, "", "The mock test does not open.");
        assertTrue(dialog.isShowing());
        assertEquals("Field cannot be empty", ((EditText) dialog.findViewById(R.id.subject_edittext)).getError().toString());
        assertNull(((EditText) dialog.findViewById(R.id.issue_edittext)).getError());

        dialog = submit(desk, "Test login", "");
        assertTrue(dialog.isShowing());
        assertEquals("Field cannot be empty", ((EditText) dialog.findViewById(R.id.issue_edittext)).getError().toString());

        // Blank text passes the screen; the service refuses it and nothing is stored.
        submit(desk, " ", " ");
        // The refusal comes back from the service as a toast, so it is polled for; the store still
        // holds only its two seeded tickets.
        waitFor("the refusal", () -> "Subject and issue are required.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, service.data.getAsJsonArray("tickets").size());
    }
}
