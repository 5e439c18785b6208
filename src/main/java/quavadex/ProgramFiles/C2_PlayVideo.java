/*
 * Plays one YouTube video in a chromeless player driven by its own play/pause buttons, seek bar
 * and remaining-time label, and shows a chat panel beside it when G_VDOCHATSET is "1" or "2" and
 * lab mode is OFF. onCreate builds the views and starts player initialisation;
 * onInitializationSuccess keeps the player and loads Y_SystemInfo.v_videoId, and the playback
 * listener then starts and stops a 100 ms handler loop that refreshes the time label. A chat
 * message is sent by setting Y_SystemInfo.VdoChatResp, constructing Async_VideoChatResp and then
 * constructing Async_VidoChatFatch through callOnceApi. The chat JSON in
 * Y_SystemInfo.v_VdoChatResponses is parsed by display_data into parallel static lists, which
 * populate_listview and CustomAdapter turn into rows. Voice messages are recorded with the
 * MediaRecorder in Y_SystemInfo.recorder and Base64-encoded from v_media_path; incoming audio rows
 * are decoded to a temporary file and played through mRecoredPlayer.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_VideoChatResp;
import quavadex.ApiFile.Async_VidoChatFatch;
import quavadex.ApiFile.Helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends YouTubeBaseActivity so the YouTubePlayerView in the layout can be initialised. The
 * activity is its own initialisation callback and the shared click listener for the play and pause
 * buttons.
 */
public final class C2_PlayVideo extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener,View.OnClickListener {

    /**
     * Request code handed to the YouTube error dialog when initialisation fails with an error the
     * user can resolve.
     */
    private static final int RQS_ErrorDialog = 1;

    /**
     * The view is initialised in onCreate; youTubePlayer stays null until onInitializationSuccess.
     * The seek bar listener, refreshVideo, the full-screen button and onVideoEnded call it without
     * a null check, so they rely on initialisation having succeeded.
     */
    private com.google.android.youtube.player.YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;

