/*
 * Drives the feedback screens against the test service's data. The list screen draws one button
 * per feedback group. Tapping a button opens the questions screen, a sticky-header list with one
 * radio row per answer choice under a header per question. Picking rows and tapping submit posts
 * the answers. The tests then read the service's feedbackDone records to see what was stored, and
 * check that the reopened list disables the answered group. The helpers share no state beyond the
 * service data and the activities passed to them.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quavadex.ProgramFiles.I0_FeedbackList;
import quavadex.ProgramFiles.I1_FeedbackQuestions;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Feedback (tile I): the groups, and answering a pending one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {

    /** The group buttons of a feedback list, once Async_Feedback_List has drawn them. */
    private LinearLayout groups(Activity list) throws Exception {
        // The buttons are added in the background, so the wait polls until the layout has a child;
        // an empty layout means the groups are not drawn yet.
        LinearLayout buttons = list.findViewById(R.id.feedback_layout);
        waitFor("the feedback groups", () -> buttons.getChildCount() > 0);
        return buttons;
    }

    /** Taps the group button and returns its questions once they are listed. */
    private StickyListHeadersListView open(Activity list, int group) throws Exception {
        // The tap starts the questions screen, so next(list) only finds it after performClick; its
        // adapter is set only once the questions have loaded.
        groups(list).getChildAt(group).performClick();
        Activity questions = next(list);
        assertEquals(I1_FeedbackQuestions.class, questions.getClass());
        StickyListHeadersListView sticky = questions.findViewById(R.id.stickyListView);
        waitFor("the questions", () -> sticky.getAdapter() != null);
        return sticky;
    }

    private static RadioButton row(StickyListHeadersListView sticky, int position) {
        // Each row is built fresh from the adapter, with no recycled view and the inner list as
        // parent, and is expected to be a RadioButton.
        ListView rows = sticky.getWrappedList();
        return (RadioButton) sticky.getAdapter().getView(position, null, rows);
    }

    private static void pick(StickyListHeadersListView sticky, int position) {
        // The click goes to the wrapped inner list so its item-click listener sees the position;
        // the same number is passed as both position and id.
        sticky.getWrappedList().performItemClick(row(sticky, position), position, position);
    }

    private static Activity screen(StickyListHeadersListView sticky) {
        // The sticky list's context is the questions activity, which holds the submit button.
        return (Activity) sticky.getContext();
    }

    private JsonObject done(String mid, String group) {
        // Scans feedbackDone for the record matching both member id and group id, and returns null
        // when none matches; the second test relies on that null to show nothing was stored.
        for (int i = 0; i < service.data.getAsJsonArray("feedbackDone").size(); i++) {
            JsonObject d = service.data.getAsJsonArray("feedbackDone").get(i).getAsJsonObject();
            if (d.get("mid").getAsString().equals(mid) && d.get("FDBCKID").getAsString().equals(group)) return d;
        }
        return null;
    }

    @Test
    public void answeringAPendingGroupMarksItDoneInTheList() throws Exception {
        Activity list = tile(home(), "I");
        LinearLayout buttons = groups(list);
        assertEquals(2, buttons.getChildCount());
        assertEquals("Physics Faculty", ((Button) buttons.getChildAt(0)).getText().toString());
        assertTrue(buttons.getChildAt(0).isEnabled());

        StickyListHeadersListView sticky = open(list, 0);
        assertEquals("Physics Faculty", ((I1_FeedbackQuestions) screen(sticky)).getSupportActionBar().getSubtitle().toString());
        StickyListHeadersAdapter questions = sticky.getAdapter();
        // The headers at rows 3 and 4 differ, so rows 0 to 3 answer the first question and rows 4
        // to 6 the second.
        assertEquals(7, questions.getCount());
        assertEquals("How clear are the explanations?", ((TextView) questions.getHeaderView(3, null, sticky.getWrappedList())).getText().toString());
        assertEquals("Are doubts answered in time?", ((TextView) questions.getHeaderView(4, null, sticky.getWrappedList())).getText().toString());
        assertEquals("Good", row(sticky, 1).getText().toString());

        // Row 1 is the second choice of the first question and row 5 the second choice of the
        // second, so both store "2", under keys 611 and 612.
        pick(sticky, 1);
        pick(sticky, 5);
        screen(sticky).findViewById(R.id.submit_btn).performClick();

        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        // Member "5001" and group "61" select the stored record; its answers are compared as JSON
        // text, so key order matters.
        assertEquals("{\"611\":\"2\",\"612\":\"2\"}", done("5001", "61").get("answers").toString());
        // A successful submit starts a fresh list, where the answered first group is disabled and
        // the second stays open.
        Activity refreshed = next(screen(sticky));
        assertEquals(I0_FeedbackList.class, refreshed.getClass());
        buttons = groups(refreshed);
        assertFalse(buttons.getChildAt(0).isEnabled());
        assertTrue(buttons.getChildAt(1).isEnabled());
    }

    @Test
    public void eachQuestionKeepsOneAnswerAndAllMustBeAnswered() throws Exception {
        StickyListHeadersListView sticky = open(tile(home(), "I"), 0);

        // Rows 0 and 2 both belong to the first question, so the second pick replaces the first:
        // only row 2 stays checked and arr_saved_ans keeps one entry.
        pick(sticky, 0);
        pick(sticky, 2);
        assertFalse(row(sticky, 0).isChecked());
        assertTrue(row(sticky, 2).isChecked());
        assertEquals(1, Y_SystemInfo.arr_saved_ans.size());

        // The second question is still unanswered, so submit is refused with a toast, the screen
        // stays open and no record is stored.
        screen(sticky).findViewById(R.id.submit_btn).performClick();
        assertEquals("Answer every question.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen(sticky).isFinishing());
        assertEquals(null, done("5001", "61"));

        // Row 6 is the third choice of the second question and row 2 the third of the first, so
        // both answers become "3".
        pick(sticky, 6);
        screen(sticky).findViewById(R.id.submit_btn).performClick();
        assertEquals("{\"611\":\"3\",\"612\":\"3\"}", done("5001", "61").get("answers").toString());
    }
}
