/*
 * Robolectric tests that drive the content lists from the home screen through a subject to its
 * items, then tap items and check where each tap leads: a web view page with its URL and subtitle,
 * a DownloadManager request, or an ACTION_VIEW intent for a saved file. The tests share the
 * service's JSON data (items, opened, uploads, students, files) and edit it before a tap or a pull
 * to change what the server answers. callsInTurn runs before each test so the app's server calls
 * run as soon as they start, and the waits on the progress dialog then mark when a reply has been
 * handled. downloaded acts on the last queued request, so it must follow the tap that queued it.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavadex.ProgramFiles.G0_SubjectENote;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Y_WebView;
import quavadex.ProgramFiles.Z0_UserPin;

/**
 * The course, notes, documents, links and assignments lists: a subject's items by tab and
 * category, pull to refresh, and opening an item (checked with the service first) in the web
 * view, as a download, or as a downloaded file through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTest {

    /**
     * From home (storage permission granted): the tile, then the subject; the item list once the
     * service filled it, on NEW.
     */
    Activity items(String tile, int subjectsId, String subject) throws Exception {
        // Granting storage up front lets a download tap go straight to the DownloadManager instead
        // of stopping at a prompt; the storage test denies it instead and answers the prompt
        // through allow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return items(tile(home(), tile), subjectsId, subject);
    }

    /** The subject's item list, chosen on the subjects screen. */
    Activity items(Activity subjects, int subjectsId, String subject) throws Exception {
        ListView list = subjects.findViewById(subjectsId);
        // The subjects arrive from the service; clicking before the adapter has rows would fail
        // the indexOf check in row.
        waitFor("the subjects", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row is a freshly inflated adapter view, so performClick reaches only a listener the
        // adapter set on that view, not the ListView's item click.
        row(list, subject).performClick();
        Activity items = next(subjects);
        // The item screen shows the shared progress dialog while it fetches; once it is hidden the
        // list is filled.
        waitFor("the items", () -> !Y_SystemInfo.progressDialog.isShowing());
        // Each caller then starts on the today tab, which the titles the tests expect depend on.
        items.findViewById(R.id.btnToday).performClick();
        return items;
    }

    static ListView list(Activity items) {
        return items.findViewById(R.id.DataListView);
    }

    /** The titles the list shows. */
    static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        // The adapter is checked on each turn, so a list with no adapter yields an empty list
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a new row for every index, so the titles do
            // not depend on which rows are on screen.
            t.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return t;
    }

    static View row(ListView list, String title) {
        // indexOf gives the first row with that title; -1 fails the assert below, whose message
        // lists every title the list showed.
        int i = titles(list).indexOf(title);
        assertTrue(title + " in " + titles(list), i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    static String shown(View row, int id) {
        TextView t = row.findViewById(id);
        // A hidden label reads as an empty string, so a test can assert "" for an item that has no
        // read or download date yet.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Taps the view and waits for the service's check of the item. */
    void open(View view) throws Exception {
        // Views that start no check never show the dialog, so for them the wait ends at once.
        view.performClick();
        waitFor("the check", () -> !Y_SystemInfo.progressDialog.isShowing());
    }

    /** The user's pull on the list, and the refresh it starts. */
    void refresh(Activity items) throws Exception {
        // Both conditions are needed: the spinner can stop while the reloaded list is still behind
        // the dialog.
        SwipeRefreshLayout layout = pull(items);
        waitFor("the refresh", () -> !layout.isRefreshing() && !Y_SystemInfo.progressDialog.isShowing());
    }

    /** The web page screen the tap opened: its URL and subtitle. */
    String page(Activity web) {
        // Checking the class first turns a wrong screen into a clear mismatch instead of a failed
        // lookup of the web view.
        assertEquals(Y_WebView.class, web.getClass());
        // Joining URL and subtitle with " | " lets each test compare both in one assertEquals.
        return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl() + " | "
                + ((AppCompatActivity) web).getSupportActionBar().getSubtitle();
    }

    /** Back from the web page: the list screen again, once the service filled it. */
    Activity back(Activity web) throws Exception {
        // Going back lands on a new list screen that fetches again, so its read and download
        // labels come from the service's opened entries.
        web.onBackPressed();
        Activity items = next(web);
        waitFor("the items", () -> !Y_SystemInfo.progressDialog.isShowing());
        return items;
    }

    static ShadowDownloadManager downloads() {
        // The shadow keeps each enqueued Request under its id, counting from 0, which downloaded
        // and the tests' getRequest(0) rely on.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * What the system's DownloadManager does with the last request (Android 10 on: into the public
     * Download folder): fetches the file from the stand-in, marks it done and announces it.
     */
    void downloaded(Activity items) throws Exception {
        // With ids 0, 1, 2 the count is 3 and the last request is id 2.
        long id = downloads().getRequestCount() - 1;
        DownloadManager.Request r = downloads().getRequest(id);
        // The file takes the request's title as its name, inside the public Downloads folder under
        // external storage.
        File f = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + shadowOf(r).getTitle());
        // Files.copy needs the parent folder and fails if the file already exists, so each file
        // can go through here once per test.
        f.getParentFile().mkdirs();
        // The request's URI is fetched over HTTP, so the saved bytes are whatever the service
        // serves for that file.
        try (InputStream in = new URL(shadowOf(r).getUri().toString()).openStream()) {
            Files.copy(in, f.toPath());
        }
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The app's receiver looks the download up by the id extra, so it must match the request
        // marked successful just above.
        items.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The wait ends once the app's handling of the broadcast has taken the file out of the
        // Downloads folder.
        waitFor("the copy", () -> !f.exists());
    }

    /**
     * The app keeps downloaded files under this folder of external storage; the document test
     * reads the moved file from here.
     */
    static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "RDSEdu/Downloads/" + name);
    }

    /** The viewer the app asked for last: ACTION_VIEW on a content URI of the app's FileProvider. */
    static Intent viewer() {
        Intent i;
        Intent last = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = i;
        return last;
    }

    static List<String> opened() {
        List<String> o = new ArrayList<>();
        // Only entries for mid 5001, the student id the tests also use for the entries they add,
        // are kept, in the order the service stored them.
        for (JsonElement e : service.data.getAsJsonArray("opened")) {
            if (e.getAsJsonObject().get("mid").getAsString().equals("5001")) o.add(e.getAsJsonObject().get("exid").getAsString());
        }
        return o;
    }

    static JsonObject item(String exid) {
        for (JsonElement e : service.data.getAsJsonArray("items")) {
            // The returned object is the service's own, so adding a property to it changes what
            // later calls are answered with.
            if (e.getAsJsonObject().get("EXID").getAsString().equals(exid)) return e.getAsJsonObject();
        }
        // An unknown id fails the test with that id as the message.
        throw new AssertionError(exid);
    }

    @Before
    public void callsInTurn() {
        // The app's server calls run as they start, each reply handled in turn on the main looper,
        // so a refresh is over when the looper is idle and no test leaves a call outstanding.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void notesOpenInTheWebViewAndAreMarkedRead() throws Exception {
        Activity notes = items("G", R.id.G0SubjectENoteListView, "Physics");
        assertEquals("Newton's Laws", titles(list(notes)).get(0));
        assertFalse(titles(list(notes)).contains("Vectors"));
        // The previous week tab shows only that week's items, so today's note leaves and the older
        // one appears.
        notes.findViewById(R.id.btnPrevWeek).performClick();
        assertEquals(Arrays.asList("Vectors"), titles(list(notes)));
        notes.findViewById(R.id.btnToday).performClick();

        open(row(list(notes), "Newton's Laws"));
        Activity web = next(notes);
        assertEquals("http://app.example/files/newton-notes.html | Newton's Laws: Notes", page(web));
        // The check of the item records one opened entry for this student.
        assertEquals(Arrays.asList("311"), opened());
        notes = back(web);
        // The reloaded list now shows a read date for the note just opened.
        assertTrue(shown(row(list(notes), "Newton's Laws"), R.id.attDate).startsWith("Read on "));

        // Up on the notes list goes back to the notes' subjects
        notes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up from the item list returns to the notes' subjects screen.
        assertEquals(G0_SubjectENote.class, next(notes).getClass());
    }

    @Test
    public void aSecondSubjectListsItsItemsAndTheNewOnes() throws Exception {
        Activity notes = items("G", R.id.G0SubjectENoteListView, "Mathematics");
        assertEquals(Arrays.asList("Quadratic Equations"), titles(list(notes)));
        // The copy keeps the dates and subject of Newton's Laws, so the new note falls into the
        // same subject and tab.
        JsonObject added = item("311").deepCopy();
        added.addProperty("EXID", "502");
        added.addProperty("EXNM", "Optics: Notes");
        service.data.getAsJsonArray("items").add(added);

        notes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Leaving and choosing Physics again makes the list fetch anew, so the added note appears
        // without a pull.
        notes = items(next(notes), R.id.G0SubjectENoteListView, "Physics");
        // The list shows Optics for the name Optics: Notes, as it shows Newton's Laws for the name
        // the web page's subtitle gives in full.
        assertEquals(Arrays.asList("Newton's Laws", "Optics", "Friction"), titles(list(notes)));
    }

    @Test
    public void anItemNotOpenGetsTheScreensMessage() throws Exception {
        Activity notes = items("G", R.id.G0SubjectENoteListView, "Physics");
        // on the service, meanwhile, the note's time moved to an hour from now
        item("311").addProperty("start", 1);
        open(row(list(notes), "Newton's Laws"));
        // The toast gives the reason the item is not open and no web page is started.
        assertEquals("Upcoming Content", ShadowToast.getTextOfLatestToast());

        notes.findViewById(R.id.btnPrevWeek).performClick();
        // and this one's time is over: missed, then (opened once) passed
        item("313").addProperty("end", -0.01);
        open(row(list(notes), "Vectors"));
        assertEquals("You Missed this Content", ShadowToast.getTextOfLatestToast());
        // Recording that this student once opened the note turns the missed message into the time
        // over message.
        JsonObject o = new JsonObject();
        o.addProperty("mid", "5001");
        o.addProperty("exid", "313");
        o.addProperty("date", "2026-01-05 10:00");
        service.data.getAsJsonArray("opened").add(o);
        open(row(list(notes), "Vectors"));
        assertEquals("Viewing Time Over", ShadowToast.getTextOfLatestToast());
        // None of the three refused taps started any activity.
        assertNull(viewer());
    }

    @Test
    public void documentsDownloadThenOpenThroughTheFileProvider() throws Exception {
        Activity docs = items("H", R.id.H0SubjectEDocListView, "Physics");
        open(row(list(docs), "Mechanics Formula Sheet"));
        // One tap queues one download, records the item as opened and labels the row before the
        // file has arrived.
        assertEquals("File Downloading...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());
        assertEquals("http://app.example/files/formula-sheet.pdf", shadowOf(downloads().getRequest(0)).getUri().toString());
        assertEquals(Arrays.asList("321"), opened());
        assertTrue(shown(row(list(docs), "Mechanics Formula Sheet"), R.id.attDate).startsWith("Downloaded on "));

        downloaded(docs);
        // The moved file holds exactly the text the service serves for that name.
        assertEquals(service.data.getAsJsonObject("files").get("formula-sheet.pdf").getAsString(), new String(Files.readAllBytes(saved("formula-sheet.pdf").toPath())));
        // A second tap on a downloaded item opens the saved file; the request count at the end
        // shows nothing was queued again.
        row(list(docs), "Mechanics Formula Sheet").performClick();
        Intent view = viewer();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file goes out as a content URI built by the app's FileProvider, not as a file path.
        assertEquals("content://eduapplet.rdseduapp.provider/external_files/RDSEdu/Downloads/formula-sheet.pdf", view.getDataString());
        // The MIME type comes from the file's extension.
        assertEquals("application/pdf", view.getType());
        // Without the read grant, the viewer could not open the provider's URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void aPullShowsWhatChangedOnTheService() throws Exception {
        Activity docs = items("H", R.id.H0SubjectEDocListView, "Physics");
        docs.findViewById(R.id.btnPrevWeek).performClick();
        // Before the pull this older document shows no download date.
        assertEquals("", shown(row(list(docs), "Previous Year Paper"), R.id.attDate));
        // the student opened it on the service's web site meanwhile
        JsonObject o = new JsonObject();
        o.addProperty("mid", "5001");
        o.addProperty("exid", "322");
        o.addProperty("date", "2026-01-05 10:00");
        service.data.getAsJsonArray("opened").add(o);
        // The rename makes the row lookup below succeed only if the list was really fetched again.
        item("322").addProperty("EXNM", "Previous Year Paper 2025");

        refresh(docs);
        View row = row(list(docs), "Previous Year Paper 2025");
        // The label formats the service's opened date as day, short month, two-digit year and
        // time.
        assertEquals("Downloaded on 05-Jan-26 10:00", shown(row, R.id.attDate));
    }

    @Test
    public void linksOpenInTheWebViewButNotBeforeTheirDay() throws Exception {
        Activity links = items("R", R.id.R0SubjectLinkListView, "Physics");
        open(row(list(links), "Projectile Simulation Lab"));
        Activity web = next(links);
        assertEquals("http://app.example/files/simulation.html | Projectile Simulation Lab", page(web));
        links = back(web);
        // Links get an Opened label where notes get Read and documents Downloaded.
        assertTrue(shown(row(list(links), "Projectile Simulation Lab"), R.id.attDate).startsWith("Opened on "));

        // The next week tab shows the link whose day has not come.
        links.findViewById(R.id.btnNxtWeek).performClick();
        assertEquals(Arrays.asList("Units Quiz Page"), titles(list(links)));
        row(list(links), "Units Quiz Page").performClick();
        // A link before its day starts no check, so the dialog never shows and only the earlier
        // link is recorded as opened.
        assertFalse(Y_SystemInfo.progressDialog.isShowing());
        assertEquals(Arrays.asList("331"), opened());
    }

    @Test
    public void assignmentsDownloadOpenAndGoToTheirUploadPage() throws Exception {
        Activity asgn = items("M", R.id.M0SubjectAssignmentListView, "Physics");
        View row = row(list(asgn), "Assignment 1: Vectors");
        // Review stays hidden until the service has an upload for this assignment.
        assertEquals(View.GONE, row.findViewById(R.id.btnReview).getVisibility());
        // Assignments download through their own button in the row, not by tapping the row.
        open(row.findViewById(R.id.btnDownload));
        assertEquals("http://app.example/files/vectors-assignment.pdf", shadowOf(downloads().getRequest(0)).getUri().toString());
        downloaded(asgn);
        row = row(list(asgn), "Assignment 1: Vectors");
        // Once the file is saved, the same button reads Open.
        assertEquals("Open", ((TextView) row.findViewById(R.id.btnDownload)).getText().toString());
        row.findViewById(R.id.btnDownload).performClick();
        // The second tap on that button opens the saved file through the FileProvider.
        assertEquals("content://eduapplet.rdseduapp.provider/external_files/RDSEdu/Downloads/vectors-assignment.pdf", viewer().getDataString());

        row.findViewById(R.id.btnUpload).performClick();
        Activity web = next(asgn);
        // The upload page carries the assignment's id in its query, and the subtitle prefixes the
        // list's name.
        assertEquals("http://app.example/files/assignment-upload.html?exid=341 | Assignments: Assignment 1: Vectors", page(web));
        asgn = back(web);

        // the answer arrives through that page; the next pull shows Review instead of Upload
        JsonObject u = new JsonObject();
        u.addProperty("mid", "5001");
        u.addProperty("exid", "341");
        service.data.getAsJsonArray("uploads").add(u);
        refresh(asgn);
        row = row(list(asgn), "Assignment 1: Vectors");
        assertEquals(View.GONE, row.findViewById(R.id.btnUpload).getVisibility());
        row.findViewById(R.id.btnReview).performClick();
        // Review opens the same page that Upload did.
        assertEquals("http://app.example/files/assignment-upload.html?exid=341 | Assignments: Assignment 1: Vectors", page(next(asgn)));
    }

    @Test
    public void courseListsEveryTypeByTabAndCategory() throws Exception {
        Activity course = items("U", R.id.U0SubjectCourseListView, "Physics");
        // The course list shows the subject's notes, documents, links and other items of the day
        // together.
        assertTrue(titles(list(course)).containsAll(Arrays.asList("Motion in a Plane", "Newton's Laws", "Mechanics Formula Sheet", "Projectile Simulation Lab")));
        course.findViewById(R.id.btnNxtWeek).performClick();
        // The next week tab lists the coming items in this order.
        assertEquals(Arrays.asList("Work and Energy", "Units Quiz Page"), titles(list(course)));
        Spinner category = course.findViewById(R.id.ddlCategory);
        // The position of Papers in the app's category list picks that entry in the spinner.
        category.setSelection(Y_SystemInfo.v_arr_DistinctCategory.indexOf("Papers"));
        // The selection is handled on the main looper, so it must run before the filtered list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Previous Year Paper"), titles(list(course)));

        course.findViewById(R.id.btnToday).performClick();
        open(row(list(course), "Newton's Laws"));
        Activity web = next(course);
        assertEquals("http://app.example/files/newton-notes.html | Newton's Laws: Notes", page(web));
        course = back(web);
        open(row(list(course), "Mechanics Formula Sheet"));
        // The course list downloads a document as the documents list does.
        downloaded(course);
        row(list(course), "Mechanics Formula Sheet").performClick();
        assertEquals("content://eduapplet.rdseduapp.provider/external_files/RDSEdu/Downloads/formula-sheet.pdf", viewer().getDataString());
        // Both the note and the document were recorded as opened, in the order tapped.
        assertEquals(Arrays.asList("311", "321"), opened());
    }

    @Test
    public void aRefusedAccountOnTheCheckLogsOut() throws Exception {
        Activity notes = items("G", R.id.G0SubjectENoteListView, "Physics");
        for (JsonElement s : service.data.getAsJsonArray("students")) {
            // Changing this student's password on the service makes the next check refuse the
            // account.
            if (s.getAsJsonObject().get("mid").getAsString().equals("5001")) s.getAsJsonObject().addProperty("psw", "changed");
        }
        open(row(list(notes), "Newton's Laws"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid Credentials!", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Confirming the alert leads to the PIN screen once the main looper has run the pending
        // work.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Z0_UserPin.class, next(notes).getClass());
        // The refused check records nothing as opened.
        assertTrue(opened().isEmpty());
    }

    /** The screen's storage prompt answered Allow: the system grants it and reports the answer. */
    static void allow(Activity screen) {
        // The screen's last request gives the code and permissions the callback must be answered
        // with.
        ShadowActivity.PermissionsRequest r = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        screen.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void storageAllowedAtTheFirstPromptLetsTheFilesDownload() throws Exception {
        // a new install, then storage turned off in the settings (which ends the process): each screen asks
        String[] tiles = {"H", "M", "U"};
        int[] subjects = {R.id.H0SubjectEDocListView, R.id.M0SubjectAssignmentListView, R.id.U0SubjectCourseListView};
        for (int i = 0; i < tiles.length; i++) {
            // Both the app's flag and the system grant are reset on each round, so every screen
            // asks again.
            Y_SystemInfo.StoragePerm = false;
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity items = items(tile(home(), tiles[i]), subjects[i], "Physics");
            allow(items);
            int before = downloads().getRequestCount();
            // Assignments download through the row's button, the other two lists by tapping the
            // row.
            open(tiles[i].equals("M") ? row(list(items), "Assignment 1: Vectors").findViewById(R.id.btnDownload) : row(list(items), "Mechanics Formula Sheet"));
            // The message names the tile whose download did not start.
            assertEquals(tiles[i] + " downloads", before + 1, downloads().getRequestCount());
        }
    }

    @Test
    public void aDownloadedSpreadsheetOpensAsASpreadsheet() throws Exception {
        // the document and the assignment are spreadsheets
        for (String exid : new String[]{"321", "341"}) {
            // The file name and URL end in .xlsx so the MIME type is chosen from that extension.
            service.data.getAsJsonObject("files").addProperty(exid + ".xlsx", "stand-in spreadsheet");
            item(exid).addProperty("URL", "http://app.example/files/" + exid + ".xlsx");
            item(exid).addProperty("FLNM", exid + ".xlsx");
        }
        Activity docs = items("H", R.id.H0SubjectEDocListView, "Physics");
        open(row(list(docs), "Mechanics Formula Sheet"));
        downloaded(docs);
        row(list(docs), "Mechanics Formula Sheet").performClick();
        // The xlsx extension gives the spreadsheet MIME type to the viewer intent.
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", viewer().getType());

        Activity asgn = items("M", R.id.M0SubjectAssignmentListView, "Physics");
        open(row(list(asgn), "Assignment 1: Vectors").findViewById(R.id.btnDownload));
        downloaded(asgn);
        row(list(asgn), "Assignment 1: Vectors").findViewById(R.id.btnDownload).performClick();
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", viewer().getType());
    }

    @Test
    public void onAPhoneInMarathiEachListStillShowsTodaysItems() throws Exception {
        // Marathi writes digits in Devanagari; the lists' date filters are SQLite's
        language("mr-IN");
        // Each list must still contain today's item when the phone's locale writes digits
        // differently.
        assertTrue(titles(list(items("G", R.id.G0SubjectENoteListView, "Physics"))).contains("Newton's Laws"));
        assertTrue(titles(list(items("H", R.id.H0SubjectEDocListView, "Physics"))).contains("Mechanics Formula Sheet"));
        assertTrue(titles(list(items("R", R.id.R0SubjectLinkListView, "Physics"))).contains("Projectile Simulation Lab"));
        assertTrue(titles(list(items("M", R.id.M0SubjectAssignmentListView, "Physics"))).contains("Assignment 1: Vectors"));
        assertTrue(titles(list(items("U", R.id.U0SubjectCourseListView, "Physics"))).contains("Newton's Laws"));
    }
}
