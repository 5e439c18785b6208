/*
 * Robolectric tests of the doubt lists and the doubt chat: from tile N and its first subject to
 * the session list, then a session's chat, whose messages come from the service's doubtChats
 * array. Tests send typed, photo and voice doubts and check both the row the chat shows (its text,
 * and its bubble's gravity: RIGHT for the student's own, LEFT for others) and the last stored
 * entry's fields. Several tests move the main looper's clock with idleFor so the chat's delayed
 * fetches run. One test swaps the AsyncTask executor for a list, holding two sends until it runs
 * them in order.
 */
package quavadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavadex.ProgramFiles.C2_PlayVideo;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.N2_DoubtChat;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

@RunWith(RobolectricTestRunner.class)
public class DoubtTest extends AppTest {

    /** Tile N, Physics, the row titled title: the doubt list with that row. */
    private Activity doubtList(String title, View[] row) throws Exception {
        // The subjects load from the service; the first row is clicked once the adapter has one.
        Activity n0 = tile(home(), "N");
        ListView subjects = n0.findViewById(R.id.N0SubjectDoubtListView);
        waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        subjects.getAdapter().getView(0, null, subjects).performClick();
        Activity n1 = next(n0);
        ListView items = n1.findViewById(R.id.DataListView);
        waitFor("the doubt sessions", () -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        // Every row is checked and the last match wins; with no match row[0] stays null, which the
        // pull test asserts before adding the session.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View v = items.getAdapter().getView(i, null, items);
            if (((TextView) v.findViewById(R.id.title)).getText().toString().equals(title)) row[0] = v;
        }
        return n1;
    }

    /** The chat of the seed's doubt session, opened from its row, once its messages show. */
    private Activity chat() throws Exception {
        View[] row = new View[1];
        Activity n1 = doubtList("Doubt Session", row);
        row[0].performClick();
        Activity n2 = next(n1);
        // Moving the looper's clock lets the chat's delayed first fetch run before waiting for its
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor("the chat", () -> rows(n2) > 0);
        return n2;
    }

    private static int rows(Activity chat) {
        ListView list = chat.findViewById(R.id.messages_view);
        // No adapter yet counts as an empty chat, so waits can poll this safely.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(Activity chat, int i) {
        ListView list = chat.findViewById(R.id.messages_view);
        // Each call inflates a new view for that index.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.resp)).getText().toString();
    }

    private static int side(View row) {
        // The bubble's gravity is how the chat marks the sender: RIGHT for the student, LEFT for
        // others.
        return ((LinearLayout.LayoutParams) row.findViewById(R.id.bubble).getLayoutParams()).gravity;
    }

    private JsonArray stored() {
        return service.data.getAsJsonArray("doubtChats");
    }

    /** Waits for the chat to show one more message, the student's own, and returns it. */
    private View ownNewRow(Activity chat, int before) throws Exception {
        // Exactly one more row must appear, and with 0-based indexes it sits at position before.
        waitFor("the new message", () -> rows(chat) == before + 1);
        View last = row(chat, before);
        assertEquals(Gravity.RIGHT, side(last));
        return last;
    }

