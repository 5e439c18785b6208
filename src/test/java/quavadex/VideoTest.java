/*
 * Exercises tile C end to end against the service. It covers the subject list, a subject's videos
 * filtered by the today and week tabs and by category, the player for recorded and live videos,
 * and the live chat. Helpers navigate from home through the subject and video lists to the player
 * and read list rows by inflating each adapter position. They also move the main looper's clock,
 * so timers and chat polling run without real waiting. Chat traffic goes through the service's
 * videoChats array, which the test feeds as the teacher and reads back to see what the student
 * sent; post and sent both lock on the service object.
 */
package quavadex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import quavadex.ProgramFiles.C0_SubjectVideo;
import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.C2_PlayVideo;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

/** Videos (tile C): the subjects, a subject's videos, the player and the live chat. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    /**
     * getView with a null convertView inflates a fresh row for each position, so text is read even
     * for rows not laid out on screen.
     */
    static List<String> rows(ListView list, int id) {
        List<String> r = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A null adapter, before data has arrived, yields an empty list, which the waits treat as
        // not ready.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            r.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return r;
    }

    static View row(ListView list, int id, String text) {
        // The text must be among the rows. The returned view is new, so clicking it fires only a
        // listener the adapter set on that row, not the ListView's item click.
        int i = rows(list, id).indexOf(text);
        return list.getAdapter().getView(i, null, list);
    }

    static void idle(int seconds) {
        // idleFor advances the paused main looper's clock and runs every task due in that span, so
        // a sixty-second idle takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The Physics videos on the given tab, listed from the service. */
    C1_Video physics(int tab) throws Exception {
        // Both permissions are granted before any screen opens, so no request for them is pending
        // while the player and its recorder run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity c0 = tile(home(), "C");
        ListView subjects = c0.findViewById(R.id.C0SubjectVideoListView);
        waitFor("the subjects", () -> subjects.getAdapter() != null);
        row(subjects, R.id.title, "Physics").performClick();
        C1_Video c1 = (C1_Video) next(c0);
        ListView videos = c1.findViewById(R.id.DataListView);
        waitFor("the videos", () -> !rows(videos, R.id.title).isEmpty());
        // tab is a button id such as R.id.btnToday; clicking it filters the list already loaded.
        c1.findViewById(tab).performClick();
        return c1;
    }

    /** Taps the video and returns the player it opens. */
    C2_PlayVideo play(C1_Video c1, String title) throws Exception {
        row(c1.findViewById(R.id.DataListView), R.id.title, title).performClick();
        // Tapping first checks the video with the service, so the player starts only after that
        // answer; the wait covers that delay.
        waitFor("the player", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        C2_PlayVideo c2 = (C2_PlayVideo) next(c1);
        // Running the posted tasks lets the player finish its first frame, such as the first
        // remaining-time label, before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return c2;
    }

    /** The remaining time the label shows, in seconds. */
    static int left(TextView label) {
        // The label is minutes and seconds, for example "09:59" gives 9 × 60 + 59 = 599.
        String[] t = label.getText().toString().split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /** The label shows about that many seconds left (the screen's frames take a few ms). */
    static void assertLeft(int seconds, TextView label) {
        // One second either way is allowed, so 599 or 601 passes for 600.
        assertTrue(label.getText() + " left, not " + seconds + " s", Math.abs(left(label) - seconds) <= 1);
    }

    static int side(View row) {
        // The message view's gravity in its row marks the side, RIGHT for the student and LEFT for
        // the teacher in the tests below.
        return ((LinearLayout.LayoutParams) row.findViewById(R.id.resp).getLayoutParams()).gravity;
    }

    /**
     * at is the current time in milliseconds; callers overwrite it to date a message earlier.
     */
    static JsonObject message(String id, String forId, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("ID", id);
        m.addProperty("GVID", "301");
        m.addProperty("FORID", forId);
        m.addProperty("SMID", "0");
        m.addProperty("FNM", "Teacher");
        m.addProperty("SNM", "Mr. Verma");
        m.addProperty("RESPONSE", text);
        m.addProperty("TYP", "");
        m.addProperty("at", System.currentTimeMillis());
        return m;
    }

    /** Adds the teacher's message to the service's chat store. */
    static void post(JsonObject message) {
        // Locks on the service object, as sent does, so the test's changes to the store and the
        // service's use of it do not overlap.
        synchronized (service) {
            service.data.getAsJsonArray("videoChats").add(message);
        }
    }

    /** What the student sent to the live class, oldest first (TYP before each text). */
    static List<String> sent() {
        List<String> r = new ArrayList<>();
        synchronized (service) {
            for (JsonElement e : service.data.getAsJsonArray("videoChats")) {
                JsonObject m = e.getAsJsonObject();
                // SMID "5001" and GVID "301" pick the student's messages to this video; the same
                // values appear as mid and exid in the opened record.
                if (m.get("SMID").getAsString().equals("5001") && m.get("GVID").getAsString().equals("301")) {
                    // TYP is prefixed to each text: empty for plain messages and "AUDIO" for a
                    // voice clip.
                    r.add(m.get("TYP").getAsString() + m.get("RESPONSE").getAsString());
                }
            }
        }
        return r;
    }

    @Test
    public void videosAreListedBySubjectTabAndCategory() throws Exception {
        Activity c0 = tile(home(), "C");
        assertEquals(C0_SubjectVideo.class, c0.getClass());
        ListView subjects = c0.findViewById(R.id.C0SubjectVideoListView);
        waitFor("the subjects", () -> subjects.getAdapter() != null);
        assertEquals(asList("Physics", "Chemistry"), rows(subjects, R.id.title));

        row(subjects, R.id.title, "Physics").performClick();
        C1_Video c1 = (C1_Video) next(c0);
        ListView videos = c1.findViewById(R.id.DataListView);
        waitFor("the videos", () -> !rows(videos, R.id.title).isEmpty());
        // With no tab pressed the list holds three titles; each week tab narrows it to one. Titles
        // show only the part before a colon, so "Friction: Recorded Lecture" lists as "Friction".
        assertEquals(asList("Motion in a Plane", "Gravitation", "Work and Energy"), rows(videos, R.id.title));
        c1.findViewById(R.id.btnPrevWeek).performClick();
        assertEquals(asList("Laws of Motion"), rows(videos, R.id.title));
        c1.findViewById(R.id.btnNxtWeek).performClick();
        assertEquals(asList("Work and Energy"), rows(videos, R.id.title));
        Spinner category = c1.findViewById(R.id.ddlCategory);
        // The position comes from the spinner's entry order, with the placeholder first, so
        // Gravitation is position 2.
        category.setSelection(asList("-Chapter /Category-", "Dynamics", "Gravitation", "Kinematics").indexOf("Gravitation"));
        // The selection is delivered through the main looper, so the list is filtered again only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gravitation", category.getSelectedItem());
        assertEquals(asList("Gravitation"), rows(videos, R.id.title));
    }

    @Test
    public void onAPhoneInMarathiTodaysVideosStillShow() throws Exception {
        // Marathi writes digits in Devanagari; the tabs' filters are SQLite's date()
        language("mr-IN");
        C1_Video c1 = physics(R.id.btnToday);
        assertTrue(rows(c1.findViewById(R.id.DataListView), R.id.title).contains("Motion in a Plane"));
    }

    @Test
    public void pullToRefreshBringsNewAndChangedVideos() throws Exception {
        C1_Video c1 = physics(R.id.btnPrevWeek);
        ListView videos = c1.findViewById(R.id.DataListView);
        assertEquals(asList("Laws of Motion"), rows(videos, R.id.title));
        // Item 302 is the previous-week video. The loop copies it under EXID 601 with its own
        // start and renames the original, so one refresh must both add a video and update one.
        for (JsonElement e : service.data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("EXID").getAsString().equals("302")) {
                JsonObject friction = item.deepCopy();
                friction.addProperty("EXID", "601");
                friction.addProperty("EXNM", "Friction: Recorded Lecture");
                friction.addProperty("start", -40);
                service.data.getAsJsonArray("items").add(friction);
                item.addProperty("EXNM", "Newton's Laws: Recorded Lecture");
                break;
            }
        }

        SwipeRefreshLayout swipe = pull(c1);
        waitFor("the refreshed list", () -> rows(videos, R.id.title).equals(asList("Friction", "Newton's Laws")));
        // The refresh indicator is checked after the list, since it may stop only once the new
        // rows are in.
        waitFor("the spinner to stop", () -> !swipe.isRefreshing());
    }

    @Test
    public void tappingAVideoChecksItWithTheServiceAndOpensThePlayer() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");

        assertEquals("Motion in a Plane: Live Class", ((TextView) c2.findViewById(R.id.videoName)).getText().toString());
        // The first opened record shows the service was asked about this video before the player
        // started.
        JsonObject opened = service.data.getAsJsonArray("opened").get(0).getAsJsonObject();
        assertEquals("5001", opened.get("mid").getAsString());
        assertEquals("301", opened.get("exid").getAsString());
        // A visible pause control means the video is playing on arrival.
        assertEquals(View.VISIBLE, c2.findViewById(R.id.pause_video).getVisibility());
    }

    @Test
    public void onlyAVideoOpenNowOpens() throws Exception {
        C1_Video c1 = physics(R.id.btnToday);
        ListView videos = c1.findViewById(R.id.DataListView);
        row(videos, R.id.title, "Gravitation").performClick();
        // Gravitation is in today's list but refused with a toast, so a listed video can still be
        // one that will not open.
        waitFor("the refusal", () -> "Upcoming Content".equals(ShadowToast.getTextOfLatestToast()));
        c1.findViewById(R.id.btnNxtWeek).performClick();
        // performClick returning false means the row has no click listener, so next week's video
        // cannot be tapped at all.
        assertFalse(row(videos, R.id.title, "Work and Energy").performClick());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The has check is needed because the opened array may not exist until some video has been
        // opened.
        assertFalse(service.data.has("opened") && service.data.getAsJsonArray("opened").size() > 0);
    }

    @Test
    public void aRecordedVideoPlaysPausesSeeksGoesFullScreenAndShowsItsDescription() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnPrevWeek), "Laws of Motion");
        TextView remaining = c2.findViewById(R.id.play_time);
        View controls = c2.findViewById(R.id.video_control);
        assertEquals(View.VISIBLE, remaining.getVisibility());
        assertEquals(View.GONE, c2.findViewById(R.id.btnGoLive).getVisibility());
        // The recorded video is 600 s long: sixty idled seconds leave 540, thirty seconds paused
        // keep 540, and fifteen more after play leave 525.
        assertLeft(600, remaining);
        idle(60);
        assertLeft(540, remaining);

        c2.findViewById(R.id.pause_video).performClick();
        idle(30);
        assertLeft(540, remaining);
        assertEquals(View.VISIBLE, c2.findViewById(R.id.play_video).getVisibility());
        c2.findViewById(R.id.play_video).performClick();
        idle(15);
        assertLeft(525, remaining);
        ((SeekBar) c2.findViewById(R.id.video_seekbar)).setProgress(50);
        idle(1);
        // The seek puts the label at about 300 s left, and the one idled second brings it to 299.
        assertLeft(299, remaining);

        View video = c2.findViewById(R.id.youtubeplayerview);
        View window = c2.getWindow().getDecorView();
        // The inline player is 16:9 of the window width, so a 480-pixel-wide window gives a height
        // of 270.
        assertEquals(window.getWidth() * 9 / 16, video.getHeight());
        c2.findViewById(R.id.btnviewfullscreen).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Full screen hides the controls and makes the player fill the window; back then leaves
        // full screen instead of closing the player.
        assertEquals(window.getWidth() + "x" + window.getHeight(), video.getWidth() + "x" + video.getHeight());
        c2.onBackPressed();
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(window.getWidth() * 9 / 16, video.getHeight());
        assertFalse(c2.isFinishing());

        // Opening the description pauses playback: play shows again and the label holds 299 over
        // ten seconds.
        c2.findViewById(R.id.imgDescPop).performClick();
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.matter_txtvw);
        assertEquals("Newton's three laws with worked examples.", description.getText().toString());
        assertEquals(View.VISIBLE, c2.findViewById(R.id.play_video).getVisibility());
        idle(10);
        assertLeft(299, remaining);

        c2.findViewById(R.id.play_video).performClick();
        // Playing 301 s from 299 runs past the end, so the player stops and the seek bar returns
        // to 0.
        idle(301);
        assertEquals(View.VISIBLE, c2.findViewById(R.id.play_video).getVisibility());
        assertEquals(0, ((SeekBar) c2.findViewById(R.id.video_seekbar)).getProgress());
    }

    @Test
    public void aLiveVideoGoesLiveAndStartsAgain() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        // The player is read from the activity's private field so its position and state can be
        // checked directly.
        YouTubePlayer player = ReflectionHelpers.getField(c2, "youTubePlayer");
        assertEquals(View.GONE, c2.findViewById(R.id.play_time).getVisibility());
        assertEquals(View.VISIBLE, c2.findViewById(R.id.btnGoLive).getVisibility());

        c2.findViewById(R.id.btnGoLive).performClick();
        // Go Live seeks the player to 594000 ms and keeps it playing; refresh restarts from 0,
        // still playing.
        assertEquals(594000, player.getCurrentTimeMillis());
        assertTrue(player.isPlaying());
        c2.findViewById(R.id.imgRefresh).performClick();
        assertEquals(0, player.getCurrentTimeMillis());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, c2.findViewById(R.id.pause_video).getVisibility());
    }

    @Test
    public void theLiveChatSendsTextHandAndThumbsAndShowsTheTeachersReplies() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        ListView chat = c2.findViewById(R.id.messages_view);
        assertEquals(View.VISIBLE, c2.findViewById(R.id.LiveVideo_chat).getVisibility());
        // The chat lists the newest message first and starts with only the teacher's welcome.
        waitFor("the teacher's welcome", () -> rows(chat, R.id.resp).equals(asList("Teacher: Welcome to the live class on motion in a plane.")));

        ((TextView) c2.findViewById(R.id.editTextMsg)).setText("Is g the same everywhere?");
        c2.findViewById(R.id.btnSend).performClick();
        // A sent text appears at the top marked "Me: " and the input is cleared.
        waitFor("the question in the chat", () -> rows(chat, R.id.resp).get(0).equals("Me: Is g the same everywhere?"));
        assertEquals("", ((TextView) c2.findViewById(R.id.editTextMsg)).getText().toString());
        c2.findViewById(R.id.btnHand).performClick();
        // Hand and thumbs are sent and shown as HTML entity strings, unconverted, at the top of
        // the chat.
        waitFor("the raised hand", () -> rows(chat, R.id.resp).get(0).equals("Me: &#9995;"));
        c2.findViewById(R.id.btnThumbsUp).performClick();
        waitFor("the thumbs up", () -> rows(chat, R.id.resp).get(0).equals("Me: &#128077;"));
        c2.findViewById(R.id.btnThumbsDown).performClick();
        waitFor("the thumbs down", () -> rows(chat, R.id.resp).get(0).equals("Me: &#128078;"));
        // The service keeps the student's messages in the order they were sent.
        assertEquals(asList("Is g the same everywhere?", "&#9995;", "&#128077;", "&#128078;"), sent());

        // settle lets the sends' server calls finish before the teacher's reply is added.
        settle(2);
        post(message("9101", "5001", "Not quite, it falls with height."));
        // Ten seconds of looper time let the chat's polling pick up the reply, giving six rows
        // with the reply on top.
        idle(10);
        waitFor("the teacher's reply", () -> rows(chat, R.id.resp).size() == 6);
        assertEquals(asList("Teacher: Not quite, it falls with height.", "Me: &#128078;", "Me: &#128077;", "Me: &#9995;",
                "Me: Is g the same everywhere?", "Teacher: Welcome to the live class on motion in a plane."), rows(chat, R.id.resp));
    }

    @Test
    public void twoMessagesSentBeforeTheFirstLeavesBothArrive() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        // a slow connection: the first message has not gone out when the second is sent
        List<Runnable> waiting = new ArrayList<>();
        // The executor only collects tasks, so both sends are queued before either runs; running
        // them in order must deliver both texts in that order.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        for (String text : new String[]{"Is g the same everywhere?", "And on the moon?"}) {
            ((TextView) c2.findViewById(R.id.editTextMsg)).setText(text);
            c2.findViewById(R.id.btnSend).performClick();
        }
        waiting.forEach(Runnable::run);
        assertEquals(asList("Is g the same everywhere?", "And on the moon?"), sent());
    }

    @Test
    public void aRecordedVoiceClipIsSentToTheChat() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        ListView chat = c2.findViewById(R.id.messages_view);
        c2.findViewById(R.id.BtnVoiceRec).performClick();
        assertEquals(View.VISIBLE, c2.findViewById(R.id.BtnVoiceStop).getVisibility());
        // The shadowed recorder writes nothing: the clip's bytes go where the app records to.
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        // The recorder writes nothing here, so the file is filled by hand at the path the app
        // reads the clip from.
        Files.write(Paths.get(Y_SystemInfo.v_media_path), clip);
        c2.findViewById(R.id.BtnVoiceStop).performClick();
        assertEquals(View.VISIBLE, c2.findViewById(R.id.BtnVoicePlay).getVisibility());

        c2.findViewById(R.id.btnSend).performClick();
        waitFor("the clip at the service", () -> sent().size() == 1);
        String audio = sent().get(0);
        assertTrue(audio.startsWith("AUDIO"));
        // The MIME decoder skips any line breaks in the encoded text; substring(5) drops the
        // "AUDIO" prefix.
        assertTrue(Arrays.equals(clip, Base64.getMimeDecoder().decode(audio.substring(5))));
        idle(10);
        // A voice clip's row shows the caption "Me: " with its audio layout on the student's side.
        waitFor("the clip in the chat", () -> rows(chat, R.id.AudioCaption).get(0).equals("Me: "));
        View row = chat.getAdapter().getView(0, null, chat);
        assertEquals(View.VISIBLE, row.findViewById(R.id.AudioLayout).getVisibility());
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) row.findViewById(R.id.AudioLayout).getLayoutParams()).gravity);
    }

    @Test
    public void eachChatMessageShowsOnItsSendersSide() throws Exception {
        // The teacher's "Yes" is dated a minute back and posted before the player opens, so it
        // loads below the student's later messages.
        JsonObject yes = message("9050", "5001", "Yes");
        yes.addProperty("at", System.currentTimeMillis() - 60000);
        post(yes);
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        ListView chat = c2.findViewById(R.id.messages_view);
        for (String text : asList("Yes", "Note: g is 9.8 here")) {
            ((TextView) c2.findViewById(R.id.editTextMsg)).setText(text);
            c2.findViewById(R.id.btnSend).performClick();
            // "Note: g is 9.8 here" is expected to show as "Me: Note", so the wait matches only
            // the part before the colon.
            waitFor("the message in the chat", () -> rows(chat, R.id.resp).get(0).startsWith("Me: " + text.split(":")[0]));
        }
        idle(10);
        waitFor("the messages", () -> rows(chat, R.id.resp).size() == 4);

        assertEquals(asList("Me: Note", "Me: Yes", "Teacher: Yes", "Teacher: Welcome to the live class on motion in a plane."), rows(chat, R.id.resp));
        List<Integer> sides = new ArrayList<>();
        for (int i = 0; i < 4; i++) sides.add(side(chat.getAdapter().getView(i, null, chat)));
        // The side follows the sender, not the text: the student's and the teacher's identical
        // "Yes" land right and left.
        assertEquals(asList(Gravity.RIGHT, Gravity.RIGHT, Gravity.LEFT, Gravity.LEFT), sides);
    }

    @Test
    public void anEmptyMessageIsRefusedAndTheChatStopsWithTheApp() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        ListView chat = c2.findViewById(R.id.messages_view);
        c2.findViewById(R.id.btnSend).performClick();
        // A send with nothing typed only shows a toast and reaches no server.
        assertEquals("Type a message!", ShadowToast.getTextOfLatestToast());

        ActivityManager am = (ActivityManager) c2.getSystemService(Context.ACTIVITY_SERVICE);
        // With no running processes reported, the chat is expected to stop polling, so the
        // teacher's new message never shows and nothing is sent.
        shadowOf(am).setProcesses(new ArrayList<>());
        post(message("9101", "0", "Any questions?"));
        settle(12);
        assertEquals(asList("Teacher: Welcome to the live class on motion in a plane."), rows(chat, R.id.resp));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void leavingThePlayerByItsBackButtonStopsTheChatPolling() throws Exception {
        C2_PlayVideo c2 = play(physics(R.id.btnToday), "Motion in a Plane");
        settle(2);
        c2.findViewById(R.id.btnBack).performClick();
        assertEquals(C1_Video.class, next(c2).getClass());

        post(message("9101", "0", "Any questions?"));
        settle(10);
        // The first column of the cached VideoChatResponse table must not hold the message posted
        // after the player closed.
        Cursor cached = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from VideoChatResponse", null);
        assertTrue(cached.moveToFirst());
        assertFalse(cached.getString(0).contains("Any questions?"));
        cached.close();
    }

    /** Lets the seconds pass, then gives the server calls they started time to finish. */
    static void settle(int seconds) throws InterruptedException {
        // After the looper time, ten rounds of a 100 ms real sleep and an idle give background
        // calls about a second to finish and post their results.
        idle(seconds);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
