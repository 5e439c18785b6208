/*
 * Drives the online test flow end to end under Robolectric, from the home tile to the test screen,
 * through answering, marking, timing out and uploading, and on to the results and quiz pad
 * screens. openTest chains the screens through started and next, which take the intent a screen
 * launched and build that activity, so each step needs the previous screen's server call to have
 * finished. waitFor polls for such asynchronous results. Shared state is the service's JSON data
 * in service.data, which tests edit and read back through record, and the app's SQLite database
 * reached through Y_SystemInfo.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavadex.ProgramFiles.F0_Result;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.S1A_OpInstruction;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.S2A_CheckNetwork;
import quavadex.ProgramFiles.S2_TestInstr;
import quavadex.ProgramFiles.S3_OLT;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles._TestList;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest extends AppTest {

    @Test
    public void studentTakesATestUploadsItAndSeesTheResult() throws Exception {
        Activity s3 = openTest("Physics Unit Test 1");
        // Opening the test has already left an attempt for exam 361 of student 5001 in the
        // service's data, in status LOCKED.
        assertEquals("LOCKED", record("attempts", "361").get("status").getAsString());
        assertEquals("#Unit Tests- Physics Unit Test 1", text(s3, R.id.TxtTestName));

        // q1: options A-D, key B
        assertEquals("Q: 1", text(s3, R.id.txtQno));
        // click first asserts that exactly one radio button under the question area reads B, so a
        // missing or doubled option fails here rather than clicking the wrong one.
        click(find(s3, RadioButton.class, "B"));
        s3.findViewById(R.id.nxt_btn).performClick();
        // q2: typed as a keyboard does, through the box's filters; key 9.8
        assertEquals("Q: 2", text(s3, R.id.txtQno));
        find(s3, EditText.class, null).get(0).getText().append("9.8");
        // the subject filter: Optics holds q3
        s3.findViewById(R.id.TxtSubject).performClick();
        ListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.PopSubjectListView);
        // The position is looked up in the app's own subject list, Y_SystemInfo.arr_SelExSubNM, so
        // the click follows whatever order the app built; choosing Optics moves the screen to q3.
        subjects.performItemClick(null, Y_SystemInfo.arr_SelExSubNM.indexOf("Optics"), 0);
        assertEquals("Optics", text(s3, R.id.TxtSubject));
        // q3: matrix of two rows over P, Q, R; key P-PQ
        assertEquals("Q: 3", text(s3, R.id.txtQno));
        // find walks the view tree depth first, so index 0 and 1 are the matrix's first and second
        // row boxes in layout order.
        List<EditText> rows = find(s3, EditText.class, null);
        rows.get(0).setText("P");
        rows.get(1).setText("PQ");
        // the instructions again, then the final submit
        s3.findViewById(R.id.submit_btn).performClick();
        // The submit button opens the actions dialog; its Instructions entry replaces it as the
        // latest dialog with one holding webView2.
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.txtInstruction).performClick();
        WebView instructions = ShadowDialog.getLatestDialog().findViewById(R.id.webView2);
        assertTrue(shadowOf(instructions).getLastLoadDataWithBaseURL().data.contains("<h3>Physics Unit Test 1</h3>"));
        // A second press reopens the actions dialog, this time for Final Submit.
        s3.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFnlSubmit).performClick();
        // All three questions have answers, so the count reaches zero.
        assertEquals("0 Questions Remaining", text(s3, R.id.TxtQCnt));
        press(DialogInterface.BUTTON_POSITIVE);

        // back on the list the submitted test waits for its upload; a tap uploads it
        Activity list = started(s3);
        assertEquals(S1_Test.class, list.getClass());
        // Tapping the submitted test's row triggers the upload; the service marks all three
        // answers correct for a score of 12 / 12.
        tapRow(list.findViewById(R.id.DataListView), "Physics Unit Test 1");
        assertEquals("Test uploaded. Your score: 12 / 12", ShadowToast.getTextOfLatestToast());
        assertEquals("UPLOADED", record("attempts", "361").get("status").getAsString());

        // the result: 12 of 12, first of the two takers, marks per section
        Activity result = tile(home(), "F");
        assertEquals(F0_Result.class, result.getClass());
        ExpandableListView scores = result.findViewById(R.id.expandableListView);
        // The result screen fills its adapter only after its fetch returns, so the adapter stays
        // null until then.
        waitFor("the scores", () -> scores.getExpandableListAdapter() != null);
        // Only one test has been taken, so there is one group.
        assertEquals(1, scores.getExpandableListAdapter().getGroupCount());
        // A null convertView makes the adapter inflate a new group view, which is read here and
        // not attached to the list.
        View group = scores.getExpandableListAdapter().getGroupView(0, false, null, scores);
        assertEquals("12/12 (100.00%)", text(group, R.id.lblListDetail));
        List<String> details = new ArrayList<>();
        for (int i = 0; i < scores.getExpandableListAdapter().getChildrenCount(0); i++) {
            View row = scores.getExpandableListAdapter().getChildView(0, i, false, null, scores);
            details.add(text(row, R.id.lblListItem) + "=" + text(row, R.id.lblListItemValue));
        }
        // containsAll ignores order and extra rows; the collected list is the failure message, so
        // a mismatch shows every actual row.
        assertTrue(details.toString(), details.containsAll(Arrays.asList(
                "Test Name=Physics Unit Test 1", "Percentile=100.00%", "Rank=1/2", "Mechanics=8", "Optics=4")));
    }

    @Test
    public void reviewAndAnswerStatusesColourTheQuestionAndCountWhatIsLeft() throws Exception {
        Activity s3 = openTest("Physics Unit Test 1");
        // On opening, q1 has no answer and no mark, so it is white and all three questions count
        // as remaining.
        assertStatus(s3, "#ffffff", "3 Questions Remaining");

        // action opens the submit dialog and taps an entry in it, here Review, which toggles the
        // mark on the current question.
        action(s3, R.id.txtReview);              // marked, no answer: still to do
        assertStatus(s3, "#ffff00", "3 Questions Remaining");
        click(find(s3, RadioButton.class, "B")); // answered
        // Answering turns the number green and drops the remaining count by one, whatever the
        // mark.
        assertStatus(s3, "#00ff00", "2 Questions Remaining");
        action(s3, R.id.txtReview);              // answered and marked
        assertStatus(s3, "#b266ff", "2 Questions Remaining");
        action(s3, R.id.txtReview);              // unmarked again
        assertStatus(s3, "#00ff00", "2 Questions Remaining");
        // The mark is set again before Clear, so the next check shows Clear removes both the
        // answer and the mark.
        action(s3, R.id.txtReview);
        action(s3, R.id.txtClear);               // cleared: to do, unmarked
        assertStatus(s3, "#ffffff", "3 Questions Remaining");
        assertFalse(find(s3, RadioButton.class, "B").get(0).isChecked());

        // q2 typed and marked: the grid shows each question's colour and jumps to one
        s3.findViewById(R.id.nxt_btn).performClick();
        find(s3, EditText.class, null).get(0).setText("9.8");
        action(s3, R.id.txtReview);
        assertStatus(s3, "#b266ff", "2 Questions Remaining");
        // Tapping the question count opens a grid dialog with one RadioButton per question, its
        // text the question number and its tag the status colour.
        s3.findViewById(R.id.TxtQCnt).performClick();
        TableLayout grid = ShadowDialog.getLatestDialog().findViewById(R.id.tableLayout1);
        List<String> colours = new ArrayList<>();
        // Each cell becomes number plus tag, for example question 2 marked and answered gives
        // 2#b266ff.
        for (RadioButton cell : find(grid, RadioButton.class, null)) colours.add(cell.getText() + cell.getTag().toString());
        assertEquals(Arrays.asList("1#ffffff", "2#b266ff", "3#ffffff"), colours);
        // Tapping cell 1 jumps the test screen back to q1.
        find(grid, RadioButton.class, "1").get(0).performClick();
        assertEquals("Q: 1", text(s3, R.id.txtQno));
    }

    @Test
    public void timeRunningOutSubmitsTheTestWithWhatWasAnswered() throws Exception {
        Activity s3 = openTest("Physics Unit Test 2");
        click(find(s3, RadioButton.class, "C"));

        // idleFor advances the main looper's clock by 20 minutes and runs every timer callback due
        // in that span, so the countdown reaches zero without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals("00:00:00", text(s3, R.id.TxtTimer));
        assertEquals("Test Force Submitted.\n\nTurn on Internet and Upload your Test.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity list = started(s3);
        tapRow(list.findViewById(R.id.DataListView), "Physics Unit Test 2");

        assertEquals("Test uploaded. Your score: 4 / 4", ShadowToast.getTextOfLatestToast());
        // The upload record for exam 362 must carry 1021 here, against 1011 when the student
        // submitted before the time ran out.
        assertEquals("1021", record("uploads", "362").get("status").getAsString());
    }

    @Test
    public void aTestTheStudentSubmittedStaysSubmittedByThemWhenItsTimeRunsOut() throws Exception {
        Activity s3 = openTest("Physics Unit Test 2");
        click(find(s3, RadioButton.class, "C"));
        s3.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFnlSubmit).performClick();
        // the student reads the message until past the test's 20 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertEquals("Test Submitted by User.\n\nTurn on Internet and Upload your Test.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        tapRow(started(s3).findViewById(R.id.DataListView), "Physics Unit Test 2");
        // The student's own submission is what sets 1011; the timeout during the dialog does not
        // change it.
        assertEquals("1011", record("uploads", "362").get("status").getAsString());
    }

    @Test
    public void eachQuestionKeepsAllTheTimeSpentOnIt() throws Exception {
        Activity s3 = openTest("Physics Unit Test 1");
        // 90 seconds pass on q1 before the first answer, then 5 more before the changed answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        click(find(s3, RadioButton.class, "A"));
        // the student changes their mind five seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(find(s3, RadioButton.class, "B"));
        try (Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("select qtime from testquestion where testid = ? and qno = 1", new String[]{"361"})) {
            c.moveToFirst();
            // qtime must be at least 90 + 5 = 95, so neither the time before the first answer nor
            // the time between the two answers is lost; the stored value is the failure message.
            assertTrue(c.getString(0), c.getInt(0) >= 95);
        }
    }

    @Test
    public void turningThePhoneKeepsTheQuestionAndTheTypedAnswer() throws Exception {
        // The test is opened once and its screen closed; the fresh S3_OLT below is built with no
        // intent, so it depends on what that run left behind.
        openTest("Physics Unit Test 1").finish();
        // the test's screen as the system runs it, through its configuration changes
        ActivityController<S3_OLT> test = Robolectric.buildActivity(S3_OLT.class).setup();
        test.get().findViewById(R.id.nxt_btn).performClick();
        find(test.get(), EditText.class, null).get(0).getText().append("9.8");
        // The copy keeps every other setting of the current configuration; only orientation and
        // screen size change.
        Configuration landscape = new Configuration(test.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 800;
        landscape.screenHeightDp = 400;
        // configurationChange may recreate the activity, so every later read goes through
        // test.get() rather than a saved reference.
        test.configurationChange(landscape);
        assertEquals("Q: 2", text(test.get(), R.id.txtQno));
        assertEquals("9.8", find(test.get(), EditText.class, null).get(0).getText().toString());
    }

    @Test
    public void noTestStartsWhileAnotherIsInProcess() throws Exception {
        Activity tests = physicsTests();
        ListView testList = tests.findViewById(R.id.DataListView);

        // 362 was started elsewhere: the check before 361 opens refuses it
        service.data.getAsJsonArray("attempts").add(inProcess("362"));
        tapRow(testList, "Physics Unit Test 1");
        // The refusal comes from the check run when the row is tapped, before any screen opens,
        // and arrives as a toast.
        waitFor("the refusal", () -> "Another test in process. Can not start new.".equals(ShadowToast.getTextOfLatestToast()));

        // 362 starts elsewhere while 361's instructions are read: recording 361 is refused
        service.data.getAsJsonArray("attempts").remove(0);
        tapRow(testList, "Physics Unit Test 1");
        Activity guide = started(tests);
        guide.findViewById(R.id.btnNext).performClick();
        Activity instr = next(guide);
        // The in-process record is added after the instructions screen opened, so only the step
        // that records 361 can see it.
        service.data.getAsJsonArray("attempts").add(inProcess("362"));
        instr.findViewById(R.id.btnLang1).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Here the refusal is a dialog message rather than a toast.
        waitFor("the refusal", () -> "Another test in process. Can not start new.".equals(message()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(S1_Test.class, started(instr).getClass());
        // The single entry is 362's, so no attempt for 361 was recorded.
        assertEquals(1, service.data.getAsJsonArray("attempts").size());
    }

    @Test
    public void quizPadListsEveryTestWithItsStatus() throws Exception {
        // no tile or menu opens the quiz pad: the started app opens it from home
        Activity home = home();
        // The quiz pad is started straight from home with an explicit intent, and next picks that
        // launch up.
        home.startActivity(new Intent(home, _TestList.class));
        Activity pad = next(home);
        ListView list = pad.findViewById(R.id.TestListView);
        waitFor("the quiz pad", () -> list.getAdapter() != null);
        // Three tests are listed: the two Physics unit tests and a third that has not opened yet.
        assertEquals(3, list.getAdapter().getCount());
        String first = text(list.getAdapter().getView(0, null, list), R.id.title);
        // The start time in the middle of the title varies, so only its fixed start and end are
        // checked.
        assertTrue(first, first.startsWith("Physics Unit Test 1\nStart After : "));
        assertTrue(first, first.endsWith("\nLength : 30 Min. | 3 Questions\nPENDING"));
        // The third test's title ends with COMING rather than PENDING.
        assertTrue(text(list.getAdapter().getView(2, null, list), R.id.title).endsWith("COMING"));
    }

    // ------------------------------------------------------------------ helpers

    /** From the home tile to the test screen of the named test: subject, test, guidelines, instructions, download, network check. */
    private Activity openTest(String name) throws Exception {
        Activity tests = physicsTests();
        tapRow(tests.findViewById(R.id.DataListView), name);
        Activity guide = started(tests);
        assertEquals(S1A_OpInstruction.class, guide.getClass());
        guide.findViewById(R.id.btnNext).performClick();
        Activity instr = next(guide);
        assertEquals(S2_TestInstr.class, instr.getClass());
        // Y_SystemInfo.webView holds the instructions web view; its HTML is loaded asynchronously,
        // so the last loadDataWithBaseURL call stays null until it arrives.
        waitFor("the instructions", () -> shadowOf(Y_SystemInfo.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(Y_SystemInfo.webView).getLastLoadDataWithBaseURL().data.contains("<h3>" + name + "</h3>"));
        instr.findViewById(R.id.btnLang1).performClick();
        // The language button opens a confirmation dialog; its positive button is what leads on to
        // the network check.
        press(DialogInterface.BUTTON_POSITIVE);
        Activity check = started(instr);
        assertEquals(S2A_CheckNetwork.class, check.getClass());
        // Airplane mode is turned on before the check, and the test screen follows the check.
        airplaneMode(check);
        check.findViewById(R.id.btnCheckNetwork).performClick();
        Activity s3 = next(check);
        assertEquals(S3_OLT.class, s3.getClass());
        return s3;
    }

    /** From the home tile to the list of Physics tests, fetched from the service. */
    private Activity physicsTests() throws Exception {
        Activity subjects = tile(home(), "S");
        // pull triggers the subjects screen's refresh, which fetches the subject list from the
        // service.
        pull(subjects);
        ListView subjectList = subjects.findViewById(R.id.S0SubjectTestListView);
        waitFor("the subjects", () -> subjectList.getAdapter() != null && subjectList.getAdapter().getCount() > 0);
        tapRow(subjectList, "Physics");
        Activity tests = next(subjects);
        ListView testList = tests.findViewById(R.id.DataListView);
        // The test list fills after its own fetch; waiting for the first Physics test's row means
        // the list is usable.
        waitFor("the tests", () -> rowOf(testList, "Physics Unit Test 1") != null);
        return tests;
    }

    /**
     * The student turns airplane mode on. Android answers Settings.System reads of this moved key
     * from Settings.Global, Robolectric does not: both are set, as the app reads System.
     */
    private static void airplaneMode(Activity a) {
        Settings.Global.putInt(a.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Settings.System.putInt(a.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
    }

    /** The screen that from (or the app) starts next, once its server calls have started it. */
    private Activity started(Activity from) throws Exception {
        // A one-element array lets the polling lambda hand the found intent out, since a plain
        // local must stay effectively final.
        Intent[] found = new Intent[1];
        waitFor("the next screen", () -> {
            // getNextStartedActivity removes the intent it returns from the queue, so each launch
            // is found once; the application is checked too for launches made through the app
            // context.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component name are consumed and skipped, so polling goes on until
            // an explicit launch appears.
            if (i != null && i.getComponent() != null) found[0] = i;
            return found[0] != null;
        });
        Class<? extends Activity> c = Class.forName(found[0].getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the new activity through create, start and resume with the found intent, so
        // the returned screen is ready to use and is a new instance.
        return Robolectric.buildActivity(c, found[0]).setup().get();
    }


    /** The row of a list whose title reads text, or null. */
    private static View rowOf(ListView list, String text) {
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row each time; the returned row
            // is not the one shown in the ListView.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        return null;
    }

    /**
     * performClick reaches only a listener set on the row view itself; the ListView's item-click
     * listener is not involved.
     */
    private static void tapRow(ListView list, String text) {
        View row = rowOf(list, text);
        if (row == null) throw new AssertionError("no row " + text);
        row.performClick();
    }

    /** The message of the dialog on show, if it has one. */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one has no message view.
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** Presses a button of the dialog on show. */
    private static void press(int which) {
        // Only the latest dialog is pressed; it must be an androidx or platform AlertDialog, else
        // the cast throws ClassCastException.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        else ((AlertDialog) d).getButton(which).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(List<? extends View> views) {
        assertEquals(1, views.size());
        views.get(0).performClick();
    }

    /** The views of a type under the question area, those showing text only when text is given. */
    private static <T extends View> List<T> find(Activity s3, Class<T> type, String text) {
        // radio_linear_layout_1 is the question area, so options and answer boxes elsewhere on the
        // screen are not matched.
        return find(s3.findViewById(R.id.radio_linear_layout_1), type, text);
    }

    private static <T extends View> List<T> find(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        collect(root, type, text, found);
        return found;
    }

    /** Taps an entry of the test screen's action dialog (Instructions, Review, Clear, Final Submit). */
    private static void action(Activity s3, int entry) {
        s3.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /** The question number's colour and the count of questions left to do. */
    private static void assertStatus(Activity s3, String colour, String remaining) {
        // The background must be a ColorDrawable; the cast throws if the screen sets any other
        // drawable.
        assertEquals(Color.parseColor(colour), ((ColorDrawable) s3.findViewById(R.id.txtQno).getBackground()).getColor());
        assertEquals(remaining, text(s3, R.id.TxtQCnt));
    }

    /** The stand-in's record (in "attempts" or "uploads") of the student's test. */
    private static JsonObject record(String list, String exid) {
        for (JsonElement e : service.data.getAsJsonArray(list)) {
            JsonObject a = e.getAsJsonObject();
            // Returns the first record for student 5001 and this exam, so a later duplicate is
            // never seen.
            if (a.get("mid").getAsString().equals("5001") && a.get("exid").getAsString().equals(exid)) return a;
        }
        throw new AssertionError("no " + list + " of " + exid);
    }

    /** An attempt of the student's that the service has recorded and not yet received. */
    private static JsonObject inProcess(String exid) {
        JsonObject a = new JsonObject();
        a.addProperty("mid", "5001");
        a.addProperty("exid", exid);
        // A record in CREATED status is enough for the app to count another test as in process.
        a.addProperty("setNo", "ENGLISH");
        a.addProperty("status", "CREATED");
        return a;
    }

    private static <T extends View> void collect(View v, Class<T> type, String text, List<T> found) {
        // When text is given the view is cast to TextView, so the type must be a TextView
        // subclass; the walk is depth first, parents before children, giving layout order.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, text, found);
        }
    }
}
