/*
 * Tests the notification screen and the background polling service against the test service. A
 * pull to refresh fills the screen's recent, archive and per-category lists, whose rows carry a
 * legend colour by type, and a resolution dialog posts to the service. Home, or a boot broadcast,
 * starts the polling service. It stores new notifications in a local SQLite table and posts a
 * system notification whose tap opens the screen. Y_SystemInfo keeps this state in static fields
 * that outlive a test, so each test resets them first, and freshProcess is called again mid-test
 * to act as a restart.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quavadex.ProgramFiles.A0_Notification;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.pushNotification.PushNotification;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    /** The statics of a new process: nothing polled, no screen run (they persist between tests). */
    @Before
    public void freshProcess() {
        Y_SystemInfo.context = null;
        Y_SystemInfo.v_package_name = null;
        Y_SystemInfo.v_LABMODE = null;
        Y_SystemInfo.v_callNotify = 0;
        Y_SystemInfo.v_notifyID = null;
        Y_SystemInfo.v_newNotifyId = null;
        Y_SystemInfo.v_push_id = null;
        Y_SystemInfo.v_push_noti_str = null;
        Y_SystemInfo.v_response_str = null;
        Y_SystemInfo.v_arLenCount = 0;
    }

    @Test
    public void pullFillsRecentArchiveAndCategoryViews() throws Exception {
        Activity screen = tile(home(), "A");
        assertEquals(A0_Notification.class, screen.getClass());
        // With an empty local table the screen only shows a toast until the list is pulled.
        assertEquals("No Local Data. Swipe to Refresh.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnRecent).performClick();
        ListView list = screen.findViewById(R.id.NotificationDataListView);

        // The list only gets an adapter once the pulled data arrives, and the refresh spinner must
        // have stopped by then.
        SwipeRefreshLayout swipe = pull(screen);
        waitFor("the recent notifications", () -> list.getAdapter() != null);
        assertFalse(swipe.isRefreshing());
        // Recent holds three notifications in this order; the archive holds the fourth, older one.
        assertEquals(List.of("Live class on Motion in a Plane today at 5 pm.", "Your fee receipt 7731 is ready.",
                "Physics Unit Test 1 is open today."), titles(list));
        View row = list.getAdapter().getView(0, null, list);
        // The date line ends with two spaces and the category name.
        assertTrue(((TextView) row.findViewById(R.id.ttlDate)).getText().toString().endsWith("  Classes"));
        // Legend colours follow the notification type: common for the first row, system for the
        // third and individual for the fee row.
        assertEquals(screen.getColor(R.color.LF_NOTIFICATION_COMMON), legend(row));
        assertEquals(screen.getColor(R.color.LF_NOTIFICATION_SYSTEM), legend(list.getAdapter().getView(2, null, list)));

        screen.findViewById(R.id.btnArchive).performClick();
        assertEquals(List.of("Admissions for the new batch are open."), titles(list));

        Spinner category = screen.findViewById(R.id.ddlCategory);
        // Selecting a category filters by category, not by the recent/archive split: the fee row
        // was listed under recent yet shows after the archive was chosen.
        assertEquals("Fees", category.getItemAtPosition(2));
        category.setSelection(2);
        // Idling the looper delivers the spinner's selection callback, which updates the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Your fee receipt 7731 is ready."), titles(list));
        assertEquals(screen.getColor(R.color.LF_NOTIFICATION_INDIVIDUAL), legend(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void onAPhoneInMarathiRecentAndArchiveStillSplitByDate() throws Exception {
        // Marathi writes digits in Devanagari; the filters are SQLite's date()
        language("mr-IN");
        Activity screen = tile(home(), "A");
        screen.findViewById(R.id.btnRecent).performClick();
        ListView list = screen.findViewById(R.id.NotificationDataListView);
        pull(screen);
        waitFor("the recent notifications", () -> list.getAdapter() != null);
        // All three recent rows still show and the archive still holds only the older one, so the
        // split holds under that locale.
        assertEquals(3, list.getAdapter().getCount());
        screen.findViewById(R.id.btnArchive).performClick();
        assertEquals(List.of("Admissions for the new batch are open."), titles(list));
    }

    @Test
    public void resolutionIsSentAndTheServiceAnswerShown() throws Exception {
        Activity screen = tile(home(), "A");
        // open_submit_dialog is private, so reflection opens the resolution dialog directly;
        // issueID is the static value the dialog sends.
        Method open = A0_Notification.class.getDeclaredMethod("open_submit_dialog");
        open.setAccessible(true);
        Y_SystemInfo.issueID = "702";

        open.invoke(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.resol_edittext);
        text.setText("Receipt received, thank you.");
        dialog.findViewById(R.id.submit_btn).performClick();
        // The answer arrives in the background; the success toast and the closed dialog show that
        // the request went through.
        waitFor("the answer", () -> "Resolution submitted.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The service stores the member id, issue id and text it received.
        JsonObject sent = service.data.getAsJsonArray("resolutions").get(0).getAsJsonObject();
        assertEquals("5001", sent.get("mid").getAsString());
        assertEquals("702", sent.get("issueID").getAsString());
        assertEquals("Receipt received, thank you.", sent.get("resolution").getAsString());

        // blanks pass the screen's check; the service refuses them, and its message is shown
        open.invoke(screen);
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.resol_edittext)).setText("   ");
        dialog.findViewById(R.id.submit_btn).performClick();
        // The service's message comes back as a toast, and the resolutions store still holds only
        // the first entry.
        waitFor("the refusal", () -> "Field cannot be empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, service.data.getAsJsonArray("resolutions").size());
    }

    @Test
    public void homePollsEveryTenMinutesStoresAndAnnouncesNewNotifications() throws Exception {
        // the student refreshes the notifications, then goes back home, which starts the polling
        Activity screen = tile(home(), "A");
        ListView list = screen.findViewById(R.id.NotificationDataListView);
        pull(screen);
        waitFor("the notifications", () -> list.getAdapter() != null);
        // Going back starts home, whose build starts the polling service.
        screen.onBackPressed();
        Activity home = next(screen);
        waitForGrid(home);
        PushNotification push = startedService(RuntimeEnvironment.getApplication());

        // The first poll runs within five seconds and stores its reply in v_push_noti_str; nothing
        // is new after the pull, so no notification is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the first poll", () -> Y_SystemInfo.v_push_noti_str != null);
        assertNull(notification(push));
        addNotification("805", "Chemistry test rescheduled to Friday.");
        // Six hundred seconds is the ten-minute interval, after which the poll finds 805 and posts
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        waitFor("the announcement", () -> notification(push) != null);

        Notification n = notification(push);
        assertEquals("Notification from RDSEdu", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Chemistry test rescheduled to Friday.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's pending intent is rebuilt into the screen as a tap would open it, and
        // the new notification heads the recent list.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Activity opened = Robolectric.buildActivity(A0_Notification.class, tap).setup().get();
        opened.findViewById(R.id.btnRecent).performClick();
        assertEquals("Chemistry test rescheduled to Friday.", titles(opened.findViewById(R.id.NotificationDataListView)).get(0));
    }

    @Test
    public void bootStartsThePollingWithNoScreen() throws Exception {
        loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // The boot broadcast starts the polling with no activity built.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        PushNotification push = startedService(app);
        waitFor("the first announcement", () -> notification(push) != null);
        // The four unseen notifications are summarised as a count, and all four are written to the
        // local table.
        assertEquals("4 new Notifications.", notification(push).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(4, rows(push));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the first timed poll", () -> Y_SystemInfo.v_push_noti_str != null);

        // the next boot: the last id is read back from the stored replies, so only 805 is new
        push.getSystemService(NotificationManager.class).cancelAll();
        // Notifications are cancelled first so notification() only sees what the second service
        // posts; resetting the statics acts as a new process.
        freshProcess();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        PushNotification again = startedService(app);
        addNotification("805", "Chemistry test rescheduled to Friday.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the second announcement", () -> notification(again) != null);
        assertEquals("Chemistry test rescheduled to Friday.", notification(again).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The table gains only the one new row, five in all.
        assertEquals(5, rows(again));
    }

    // ---------------------------------------------------------------- helpers


    private void waitForGrid(Activity home) throws InterruptedException {
        android.widget.GridView grid = home.findViewById(R.id.gridView1);
        // An adapter with at least one tile shows that home has finished building.
        waitFor("the home grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
    }

    private static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        // The loop ends at once when no adapter is set, giving an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            t.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return t;
    }

    private static int legend(View row) {
        // The legend colour is read from the background ColorDrawable of the row's legend view.
        return ((ColorDrawable) row.findViewById(R.id.lgndColorTxt).getBackground()).getColor();
    }

    /** The service the app asked to start last (home starts it on each build), created and started as the system does. */
    private static PushNotification startedService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        // Each getNextStartedService call removes one intent from the queue, so the loop ends
        // holding the newest and leaves the queue empty for later calls.
        for (Intent later; (later = shadowOf(app).getNextStartedService()) != null; ) intent = later;
        assertEquals(PushNotification.class.getName(), intent.getComponent().getClassName());
        // create then startCommand, with flags 0 and start id 1, runs onCreate and onStartCommand
        // on the same service instance.
        return Robolectric.buildService(PushNotification.class, intent).create().startCommand(0, 1).get();
    }

    private static Notification notification(Context c) {
        // Looks up the notification posted under id 999 on this context's NotificationManager;
        // null means nothing was posted.
        return shadowOf(c.getSystemService(NotificationManager.class)).getNotification(999);
    }

    private void addNotification(String id, String remark) {
        // Builds a record shaped like the service's notification entries, for member 5001 with
        // zero hours, individual type and the Tests category; appending it makes it new to the
        // next poll.
        JsonObject n = new JsonObject();
        n.addProperty("ID", id);
        n.addProperty("MID", "5001");
        n.addProperty("hours", 0);
        n.addProperty("REMARK", remark);
        n.addProperty("C1", "");
        n.addProperty("C2", "INDIVIDUAL");
        n.addProperty("C3", "Tests");
        n.addProperty("GRPNM", "Rahul Sharma");
        service.data.getAsJsonArray("notifications").add(n);
    }

    private static int rows(Context c) {
        // Counts the rows of the notification table in the app's database file; try-with-resources
        // closes the cursor.
        try (Cursor cursor = c.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null)
                .rawQuery("select * from notification", null)) {
            return cursor.getCount();
        }
    }
}
