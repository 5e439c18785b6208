/*
 * Runs one timed offline test on the device. onCreate reads the test's identity and remaining
 * time, builds the ordered question list from the local testquestion table, shows the first
 * question and starts a countdown that writes the remaining milliseconds back to testparam every
 * second. display_question loads a question's stored JSON and builds radio buttons, check boxes, a
 * text field or a lettered matrix of fields for it. SaveAnswer reads those controls back, moves
 * the question between the UNANSWER, ANSWERED, REVIEWANS and REVIEWBLANK statuses with their
 * colours, and adds the seconds spent to its time. Shared state such as the current status, answer
 * and remaining time lives in static fields of Y_SystemInfo, so each save is followed by
 * loadStatus to refresh the status that the next save depends on. Final submit, the end of the
 * countdown and passing the finish-before time each store a status code, build the upload map in
 * PrepareArraysforUpload and return to S1_Test.
 */
package quavadex.ProgramFiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class S3_OLT extends AppCompatActivity {
    /**
     * Seconds charged to a question by the latest SaveAnswer. It is recomputed on every save and
     * raised to at least 1 before it is added to the row's qtime.
     */
    static int time_taken;
    /**
     * Remaining seconds at the previous save, first taken from testparam.timeleft in onCreate.
     * SaveAnswer subtracts the current remaining seconds from it to get the time spent, then moves
     * it forward, so each second of the clock is charged to one question only. Zero makes
     * SaveAnswer fall back to the full test duration as the baseline.
     */
    static int tymWhnClkd = 0;
    /**
     * Next and previous move by position in Y_SystemInfo.v_arr_QNO, not by question number, so
     * they follow the order of the current subject's list.
     */
    ImageButton imgbtn_nxt, imgbtn_prev;

    Button submit_btn;
    /**
     * txtQno shows "Q: n" with the question's status colour as background, and its tag holds the
     * number of the question on screen; TxtQCnt shows the remaining-question count from
     * getCountQuestion.
     */
    TextView txtQno, TxtSubject, TxtQCnt, TxtTimer, TxtTestName;
    /**
     * Text answer field, recreated by display_question for every text question, so it always
     * belongs to the question on screen.
     */
    EditText Qno_txtRsp;

    TextView TxtQNoDialogTitle;
    /**
     * Question-number grid dialog, rebuilt on every open by open_Question_dialog.
     */
    Dialog all_ques_dialog;
    TableLayout tbl_layout_allques;

    ScrollView scrollView;
    /**
     * Container for every answer type: radio rows, check box rows, the text field or the matrix
     * block are all added to it and it is added to radio_linear_layout_1.
     */
    RadioGroup group_1;
    LinearLayout radio_linear_layout_1;

    /**
     * v_SubjectFirstQuestion is the question shown after a subject is chosen, set by CreateQArray;
     * v_CurrentQuestionNo is the number on screen and the one SaveAnswer and loadStatus use for
     * their queries.
     */
    int v_SubjectFirstQuestion = 0, v_CurrentQuestionNo = 0;
    int id = 1, int_ques_no=1, vc_is_submit = 0, check=0, matTxtCnt=0;

    ArrayList<String> arrSubject = new ArrayList<>();
    /**
     * Controls of the current question. Entries 3 to 5 are reset to null by load_Question and
     * recreated only when that option has content, so every reader tests them for null.
     */
    RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5;
    CheckBox chkBox_1, chkBox_2, chkBox_3, chkBox_4, chkBox_5;
    boolean rbtn1 = false, rbtn2 = false, rbtn3 = false, rbtn4 = false, rbtn5 = false;
    boolean chk1 = false, chk2 = false, chk3 = false, chk4 = false, chk5 = false;
    /**
     * setOptionsCntrol clears all four and sets at most one of them per question;
     * display_question, SaveAnswer, ClearAnswer and both navigation buttons branch on them.
     */
    boolean RBTN = false, CHKBOX = false, TXTBOX = false, MATRIX = false;

    /**
     * mCountDownTimer drives the test clock; TimerClock creates it once, and it is cancelled on
     * final submit, on a finish-before force submit and in onDestroy.
     */
    CountDownTimer mSecCountDwnTimer, mCountDownTimer;
    /**
     * Matrix answer fields of the current question in row order A, B, C and so on. It is emptied
     * and refilled when a matrix is built, and SaveAnswer and display_question both rely on this
     * order to join and split the hyphen-separated answer.
     */
    private List<EditText> editTextList = new ArrayList<>();
    EditText matTxt1, matTxt2, matTxt3, matTxt4, matTxt5, matTxt6, matTxt7, matTxt8, matTxt9, matTxt10;

    /**
     * Prepares the screen for the test chosen on the previous screen, whose id, name, duration and
     * count come from the "user_data" shared preferences. The order matters: test parameters and
     * settings are loaded before the first question is built, and the clock starts only after that
     * question is on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int time = 0;
        // Dialogs, timer callbacks and final-submit handlers use Y_SystemInfo.context; the submit
        // handlers cast it back to AppCompatActivity to finish this screen.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        //------ Set Theme from here --------------------//
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.s3_layout_olt);

        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview; it is
        // skipped only when v_package_name equals the single listed value.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com") && Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        //      Declared variables here
        radio_linear_layout_1 = (LinearLayout) findViewById(R.id.radio_linear_layout_1);
        // All views below come from s3_layout_olt; the answer controls themselves are created in
        // code by display_question.
        TxtTestName = (TextView) findViewById(R.id.TxtTestName);
        txtQno = (TextView) findViewById(R.id.txtQno);
        TxtSubject = (TextView) findViewById(R.id.TxtSubject);
        TxtTimer = (TextView) findViewById(R.id.TxtTimer);
        TxtTimer.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
        TxtQCnt = (TextView) findViewById(R.id.TxtQCnt);
        scrollView = (ScrollView) findViewById(R.id.radio_scrollView);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        imgbtn_nxt = (ImageButton) findViewById(R.id.nxt_btn);
        imgbtn_prev = (ImageButton) findViewById(R.id.prev_btn);
        // Reopens the shared database when it was never opened or another screen closed it, since
        // every query below uses this handle.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Duration is read twice: v_getTestDuration keeps the preference as stored, while
        // v_test_duration is stripped of spaces below because SaveAnswer parses it as a whole
        // number of minutes, e.g. " 30" becomes "30".
        Y_SystemInfo.v_test_duration = Y_SystemInfo.sharedPreferences.getString("test_duration", "");
        Y_SystemInfo.v_getTestDuration = Y_SystemInfo.sharedPreferences.getString("test_duration", "");
        Y_SystemInfo.v_test_name = Y_SystemInfo.sharedPreferences.getString("test_name", "");
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
        Y_SystemInfo.v_test_ques_no = Y_SystemInfo.sharedPreferences.getString("test_ques_no", "");
        Y_SystemInfo.v_test_duration = Y_SystemInfo.v_test_duration.replace(" ", "");
        Y_SystemInfo.v_REFID = Y_SystemInfo.sharedPreferences.getString("refid", "");
        // The action bar is hidden so the test layout fills the screen.
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.actionBar.hide();

        // GetTestParam runs before the labels are set because it replaces v_test_ques_no with the
        // stored qcount and fills the subject entries that CreateQArray matches against.
        GetTestParam();

        //--- Set Test Name -----------------------------------------//
        TxtTestName.setText("#" + Y_SystemInfo.v_test_no + "- " + Y_SystemInfo.v_test_name);

        // Shows the total count at first; getCountQuestion later replaces it with the number of
        // questions still in UNANSWER or REVIEWBLANK.
        TxtQCnt.setText(Y_SystemInfo.v_test_ques_no + " Questions Remaining");


        //----- Show subject name for this particular test -----------//
        if (Y_SystemInfo.arr_SelExSubNM.size() > 1) {
            TxtSubject.setText("All Subjects");
        } else {
            TxtSubject.setText(Y_SystemInfo.arr_SelExSubNM.get(0));
            TxtSubject.setClickable(false);
        }

        // timeleft is stored in milliseconds and rewritten on every tick by TimerClock, so
        // reopening the test resumes close to where it stopped; without a row time stays 0.
        String getQry = "select timeleft,finishbefore from testparam where testid="+Y_SystemInfo.v_test_id;

        Cursor Ccrs = Y_SystemInfo.sqLiteDatabase.rawQuery(getQry, null);
        if (Ccrs.getCount() > 0) {
            Ccrs.moveToFirst();
            time = Integer.parseInt(Ccrs.getString(Ccrs.getColumnIndex("timeleft")));
            // finishbefore is kept as text and parsed on every tick to force submission once the
            // current time passes it.
            Y_SystemInfo.v_getFINBEFORETIME = Ccrs.getString(Ccrs.getColumnIndex("finishbefore"));
        }
        Ccrs.close();
        // Converts the resumed time to seconds for the first save's baseline, e.g. timeleft
        // 1800000 gives 1800.
        tymWhnClkd = (int) TimeUnit.MILLISECONDS.toSeconds(time);


        //--------- Load the Questions ---------------------------------//
        v_SubjectFirstQuestion = 1;
        Y_SystemInfo.v_SelSubListItem = "All Subjects";
        // LoadTestSettings must run before display_question because setOptionsCntrol reads
        // GOptionType, and CreateQArray must run before any navigation because both buttons look
        // up positions in v_arr_QNO.
        LoadTestSettings();
        CreateQArray();
        display_question(v_SubjectFirstQuestion);
        // Starts the clock from the resumed milliseconds; TimerClock creates the timer only when
        // none exists yet.
        TimerClock(time);


        //---------------- Next Question --------------------------------------------------//
        imgbtn_nxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String strLetters = "", RespTxt="";
                    int_ques_no = v_CurrentQuestionNo;
                    // Turns the question number on screen into its position in v_arr_QNO, e.g.
                    // number 7 stored at position 3 gives 3; a number not in the list gives -1.
                    int_ques_no = Y_SystemInfo.v_arr_QNO.indexOf(int_ques_no + "");

                    if (TXTBOX || MATRIX) {
                        try {
                            // Hiding the keyboard needs the focused view's token; when nothing has
                            // focus getCurrentFocus returns null and the inner catch lets the move
                            // go on.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(MATRIX)  // Set allowed letters
                        {
                            // Allowed letters start at char 80, which is 'P', and span MATCOL
                            // letters: MATCOL 4 gives "PQRS".
                            for (int i = 80; i < Integer.parseInt(Y_SystemInfo.v_MATCOL) + 80; i++) {
                                strLetters += Character.toString((char) i);
                            }

                            // Each matrix row is checked in order, and the first bad row stops the
                            // whole move.
                            for (EditText txt : editTextList) {
                                RespTxt = txt.getText().toString();
                                if(RespTxt.length() > 0){
                                    // A single character must be a non-digit that appears in the
                                    // allowed letters after upper-casing, so "q" passes with
                                    // "PQRS" while "Z" or "5" is cleared.
                                    if(RespTxt.length() == 1) {
                                        if (Character.isDigit(RespTxt.charAt(0))) {
                                            txt.getText().clear();
                                            txt.setError("Invalid Input!");
                                            return;
                                        } else if (!strLetters.contains(RespTxt.toUpperCase())) {
                                            txt.getText().clear();
                                            txt.setError("Invalid Input!");
                                            return;
                                        }
                                    }else{
                                        // Longer entries are checked character by character: each
                                        // must be allowed and not smaller than the one before, so
                                        // "PR" passes while "RP" is cleared with "Invalid
                                        // Sequence!". val starts at the null character and is only
                                        // compared from the second character on.
                                        char val='\0';
                                        for(int k=0;k < RespTxt.length(); k++){
                                            char ch = RespTxt.charAt(k);
                                            if (Character.isDigit(ch)) {
                                                txt.getText().clear();
                                                txt.setError("Invalid Input!");
                                                return;
                                            } else if (!strLetters.contains(Character.toString(ch).toUpperCase())) {
                                                txt.getText().clear();
                                                txt.setError("Invalid Input!");
                                                return;
                                            }
                                            if(k > 0) {
                                                if(ch < val){
                                                    txt.getText().clear();
                                                    txt.setError("Invalid Sequence!");
                                                    return;
                                                }
                                            }
                                            val=ch;
                                        }
                                    }
                                }
                            }
                        }
                        // Saves the answer of the question still on screen, then reloads its
                        // status so the next SaveAnswer starts from the value just written.
                        SaveAnswer("PREVNEXT");
                        loadStatus(v_CurrentQuestionNo);
                    }
                    // Steps to the next position; a number that was not in the list (-1) becomes
                    // 0, the first question. Past the last position get throws and the catch
                    // leaves the current question shown.
                    int_ques_no++;
                    if (int_ques_no != -1) {
                        // Positions hold question numbers as strings, so the number is parsed
                        // before display_question is called.
                        int_ques_no = Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(int_ques_no));
                        v_CurrentQuestionNo = int_ques_no;
                        display_question(int_ques_no);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //---------------- Prev Question -----------------------------------------------//
        imgbtn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String strLetters = "", RespTxt="";
                    int_ques_no = v_CurrentQuestionNo;
                    int_ques_no = Y_SystemInfo.v_arr_QNO.indexOf(int_ques_no + "");

                    if(TXTBOX || MATRIX){
                        try{
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (MATRIX) {
                            for (int i = 80; i < Integer.parseInt(Y_SystemInfo.v_MATCOL) + 80; i++) {
                                strLetters += Character.toString((char) i);
                            }

                            for (EditText txt : editTextList) {
                                RespTxt = txt.getText().toString();
                                if (RespTxt.length() > 0) {
                                    if (RespTxt.length() == 1) {
                                        if (Character.isDigit(RespTxt.charAt(0))) {
                                            txt.getText().clear();
                                            txt.setError("Invalid Input!");
                                            return;
                                        } else if (!strLetters.contains(RespTxt.toUpperCase())) {
                                            txt.getText().clear();
                                            txt.setError("Invalid Input!");
                                            return;
                                        }
                                    } else {
                                        char val = '\0';
                                        for (int k = 0; k < RespTxt.length(); k++) {
                                            char ch = RespTxt.charAt(k);
                                            if (Character.isDigit(ch)) {
                                                txt.getText().clear();
                                                txt.setError("Invalid Input!");
                                                return;
                                            } else if (!strLetters.contains(Character.toString(ch).toUpperCase())) {
                                                txt.getText().clear();
                                                txt.setError("Invalid Input!");
                                                return;
                                            }
                                            if (k > 0) {
                                                if (ch < val) {
                                                    txt.getText().clear();
                                                    txt.setError("Invalid Sequence!");
                                                    return;
                                                }
                                            }
                                            val = ch;
                                        }
                                    }
                                }
                            }
                        }
                        SaveAnswer("PREVNEXT");
                        loadStatus(v_CurrentQuestionNo);
                    }
                    // From position 0 the index becomes -1 and the check leaves the first question
                    // on screen; a number not in the list gives -2, which get rejects, and the
                    // catch keeps the screen as it is.
                    int_ques_no--;
                    if(int_ques_no != -1){
                        int_ques_no = Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(int_ques_no));
                        v_CurrentQuestionNo = int_ques_no;
                        display_question(int_ques_no);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Runs on every display_question, so its prompts come back on each move until the device is in
     * airplane mode. With airplane mode off it shows a non-cancellable prompt leading to
     * airplane-mode settings; with it on and the WIFI_ON setting reading 2 it shows the matching
     * Wi-Fi prompt. An exception while reading the settings sends the user back to S1_Test and
     * finishes this screen.
     */
    public void CheckAirplaneMode(){
        boolean isEnabled = false;
        Boolean isWifiOn = false;
        try {
            isEnabled = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;

            isWifiOn = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.WIFI_ON, 0) == 2;

            if(!isEnabled){
                AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                builder.setMessage("Your test will not start till you are offline.\nPlease switch on Airplane Mode.")
                        .setTitle("Alert!")
                        .setCancelable(false)
                        .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Tries the airplane-mode settings screen first and falls back
                                    // to the general wireless settings; when neither exists, a
                                    // further dialog returns to S1_Test on OK.
                                    Intent intent2 = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);
                                }catch(ActivityNotFoundException e){
                                    try {
                                        Intent intent2 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent2);
                                    } catch (ActivityNotFoundException e1) {
                                        new AlertDialog.Builder(Y_SystemInfo.context)
                                                .setMessage("Unable to set Airplane Mode")
                                                .setTitle("Alert!").setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        Intent intentall = new Intent(S3_OLT.this,S1_Test.class);
                                                        startActivity(intentall);
                                                        finish();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                                    }
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                // Both prompts are built with setCancelable(false), so the only way out is the
                // settings button.
                AlertDialog alert = builder.create();
                alert.show();

                // The positive button is styled after show() because AlertDialog only creates its
                // buttons when the dialog is shown; before that getButton has nothing to return.
                if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5f);
                }
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(270);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
            }
            else if(isWifiOn){
                AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                builder.setMessage("Your test will not start till you are offline.\nPlease switch off Wifi Network.")
                        .setTitle("Alert!")
                        .setCancelable(false)
                        .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Same fallback order as above: Wi-Fi settings, then wireless
                                    // settings, then a dialog that returns to S1_Test.
                                    Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);
                                }catch(ActivityNotFoundException e){
                                    try {
                                        Intent intent2 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent2);
                                    } catch (ActivityNotFoundException e1) {
                                        new AlertDialog.Builder(Y_SystemInfo.context)
                                                .setMessage("Unable to set Wifi Network")
                                                .setTitle("Alert!").setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        Intent intentall = new Intent(S3_OLT.this,S1_Test.class);
                                                        startActivity(intentall);
                                                        finish();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                                    }
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                AlertDialog alert = builder.create();
                alert.show();

                if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5f);
                }
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(270);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
            }
        }catch(Exception e){
            // Any failure in reading settings or building the prompts ends the test screen rather
            // than leaving the connectivity check undone.
            startActivity(new Intent(S3_OLT.this,S1_Test.class));
            finish();
        }
    }
    /**
     * Rebuilds v_arr_QNO and v_arr_COLOR for the selected subject in qid order, with each
     * question's number and colour at the same position in both lists. Navigation and the question
     * grid read only these lists, so it must run again whenever the subject changes.
     */
    public void CreateQArray() {
        try {
            String strQuery = "";
            Y_SystemInfo.v_arr_QNO.clear();
            Y_SystemInfo.v_arr_COLOR.clear();

            // "All Subjects" takes every question of the test and starts at question 1.
            if (Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase("All Subjects")) {
                v_SubjectFirstQuestion = 1;

                strQuery ="Select qno,qcolor from testquestion where testid = "+Y_SystemInfo.v_test_id+" ";
                // The qset language filter is added only when SelctdLanguage holds text; the same
                // rule is used by every query on testquestion here.
                if(!(Y_SystemInfo.SelctdLanguage == null ||  Y_SystemInfo.SelctdLanguage.isEmpty() || Y_SystemInfo.SelctdLanguage.equalsIgnoreCase(""))) {
                    strQuery += " and qset='"+Y_SystemInfo.SelctdLanguage+"' ";
                }
                strQuery +="order by qid";

            } else if (Y_SystemInfo.v_arr_SubString.length > 0) {
                for (int i = 0; i < Y_SystemInfo.v_arr_SubString.length; i++) {
                    // Subject entries have the form "name;first question;qid,qid,...", and the
                    // name is matched without regard to case.
                    if (Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase(Y_SystemInfo.v_arr_SubString[i].split(";")[0])) {
                        v_SubjectFirstQuestion = Integer.parseInt(Y_SystemInfo.v_arr_SubString[i].split(";")[1]);
                        // The trailing comma is removed before the ids go into the in() list, e.g.
                        // "Physics;1;1,2,3," gives first question 1 and qid in(1,2,3).
                        String strQIDs = Y_SystemInfo.v_arr_SubString[i].split(";")[2].replaceAll(",$", "");
                        Y_SystemInfo.v_arr_SubString[i].split(";")[2].split(",");

                        strQuery ="Select qno,qcolor from testquestion where testid = "+Y_SystemInfo.v_test_id+" ";

                        if(!(Y_SystemInfo.SelctdLanguage == null ||  Y_SystemInfo.SelctdLanguage.isEmpty() ||  Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")))
                        {strQuery += "and qset='"+Y_SystemInfo.SelctdLanguage+"' ";}

                        strQuery += "and qid in("+strQIDs+") order by qid";
                        // Stops at the first matching subject, so a duplicated name uses its first
                        // entry.
                        break;
                    }
                }
            }
            Cursor cr = Y_SystemInfo.sqLiteDatabase.rawQuery(strQuery, null);
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                // Both lists are filled row by row from the same cursor, which keeps their
                // positions aligned.
                while (!cr.isAfterLast()) {
                    Y_SystemInfo.v_arr_QNO.add(cr.getString(cr.getColumnIndex("qno")));
                    Y_SystemInfo.v_arr_COLOR.add(cr.getString(cr.getColumnIndex("qcolor")));
                    cr.moveToNext();
                }
            }
            cr.close();
            // Closes the shared progress dialog once the lists are ready.
            Y_SystemInfo.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current answer, refreshes the list for the current subject and shows every
     * question number as a coloured button, five to a row. The number of rows is size / 5 + 1, so
     * 12 questions give rows of 5, 5 and 2, while 10 questions give two full rows and a third
     * empty one.
     */
    public void open_Question_dialog(View view) {
        try {
            SaveAnswer("QUESTION");
            loadStatus(v_CurrentQuestionNo);
            CreateQArray();
            all_ques_dialog = new Dialog(Y_SystemInfo.context);
            all_ques_dialog.setContentView(R.layout.s3_layout_popall_ques_dlg);
            TxtQNoDialogTitle = (TextView) all_ques_dialog.findViewById(R.id.TxtQNoDialogTitle);
            // The dialog title repeats the subject shown on the main screen.
            TxtQNoDialogTitle.setText(TxtSubject.getText());
            tbl_layout_allques = (TableLayout) all_ques_dialog.findViewById(R.id.tableLayout1);

            RadioGroup.LayoutParams radio_params;
            radio_params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40);
            radio_params.gravity = Gravity.CENTER;
            radio_params.setMargins(5, 5, 5, 5);

            int contador = Y_SystemInfo.v_arr_QNO.size() / 5;
            TableLayout.LayoutParams tableRowParams
                    = new TableLayout.LayoutParams
                    (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, 0, 1.0f);
            TableRow.LayoutParams params_btn = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1.0f);
            params_btn.setMargins(10, 10, 10, 10);
            TableLayout tableLayout = new TableLayout(this);
            tableLayout.setLayoutParams(tableRowParams);
            tableLayout.setBackgroundColor(0xff7434a6);
            int var = 0;
            for (int i = 0; i < contador + 1; i++) {
                TableRow tableRow = new TableRow(this);
                tableRow.setLayoutParams(params);
                int var_conta = 0;

                // Fills up to five buttons per row and stops when the list runs out, so only the
                // last row can be shorter.
                while (var_conta < 5 && Y_SystemInfo.v_arr_QNO.size() > var) {
                    RadioButton ques_no_radio_1 = new RadioButton(this);
                    ques_no_radio_1.setText("" + Y_SystemInfo.v_arr_QNO.get(var));
                    // The button id is the question number itself, which the click handler passes
                    // to display_question.
                    ques_no_radio_1.setId(Integer.parseInt(Y_SystemInfo.v_arr_QNO.get(var)));
                    // The tag holds the question's stored colour from v_arr_COLOR, used below as
                    // the button background.
                    ques_no_radio_1.setTag(Y_SystemInfo.v_arr_COLOR.get(var));
                    ques_no_radio_1.setGravity(Gravity.CENTER_HORIZONTAL);
                    ques_no_radio_1.setMinEms(2);
                    ques_no_radio_1.setButtonDrawable(android.R.color.transparent);
                    ques_no_radio_1.setTextColor(Color.BLACK);
                    ques_no_radio_1.setPadding(10, 10, 10, 10);
                    // Start Question dialog............
                    ques_no_radio_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // v_CurrentQuestionNo is first set from the tag of the question still
                            // on screen; display_question then replaces it with the chosen number.
                            v_CurrentQuestionNo = Integer.parseInt(txtQno.getTag().toString());
                            display_question(ques_no_radio_1.getId());
                            all_ques_dialog.dismiss();
                        }
                    });
                    ques_no_radio_1.setLayoutParams(radio_params);
                    ques_no_radio_1.setLayoutParams(params_btn);
                    ques_no_radio_1.setBackgroundColor(Color.parseColor(ques_no_radio_1.getTag().toString()));
                    tableRow.addView(ques_no_radio_1);
                    var_conta++;
                    var++;
                }
                // Rows are added to the table inside the dialog layout, which holds a fresh set
                // because the dialog is recreated on each open.
                tbl_layout_allques.addView(tableRow);
            }
            all_ques_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the stored answer, status, subject, colour and question JSON of one question number
     * into Y_SystemInfo, then picks the control type through setOptionsCntrol. The JSON holds an
     * "ONLINE TEST QUESTIONS" array whose first entry carries QUESTION, INSTR, OP1 to OP5, OPLBL1
     * to OPLBL5, BLKTYP, ANSKEY, MATROW and MATCOL; a missing key makes getString throw, and the
     * catch leaves the fields read before it in place.
     */
    void load_Question(long question_id) {
        try {
            // These are reset before the query so that, when no row matches, display_question sees
            // empty values instead of the previous question's.
            Y_SystemInfo.v_OPTID = "";
            Y_SystemInfo.v_OPTXT = "";
            Y_SystemInfo.v_CurrentSTS = "";
            Y_SystemInfo.v_QUESSUB = "";
            Y_SystemInfo.v_QCOLOR = "";

            // The row is found by test id and question number, plus the language set when one is
            // selected.
            String strQry = "Select ans_id, ans_txt, qstatus, qsub, qcolor, response_data from testquestion where testid = '" + Y_SystemInfo.v_test_id + "' and qno=" + question_id + " ";

            if (!(Y_SystemInfo.SelctdLanguage == null || Y_SystemInfo.SelctdLanguage.isEmpty() ||  Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")))
            { strQry += " and qset='"+Y_SystemInfo.SelctdLanguage+"' "; }

            Cursor ccrs = Y_SystemInfo.sqLiteDatabase.rawQuery(strQry, null);
            if (ccrs != null && ccrs.getCount() > 0) {
                ccrs.moveToFirst();
                Y_SystemInfo.v_response_str = ccrs.getString(ccrs.getColumnIndex("response_data"));
                Y_SystemInfo.v_OPTID = ccrs.getString(ccrs.getColumnIndex("ans_id"));
                Y_SystemInfo.v_OPTXT = ccrs.getString(ccrs.getColumnIndex("ans_txt"));
                Y_SystemInfo.v_CurrentSTS = ccrs.getString(ccrs.getColumnIndex("qstatus"));
                Y_SystemInfo.v_QUESSUB = ccrs.getString(ccrs.getColumnIndex("qsub"));
                Y_SystemInfo.v_QCOLOR = ccrs.getString(ccrs.getColumnIndex("qcolor"));
            }
            ccrs.close();

            // Without stored JSON nothing but the progress dialog is handled, and the control
            // flags keep their previous values.
            if (Y_SystemInfo.v_response_str != null) {
                JSONObject jsn_obj = new JSONObject(Y_SystemInfo.v_response_str);
                JSONArray jsn_arr = jsn_obj.getJSONArray("ONLINE TEST QUESTIONS");

                // Text fields are cleared before parsing so a key that fails part-way leaves the
                // later fields empty rather than stale.
                Y_SystemInfo.v_INSTR = "";
                Y_SystemInfo.v_Question = "";
                Y_SystemInfo.v_OP1 = "";
                Y_SystemInfo.v_OP2 = "";
                Y_SystemInfo.v_OP3 = "";
                Y_SystemInfo.v_OP4 = "";
                Y_SystemInfo.v_OP5 = "";

                Y_SystemInfo.v_OPLBL1 = "";
                Y_SystemInfo.v_OPLBL2 = "";
                Y_SystemInfo.v_OPLBL3 = "";
                Y_SystemInfo.v_OPLBL4 = "";
                Y_SystemInfo.v_OPLBL5 = "";

                Y_SystemInfo.v_BlkTyp = "";
                Y_SystemInfo.v_AnsKey = "";
                Y_SystemInfo.v_MATROW = "";
                Y_SystemInfo.v_MATCOL = "";

                // Options 3 to 5 are reset here because SaveAnswer, ClearAnswer and the restore
                // step treat null as "option not present"; without this a question with fewer
                // options would read controls left from an earlier question.
                rbtn3 = false;
                rbtn4 = false;
                rbtn5 = false;
                radioButton_3 = null;
                radioButton_4 = null;
                radioButton_5 = null;
                chkBox_3 = null;
                chkBox_4 = null;
                chkBox_5 = null;

                // Only the first entry of the array is used.
                JSONObject jObj = jsn_arr.getJSONObject(0);

                Y_SystemInfo.v_Question = jObj.getString("QUESTION");
                Y_SystemInfo.v_INSTR = jObj.getString("INSTR");

                Y_SystemInfo.v_OP1 = jObj.getString("OP1");
                Y_SystemInfo.v_OP2 = jObj.getString("OP2");
                Y_SystemInfo.v_OP3 = jObj.getString("OP3");
                Y_SystemInfo.v_OP4 = jObj.getString("OP4");
                Y_SystemInfo.v_OP5 = jObj.getString("OP5");

                Y_SystemInfo.v_OPLBL1 = jObj.getString("OPLBL1");
                Y_SystemInfo.v_OPLBL2 = jObj.getString("OPLBL2");
                Y_SystemInfo.v_OPLBL3 = jObj.getString("OPLBL3");
                Y_SystemInfo.v_OPLBL4 = jObj.getString("OPLBL4");
                Y_SystemInfo.v_OPLBL5 = jObj.getString("OPLBL5");

                // BLKTYP, ANSKEY and MATROW decide the control type in setOptionsCntrol; MATCOL
                // sets how many letters the navigation checks allow.
                Y_SystemInfo.v_BlkTyp = jObj.getString("BLKTYP");
                Y_SystemInfo.v_AnsKey = jObj.getString("ANSKEY");
                Y_SystemInfo.v_MATROW = jObj.getString("MATROW");
                Y_SystemInfo.v_MATCOL = jObj.getString("MATCOL");

                //-----------  Show Options Controls RBTN/CHK/TXTBOX/MATRIX -----------//

                setOptionsCntrol();

                Y_SystemInfo.progressDialog.dismiss();
            } else {
                Y_SystemInfo.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes only v_CurrentSTS and v_QCOLOR from the question's row, so the next SaveAnswer
     * works from the status just written. Both stay empty when no row matches.
     */
    void loadStatus(long question_id) {
        try {
            Y_SystemInfo.v_CurrentSTS = "";
            Y_SystemInfo.v_QCOLOR = "";

            String strQry = "Select qstatus, qcolor  from testquestion where testid = '" + Y_SystemInfo.v_test_id + "' and qno=" + question_id + " ";

            if (!(Y_SystemInfo.SelctdLanguage == null || Y_SystemInfo.SelctdLanguage.isEmpty() ||  Y_SystemInfo.SelctdLanguage.equalsIgnoreCase("")))
            { strQry += " and qset='"+Y_SystemInfo.SelctdLanguage+"' "; }

            Cursor ccrs = Y_SystemInfo.sqLiteDatabase.rawQuery(strQry, null);
            if (ccrs != null && ccrs.getCount() > 0) {
                ccrs.moveToFirst();
                Y_SystemInfo.v_CurrentSTS = ccrs.getString(ccrs.getColumnIndex("qstatus"));
                Y_SystemInfo.v_QCOLOR = ccrs.getString(ccrs.getColumnIndex("qcolor"));
            }
            ccrs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the controls into an answer string and an option-id string, picks the new status and
     * colour from the answer, the caller's tag and v_CurrentSTS, and writes them with the seconds
     * spent to the question's row. Only the tag "REVIEW" changes the rules; every other tag, such
     * as "PREVNEXT", "CLEAR" or "SUBMIT", is handled the same way.
     */
    public void SaveAnswer(String val) {
        try {
            // strAnsID keeps "1" for text and matrix answers, and since that is never "0",
            // display_question always tries to restore those answers.
            String strAns="", strAnsID="1", RespTxt="";

            // Radio buttons: each checked button overrides the earlier ones and ids equal option
            // numbers, so choosing C stores ans_id "3" and answer "C", while nothing checked
            // stores two empty strings.
            if (RBTN) {
                if (radioButton_1.isChecked()) {
                    strAnsID = radioButton_1.getId() + "";
                    strAns = "A";
                } else {
                    strAnsID = "";
                }

                if (radioButton_2.isChecked()) {
                    strAnsID = radioButton_2.getId() + "";
                    strAns = "B";
                }

                // Options 3 to 5 exist only when the question has them; load_Question sets them to
                // null otherwise.
                if (radioButton_3 != null) {
                    if (radioButton_3.isChecked()) {
                        strAnsID = radioButton_3.getId() + "";
                        strAns = "C";
                    }
                }

                if (radioButton_4 != null) {
                    if (radioButton_4.isChecked()) {
                        strAnsID = radioButton_4.getId() + "";
                        strAns = "D";
                    }
                }

                if (radioButton_5 != null) {
                    if (radioButton_5.isChecked()) {
                        strAnsID = radioButton_5.getId() + "";
                        strAns = "E";
                    }
                }
            } else if (CHKBOX) {
                if (chkBox_1.isChecked()) {
                    strAnsID = chkBox_1.getId() + "";
                    strAns = "A";
                } else {
                    strAns = "";
                    strAnsID = "";
                }
                // Ids are appended as numbers without separators, which works because ids run from
                // 1 to 5.
                if (chkBox_2.isChecked()) {
                    strAnsID += chkBox_2.getId();
                    strAns += "B";

                }
                if (chkBox_3 != null) {
                    if (chkBox_3.isChecked()) {
                        strAnsID += chkBox_3.getId();
                        strAns += "C";
                    }
                }
                if (chkBox_4 != null) {
                    if (chkBox_4.isChecked()) {
                        strAnsID += chkBox_4.getId();
                        strAns += "D";
                    }
                }
                if (chkBox_5 != null) {
                    if (chkBox_5.isChecked()) {
                        strAnsID += chkBox_5.getId();
                        strAns += "E";
                    }
                }
            } else if(TXTBOX){
                if(Qno_txtRsp.getVisibility() == View.VISIBLE) {
                    if (Qno_txtRsp.getText().length() > 0) {
                        RespTxt = Qno_txtRsp.getText().toString();
                    }
                    strAns = Qno_txtRsp.getText()+"";
                } else {
                    strAns="";
                    strAnsID="";
                }
            } else if(MATRIX){
                // Join the row answers with "-", empty rows as "X"
                for (EditText mtxt : editTextList) {
                    String val1 = "";
                    if (mtxt.getText().toString().isEmpty()) {
                        val1 = "X";
                    } else {
                        val1 = mtxt.getText().toString().trim().toUpperCase();
                    }
                    if (RespTxt.isEmpty()) {
                        RespTxt = val1;
                    } else {
                        RespTxt = RespTxt + "-" + val1;
                    }
                }

                // The answer counts only if some row holds a letter from P to W. For example rows
                // "PQ", empty and "s" join as "PQ-X-S", while three empty rows give "X-X-X", which
                // is stored as no answer.
                if (RespTxt.contains("P") || RespTxt.contains("Q") || RespTxt.contains("R") || RespTxt.contains("S")
                        || RespTxt.contains("T") || RespTxt.contains("U") || RespTxt.contains("V") || RespTxt.contains("W")) {
                    strAns = RespTxt+"";
                } else {
                    strAns = "";
                }
            } else {
                strAns="";
                strAnsID="";
            }

            //----------- Save Status ------------------//
            String clr = null;
            String sts = null;

            // With an answer and the tag "REVIEW": UNANSWER, ANSWERED and REVIEWBLANK become
            // REVIEWANS (#b266ff), while REVIEWANS goes back to ANSWERED (#00ff00), so the review
            // action toggles the mark. A status outside these four gives an empty status and
            // colour.
            if(strAns.length() > 0) {
                if (val == "REVIEW") {
                    clr = "#ffff00";
                    sts = "REVIEWANS";
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER")) {
                        sts = "REVIEWANS";
                        clr = "#b266ff";
                    } else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED")) {
                        clr = "#b266ff";
                    } else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                        clr = "#00ff00";
                        sts = "ANSWERED";
                    } else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK")) {
                        clr = "#b266ff";
                    } else {
                        sts = "";
                        clr = "";
                    }
                } else {
                    // With an answer and any other tag: UNANSWER, ANSWERED and REVIEWBLANK become
                    // ANSWERED (#00ff00); REVIEWANS keeps its status and purple colour, so
                    // changing a marked answer keeps the mark.
                    clr = "#ffff00";
                    sts = "REVIEWANS";
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER") || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED")) {
                        sts = "ANSWERED";
                        clr = "#00ff00";
                    } else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                        clr = "#b266ff";
                    } else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK")) {
                        sts = "ANSWERED";
                        clr = "#00ff00";
                    } else {
                        sts = "";
                        clr = "";
                    }
                }
            } else if(strAns.length() == 0){
                // No answer and "REVIEW": UNANSWER, ANSWERED and REVIEWANS become REVIEWBLANK
                // (#ffff00), and REVIEWBLANK goes back to UNANSWER (#ffffff).
                if (val == "REVIEW") {
                    clr = "#ffff00";
                    sts = "REVIEWBLANK";
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER") || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED")
                            || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                        clr = "#ffff00";
                        sts = "REVIEWBLANK";
                    }else if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK")) {
                        clr = "#ffffff";
                        sts = "UNANSWER";
                    } else {
                        sts = "";
                        clr = "";
                    }
                } else {
                    // No answer and any other tag: UNANSWER, ANSWERED and REVIEWANS become
                    // UNANSWER (#ffffff), while REVIEWBLANK stays REVIEWBLANK, so clearing a
                    // question that was marked blank keeps its mark.
                    if (Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("UNANSWER") || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("ANSWERED")
                            || Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWANS")) {
                        sts = "UNANSWER";
                        clr = "#ffffff";
                    }  else if(Y_SystemInfo.v_CurrentSTS.equalsIgnoreCase("REVIEWBLANK")){
                        sts = "REVIEWBLANK";
                        clr = "#ffff00";
                    } else {
                        sts = "";
                        clr = "";
                    }
                }
            } else {
                sts = "";
                clr = ""; }

            // Without a baseline (tymWhnClkd 0) the full duration is used: a 30-minute test with
            // 1740 seconds left charges 1800 - 1740 = 60 seconds. Otherwise the time since the
            // previous save is charged, e.g. 1740 then 1700 left charges 40.
            time_taken = 0;
            if (tymWhnClkd == 0) {
                time_taken = (int) (TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(Y_SystemInfo.v_test_duration) * 60 * 1000)) - Integer.parseInt(Y_SystemInfo.v_remainig_time);
            } else {
                time_taken = tymWhnClkd - Integer.parseInt(Y_SystemInfo.v_remainig_time);
            }
            // Moves the baseline to the current remaining time so the next save only counts the
            // seconds after this one.
            tymWhnClkd = Integer.parseInt(Y_SystemInfo.v_remainig_time);

            // Saves within the same second still charge one second, so qtime grows on every save.
            if (time_taken < 1) {
                time_taken = 1;
            }

            // Only the answer text has its quotes doubled. The other values go into the SQL as
            // they are; qtime adds this save's seconds to the question's time so far.
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testquestion set ans_txt = '" + strAns.replace("'","''") + "', ans_id = '" + strAnsID + "', qstatus='" + sts + "', qcolor='" + clr + "', qtime=qtime+" + time_taken + " where qid = " + v_CurrentQuestionNo + " and testid='" + Y_SystemInfo.v_test_id + "' ");

            // Refreshes the remaining-question label from the rows just updated, then shows the
            // new colour on the question label.
            getCountQuestion("");
            txtQno.setBackgroundColor(Color.parseColor(clr));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one question: checks the connectivity mode, loads its data, rebuilds its controls
     * inside radio_linear_layout_1 and restores the saved answer into them. Instruction, question
     * and options are images built by get_bitmap from the stored strings; each option sits in its
     * own horizontal row of control plus picture.
     */
    public void display_question(int ques_no) {
        try {
            CheckAirplaneMode();
            // Scrolls back to the top so a new question never opens part-way down.
            scrollView.scrollTo(0, 0);

            txtQno.setText("Q: " + ques_no);
            // The tag keeps the number for the question grid, which reads it back as the current
            // question when a number is picked.
            txtQno.setTag(ques_no);
            v_CurrentQuestionNo = ques_no;

            LinearLayout.LayoutParams radio_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radio_params.gravity = Gravity.CENTER;
            radio_params.setMargins(0, 10, 0, 20);

            // set Question in TextView
            try {
                // load_Question also sets the control flags, so everything below follows the type
                // of the question being shown.
                load_Question((long) ques_no);

                // The inner catch keeps a missing or unparsable colour from stopping the controls
                // from being built.
                txtQno.setBackgroundColor(Color.parseColor(Y_SystemInfo.v_QCOLOR));

                // With a single subject selected, the label and selection follow the subject of
                // the shown question; under "All Subjects" the label stays as it is.
                if (Y_SystemInfo.v_QUESSUB != null) {
                    if(!Y_SystemInfo.v_SelSubListItem.equalsIgnoreCase("All Subjects")){
                        TxtSubject.setText(Y_SystemInfo.v_QUESSUB);
                        Y_SystemInfo.v_SelSubListItem = Y_SystemInfo.v_QUESSUB;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removes the previous question's views before new ones are added, since every control
            // is created fresh.
            radio_linear_layout_1.removeAllViews();

            //      Question Instruction(s)                              //

            if (!Y_SystemInfo.v_INSTR.isEmpty() && !Y_SystemInfo.v_INSTR.equalsIgnoreCase("null") && Y_SystemInfo.v_INSTR != null) {
                ImageView img = new ImageView(this);
                img.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_INSTR));
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                radio_linear_layout_1.addView(img);

                View line = new View(this);
                LinearLayout.LayoutParams LayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
                line.setBackgroundColor(Color.parseColor("#000088"));
                line.setLayoutParams(LayParams);
                line.setMinimumHeight(5);
                radio_linear_layout_1.addView(line);
            }

            //     Question                           ///////
            ImageView img = new ImageView(this);
            img.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_Question));
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setPadding(10, 10, 10, 10);

            radio_linear_layout_1.addView(img);

            LinearLayout.LayoutParams radio_params1;
            group_1 = new RadioGroup(this);
            group_1.setOrientation(RadioGroup.VERTICAL);
            // The group's tag and id carry the question number.
            group_1.setTag(ques_no);
            group_1.setId(ques_no);
            group_1.setPadding(5, 0, 0, 0);

            LinearLayout linear_layout;
//////////////////////////////////////////////////////////OPTION(S)///////////////////////////////////////////////////////////////////////////

            linear_layout = new LinearLayout(this);
            linear_layout.setOrientation(LinearLayout.HORIZONTAL);

            radio_params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radio_params1.gravity = Gravity.CENTER;
            radio_params1.setMargins(10,20,10,10);

            // Each radio button sits in its own LinearLayout inside group_1, and RadioGroup only
            // links buttons that are its direct children, so each click handler calls ClearAnswer
            // to keep a single choice, then saves at once.
            if(RBTN) {
                rbtn1 = true;
                radioButton_1 = new RadioButton(this);
                radioButton_1.setText(Y_SystemInfo.v_OPLBL1);
                radioButton_1.setTextColor(Color.BLACK);

                radioButton_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ClearAnswer("checked",ques_no,radioButton_1);
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                // Ids 1 to 5 match option numbers; SaveAnswer stores them as ans_id and the
                // restore step below matches on them.
                radioButton_1.setId(1);
                if(Build.VERSION.SDK_INT >= 21){
                    radioButton_1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }
                radioButton_1.setLayoutParams(radio_params1);

                ImageView imgPic = new ImageView(this);
                imgPic.setScaleType(ImageView.ScaleType.FIT_START);
                imgPic.setLayoutParams(radio_params1);
                imgPic.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP1));

                linear_layout.addView(radioButton_1);
                linear_layout.addView(imgPic);
                group_1.addView(linear_layout);

                // A new row layout is created per option so each option keeps its label and
                // picture side by side.
                linear_layout = new LinearLayout(this);
                linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                rbtn2 = true;
                radioButton_2 = new RadioButton(this);
                radioButton_2.setId(2);
                radioButton_2.setText(Y_SystemInfo.v_OPLBL2);
                radioButton_2.setTextColor(Color.BLACK);

                radioButton_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ClearAnswer("checked",ques_no, radioButton_2);
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                if(Build.VERSION.SDK_INT >= 21){
                    radioButton_2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }
                radioButton_2.setLayoutParams(radio_params1);

                ImageView imgPic2 = new ImageView(this);
                imgPic2.setScaleType(ImageView.ScaleType.FIT_START);
                imgPic2.setLayoutParams(radio_params1);
                imgPic2.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP2));

                linear_layout.addView(radioButton_2);
                linear_layout.addView(imgPic2);
                group_1.addView(linear_layout);

                // radioButton_3 to radioButton_5 stay null when their option is absent this time.
                if(!Y_SystemInfo.v_OP3.isEmpty() && !Y_SystemInfo.v_OP3.equalsIgnoreCase("null") && Y_SystemInfo.v_OP3 != null) {
                    linear_layout = new LinearLayout(this);
                    linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn3 = true;
                    radioButton_3 = new RadioButton(this);
                    radioButton_3.setId(3);
                    radioButton_3.setText(Y_SystemInfo.v_OPLBL3);
                    radioButton_3.setTextColor(Color.BLACK);
                    radioButton_3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ClearAnswer("checked",ques_no, radioButton_3);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    if (Build.VERSION.SDK_INT >= 21) {
                        radioButton_3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    }
                    radioButton_3.setLayoutParams(radio_params1);

                    ImageView imgPic3 = new ImageView(this);
                    imgPic3.setScaleType(ImageView.ScaleType.FIT_START);
                    imgPic3.setLayoutParams(radio_params1);
                    imgPic3.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP3));
                    linear_layout.addView(radioButton_3);
                    linear_layout.addView(imgPic3);
                    group_1.addView(linear_layout);
                }

                if(!Y_SystemInfo.v_OP4.isEmpty() && !Y_SystemInfo.v_OP4.equalsIgnoreCase("null") && Y_SystemInfo.v_OP4 != null) {
                    linear_layout = new LinearLayout(this);
                    linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn4 = true;
                    radioButton_4 = new RadioButton(this);
                    radioButton_4.setId(4);
                    radioButton_4.setText(Y_SystemInfo.v_OPLBL4);
                    radioButton_4.setTextColor(Color.BLACK);
                    radioButton_4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ClearAnswer("checked",ques_no, radioButton_4);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    if (Build.VERSION.SDK_INT >= 21) {
                        radioButton_4.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    }
                    radioButton_4.setLayoutParams(radio_params1);
                    ImageView imgPic4 = new ImageView(this);
                    imgPic4.setScaleType(ImageView.ScaleType.FIT_START);
                    imgPic4.setLayoutParams(radio_params1);
                    imgPic4.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP4));
                    linear_layout.addView(radioButton_4);
                    linear_layout.addView(imgPic4);
                    group_1.addView(linear_layout);
                }

                if(!Y_SystemInfo.v_OP5.isEmpty() && !Y_SystemInfo.v_OP5.equalsIgnoreCase("null") && Y_SystemInfo.v_OP5 != null) {
                    linear_layout = new LinearLayout(this);
                    linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                    rbtn5 = true;
                    radioButton_5 = new RadioButton(this);
                    radioButton_5.setId(5);
                    radioButton_5.setText(Y_SystemInfo.v_OPLBL5);
                    radioButton_5.setTextColor(Color.BLACK);
                    radioButton_5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ClearAnswer("checked",ques_no, radioButton_5);
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    if (Build.VERSION.SDK_INT >= 21) {
                        radioButton_5.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    }
                    radioButton_5.setLayoutParams(radio_params1);
                    ImageView imgPic5 = new ImageView(this);
                    imgPic5.setScaleType(ImageView.ScaleType.FIT_START);
                    imgPic5.setLayoutParams(radio_params1);
                    imgPic5.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP5));
                    linear_layout.addView(radioButton_5);
                    linear_layout.addView(imgPic5);
                    group_1.addView(linear_layout);
                }

                // The group is added once, after all present options are in it.
                radio_linear_layout_1.addView(group_1);
            } else if(CHKBOX){
                chk1 = true;
                chkBox_1 = new CheckBox(this);
                chkBox_1.setText(Y_SystemInfo.v_OPLBL1);
                chkBox_1.setTextColor(Color.BLACK);
                chkBox_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });
                chkBox_1.setId(1);
                if(Build.VERSION.SDK_INT >= 21){
                    chkBox_1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }
                chkBox_1.setLayoutParams(radio_params1);

                ImageView imgPic = new ImageView(this);
                imgPic.setScaleType(ImageView.ScaleType.FIT_START);
                imgPic.setLayoutParams(radio_params1);
                imgPic.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP1));

                linear_layout.addView(chkBox_1);
                linear_layout.addView(imgPic);
                group_1.addView(linear_layout);

                linear_layout = new LinearLayout(this);
                linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                chk2 = true;
                chkBox_2 = new CheckBox(this);
                chkBox_2.setId(2);
                chkBox_2.setText(Y_SystemInfo.v_OPLBL2);
                chkBox_2.setTextColor(Color.BLACK);
                chkBox_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SaveAnswer("");
                        loadStatus(v_CurrentQuestionNo);
                    }
                });

                if(Build.VERSION.SDK_INT >= 21){
                    chkBox_2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                }
                chkBox_2.setLayoutParams(radio_params1);

                ImageView imgPic2 = new ImageView(this);
                imgPic2.setScaleType(ImageView.ScaleType.FIT_START);
                imgPic2.setLayoutParams(radio_params1);
                imgPic2.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP2));
                linear_layout.addView(chkBox_2);
                linear_layout.addView(imgPic2);
                group_1.addView(linear_layout);

                if(!Y_SystemInfo.v_OP3.isEmpty() && !Y_SystemInfo.v_OP3.equalsIgnoreCase("null") && Y_SystemInfo.v_OP3 != null) {
                    linear_layout = new LinearLayout(this);
                    linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                    chk3 = true;
                    chkBox_3 = new CheckBox(this);
                    chkBox_3.setId(3);
                    chkBox_3.setText(Y_SystemInfo.v_OPLBL3);
                    chkBox_3.setTextColor(Color.BLACK);
                    chkBox_3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    if (Build.VERSION.SDK_INT >= 21) {
                        chkBox_3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    }
                    chkBox_3.setLayoutParams(radio_params1);

                    ImageView imgPic3 = new ImageView(this);
                    imgPic3.setScaleType(ImageView.ScaleType.FIT_START);
                    imgPic3.setLayoutParams(radio_params1);
                    imgPic3.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP3));
                    linear_layout.addView(chkBox_3);
                    linear_layout.addView(imgPic3);
                    group_1.addView(linear_layout);
                }

                if(!Y_SystemInfo.v_OP4.isEmpty() && !Y_SystemInfo.v_OP4.equalsIgnoreCase("null") && Y_SystemInfo.v_OP4 != null) {
                    linear_layout = new LinearLayout(this);
                    linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                    chk4 = true;
                    chkBox_4 = new CheckBox(this);
                    chkBox_4.setId(4);
                    chkBox_4.setText(Y_SystemInfo.v_OPLBL4);
                    chkBox_4.setTextColor(Color.BLACK);
                    chkBox_4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    if (Build.VERSION.SDK_INT >= 21) {
                        chkBox_4.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    }
                    chkBox_4.setLayoutParams(radio_params1);
                    ImageView imgPic4 = new ImageView(this);
                    imgPic4.setScaleType(ImageView.ScaleType.FIT_START);
                    imgPic4.setLayoutParams(radio_params1);
                    imgPic4.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP4));
                    linear_layout.addView(chkBox_4);
                    linear_layout.addView(imgPic4);
                    group_1.addView(linear_layout);
                }

                if(!Y_SystemInfo.v_OP5.isEmpty() && !Y_SystemInfo.v_OP5.equalsIgnoreCase("null") && Y_SystemInfo.v_OP5 != null){
                    linear_layout = new LinearLayout(this);
                    linear_layout.setOrientation(LinearLayout.HORIZONTAL);
                    chk5 = true;
                    chkBox_5 = new CheckBox(this);
                    chkBox_5.setId(5);
                    chkBox_5.setText(Y_SystemInfo.v_OPLBL5);
                    chkBox_5.setTextColor(Color.BLACK);
                    chkBox_5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            SaveAnswer("");
                            loadStatus(v_CurrentQuestionNo);
                        }
                    });

                    if(Build.VERSION.SDK_INT >= 21){
                        chkBox_5.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
                    }
                    chkBox_5.setLayoutParams(radio_params1);
                    ImageView imgPic5 = new ImageView(this);
                    imgPic5.setScaleType(ImageView.ScaleType.FIT_START);
                    imgPic5.setLayoutParams(radio_params1);
                    imgPic5.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_OP5));
                    linear_layout.addView(chkBox_5);
                    linear_layout.addView(imgPic5);
                    group_1.addView(linear_layout);
                }

                radio_linear_layout_1.addView(group_1);
            } else if(TXTBOX){
                Qno_txtRsp = new EditText(this);
                linear_layout = new LinearLayout(this);
                linear_layout.setOrientation(LinearLayout.HORIZONTAL);

                Qno_txtRsp.setLayoutParams(radio_params1);
                Qno_txtRsp.setPadding(20, 10, 0, 5);
                Qno_txtRsp.setClickable(true);
                Qno_txtRsp.setEms(10);
                Qno_txtRsp.setBackgroundResource(R.drawable.edittext_bg);
                Qno_txtRsp.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                Qno_txtRsp.setTextColor(Color.BLACK);
                Qno_txtRsp.setText("");
                Qno_txtRsp.setVisibility(View.VISIBLE);
                // Block type "1" takes signed numbers up to 10 characters and "30" takes text
                // turned into capitals; any other text type, including "11", uses the filter
                // below.
                if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1")) {
                    Qno_txtRsp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10),});
                } else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("30")) {
                    Qno_txtRsp.setInputType(InputType.TYPE_CLASS_TEXT);
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                } else {
                    Qno_txtRsp.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10),});
                    Qno_txtRsp.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // A typed character outside the digits and '.', '/' and '-' is removed
                            // from the field text and the insert refused; returning null accepts
                            // the input as typed.
                            if (end > start) {
                                char[] acceptedChars = new char[] {'0','1','2','3','4','5','6','7','8','9','.','/','-'};
                                for (int i = start; i < end; ++i) {
                                    if (new String(acceptedChars).contains(String.valueOf(source.charAt(i)))) {
                                    } else {
                                        String TxtValue=Qno_txtRsp.getText().toString();
                                        if(TxtValue.contains("/") || TxtValue.contains(".")){
                                            TxtValue=Qno_txtRsp.getText().toString().replace(source.toString(),"");
                                        } else {
                                            TxtValue=Qno_txtRsp.getText().toString().replace(source.toString(),"");
                                        }
                                        Qno_txtRsp.setText(TxtValue);
                                        // After the text is replaced the cursor is moved to the
                                        // end so typing goes on after the kept characters.
                                        Qno_txtRsp.setSelection(Qno_txtRsp.getText().length()); // set cursor at end
                                        return "";
                                    }
                                }
                            }
                            return null;
                        }
                    }});
                }
                linear_layout.addView(Qno_txtRsp);
                // Types "1" and "11" add a "Numeric Inputs Only" hint above the field.
                if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1") || Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("11")) {
                    group_1.addView(HintTxtView("Numeric Inputs Only"));
                }

                group_1.addView(linear_layout);
                radio_linear_layout_1.addView(group_1);
            } else if(MATRIX){
                if(matTxtCnt > 0) {
                    linear_layout = new LinearLayout(this);
                    LinearLayout.LayoutParams radio_params2;
                    radio_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    radio_params2.gravity = Gravity.LEFT;
                    radio_params2.setMargins(5,10,0,10);
                    // editTextList is emptied before MatrixLayout adds the new fields, so saving
                    // and restoring match only the current question's rows.
                    editTextList.clear();
                    linear_layout.setLayoutParams(radio_params2);
                    linear_layout.setOrientation(LinearLayout.VERTICAL);
                    linear_layout.addView(HintTxtView("Input your Answer using P Q R S..."));
                    // The hint names the letters from P on, which matches the filter on every
                    // field.
                    linear_layout.addView(MatrixLayout(matTxtCnt));
                    group_1.addView(linear_layout);
                    radio_linear_layout_1.addView(group_1);
                }
            }

            //////////////////////////////////////////////////////////OPTION(S)///////////////////////////////////////////////////////////////////////////
            try {
                // ans_id "0" means nothing to restore. Otherwise radio buttons use an exact match,
                // check boxes a contains test per digit, the text field the stored text, and
                // matrix fields the stored text split on "-", with "X" shown as empty: "PQ-X-S"
                // fills rows A and C.
                if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("0")) {

                } else {
                    if(RBTN) {
                        if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }
                    } else if(CHKBOX){
                        if (Y_SystemInfo.v_OPTID.contains("1")) {
                            chkBox_1.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("2")) {
                            chkBox_2.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("3")) {
                            chkBox_3.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("4")) {
                            chkBox_4.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("5")) {
                            chkBox_5.setChecked(true);
                        }
                    } else if(TXTBOX){
                        Qno_txtRsp.setText(Y_SystemInfo.v_OPTXT);
                    } else if(MATRIX){
                        int xy=0;
                        // Parts are matched to fields by position, so the first part goes to row
                        // A.
                        String[] Maptrix_val = Y_SystemInfo.v_OPTXT.split("-");

                        if(Maptrix_val.length > 0){
                            for(EditText mtxt : editTextList){
                                if(Maptrix_val[xy].toString().equalsIgnoreCase("X")){
                                    mtxt.setText("");
                                }else {
                                    mtxt.setText(Maptrix_val[xy]);
                                }
                                xy++;
                            }
                        }else{
                            for(EditText mtxt : editTextList) { mtxt.setText(""); }
                        }
                    }
                }
            } catch (Exception el) {
                if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("0")) {
                } else {
                    if (RBTN) {
                        if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("1")) {
                            radioButton_1.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("2")) {
                            radioButton_2.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("3")) {
                            radioButton_3.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("4")) {
                            radioButton_4.setChecked(true);
                        } else if (Y_SystemInfo.v_OPTID.equalsIgnoreCase("5")) {
                            radioButton_5.setChecked(true);
                        }
                    } else if (CHKBOX) {
                        if (Y_SystemInfo.v_OPTID.contains("1")) {
                            chkBox_1.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("2")) {
                            chkBox_2.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("3")) {
                            chkBox_3.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("4")) {
                            chkBox_4.setChecked(true);
                        }
                        if (Y_SystemInfo.v_OPTID.contains("5")) {
                            chkBox_5.setChecked(true);
                        }
                    } else if (TXTBOX) {
                        Qno_txtRsp.setText(Y_SystemInfo.v_OPTXT);
                    } else if (MATRIX) {
                        int xy = 0;
                        String[] Maptrix_val = Y_SystemInfo.v_OPTXT.split("-");

                        if (Maptrix_val.length > 0) {
                            for (EditText mtxt : editTextList) {
                                if (Maptrix_val[xy].toString().equalsIgnoreCase("X")) {
                                    mtxt.setText("");
                                } else {
                                    mtxt.setText(Maptrix_val[xy]);
                                }
                                xy++;
                            }
                        } else {
                            for (EditText mtxt : editTextList) {
                                mtxt.setText("");
                            }
                        }
                    }
                }
                el.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current answer, then offers four actions: instructions, the review mark toggle,
     * clearing the answer and final submission.
     */
    public void open_Action_dialog(View view) {
        try {
            SaveAnswer("ACTION");
            loadStatus(v_CurrentQuestionNo);
            final Dialog action_dialog;
            action_dialog = new Dialog(this);
            action_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            action_dialog.setContentView(R.layout.s3_layout_btn);
            TextView txtInstruction = (TextView) action_dialog.findViewById(R.id.txtInstruction);
            TextView txtReview = (TextView) action_dialog.findViewById(R.id.txtReview);
            TextView txtClear = (TextView) action_dialog.findViewById(R.id.txtClear);
            TextView txtFnlSubmit = (TextView) action_dialog.findViewById(R.id.txtFnlSubmit);
            action_dialog.show();

            txtInstruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Instructions come from ts_instruction and the dialog closes.
                    Y_SystemInfo.constant_data_file.ts_instruction();
                    action_dialog.dismiss();
                }
            });
            txtReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving with "REVIEW" toggles the mark as described in SaveAnswer, then the
                    // status is refreshed.
                    SaveAnswer("REVIEW");
                    loadStatus(v_CurrentQuestionNo);
                    action_dialog.dismiss();
                }
            });

            txtClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The controls are emptied first so SaveAnswer finds no answer and sets
                    // UNANSWER, or keeps REVIEWBLANK.
                    ClearAnswer(v_CurrentQuestionNo);
                    SaveAnswer("CLEAR");
                    loadStatus(v_CurrentQuestionNo);
                    getCountQuestion("");
                    action_dialog.dismiss();
                }
            });
            txtFnlSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the clock first so no further tick or finish can start a second forced
                    // submission while this one is written.
                    mCountDownTimer.cancel();
                    SaveAnswer("SUBMIT");
                    loadStatus(v_CurrentQuestionNo);
                    // Final submit stops the clock, stores status "1011", builds the upload map and
                    // then returns to the test list.
                    Y_SystemInfo.constant_data_file.SaveFinalTest("1011");

                    // The upload map is filled before the notice, so it is ready when the user
                    // goes back to S1_Test.
                    PrepareArraysforUpload();
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                        builder.setTitle("Test Finished");
                        builder.setMessage("Test Submitted by User.\n\nTurn on Internet and Upload your Test.");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setCancelable(false);

                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK is the only way out of the notice, since it cannot be
                                        // cancelled.
                                        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                        ((AppCompatActivity) Y_SystemInfo.context).finish();
                                    }
                                }
                        );
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    action_dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every question row of the test into parallel lists and fills data_arr_uploadTest. The
     * map is a LinkedHashMap, so keys keep insertion order: header fields first, then QNo-i,
     * OpTxt-i, Qstatus-i and QTime-i, where i is the row's position in the query result.
     */
    public void PrepareArraysforUpload(){
        String EX_ST_time="", EX_END_time="";
        try {
            // Test id and number are read again from preferences.
            Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
            Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");

            String strQuery = "Select qid, testid, ans_txt, qtime, qstatus   from testquestion where testid = " + Y_SystemInfo.v_test_id;
            Cursor cursorEnp = Y_SystemInfo.sqLiteDatabase.rawQuery(strQuery, null);

            // The lists are emptied only when the test has rows.
            if (cursorEnp.getCount() > 0) {
                Y_SystemInfo.arr_saved_qid.clear();
                Y_SystemInfo.arr_saved_ans.clear();

                Y_SystemInfo.arr_test_id.clear();
                Y_SystemInfo.ans_txt.clear();
                Y_SystemInfo.qstatus.clear();
                Y_SystemInfo.qtime.clear();

                while (cursorEnp.moveToNext()) {
                    Y_SystemInfo.arr_saved_qid.add(cursorEnp.getString(cursorEnp.getColumnIndex("qid")));
                    Y_SystemInfo.arr_test_id.add(cursorEnp.getString(cursorEnp.getColumnIndex("testid")));
                    Y_SystemInfo.arr_saved_ans.add(cursorEnp.getString(cursorEnp.getColumnIndex("ans_txt")));

                    // ans_txt holds two spaces for an empty or null answer, while arr_saved_ans
                    // keeps the raw value that goes into OpTxt.
                    if(cursorEnp.getString(cursorEnp.getColumnIndex("ans_txt")) != null) {
                        if (cursorEnp.getString(cursorEnp.getColumnIndex("ans_txt")).length() > 0) {
                            Y_SystemInfo.ans_txt.add(cursorEnp.getString(cursorEnp.getColumnIndex("ans_txt")));
                        } else {
                            Y_SystemInfo.ans_txt.add("  ");
                        }
                    }else{
                        Y_SystemInfo.ans_txt.add("  ");
                    }

                    if(cursorEnp.getColumnIndex("qtime") == 0 && cursorEnp.getString(cursorEnp.getColumnIndex("qtime")).length() <= 0){
                        Y_SystemInfo.qtime.add("0");
                    } else {
                        Y_SystemInfo.qtime.add(cursorEnp.getString(cursorEnp.getColumnIndex("qtime")));
                    }

                    if(cursorEnp.getString(cursorEnp.getColumnIndex("qstatus")) == null && cursorEnp.getString(cursorEnp.getColumnIndex("qstatus")).length() <= 0) {
                        Y_SystemInfo.ans_txt.add("0");
                    } else {
                        Y_SystemInfo.qstatus.add(cursorEnp.getString(cursorEnp.getColumnIndex("qstatus")));
                    }
                }
            }

            cursorEnp.close();
            // The test's is_submitted value is read back; anything outside the six listed codes,
            // or no value, becomes "1041".
            String strGetDTStatus = "select is_submitted from testparam where testid="+Y_SystemInfo.v_test_id;
            Cursor ccrs = Y_SystemInfo.sqLiteDatabase.rawQuery(strGetDTStatus, null);
            if (ccrs.getCount() > 0) {
                ccrs.moveToFirst();
                Y_SystemInfo.v_DTStatus = ccrs.getString(ccrs.getColumnIndex("is_submitted"));
            }

            if(Y_SystemInfo.v_DTStatus != null) {
                if (Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1000") || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1001")
                        || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1011") || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1021")
                        || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1031") || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1041")) {
                } else {
                    Y_SystemInfo.v_DTStatus = "1041";
                }
            } else {
                Y_SystemInfo.v_DTStatus = "1041";
            }
            ccrs.close();


            // After FillEXDATES the stored start and end times are used when v_start_data has text
            // and v_ExEndTime is set; otherwise both are the current time as yyyy-MM-dd HH:mm:ss,
            // and both are empty if anything throws.
            Y_SystemInfo.constant_data_file.FillEXDATES(Y_SystemInfo.v_test_id);
            try{
                if(Y_SystemInfo.v_start_data.length() > 0){
                    if(Y_SystemInfo.v_ExEndTime != null){
                        EX_ST_time=Y_SystemInfo.v_ExStTime;
                        EX_END_time=Y_SystemInfo.v_ExEndTime;
                    } else {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        EX_ST_time = df.format(c.getTime());
                        EX_END_time = df.format(c.getTime());
                    }
                } else {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    EX_ST_time = df.format(c.getTime());
                    EX_END_time = df.format(c.getTime());
                }
            }catch(Exception e){
                e.printStackTrace();
                EX_ST_time = "";
                EX_END_time = "";
            }

            // A new map is created on each call, so nothing from an earlier test carries over.
            Y_SystemInfo.v_test_type="OLT";
            Y_SystemInfo.data_arr_uploadTest = new LinkedHashMap<String, String>();

            Y_SystemInfo.data_arr_uploadTest.put("SaveType", Y_SystemInfo.v_test_type);
            Y_SystemInfo.data_arr_uploadTest.put("cid", "" + Y_SystemInfo.v_cid);
            Y_SystemInfo.data_arr_uploadTest.put("mid", "" + Y_SystemInfo.v_mid);
            Y_SystemInfo.data_arr_uploadTest.put("exId", "" + Y_SystemInfo.v_test_id);

            Y_SystemInfo.data_arr_uploadTest.put("loginCnt", "" + Y_SystemInfo.v_test_attempted);
            // exStatus, fdqid and fdOpID are always sent as "0".
            Y_SystemInfo.data_arr_uploadTest.put("exStatus", "0");

            Y_SystemInfo.data_arr_uploadTest.put("exStartTime", "" + EX_ST_time);
            Y_SystemInfo.data_arr_uploadTest.put("exFinTime", "" + EX_END_time);

            Y_SystemInfo.data_arr_uploadTest.put("fdqid", "0");
            Y_SystemInfo.data_arr_uploadTest.put("fdOpID", "0");

            // To Upload Array
            for (int i = 0; i < Y_SystemInfo.arr_saved_qid.size(); i++) {
                if(Y_SystemInfo.arr_saved_qid.get(i).length() > 0 && !Y_SystemInfo.arr_saved_qid.get(i).equalsIgnoreCase("0")) {
                    Y_SystemInfo.data_arr_uploadTest.put("QNo-" + i, Y_SystemInfo.arr_saved_qid.get(i));
                }
            }

            for (int i = 0; i < Y_SystemInfo.arr_saved_ans.size(); i++) {
                if(Y_SystemInfo.arr_saved_ans.get(i) != null) {
                    Y_SystemInfo.data_arr_uploadTest.put("OpTxt-" + i, Y_SystemInfo.arr_saved_ans.get(i));
                }
            }

            // Status codes: UNANSWER 0, ANSWERED 1, REVIEWANS 4, REVIEWBLANK 5, DUMP 6; other
            // statuses send no Qstatus key.
            for (int i = 0; i < Y_SystemInfo.qstatus.size(); i++) {
                if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("UNANSWER")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "0");
                }
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("ANSWERED")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "1");
                }
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("REVIEWANS")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "4");}
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("REVIEWBLANK")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "5");}
                else if(Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("DUMP")){
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "6");
                }
            }

            // Every stored qtime is sent.
            for (int i = 0; i < Y_SystemInfo.qtime.size(); i++) {
                Y_SystemInfo.data_arr_uploadTest.put("QTime-" + i, "" +Y_SystemInfo.qtime.get(i));
            }

            if(Y_SystemInfo.v_DTStatus != null) {
                if (Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1000") || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1001")
                        || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1011") || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1021")
                        || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1031") || Y_SystemInfo.v_DTStatus.equalsIgnoreCase("1041")) {
                } else {
                    Y_SystemInfo.v_DTStatus = "1041";
                }
            } else {
                Y_SystemInfo.v_DTStatus = "1041";
            }
            // DTStatus is the last key, holding one of the six accepted codes.
            Y_SystemInfo.data_arr_uploadTest.put("DTStatus", ""+Y_SystemInfo.v_DTStatus);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves the current answer and lists the test's subject names from arr_SelExSubNM in a dialog.
     */
    public void open_Subject_dialog(View view) {
        try {
            SaveAnswer("SUBJECT");
            loadStatus(v_CurrentQuestionNo);
            final Dialog subject_dialog;
            subject_dialog = new Dialog(this);
            subject_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            subject_dialog.setContentView(R.layout.s3_layout_popsubject);
            Y_SystemInfo.PopSubjectListView = (ListView) subject_dialog.findViewById(R.id.PopSubjectListView);

            ArrayAdapter<String> adp = new ArrayAdapter<String>(S3_OLT.this, R.layout.s3_row_popsubject, R.id.txtSubtitle, Y_SystemInfo.arr_SelExSubNM);
            Y_SystemInfo.PopSubjectListView.setAdapter(adp);

            //----------- Subject Select and Show question to this Subject --------//
            Y_SystemInfo.PopSubjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a subject rebuilds the question list for it and shows its first
                    // question, which CreateQArray takes from the subject entry.
                    Y_SystemInfo.v_SelSubListItem = Y_SystemInfo.PopSubjectListView.getItemAtPosition(position).toString();
                    TxtSubject.setText(Y_SystemInfo.PopSubjectListView.getItemAtPosition(position).toString());
                    CreateQArray();
                    display_question(v_SubjectFirstQuestion);
                    subject_dialog.dismiss();
                }
            });
            subject_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the controls of whichever answer type is active, without writing to the database;
     * the caller saves afterwards.
     */
    public void ClearAnswer(Integer val) {
        try {
            if (RBTN) {
                radioButton_1.setChecked(false);
                radioButton_2.setChecked(false);

                if (radioButton_3 != null) {
                    radioButton_3.setChecked(false);
                }

                if (radioButton_4 != null) {
                    radioButton_4.setChecked(false);
                }

                if (radioButton_5 != null) {
                    radioButton_5.setChecked(false);
                }
            } else if (CHKBOX) {
                chkBox_1.setChecked(false);
                chkBox_2.setChecked(false);
                if (chkBox_3 != null) {
                    chkBox_3.setChecked(false);
                }
                if (chkBox_4 != null) {
                    chkBox_4.setChecked(false);
                }
                if (chkBox_5 != null) {
                    chkBox_5.setChecked(false);
                }
            } else if(TXTBOX){
                Qno_txtRsp.setText("");
            } else if(MATRIX){
                for (EditText txt : editTextList) { txt.setText(""); }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Loads qcount into v_test_ques_no and splits firstques on "#" into v_arr_SubString, one entry
     * per subject. v_arr_SubString is set to null first, so a test without "#" in firstques keeps
     * no subject entries.
     */
    public void GetTestParam() {
        String strQuery = "", GQIDs;
        Y_SystemInfo.v_arr_SubString = null;

        try {
            strQuery = "select qcount, firstques from testparam where testid=" + Y_SystemInfo.v_test_id + " ";
            Cursor ccrs = Y_SystemInfo.sqLiteDatabase.rawQuery(strQuery, null);
            if (ccrs.getCount() > 0) {
                ccrs.moveToFirst();
                Y_SystemInfo.v_test_ques_no = ccrs.getString(ccrs.getColumnIndex("qcount"));
                GQIDs = ccrs.getString(ccrs.getColumnIndex("firstques"));

                if (!GQIDs.equalsIgnoreCase("") && GQIDs.contains("#")) {
                    Y_SystemInfo.v_arr_SubString = GQIDs.split("#");
                }
            }
            ccrs.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Finds this test's position in v_arr_EXID and parses the matching settings string, where
     * entries are split on '|' or '#' and each is KEY:VALUE; "OptionType:2|QuestionJump:1" sets
     * GOptionType 2 and GQuestionJump 1. Keys match without regard to case, entries without ':' or
     * with an empty value are skipped, and unknown keys are ignored.
     */
    void LoadTestSettings() {
        String[] arr_setings = null, arr_SecName = null;

        try {
            // Defaults are restored first so a test without a setting does not inherit another
            // test's value.
            Y_SystemInfo.GQuestionJump = 0;
            Y_SystemInfo.GSectionJump = 0;
            Y_SystemInfo.GQuestionTime = 0;
            Y_SystemInfo.GOptionType = 0;
            Y_SystemInfo.IsActiveQueTime = false;

            for (int j = 0; j < Y_SystemInfo.v_arr_EXID.size(); j++) {
                if (Y_SystemInfo.v_arr_EXID.get(j).equals(Y_SystemInfo.v_test_id)) {
                    arr_setings = Y_SystemInfo.v_arr_ExSettings.get(j).replace("|", "#").split("#");
                    arr_SecName = Y_SystemInfo.v_arr_SubIDs.get(j).split(",");
                    // Section names come from v_arr_subNM, in the same order as the SECTIONTIME
                    // values.
                    arr_SecName = Y_SystemInfo.v_arr_subNM.get(j).split(",");

                    if (arr_setings.length > 0) {
                        for (int i = 0; i < arr_setings.length; i++) {
                            if (!arr_setings[i].contains(":")) {
                                continue;
                            }
                            String[] arr_Valu = arr_setings[i].split(":");
                            if (arr_Valu.length < 2 || arr_Valu[1].equalsIgnoreCase("")) {
                                continue;
                            }

                            switch (arr_Valu[0].toUpperCase()) {
                                case "OPTIONTYPE":
                                    Y_SystemInfo.GOptionType = Integer.parseInt(arr_Valu[1]);
                                    break;
                                case "QUESTIONJUMP":
                                    Y_SystemInfo.GQuestionJump = Integer.parseInt(arr_Valu[1]);
                                    break;
                                case "SECTIONJUMP":
                                    Y_SystemInfo.GSectionJump = Integer.parseInt(arr_Valu[1]);
                                    break;
                                case "QUESTIONTIME":
                                    Y_SystemInfo.GQuestionTime = Integer.parseInt(arr_Valu[1]);
                                    Y_SystemInfo.IsActiveQueTime = false;
                                    if(Y_SystemInfo.GQuestionTime > 0) {
                                        Y_SystemInfo.IsActiveQueTime = true;
                                    }
                                    break;
                                // SECTIONTIME is a comma list of minutes, one per section name;
                                // "0", or a count that differs from the number of names, skips it.
                                // "30,45" with sections Phy and Chem maps Phy to "1800000" and
                                // Chem to "2700000" milliseconds.
                                case "SECTIONTIME":
                                    Y_SystemInfo.IsActiveSecTime = false;
                                    if (arr_Valu[1].equalsIgnoreCase("0")) {
                                        continue;
                                    } else if (arr_Valu[1].split(",").length == arr_SecName.length) {
                                    } else {
                                        continue;
                                    }

                                    //PARSE AND PUT INTO HASHMAP
                                    for (int secs = 0; secs < arr_Valu[1].split(",").length; secs++) {
                                        Y_SystemInfo.HmpSectionTime.put(arr_SecName[secs], String.valueOf(TimeUnit.MINUTES.toMillis(Integer.parseInt(arr_Valu[1].split(",")[secs]))));
                                    }
                                    Y_SystemInfo.IsActiveSecTime = true;

                                    break;
                            }
                        }
                        // A per-question time turns section timing off and empties the map, and
                        // section jumps stay allowed only when section timing is active.
                        if(Y_SystemInfo.IsActiveQueTime){
                            Y_SystemInfo.IsActiveSecTime = false;
                            Y_SystemInfo.HmpSectionTime.clear();
                        }

                        if(!Y_SystemInfo.IsActiveSecTime){
                            Y_SystemInfo.GSectionJump = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the control type from BLKTYP. "0" is an option question: GOptionType 0 gives radio
     * buttons, 1 check boxes, and 2 check boxes only when ANSKEY has more than one character, e.g.
     * "AC". "1", "11" and "30" are text answers; "2" and "8" are matrices with MATROW rows. Any
     * other value sets no flag, so no answer control is built.
     */
    public void setOptionsCntrol() {
        RBTN = false; CHKBOX = false; TXTBOX = false; MATRIX = false; matTxtCnt = 0;
        if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("0")) {
            if (Y_SystemInfo.GOptionType == 0) {  // RBtn only
                RBTN = true;
            } else if (Y_SystemInfo.GOptionType == 1) { // CHKBOX only
                CHKBOX = true;
            } else if (Y_SystemInfo.GOptionType == 2) { // RBTN | CHKBOX
                if (Y_SystemInfo.v_AnsKey.length() > 1) {
                    CHKBOX = true;
                } else { RBTN = true; }
            }
        } else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("1") || Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("11") || Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("30")) {  // TXT BOX
            TXTBOX = true;
        } else if(Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("2") || Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("8")) { // Matrix
            MATRIX = true;
            if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("2")) {
                matTxtCnt = Integer.parseInt(Y_SystemInfo.v_MATROW);
            }else if (Y_SystemInfo.v_BlkTyp.equalsIgnoreCase("8")) {
                matTxtCnt = Integer.parseInt(Y_SystemInfo.v_MATROW);
            }
        }
    }

    /**
     * Unchecks every radio option, then checks only the clicked one, which keeps the choice single
     * although each button sits in its own row.
     */
    public void ClearAnswer(String val, int qid, RadioButton rbtn) {
        try {
            radioButton_1.setChecked(false);
            radioButton_2.setChecked(false);
            if (radioButton_3 != null) {
                radioButton_3.setChecked(false);
            }

            if (radioButton_4 != null) {
                radioButton_4.setChecked(false);
            }

            if (radioButton_5 != null) {
                radioButton_5.setChecked(false);
            }
            rbtn.setChecked(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Counts distinct questions of the test with the given status, or with UNANSWER or REVIEWBLANK
     * for an empty status, and shows the result as the remaining count. The count is reset to 0
     * first, so a failed query shows 0.
     */
    public void getCountQuestion(String status) {
        String statusCC = "Select count(distinct qid) from testquestion where testid = " + Y_SystemInfo.v_test_id + " ";
        try {
            Y_SystemInfo.v_getQCount = 0;
            if (!status.equalsIgnoreCase("")) { // Get Particular Status Count
                statusCC += "and qstatus='" + status + "' ";
            } else {
                statusCC += "and qstatus in('UNANSWER','REVIEWBLANK') ";
            }

            if (!(Y_SystemInfo.SelctdLanguage == null || Y_SystemInfo.SelctdLanguage.isEmpty() || Y_SystemInfo.SelctdLanguage.equalsIgnoreCase(""))) {
                statusCC += "and qset='"+Y_SystemInfo.SelctdLanguage+"' "; }

            Cursor CURcc = Y_SystemInfo.sqLiteDatabase.rawQuery(statusCC, null);
            if (CURcc != null && CURcc.getCount() > 0) {
                CURcc.moveToFirst();
                Y_SystemInfo.v_getQCount = CURcc.getInt(0);
            }
            CURcc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TxtQCnt.setText(Y_SystemInfo.v_getQCount + " Questions Remaining");
    }

    /**
     * Row labels come from 65 + r, so rows read A, B, C; each row's field gets id r + 1.
     */
    private TableLayout MatrixLayout(int rowcnt) {
        TableLayout MatTbl = new TableLayout(this);
        for (int r = 0; r < rowcnt; r++) {
            MatTbl.addView(MatrixOneFullRow(r, Character.toString((char) (65 + r))));
        }
        return MatTbl;
    }

    private TableRow MatrixOneFullRow(int rowf, String rowCHR) {
        TableRow tbr = new TableRow(this);
        tbr.setPadding(10, 10, 0, 10);
        tbr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The loop runs once per row, adding one label and one field.
        for (int mCol = 1; mCol <= 1; mCol++) {
            tbr.addView(MatrixTxtView(rowCHR));
            tbr.addView(MatrixEditText(String.valueOf((rowf) + mCol)));
        }
        return tbr;
    }

    /**
     * Accepts only P to W in either case; any other typed text is removed from the field and the
     * insert refused. Each field joins editTextList as it is built, which sets the row order used
     * by SaveAnswer.
     */
    private EditText MatrixEditText(String rowID) {
        final EditText ETxt = new EditText(this);
        ETxt.setId(Integer.valueOf(rowID));
        ETxt.setHint("");
        ETxt.setClickable(true);
        ETxt.setEms(10);
        ETxt.setGravity(Gravity.LEFT);
        ETxt.setPadding(20, 10, 5, 10);
        ETxt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end > start) {
                    char[] acceptedChars = new char[]{'P', 'Q', 'R', 'S','T', 'U', 'V', 'W','p', 'q', 'r', 's', 't', 'u', 'v', 'w'};
                    for (int i = start; i < end; ++i) {
                        if (new String(acceptedChars).contains(String.valueOf(source.charAt(i)))) {
                        } else {
                            String TxtValue = ETxt.getText().toString().replace(source.toString(), "");
                            ETxt.setText(TxtValue);
                            ETxt.setSelection(ETxt.getText().length()); // set cursor at end
                            return "";
                        }
                    }
                }
                return null;
            }
        }});
        ETxt.setInputType(InputType.TYPE_CLASS_TEXT);
        ETxt.setBackgroundResource(R.drawable.edittext_bg);
        ETxt.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ETxt.setTextColor(Color.BLACK);
        editTextList.add(ETxt);
        return ETxt;
    }

    private TextView MatrixTxtView(String rowCHR) {
        TextView TV = new TextView(this);
        TV.setText("" + rowCHR);
        TV.setPadding(5, 5, 10, 5);
        TV.setTextColor(Color.BLACK);
        return TV;
    }

    /**
     * Red hint line placed above text and matrix inputs.
     */
    private TextView HintTxtView(String StrHint) {
        TextView TV = new TextView(this);
        TV.setText("" + StrHint);
        TV.setPadding(5, 5, 10, 5);
        TV.setTextColor(Color.parseColor("#ff6666"));
        return TV;
    }

    /**
     * Saves the current answer and shows a non-cancellable ten-minute warning whose OK only closes
     * it.
     */
    public void TimeShortAlertMsg(){
        try{
            SaveAnswer("");
            loadStatus(v_CurrentQuestionNo);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("Time Short!");
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setMessage("Your Test must be Submitted within 10 Minutes.");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the countdown once, ticking each second. Each tick shows the time, records the
     * remaining seconds for SaveAnswer, writes the remaining milliseconds to testparam and checks
     * the finish-before time.
     */
    public void TimerClock(long timeleft){
        try {
            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(timeleft, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Formatting the remaining milliseconds as a UTC date shows hours, minutes
                        // and seconds, e.g. 3723000 ms shows 01:02:03; 24 hours or more wraps
                        // around.
                        Date date = new Date(millisUntilFinished);
                        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
                        df2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        TxtTimer.setText(df2.format(date));

                        Y_SystemInfo.v_remainig_time = "" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                        Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set timeleft = " + millisUntilFinished + " where testid = " + Y_SystemInfo.v_test_id);

                        // From 600 seconds (ten minutes) left, the timer switches to the warning
                        // colours.
                        if(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) <= 600){
                            TxtTimer.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            TxtTimer.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                        }

                        //------------ Check FINISHBEFORE TIME ------------//
                        try {
                            // finishbefore is parsed as yyyy-MM-dd HH:mm in the device time zone;
                            // once the current time is later, the test is force-submitted with
                            // code "1031". A value that does not parse throws, and the check is
                            // skipped for that tick.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date currentDate = Calendar.getInstance().getTime();
                            Date fbdate = sdf.parse(Y_SystemInfo.v_getFINBEFORETIME);

                            if (currentDate.compareTo(fbdate) > 0) {
                                mCountDownTimer.cancel();
                                SaveAnswer("");
                                Y_SystemInfo.constant_data_file.SaveFinalTest("1031");
                                PrepareArraysforUpload();
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                                    builder.setTitle("Test Over!");
                                    builder.setMessage("Test Force Submitted.\n\nTurn on Internet and Upload your Test.");
                                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                                    ((AppCompatActivity) Y_SystemInfo.context).finish();
                                                }
                                            }
                                    );
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch(Exception e){ e.printStackTrace(); }
                    }
                    // When the clock runs out the last answer is saved, the test is stored with
                    // code "1021" and the upload map is built.
                    public void onFinish() {
                        TxtTimer.setText("00:00:00");
                        SaveAnswer("");
                        Y_SystemInfo.constant_data_file.SaveFinalTest("1021");
                        PrepareArraysforUpload();
                        try{
                            AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
                            builder.setTitle("Time Over!");
                            builder.setMessage("Test Force Submitted.\n\nTurn on Internet and Upload your Test.");
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context,S1_Test.class));
                                            ((AppCompatActivity)Y_SystemInfo.context).finish();
                                        }
                                    }
                            );
                            AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Back shows showAlertTest's dialog instead of leaving the screen, since super is not called.
     */
    @Override
    public void onBackPressed() {
        Y_SystemInfo.constant_data_file.showAlertTest();
    }
    /**
     * Stops the clock so ticks no longer write timeleft or force a submission after the screen is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountDownTimer.cancel();
    }
}