    private View mPlayButtonLayout,mVideo_descr,Video_Chat;
    private ImageButton imgRefresh,imgDescPop,btnViewFullScreen;
    ImageButton imgbtnPlay,imgbtnPause,BtnVoiceRec,BtnVoicePlay,BtnVoiceStop,BtnVoicePause,BtnVoiceDelete;
    private TextView mPlayTimeTextView,txtVideoName,txtVideoDesc;
    private SeekBar mSeekBar;
    /**
     * Static, so its value is kept across instances of this activity. The full-screen button sets
     * it, onBackPressed clears it, and while it is true onStopped puts the player back into full
     * screen.
     */
    private static boolean youTubeFull;
    private EditText editTextMsg;
    Button btnGoLive;
    String log="";
    private MyPlaybackEventListener myPlaybackEventListener;
    private MyPlayerStateChangeListener myPlayerStateChangeListener;
    /**
     * Toggle shared by every audio row: 0 means the next tap plays, 1 means the next tap stops.
     * Because there is only one flag, a tap on any row flips it, so after one row starts, the next
     * tap on any row takes the stop branch.
     */
    public static Integer btnStop=0;
    /**
     * Treats progress as a percentage of the video's duration. fromUser is not checked, so the
     * setProgress calls in refreshVideo, btnGoLiveClick and onVideoEnded also move the player
     * through this method.
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: for a 600000 ms video at progress 25, the target is 600000 * 25 / 100 =
            // 150000 ms, which is 2:30 into the video.
            long targetPosition
                    = youTubePlayer.getDurationMillis() * progress / 100;
            youTubePlayer.seekToMillis((int) targetPosition);
            mSeekBar.setProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    };
    /**
     * One MediaPlayer is used both to preview the user's own recording (playRecordedMp3) and to
     * play audio rows from the chat (playMp3). Each use resets it first, and onDestroy releases
     * it.
     */
    final MediaPlayer mRecoredPlayer = new MediaPlayer();
    /**
     * Created in onCreate. The runnable below reposts itself every 100 ms, and only while G_STS is
     * not "1", so in that mode the loop ends after its first run and the hidden time label is
     * never updated.
     */
    private Handler mHandler = null;
    /**
     * The loop is started by onPlaying and onSeekTo and is removed by onPaused, onStopped,
     * gotoBack and onBackPressed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Update the Video Play/Pause Time.
            if(!Y_SystemInfo.G_STS.equalsIgnoreCase("1")) {
                displayCurrentTime();
                mHandler.postDelayed(this, 100);
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later steps read this global context, including the database open, the toasts and the
        // adapter's inflater, so it is set before anything else.
        Y_SystemInfo.context=this;
        Y_SystemInfo.sharedPreferences= getSharedPreferences("user_data", MODE_PRIVATE);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        // FLAG_SECURE stops screenshots and keeps the window out of screen recordings. It is not
        // applied for one particular package name.
        if(!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")) {
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        setContentView(R.layout.c2_playvideo);
        Video_Chat=findViewById(R.id.LiveVideo_chat);
        // Hidden by default; it is shown further down only when the chat setting and lab mode
        // allow it.
        Video_Chat.setVisibility(View.GONE);
        Y_SystemInfo.messages_view = (ListView)findViewById(R.id.messages_view);
        // Always-scroll transcript mode keeps the last row in view each time a new adapter is set.
        Y_SystemInfo.messages_view.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        Y_SystemInfo.messages_view.setStackFromBottom(false);

        editTextMsg = (EditText) findViewById(R.id.editTextMsg);
        BtnVoiceRec = (ImageButton) findViewById(R.id.BtnVoiceRec);
        BtnVoiceStop = (ImageButton) findViewById(R.id.BtnVoiceStop);
        BtnVoicePlay = (ImageButton) findViewById(R.id.BtnVoicePlay);
        BtnVoicePause = (ImageButton) findViewById(R.id.BtnVoicePause);
        BtnVoiceDelete = (ImageButton) findViewById(R.id.BtnVoiceDelete);
        // All five voice buttons start hidden. The record button is shown later only when chat is
        // enabled, and the others appear as recording and playback move through their states.
        BtnVoiceRec.setVisibility(View.GONE);
        BtnVoiceStop.setVisibility(View.GONE);
        BtnVoicePlay.setVisibility(View.GONE);
        BtnVoicePause.setVisibility(View.GONE);
        BtnVoiceDelete.setVisibility(View.GONE);

        // Typing hides the video control bar so the keyboard has room. callOnceApi shows the bar
        // again after a message is sent.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPlayButtonLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPlayButtonLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editTextMsg.addTextChangedListener(textWatcher);
        // Chat polling has the same conditions as showing the chat panel. The first tick comes
        // after 1.5 s and later ticks every 10 s.
        if((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the app is not running, vCallIntervalMethod is cleared and the runnable
                    // is not reposted, so the polling chain ends.
                    boolean isrunning = Helper.isAppRunning(C2_PlayVideo.this, Y_SystemInfo.v_package_name);
                    if (!isrunning) {
                        Y_SystemInfo.vCallIntervalMethod = "";
                    } else {
                        Y_SystemInfo.v_vdochatFatchCall="1";
                        // The tick polls and reposts only when vCallIntervalMethod is non-empty
                        // and lab mode is still OFF. gotoBack, onBackPressed, showChatPop and a
                        // tap on an audio row clear vCallIntervalMethod, which ends the chain at
                        // its next tick.
                        if (!Y_SystemInfo.vCallIntervalMethod.isEmpty() && !Y_SystemInfo.vCallIntervalMethod.equalsIgnoreCase("") && Y_SystemInfo.vCallIntervalMethod != null && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                            callOnceApi("1");
                            handler.postDelayed(this, 10000);
                        }
                    }
                }
            }, 1500);
        }
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
        // Initialisation is asynchronous. The result arrives later in onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerView.initialize(Y_SystemInfo.v_API_KEY, this);
        imgbtnPlay = (ImageButton) findViewById(R.id.play_video);
        imgbtnPause = (ImageButton) findViewById(R.id.pause_video);
        mPlayButtonLayout = findViewById(R.id.video_control);
        imgRefresh = (ImageButton) findViewById(R.id.imgRefresh);
        btnGoLive = (Button) findViewById(R.id.btnGoLive);

        mVideo_descr = findViewById(R.id.video_descr);
        txtVideoName=(TextView)findViewById(R.id.videoName);
        txtVideoName.setText(Y_SystemInfo.v_VideoNm);
        imgDescPop=(ImageButton)findViewById(R.id.imgDescPop);
        findViewById(R.id.play_video).setOnClickListener(this);
        findViewById(R.id.pause_video).setOnClickListener(this);
        // Play and pause take turns in the same place, and only one of them is visible at a time.
        // Pause starts hidden because nothing is playing yet.
        imgbtnPause.setVisibility(View.GONE);
        try {
            // The database is reopened only when the shared handle is missing or closed. Open
            // errors are printed and not rethrown.
            if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
                Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // VideoChatResponse has a single text column, response_data, which show_data reads back.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS VideoChatResponse(response_data VARCHAR);");
        mPlayTimeTextView = (TextView) findViewById(R.id.play_time);
        // G_STS "1" hides the remaining-time label. The same flag shows the go-live and refresh
        // buttons in onPlaying and stops the time loop.
        if(Y_SystemInfo.G_STS.equalsIgnoreCase("1"))
        {
            mPlayTimeTextView.setVisibility(View.GONE);
        }
        else {
            mPlayTimeTextView.setVisibility(View.VISIBLE);
        }
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        mHandler = new Handler();
        // Both listeners are built here but are attached to the player only in
        // onInitializationSuccess.
        myPlayerStateChangeListener = new MyPlayerStateChangeListener();
        myPlaybackEventListener = new MyPlaybackEventListener();
        btnViewFullScreen=(ImageButton) findViewById(R.id.btnviewfullscreen);

        if((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))
        {
            // Renders whatever chat JSON is already in v_VdoChatResponses. Parse errors are caught
            // inside display_data, and then the list stays empty.
            display_data();
            Video_Chat.setVisibility(View.VISIBLE);
            BtnVoiceRec.setVisibility(View.VISIBLE);
        }
        imgbtnPlay.requestFocus();
        // Full screen switches to the MINIMAL style so YouTube's own controls replace the hidden
        // custom bar. onBackPressed reverses every step.
        btnViewFullScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                youTubeFull=true;
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                youTubePlayer.setFullscreen(true);
                mPlayButtonLayout.setVisibility(View.GONE);
                mVideo_descr.setVisibility(View.GONE);
            }
        });
        btnGoLive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnGoLiveClick();
            }
        });

    }

    /**
     * Sets the bar one step short of its maximum, and the seek bar listener turns that into a
     * seek. If the maximum is 100, progress 99 on a 600000 ms video seeks to 594000 ms.
     */
    public void btnGoLiveClick()
    {
        int m=mSeekBar.getMax();
         mSeekBar.setProgress(m-1);
    }
    /**
     * Pauses the video and opens N2_DoubtChat unless the feature is switched off. v_ACTSERVICE
     * blocks the chat only when it is non-empty and contains no "N": "Y" shows the alert, while
     * "YN", "" or null open the chat.
     */
    public void showChatPop(View v)
    {
        Y_SystemInfo.context=this;
        if(youTubePlayer!=null && youTubePlayer.isPlaying()) {
            youTubePlayer.pause();
        }
        imgbtnPause.setVisibility(View.GONE);
        imgbtnPlay.setVisibility(View.VISIBLE);
        if(Y_SystemInfo.v_ACTSERVICE!=null && !Y_SystemInfo.v_ACTSERVICE.isEmpty() && !Y_SystemInfo.v_ACTSERVICE.equalsIgnoreCase("") && !Y_SystemInfo.v_ACTSERVICE.contains("N"))
            new Y_SystemInfo().SHOWALERT("System Alert", "Feature not active!");
        else
        {
            // Stops this screen's video-chat polling (vCallIntervalMethod is cleared) and sets the
            // doubt-chat interval flag to "1" before switching screens.
            Y_SystemInfo.G_VDOCHATSET="1";
            Y_SystemInfo.v_vdochatFatchCall="";
            Y_SystemInfo.vCallIntervalMethod="";
            Y_SystemInfo.v_doubtChatFatchCall="";
            Y_SystemInfo.vCallDoubtIntervalMethod="1";
            Intent intent = new Intent(Y_SystemInfo.context, N2_DoubtChat.class);
            // The intent still names its target class explicitly; the MAIN action and LAUNCHER
            // category only add to it.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);

        }
    }
    /**
     * Pauses the video and shows its description in a dialog. A toast is shown instead when the
     * description is null or empty.
     */
    public void showVdoDescrPop(View v)
    {
        Y_SystemInfo.context=this;
        if (Y_SystemInfo.v_VideoDesc != null) {
            if (youTubePlayer != null && youTubePlayer.isPlaying()) {
                youTubePlayer.pause();
            }
            imgbtnPause.setVisibility(View.GONE);
            imgbtnPlay.setVisibility(View.VISIBLE);
            if (!Y_SystemInfo.v_VideoDesc.equalsIgnoreCase("")) {
                // The description itself, in the help dialog's layout (open_help_dialog would show
                // the section's help text).
                Dialog dialog = new Dialog(Y_SystemInfo.context);
                dialog.setContentView(R.layout.all_help_dlg);
                ((TextView) dialog.findViewById(R.id.matter_txtvw)).setText(Y_SystemInfo.v_VideoDesc);
                dialog.show();
            } else {
                Toast.makeText(Y_SystemInfo.context, "Video Description not found!", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(Y_SystemInfo.context, "Video Description not found!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Restarts the video from the beginning. setProgress(0) already seeks to 0 through the seek
     * bar listener, and the explicit seek repeats it before play.
     */
    public void refreshVideo(View v)
    {
        mSeekBar.setProgress(0);
        youTubePlayer.seekToMillis(0);
        youTubePlayer.play();
        imgbtnPause.setVisibility(View.VISIBLE);
        imgbtnPlay.setVisibility(View.GONE);
    }
    public void gotoBack(View v) {
        // Leaving stops the chat polling and the timer, as onBackPressed does.
        Y_SystemInfo.vCallIntervalMethod="";
        mHandler.removeCallbacks(runnable);
        super.onBackPressed();
        // The next screen is chosen first by the package name, then by v_HOMESECTION: X_Home for
        // one package, C1_Video when the home section is VIDEO, otherwise U1_Course. finish() then
        // removes this activity.
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearningapp")) {
            Intent intent = new Intent(this, X_Home.class);
            startActivity(intent);
        }
       else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO"))
        {
            Intent intent = new Intent(this, C1_Video.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(this, U1_Course.class);
            startActivity(intent);
        }
        finish();
    }
    /****************************************Start Chat*******************************************/
    public void sendMessage(View v) {
        BtnVoicePlay.setVisibility(View.GONE);
        BtnVoicePause.setVisibility(View.GONE);
        BtnVoiceDelete.setVisibility(View.GONE);
        String msg="";
        if(BtnVoiceStop.getVisibility()==View.VISIBLE)
        {
            BtnVoiceStop.setVisibility(View.GONE);
            BtnVoiceRec.setVisibility(View.VISIBLE);
            BtnVoicePlay.setVisibility(View.GONE);
            BtnVoicePause.setVisibility(View.GONE);
            BtnVoiceDelete.setVisibility(View.GONE);
            try {
                Y_SystemInfo.recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Y_SystemInfo.recorder.release();
            Y_SystemInfo.VdoChatResp=getEncoded64AudioStringFromAudio();//audio base64
            Y_SystemInfo.v_ChatRespTyp="AUDIO";
            // Runs after encoding, because getEncoded64AudioStringFromAudio reads the same file. A
            // successful delete also clears v_CurrRecorededVoice.
            DeleteRecordedAudioPlayFile(Y_SystemInfo.v_CurrRecorededVoice);
        }
            // An empty v_ChatRespTyp means a text message; any other value sends VdoChatResp.
            // v_ChatRespTyp is not reset here. sendHand, the thumbs methods, DeleteVoice and a
            // failed VoiceRec set it back to "".
            if(Y_SystemInfo.v_ChatRespTyp==null || Y_SystemInfo.v_ChatRespTyp.isEmpty() || Y_SystemInfo.v_ChatRespTyp.equalsIgnoreCase("")) {
                // Runs the keyboard's Done action on the edit box before its text is read.
                editTextMsg.onEditorAction(EditorInfo.IME_ACTION_DONE);
                msg = editTextMsg.getText().toString();
            }
            else{
                msg=Y_SystemInfo.VdoChatResp;
            }
        if (msg.length() > 0) {
            boolean isNetworkAvailable=Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (isNetworkAvailable) {
                // Async_VideoChatResp is constructed with no arguments, so VdoChatResp must hold
                // the message before the next line.
                Y_SystemInfo.VdoChatResp = msg.trim();
                new Async_VideoChatResp();
                editTextMsg.getText().clear();
                // Fetches the chat again right after sending and shows the control bar that typing
                // had hidden.
                callOnceApi("1");
            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }

        } else {
            Toast.makeText(Y_SystemInfo.context, "Type a message!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends a fixed HTML numeric character reference as a text message. Clearing v_ChatRespTyp
     * keeps it from being treated as audio.
     */
    public void sendHand(View v) {
            Y_SystemInfo.v_ChatRespTyp="";
            boolean isNetworkAvailable=Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (isNetworkAvailable) {

                Y_SystemInfo.VdoChatResp="&#9995;";
                new Async_VideoChatResp();
                callOnceApi("1");
            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
    }

    /**
     * Same flow as sendHand, with a different fixed character reference.
     */
    public void sendThumbsUp(View v) {
        Y_SystemInfo.v_ChatRespTyp="";
        boolean isNetworkAvailable=Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        if (isNetworkAvailable) {

            Y_SystemInfo.VdoChatResp="&#128077;";
            new Async_VideoChatResp();
            callOnceApi("1");
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    /**
     * Same flow as sendHand, with a different fixed character reference.
     */
    public void sendThumbsDown(View v) {
        Y_SystemInfo.v_ChatRespTyp="";
        boolean isNetworkAvailable=Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        if (isNetworkAvailable) {

            Y_SystemInfo.VdoChatResp="&#128078;";
            new Async_VideoChatResp();
            callOnceApi("1");
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    /**
     * Builds <external storage>/<appNM>/Audio/<yyyyMMdd>-A<hhmmss>.mp3 and stores it in
     * v_media_path as well as returning it. The hour uses the 12-hour "hh" pattern, so 3:07:09 in
     * the afternoon gives "-A030709", the same name as 3:07:09 in the morning of the same day.
     */
    public String getFileName(String action) {
        //action - dicates which file extn needed with the fileName path
        String audioNm = "";
        try {
            String strDT = ""; String strTM = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            strDT = df.format(c.getTime());
            SimpleDateFormat dft = new SimpleDateFormat("hhmmss");
            strTM = dft.format(c.getTime());

            String path = "";
            //Saved into Mobile.

            File themedir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

            // mkdir creates a single level, so the app folder is made first, and the Audio folder
            // inside it is created next.
            if (!themedir.exists()) {
                themedir.mkdir();
            }

            // For any action other than "audio" the path stays "", and v_media_path is set to "".
            if (action.equalsIgnoreCase("audio")) {
                File dirImage = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Audio");
                if (!dirImage.exists()) {
                    dirImage.mkdir();
                }
                audioNm = dirImage + "/" + strDT + "-A" + strTM + ".mp3";
                path = audioNm;
            }

            //Set File Path of Audio
            Y_SystemInfo.v_media_path = path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("aaa",""+audioNm);
        return audioNm;
    }

    /**
     * Reads the whole file at v_media_path into memory and returns it as Base64. It returns "" if
     * reading fails. The stream is closed once it has been read.
     */
    public String getEncoded64AudioStringFromAudio() {
        String encodedAudioFileString="";
       String filePath=Y_SystemInfo.v_media_path;
         try {
            File audioFile = new File(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(new File(filePath));
            int c=0;
            // Copies in 1 KB chunks. The last read can be shorter, which is why only c bytes of
            // each read are written.
            byte[] buf = new byte[1024];
            while( (c=in.read(buf)) != -1)
                bos.write(buf,0,c);
            in.close();
             // Base64.DEFAULT wraps the output with line breaks. The decoder for audio rows also
             // uses DEFAULT, which accepts them.
             encodedAudioFileString = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedAudioFileString;
    }

    /**
     * Starts a voice recording into a new file and switches the buttons to the recording state. On
     * Android 6.0 and later, if RECORD_AUDIO is not granted, this call only requests it with
     * request code 1 and records nothing.
     */
    public void VoiceRec(View v) {
        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    Y_SystemInfo.v_ChatRespTyp = "AUDIO";
                    BtnVoiceRec.setVisibility(View.GONE);
                    BtnVoiceStop.setVisibility(View.VISIBLE);
                    BtnVoicePlay.setVisibility(View.GONE);
                    BtnVoicePause.setVisibility(View.GONE);
                    BtnVoiceDelete.setVisibility(View.GONE);
                    // MediaRecorder requires this order: audio source, then output format, then
                    // encoder and its settings, then the output file, then prepare, then start.
                    Y_SystemInfo.recorder = new MediaRecorder();
                    Y_SystemInfo.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    Y_SystemInfo.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    Y_SystemInfo.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    // The bit rate is given in bits per second, so 16000 here means 16 kbps.
                    Y_SystemInfo.recorder.setAudioEncodingBitRate(16000);
                    Y_SystemInfo.recorder.setAudioSamplingRate(44100);
                    // getFileName also sets v_media_path, which the next line uses as the output
                    // file. The same path is kept in v_CurrRecorededVoice for preview and
                    // deletion.
                    Y_SystemInfo.v_CurrRecorededVoice = getFileName("audio");
                    Y_SystemInfo.recorder.setOutputFile(Y_SystemInfo.v_media_path);

                    Y_SystemInfo.recorder.prepare();
                    Y_SystemInfo.recorder.start();
                }
            } else {
                // Before Android 6.0, permissions are granted at install time, so recording starts
                // at once.
                Y_SystemInfo.v_ChatRespTyp = "AUDIO";
                BtnVoiceRec.setVisibility(View.GONE);
                BtnVoiceStop.setVisibility(View.VISIBLE);
                BtnVoicePlay.setVisibility(View.GONE);
                BtnVoicePause.setVisibility(View.GONE);
                BtnVoiceDelete.setVisibility(View.GONE);
                Y_SystemInfo.recorder = new MediaRecorder();
                Y_SystemInfo.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                Y_SystemInfo.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                Y_SystemInfo.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                Y_SystemInfo.recorder.setAudioEncodingBitRate(16000);
                Y_SystemInfo.recorder.setAudioSamplingRate(44100);
                Y_SystemInfo.v_CurrRecorededVoice = getFileName("audio");
                Y_SystemInfo.recorder.setOutputFile(Y_SystemInfo.v_media_path);

                Y_SystemInfo.recorder.prepare();
                Y_SystemInfo.recorder.start();
            }
        }catch(Exception e){
            e.printStackTrace();
            BtnVoiceStop.setVisibility(View.GONE);
            BtnVoiceRec.setVisibility(View.VISIBLE);
            Y_SystemInfo.v_ChatRespTyp = "";
            if (Y_SystemInfo.recorder != null) {
                Y_SystemInfo.recorder.release();
                Y_SystemInfo.recorder = null;
            }
            Toast.makeText(Y_SystemInfo.context, "Unable to record audio.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finishes the recording and encodes it, then shows play and delete so it can be previewed
     * before sending. The file stays on disk until sendMessage or DeleteVoice removes it.
     */
    public void VoiceStop(View v) {
        try {
            BtnVoiceStop.setVisibility(View.GONE);
            BtnVoiceRec.setVisibility(View.VISIBLE);
            BtnVoicePlay.setVisibility(View.VISIBLE);
            BtnVoicePause.setVisibility(View.GONE);
            BtnVoiceDelete.setVisibility(View.VISIBLE);
            if(Y_SystemInfo.recorder!=null) {
                // MediaRecorder.stop throws if no valid audio was captured. The finally block
                // still releases the recorder, and the exception skips the encoding below.
                try {
                    Y_SystemInfo.recorder.stop();
                } finally {
                    Y_SystemInfo.recorder.release();
                }
                Y_SystemInfo.VdoChatResp=getEncoded64AudioStringFromAudio();//audio base64
                Y_SystemInfo.v_ChatRespTyp="AUDIO";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the user's own recording from v_CurrRecorededVoice for preview. The pause button stays
     * up until the completion listener in playRecordedMp3 swaps it back.
     */
    public void VoicePlay(View v) {
        try {
            BtnVoicePlay.setVisibility(View.GONE);
            BtnVoicePause.setVisibility(View.VISIBLE);
            BtnVoiceDelete.setVisibility(View.VISIBLE);
            if(Y_SystemInfo.v_media_path!=null)
            playRecordedMp3(Y_SystemInfo.v_CurrRecorededVoice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the preview. VoicePlay starts it again from the beginning, because playRecordedMp3
     * resets the player.
     */
    public void VoicePause(View v) {
        try {
            BtnVoicePlay.setVisibility(View.VISIBLE);
            BtnVoicePause.setVisibility(View.GONE);
            BtnVoiceDelete.setVisibility(View.VISIBLE);
            mRecoredPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards the pending recording and returns sending to text mode.
     */
    public void DeleteVoice(View v) {
        Y_SystemInfo.v_ChatRespTyp="";
        BtnVoicePlay.setVisibility(View.GONE);
        BtnVoicePause.setVisibility(View.GONE);
        BtnVoiceDelete.setVisibility(View.GONE);
        mRecoredPlayer.stop();
        DeleteRecordedAudioPlayFile(Y_SystemInfo.v_CurrRecorededVoice);
        // DeleteRecordedAudioPlayFile clears v_CurrRecorededVoice only when the delete succeeds,
        // so the toast appears only when a file was actually removed.
        if(Y_SystemInfo.v_CurrRecorededVoice.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, "Media Deleted.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows the control bar again and runs a chat fetch if the network is up. Both values call
     * call_api; any value other than "0" also sets v_vdochatFatchCall to "1" first.
     */
    public void callOnceApi(String var)
    {
        try {
            mPlayButtonLayout.setVisibility(View.VISIBLE);
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                if (var.equalsIgnoreCase("0")) {
                    call_api();
                } else {
                    Y_SystemInfo.v_vdochatFatchCall = "1";
                    call_api();
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Checks the network again, because it is also called directly, then constructs
     * Async_VidoChatFatch.
     */
    public void call_api()
    {
        try
        {
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            boolean isNetworkAvailable = check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (isNetworkAvailable)
            {
                new Async_VidoChatFatch();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /*************   Load Data from Local Database  *********************/
    void show_data() {
        try {
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from VideoChatResponse", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_VdoChatResponses = cursor.getString(cursor.getColumnIndex("response_data"));
                }
                display_data();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the twelve parallel lists from the JSON. Index i in every list describes the same
     * message, and populate_listview and CustomAdapter depend on that.
     */
    public void display_data() {
        try {
            // The lists are cleared first so they never mix old and new responses. If parsing then
            // fails, they stay empty or partly filled.
            Y_SystemInfo.v_arr_GID.clear();
            Y_SystemInfo.v_arr_GVID.clear();
            Y_SystemInfo.v_arr_GFLAG.clear();
            Y_SystemInfo.v_arr_GASSDATE.clear();
            Y_SystemInfo.v_arr_GTIMESTMP.clear();
            Y_SystemInfo.v_arr_GFORID.clear();
            Y_SystemInfo.v_arr_GSMID.clear();
            Y_SystemInfo.v_arr_GFNM.clear();
            Y_SystemInfo.v_arr_GSNM.clear();
            Y_SystemInfo.v_arr_GRESPONSE.clear();
            Y_SystemInfo.v_arr_GRESPACCPT.clear();
            Y_SystemInfo.v_arr_GRESPTYP.clear();
            // Expected shape: an object whose array VIDEOCHATALLRESPONSE holds message objects.
            // The first element's MSG says whether the request succeeded.
            JSONObject jsonObjectVDOData = new JSONObject(Y_SystemInfo.v_VdoChatResponses);
            JSONArray jsonArrayVDOData = jsonObjectVDOData.getJSONArray("VIDEOCHATALLRESPONSE");
            //store parsed data in Local Variables
            JSONObject jsonChildnodeCheckerror = jsonArrayVDOData.getJSONObject(0);
            String msg = jsonChildnodeCheckerror.getString("MSG");
            if (msg.equalsIgnoreCase("true")) {

                // Every key is read with getString, so one missing key throws. The catch then also
                // skips populate_listview, and the list on screen is left as it was.
                for (int i = 0; i < jsonArrayVDOData.length(); i++) {
                    JSONObject jsonChildnode1 = jsonArrayVDOData.getJSONObject(i);
                    Y_SystemInfo.v_arr_GID.add(jsonChildnode1.getString("ID"));
                    Y_SystemInfo.v_arr_GVID.add(jsonChildnode1.getString("GVID"));
                    Y_SystemInfo.v_arr_GFLAG.add(jsonChildnode1.getString("FLAG"));
                    Y_SystemInfo.v_arr_GASSDATE.add(jsonChildnode1.getString("ASSDATE"));
                    Y_SystemInfo.v_arr_GTIMESTMP.add(jsonChildnode1.getString("TIMESTMP"));
                    Y_SystemInfo.v_arr_GFORID.add(jsonChildnode1.getString("FORID"));
                    Y_SystemInfo.v_arr_GSMID.add(jsonChildnode1.getString("SMID"));
                    Y_SystemInfo.v_arr_GFNM.add(jsonChildnode1.getString("FNM"));
                    Y_SystemInfo.v_arr_GSNM.add(jsonChildnode1.getString("SNM"));
                    Y_SystemInfo.v_arr_GRESPONSE.add(jsonChildnode1.getString("RESPONSE"));
                    Y_SystemInfo.v_arr_GRESPACCPT.add(jsonChildnode1.getString("RESPACCPT"));
                    Y_SystemInfo.v_arr_GRESPTYP.add(jsonChildnode1.getString("TYP"));
                }

                // The first ID of the response is stored as v_GVDOLSTID.
                if(!Y_SystemInfo.v_arr_GID.isEmpty())
                    Y_SystemInfo.v_GVDOLSTID=Y_SystemInfo.v_arr_GID.get(0);
                Log.d("aaaa", Y_SystemInfo.v_arr_GID + "  " + Y_SystemInfo.v_arr_GVID);
            }
            else{
                // On failure, LOGERR is stored as the error unless it is the string "true".
                msg = jsonChildnodeCheckerror.getString("LOGERR");
                if (!msg.equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = msg;
                }
            }
            // Also runs after a failed MSG. With empty lists, no adapter is set, so the earlier
            // rows stay visible.
            populate_listview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies name, date, response and ID for each index into new lists, so the adapter keeps its
     * own snapshot. The loop length comes from v_arr_GID, and the other lists are assumed to be
     * the same length.
     */
    void populate_listview() {
        try {
            ArrayList<String> arr_vnm = new ArrayList<String>();
            ArrayList<String> arr_date = new ArrayList<String>();
            ArrayList<String> arr_rsp = new ArrayList<String>();
            ArrayList<String> exID = new ArrayList<String>();
            for (int i = 0; i < Y_SystemInfo.v_arr_GID.size(); i++) {
                arr_vnm.add(Y_SystemInfo.v_arr_GSNM.get(i));
                arr_date.add(Y_SystemInfo.v_arr_GASSDATE.get(i));
                arr_rsp.add(Y_SystemInfo.v_arr_GRESPONSE.get(i));
                exID.add(Y_SystemInfo.v_arr_GID.get(i));

            }
            // With no messages, the current adapter is left in place rather than replaced by an
            // empty one.
            if (arr_vnm.size() > 0) {
                Y_SystemInfo.messages_view.setAdapter(new CustomAdapter(arr_vnm, arr_date, arr_rsp, exID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Adapter over the four snapshot lists. Sender and type are looked up in the global lists
     * through each row's ID.
     */
    public class CustomAdapter extends BaseAdapter {
        // declare variable
        ArrayList<String> arr_vnm;
        ArrayList<String> arr_date;
        ArrayList<String> arr_rsp;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;
        // constructors
        public CustomAdapter(ArrayList<String> arr_vnm, ArrayList<String> arr_date, ArrayList<String> arr_rsp, ArrayList<String> exID) {
            this.arr_vnm = arr_vnm;
            this.arr_date = arr_date;
            this.arr_rsp = arr_rsp;
            this.exID = exID;
            // Constructing an adapter also dismisses the shared progress dialog. Any error, such
            // as the dialog not existing, is printed and ignored.
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            return arr_vnm.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the message.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new Holder is built on every getView call and is never stored in a tag, so it only
         * groups the view lookups.
         */
        public class Holder {


            TextView resp;
            LinearLayout AudioLayout;
            ImageView AudioChatPlayImg;
            TextView AudioCaption;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position and convertView is ignored, so each
            // redraw builds new views.
            final Holder holder = new Holder();
            final View rowView = inflater.inflate(R.layout.c2_row_chat_message, null);

            try {

                holder.resp = (TextView) rowView.findViewById(R.id.resp);
                holder.AudioLayout= (LinearLayout) rowView.findViewById(R.id.AudioLayout);
                holder.AudioChatPlayImg= (ImageView) rowView.findViewById(R.id.AudioChatPlayImg);
                holder.AudioCaption= (TextView) rowView.findViewById(R.id.AudioCaption);
                String strResp = arr_rsp.get(position);
                String excerciseID = exID.get(position);


                // Text rows show only the part before the first ':'. The sender (FORID) is found
                // through the row's ID, as the type is.
                String str[] = strResp.split(":");

                holder.AudioLayout.setVisibility(View.GONE);
                // A row counts as audio only when its TYP is "AUDIO" and its response is not
                // empty. An AUDIO row with an empty response falls to the text branch and shows
                // just the sender prefix. indexOf finds the first matching ID, so duplicate IDs
                // all use the first entry's data.
                if (Y_SystemInfo.v_arr_GRESPTYP.get(Y_SystemInfo.v_arr_GID.indexOf(excerciseID)).equalsIgnoreCase("AUDIO") && !strResp.equalsIgnoreCase("")) {
                    holder.AudioLayout.setVisibility(View.VISIBLE);
                    holder.resp.setVisibility(View.GONE);
                    // FORID "0", or a FORID equal to v_mid, is labelled Teacher, aligned left on a
                    // yellow background. Any other FORID is labelled Me, aligned right on grey.
                    if (Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(excerciseID)).equalsIgnoreCase("0")
                            || Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(excerciseID)).equalsIgnoreCase(Y_SystemInfo.v_mid)) {
                        holder.AudioCaption.setText("Teacher: ");
                        holder.AudioCaption.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_TEACHER_NAME)));//teacher
                        LinearLayout.LayoutParams tvLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvLayoutParams1.gravity = Gravity.LEFT;
                        holder.AudioLayout.setLayoutParams(tvLayoutParams1);
                        holder.AudioLayout.setBackgroundColor(Color.parseColor("#ffffcc"));
                    } else {
                        holder.AudioCaption.setText("Me: ");
                        holder.AudioCaption.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_STUDENT_TXT)));//student
                        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvLayoutParams.gravity = Gravity.RIGHT;
                        holder.AudioLayout.setLayoutParams(tvLayoutParams);
                        holder.AudioLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                    }
                    //play audio start
                    try {
                        // The position is stored in the image's tag and read back inside the click
                        // listener, because the listener is created per row.
                        rowView.setId(position);
                        holder.AudioChatPlayImg.setTag(position);
                        holder.AudioChatPlayImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int position = Integer.parseInt(v.getTag().toString());
                                // The row's ID comes from the snapshot, and the Base64 audio is
                                // then looked up by that ID in the current global lists.
                                String playExID = exID.get(position);
                                // Ends the 10-second chat poll at its next tick. It is not
                                // restarted here.
                                Y_SystemInfo.vCallIntervalMethod="";

                                String strResp = Y_SystemInfo.v_arr_GRESPONSE.get(Y_SystemInfo.v_arr_GID.indexOf(playExID));
                                // store audio from base64 string in bytes
                                byte[] byteArray = Base64.decode(strResp, Base64.DEFAULT);
                                // Removes temporary files left by earlier playbacks before playMp3
                                // writes a new one.
                                deleteAudioPlayFile();
                                mRecoredPlayer.reset();
                                mRecoredPlayer.stop();
                                //play audio
                                if (btnStop == 0) {
                                    btnStop = 1;
                                    playMp3(mRecoredPlayer, byteArray);//while playing
                                } else {
                                    btnStop = 0;
                                    mRecoredPlayer.pause();
                                    mRecoredPlayer.reset();
                                    mRecoredPlayer.stop();
                                }

                                // Rebuilds the adapter from the global lists so every row is
                                // redrawn.
                                populate_listview();
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    //Teacher
                    // if user != student then left align. with Teacher as prefix and diff color.
                    if ((Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(excerciseID))).equalsIgnoreCase("0")
                            || Y_SystemInfo.v_arr_GFORID.get(Y_SystemInfo.v_arr_GID.indexOf(excerciseID)).equalsIgnoreCase(Y_SystemInfo.v_mid)) {
                        // A response made only of colons splits into an empty array. str[0] then
                        // throws, and the outer catch returns the row with its layout defaults.
                        holder.resp.setText("Teacher: " + str[0]);
                        holder.resp.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_TEACHER_NAME)));//teacher
                        holder.AudioLayout.setVisibility(View.GONE);
                        holder.resp.setVisibility(View.VISIBLE);
                        holder.resp.setBackgroundColor(Color.parseColor("#ffffcc"));
                        LinearLayout.LayoutParams tvLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvLayoutParams2.gravity = Gravity.LEFT;
                        holder.resp.setLayoutParams(tvLayoutParams2);


                    } else {
                        holder.resp.setText("Me: " + str[0]);
                        holder.resp.setTextColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.CHAT_STUDENT_TXT)));//student
                        holder.AudioLayout.setVisibility(View.GONE);
                        holder.resp.setVisibility(View.VISIBLE);
                        holder.resp.setBackgroundColor(Color.parseColor("#eeeeee"));

                        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvLayoutParams.gravity = Gravity.RIGHT;
                        holder.resp.setLayoutParams(tvLayoutParams);


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }
    /****************************************** End Chat *****************************************************/

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {

        // Errors the user can resolve get YouTube's own dialog. Any other error is shown as a
        // toast containing the result's name.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RQS_ErrorDialog).show();
        } else {
            String errorMessage =
                    "YouTubePlayer.onInitializationFailure(): "
                            + errorReason.toString();
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
            YouTubePlayer player, boolean wasRestored) {

        // CHROMELESS hides all of YouTube's controls, so the activity's buttons and seek bar are
        // the only way to drive playback.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

        mPlayButtonLayout.setVisibility(View.VISIBLE);
        mVideo_descr.setVisibility(View.VISIBLE);
        txtVideoName.setVisibility(View.VISIBLE);
        imgDescPop.setVisibility(View.VISIBLE);
        youTubePlayer = player;
        youTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener);
        youTubePlayer.setPlaybackEventListener(myPlaybackEventListener);
        // On a restored player the video is not loaded again. loadVideo also starts playback,
        // which is why the pause button is shown right away.
        if (!wasRestored) {
            youTubePlayer.loadVideo(Y_SystemInfo.v_videoId);
            imgbtnPause.setVisibility(View.VISIBLE);
            imgbtnPlay.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The null checks let these buttons be tapped before initialisation; the icons switch
        // either way.
        switch (v.getId()) {
        case R.id.play_video:
            if (youTubePlayer != null && !youTubePlayer.isPlaying()) {
                youTubePlayer.play();
            }
            imgbtnPause.setVisibility(View.VISIBLE);
            imgbtnPlay.setVisibility(View.GONE);
            break;
        case R.id.pause_video:
            if (youTubePlayer != null && youTubePlayer.isPlaying()) {
                youTubePlayer.pause();
            }
            imgbtnPause.setVisibility(View.GONE);
            imgbtnPlay.setVisibility(View.VISIBLE);
            break;
        }
    }
    /**
     * Keeps the time loop running only while the video plays, and shows the player's progress bar
     * while it buffers.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener{

        int Val=0;
        @Override
        public void onBuffering(boolean arg0) {
            ViewGroup viewGroup = youTubePlayerView;
            ProgressBar progress;
            try {
                // First tries a fixed path into the player's view tree: child 0, then its child 3,
                // then that child's child 2. Any cast failure or null on the way lands in the
                // catch, which searches the whole tree instead.
                progress = (ProgressBar)((ViewGroup)((ViewGroup)viewGroup.getChildAt(0)).getChildAt(3)).getChildAt(2);
            }
            catch (Throwable t) {
                progress = findProgressBar(viewGroup);
            }
            if (progress != null) {
                progress.setVisibility((arg0)?View.VISIBLE:View.INVISIBLE);
            }
        }

        /**
         * Depth-first, in child order. Returns the first ProgressBar found, or null if the tree
         * has none.
         */
        private ProgressBar findProgressBar(View v) {
            if (v instanceof ProgressBar) {
                return (ProgressBar) v;
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ProgressBar pb = findProgressBar(vg.getChildAt(i));
                    if (pb != null) {
                        return pb;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);

        }
        @Override
        public void onPlaying() {
            // Starts the 100 ms time loop and updates the label at once, so it does not stay stale
            // for the first 100 ms.
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
            // The go-live and refresh buttons are shown only when G_STS is "1".
            if(Y_SystemInfo.G_STS.equalsIgnoreCase("1"))
            {
              btnGoLive.setVisibility(View.VISIBLE);
              imgRefresh.setVisibility(View.VISIBLE);
            }
            else
            {
                btnGoLive.setVisibility(View.GONE);
                imgRefresh.setVisibility(View.GONE);
            }
        }
        @Override
        public void onSeekTo(int newPositionMillis) {
            // Restarts the time loop after a seek so the label follows the new position.
            mHandler.postDelayed(runnable, 100);
        }
        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
            // While full-screen mode is on, a stop puts the player back into full screen.
            if(youTubeFull==true)
                youTubePlayer.setFullscreen(true);
        }
    }
    /**
     * Only the end and start of the video act. The other callbacks are empty.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener{
        @Override
        public void onAdStarted() {

        }
        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {

        }
        @Override
        public void onLoaded(String arg0) {

        }
        @Override
        public void onLoading() {

        }
        @Override
        public void onVideoEnded() {
            mSeekBar.setProgress(0);
            youTubePlayer.seekToMillis(0);
            youTubePlayer.pause();
            btnGoLive.setVisibility(View.GONE);
            imgRefresh.setVisibility(View.GONE);
            imgbtnPause.setVisibility(View.GONE);
            imgbtnPlay.setVisibility(View.VISIBLE);

        }
        @Override
        public void onVideoStarted() {
            displayCurrentTime();
        }
    }
    /**
     * Shows remaining time, not elapsed time. Example: a 600000 ms video at 150000 ms shows 450000
     * ms as "07:30".
     */
    private void displayCurrentTime() {
        if(!Y_SystemInfo.G_STS.equalsIgnoreCase("1")) {
            if (null == youTubePlayer) return;
            String formattedTime = formatTime(youTubePlayer.getDurationMillis()
                    - youTubePlayer.getCurrentTimeMillis());
            mPlayTimeTextView.setText(formattedTime);
        }
    }
    /**
     * Drops the hour part when it is zero. Example: 3725000 ms is 3725 s, 62 min and 1 h, giving
     * "1:02:05"; 450000 ms gives "07:30".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return ((hours == 0) ? "" : hours + ":")
                + String.format("%02d:%02d",
                minutes % 60, seconds % 60);
    }
    @Override
    protected void onDestroy() {
        // A visible stop button means a recording is still running. It is stopped (a stop error is
        // only printed) and the recorder is released before the activity goes away.
        if (BtnVoiceStop != null && BtnVoiceStop.getVisibility() == View.VISIBLE && Y_SystemInfo.recorder != null) {
            try {
                Y_SystemInfo.recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Y_SystemInfo.recorder.release();
            Y_SystemInfo.recorder = null;
        }
        // The shared player is released after any recording, and before super.onDestroy.
        mRecoredPlayer.release();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // In full screen, Back only leaves full screen and restores the custom controls. A second
        // Back leaves the screen, with the same navigation as gotoBack.
        if(youTubeFull)
        {
            youTubeFull=false;
            mPlayButtonLayout.setVisibility(View.VISIBLE);
            mVideo_descr.setVisibility(View.VISIBLE);
            txtVideoName.setVisibility(View.VISIBLE);
            imgDescPop.setVisibility(View.VISIBLE);
            imgbtnPlay.setVisibility(View.GONE);
            imgbtnPause.setVisibility(View.VISIBLE);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            youTubePlayer.setFullscreen(false);
        }
        else {
            // Ends chat polling and the time loop before leaving.
            Y_SystemInfo.vCallIntervalMethod="";
            mHandler.removeCallbacks(runnable);
            super.onStop();
            new Handler().removeCallbacks(runnable);
            super.onBackPressed();
            if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearningapp")) {
                Intent intent = new Intent(this, X_Home.class);
                startActivity(intent);
            }
            else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO"))
            {
                Intent intent = new Intent(this, C1_Video.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(this, U1_Course.class);
                startActivity(intent);
            }
            finish();

        }

    }
    /**
     * Deletes every file in <appNM>/AudioPlay, the folder playMp3 writes to. Nothing happens if
     * the folder does not exist.
     */
    public void deleteAudioPlayFile() {
        try {
            File dirImage = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/AudioPlay");
            if (dirImage.exists()) {
                String[] children = dirImage.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dirImage, children[i]).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs only when the Audio folder exists. It deletes the given path, and on success clears
     * v_CurrRecorededVoice, which DeleteVoice checks to decide whether to show its toast. An empty
     * path names no existing file, so nothing is deleted.
     */
    public void DeleteRecordedAudioPlayFile(String FilePath) {
        try {
            File dirImage = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Audio");
            if (dirImage.exists()) {

                File file = new File(FilePath);
                if (file.exists()) {
                    if (file.delete()){
                        Y_SystemInfo.v_CurrRecorededVoice="";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the decoded bytes to a temporary file in AudioPlay, plays it through the given
     * player, then closes the streams and deletes the file. createTempFile with suffix "mp3" and
     * no dot gives names such as Audio_<random>mp3.
     */
    public void playMp3(MediaPlayer mediaPlayer, byte[] mp3SoundByteArray) {
        try {
            File themedir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "")
                    + "/AudioPlay");

            if (!themedir.exists()) {
                themedir.mkdir();
            }
            File tempMp3 = File.createTempFile("Audio_", "mp3", new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "")
                    + "/AudioPlay"));
            FileOutputStream fos = new FileOutputStream(tempMp3);
            FileInputStream fis = null;
            try {
                fos.write(mp3SoundByteArray);
                fos.close();

                // The player is reset before setDataSource, so it can be reused whatever state the
                // last playback left it in.
                mediaPlayer.reset();
                fis = new FileInputStream(tempMp3);
                // setDataSource takes its own reference to the descriptor, so playback continues
                // after the finally block closes fis and deletes the file.
                mediaPlayer.setDataSource(fis.getFD());

                mediaPlayer.prepare();
                mediaPlayer.start();
            } finally {
                fos.close();
                if (fis != null)
                    fis.close();
                tempMp3.delete();
            }
        } catch (IOException ex) {
            String s = ex.toString();
            ex.printStackTrace();
        }
    }
    /**
     * Plays a recording straight from its path. Resetting first lets the same player replay the
     * preview or follow an audio row.
     */
    public void playRecordedMp3(String path) {
        try {
            mRecoredPlayer.reset();
            mRecoredPlayer.setDataSource(path);
            mRecoredPlayer.prepare();
            // When playback ends, the pause button is swapped back to play.
            mRecoredPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    BtnVoicePause.setVisibility(View.GONE);
                    BtnVoicePlay.setVisibility(View.VISIBLE);
                }
            });
            mRecoredPlayer.start();
        } catch (IOException ex) {
            String s = ex.toString();
            ex.printStackTrace();
        }
    }
}