    @Test
    public void doubtSessionOfASubjectOpensItsChatWithTheTeachersMessage() throws Exception {
        View[] row = new View[1];
        Activity n1 = doubtList("Doubt Session", row);
        // The session row's left marker has the doubt content colour.
        assertEquals(n1.getResources().getColor(R.color.LF_CONTENT_DOUBT),
                ((ColorDrawable) row[0].findViewById(R.id.lgndLeft).getBackground()).getColor());

        row[0].performClick();
        Activity n2 = next(n1);
        assertEquals(N2_DoubtChat.class, n2.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A new chat shows the single message the service holds for this session.
        waitFor("the chat", () -> rows(n2) == 1);
        assertEquals("Teacher: Post your mechanics doubts here.", text(row(n2, 0)));
        assertEquals(Gravity.LEFT, side(row(n2, 0)));

        n2.onBackPressed();
        // Back from the chat returns to the session list.
        assertEquals(N1_Doubt.class, next(n2).getClass());
    }

    @Test
    public void aTabShowsOnlyTheSessionsOfItsDates() throws Exception {
        View[] row = new View[1];
        Activity n1 = doubtList("Doubt Session", row);
        assertNotNull(row[0]);

        // The previous week tab shows the older document but not today's session.
        n1.findViewById(R.id.btnPrevWeek).performClick();
        ListView items = n1.findViewById(R.id.DataListView);
        // The leading and trailing bars make contains match whole titles only.
        StringBuilder titles = new StringBuilder("|");
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.append(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.title)).getText()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains("|Previous Year Paper|"));
        assertFalse(titles.toString(), titles.toString().contains("Doubt Session"));
    }

    @Test
    public void onAPhoneInMarathiTodaysSessionStillShows() throws Exception {
        // Marathi writes digits in Devanagari; the tabs' filters are SQLite's date()
        language("mr-IN");
        Activity n1 = doubtList("Doubt Session", new View[1]);
        // The today tab is tapped so the filter of today's dates is what is tested.
        n1.findViewById(R.id.btnToday).performClick();
        ListView items = n1.findViewById(R.id.DataListView);
        StringBuilder titles = new StringBuilder("|");
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.append(((TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.title)).getText()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains("|Doubt Session|"));
    }

    @Test
    public void pullingTheDoubtListBringsANewSession() throws Exception {
        View[] row = new View[1];
        Activity n1 = doubtList("Optics Doubts", row);
        // Optics Doubts is not listed before the service has the new session.
        assertNull(row[0]);
        JsonObject session = null;
        for (JsonElement item : service.data.getAsJsonArray("items")) {
            // The copy of session 351 keeps its subject and dates, so only the new id, name and
            // URL set it apart.
            if (item.getAsJsonObject().get("EXID").getAsString().equals("351")) session = item.getAsJsonObject().deepCopy();
        }
        session.addProperty("EXID", "352");
        session.addProperty("EXNM", "Optics Doubts: Lenses");
        session.addProperty("URL", "doubt352");
        service.data.getAsJsonArray("items").add(session);

        SwipeRefreshLayout swipe = pull(n1);
        ListView items = n1.findViewById(R.id.DataListView);
        // The expected count includes the new session.
        waitFor("the new session", () -> items.getAdapter().getCount() == 11);
        assertFalse(swipe.isRefreshing());
        // The next tab tap runs the refresh's second call (GetSwipQuery_2061) and keeps the list.
        Y_SystemInfo.v_responseSwipeQuery = null;
        n1.findViewById(R.id.btnToday).performClick();
        waitFor("the refresh", () -> Y_SystemInfo.v_responseSwipeQuery != null && Y_SystemInfo.v_responseSwipeQuery.contains("Optics Doubts"));
        shadowOf(Looper.getMainLooper()).idle();
        // The list keeps the same rows after that second call.
        assertEquals(11, items.getAdapter().getCount());
    }

    @Test
    public void typedDoubtIsSentAndShownAsTheStudentsOwn() throws Exception {
        Activity n2 = chat();
        ((TextView) n2.findViewById(R.id.editTextMsg)).setText("  Why does a rolling ball stop?  ");
        // The send trims the spaces around the text.
        n2.findViewById(R.id.btnSend).performClick();

        // The shown message is prefixed Me: and sits on the right.
        assertEquals("Me: Why does a rolling ball stop?", text(ownNewRow(n2, 1)));
        // The input is cleared after a send.
        assertEquals("", ((TextView) n2.findViewById(R.id.editTextMsg)).getText().toString());
        JsonObject m = stored().get(stored().size() - 1).getAsJsonObject();
        // The stored entry carries the session id, the student's id and an empty type for text.
        assertEquals("351", m.get("GVID").getAsString());
        assertEquals("5001", m.get("SMID").getAsString());
        assertEquals("", m.get("TYP").getAsString());
    }

    @Test
    public void twoDoubtsSentBeforeTheFirstLeavesBothArrive() throws Exception {
        Activity n2 = chat();
        // a slow connection: the first doubt has not gone out when the second is sent
        List<Runnable> waiting = new ArrayList<>();
        // Calls are collected instead of run, so both sends are waiting when the list is run
        // below.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        for (String doubt : new String[]{"What is inertia?", "And momentum?"}) {
            ((TextView) n2.findViewById(R.id.editTextMsg)).setText(doubt);
            n2.findViewById(R.id.btnSend).performClick();
        }
        // Running the calls in the order they were queued lets the test check that neither send is
        // lost.
        waiting.forEach(Runnable::run);
        List<String> sent = new ArrayList<>();
        for (JsonElement e : stored()) {
            if (e.getAsJsonObject().get("SMID").getAsString().equals("5001")) sent.add(e.getAsJsonObject().get("RESPONSE").getAsString());
        }
        assertEquals(Arrays.asList("What is inertia?", "And momentum?"), sent);
    }

    @Test
    public void photoDoubtIsSentAsAnImage() throws Exception {
        Activity n2 = chat();
        // Camera permission is granted first so the tap starts the camera instead of a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        n2.findViewById(R.id.btnPhoto).performClick();
        Intent camera = shadowOf(n2).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app passes an output location, so the photo is read from its file, not from the
        // result intent.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A small JPEG is written to the path the app reads the photo from, as the camera would
        // have done.
        try (FileOutputStream out = new FileOutputStream(Y_SystemInfo.v_chatTempImgNm)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data hands control back to the chat, which reads and sends the file.
        shadowOf(n2).receiveResult(camera, Activity.RESULT_OK, null);

        View last = ownNewRow(n2, 1);
        // The row shows the image rather than text.
        assertEquals(View.VISIBLE, last.findViewById(R.id.imgResp).getVisibility());
        JsonObject m = stored().get(stored().size() - 1).getAsJsonObject();
        assertEquals("IMAGE", m.get("TYP").getAsString());
        assertTrue(m.get("RESPONSE").getAsString().startsWith("/9j/")); // a JPEG
    }

    @Test
    public void voiceDoubtIsSentAsAnAudioClip() throws Exception {
        Activity n2 = chat();
        // Microphone permission is granted so the tap starts recording and shows the stop button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        n2.findViewById(R.id.BtnVoiceRec).performClick();
        assertEquals(View.VISIBLE, n2.findViewById(R.id.BtnVoiceStop).getVisibility());
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        // The bytes are written to the recording path before stop, so the clip sent is exactly
        // these bytes.
        try (FileOutputStream out = new FileOutputStream(Y_SystemInfo.v_media_path)) {
            out.write(clip); // what the microphone recorded
        }
        n2.findViewById(R.id.BtnVoiceStop).performClick();

        View last = ownNewRow(n2, 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.AudioChatPlayImg).getVisibility());
        JsonObject m = stored().get(stored().size() - 1).getAsJsonObject();
        assertEquals("AUDIO", m.get("TYP").getAsString());
        // The clip goes out Base64 encoded without line breaks.
        assertEquals(Base64.encodeToString(clip, Base64.NO_WRAP), m.get("RESPONSE").getAsString());
    }

    @Test
    public void leavingTheChatWhileRecordingFreesTheMicrophone() throws Exception {
        View[] row = new View[1];
        doubtList("Doubt Session", row);
        row[0].performClick();
        // A controller built here lets the test drive pause, stop and destroy itself after the
        // row's tap.
        ActivityController<N2_DoubtChat> n2 = Robolectric.buildActivity(N2_DoubtChat.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        n2.get().findViewById(R.id.BtnVoiceRec).performClick();
        n2.get().onBackPressed();
        // the system ends the finished screen
        n2.pause().stop().destroy();
        // The shared recorder must be released once the chat screen is destroyed mid-recording.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(Y_SystemInfo.recorder).getState());
    }

    @Test
    public void teachersAnswerShowsWhileTheChatIsOpen() throws Exception {
        Activity n2 = chat();
        JsonObject answer = new JsonObject();
        // An answer from a teacher (SMID 0) for this student and session, stamped with the current
        // time.
        answer.addProperty("ID", "9502");
        answer.addProperty("GVID", "351");
        answer.addProperty("FORID", "5001");
        answer.addProperty("SMID", "0");
        answer.addProperty("FNM", "Teacher");
        answer.addProperty("SNM", "Mr. Verma");
        answer.addProperty("RESPONSE", "Friction slows it down.");
        answer.addProperty("TYP", "");
        answer.addProperty("at", System.currentTimeMillis());
        stored().add(answer);

        // Ten seconds of looper time lets the chat's repeating fetch pick up the new answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the answer", () -> rows(n2) == 2);
        assertEquals("Teacher: Friction slows it down.", text(row(n2, 1)));
        assertEquals(Gravity.LEFT, side(row(n2, 1)));
    }

    @Test
    public void emptyOrBlankDoubtIsNotSent() throws Exception {
        Activity n2 = chat();
        int before = stored().size();
        n2.findViewById(R.id.btnSend).performClick();
        assertEquals("Type a message!", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the second check see only the toast from the blank send.
        ShadowToast.reset();
        ((TextView) n2.findViewById(R.id.editTextMsg)).setText("   ");
        n2.findViewById(R.id.btnSend).performClick();
        assertEquals("Type a message!", ShadowToast.getTextOfLatestToast());

        // Clearing the fetched replies lets the wait below detect the next fetch.
        Y_SystemInfo.v_DoubtsChatResponses = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the next fetch, after any send
        waitFor("the next fetch", () -> Y_SystemInfo.v_DoubtsChatResponses != null);
        // Neither the empty nor the blank send stored anything or added a row.
        assertEquals(before, stored().size());
        assertEquals(1, rows(n2));
    }

    @Test
    public void playersChatButtonOpensTheVideosDoubtChatWhereTheServiceIsActive() throws Exception {
        home();
        // These fields are what the player screen reads at setup.
        Y_SystemInfo.v_selContentID = "302";
        Y_SystemInfo.v_HOMESECTION = "VIDEO";
        Y_SystemInfo.G_STS = "0";
        Y_SystemInfo.G_VDOCHATSET = "0";
        Y_SystemInfo.v_VideoNm = "Laws of Motion";
        Y_SystemInfo.v_API_KEY = "key";
        Y_SystemInfo.v_ACTSERVICE = "A,U,C";
        // The player is built directly so its chat button can be tapped without the video list.
        Activity player = Robolectric.buildActivity(C2_PlayVideo.class).setup().get();
        player.findViewById(R.id.btnChat).performClick();
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // With N absent from the active services the chat stays closed and an alert explains why.
        assertEquals("Feature not active!", alert.getText().toString());
        assertNull(shadowOf(player).getNextStartedActivity());

        // Adding N to the active services lets the same button open the chat.
        Y_SystemInfo.v_ACTSERVICE = "A,U,C,N";
        player.findViewById(R.id.btnChat).performClick();
        Activity n2 = next(player);
        assertEquals(N2_DoubtChat.class, n2.getClass());
        ((TextView) n2.findViewById(R.id.editTextMsg)).setText("Is the second law valid in a lift?");
        n2.findViewById(R.id.btnSend).performClick();
        // A chat opened from the player starts empty, so the sent doubt is its first row.
        waitFor("the doubt", () -> rows(n2) == 1);
        assertEquals("Me: Is the second law valid in a lift?", text(row(n2, 0)));
        // The doubt is stored under the video's content id instead of a session's.
        assertEquals("302", stored().get(stored().size() - 1).getAsJsonObject().get("GVID").getAsString());

        n2.onBackPressed();
        assertTrue(n2.isFinishing());
        // Back from this chat finishes it without starting another screen.
        assertNull(shadowOf(n2).getNextStartedActivity());
    }
}
