/*
 * Shows a test's instructions screen, lets the user pick a question language, and then prepares
 * the local SQLite tables and server records before the test begins. All state is shared through
 * static fields of Y_SystemInfo, such as the context, database, preferences, test identifiers and
 * API responses, so these methods read and write one common state rather than passing values. The
 * usual path runs from a confirmed language choice to CallCreateServerRecordsApi, then
 * CheckInsertTestRecApiResponse inserts the testparam row and calls get_test. get_test downloads
 * the questions on a worker thread and hands back to the UI thread for InsertTestParam,
 * call_UpdateTestStatusApi and, through CheckApiResponse, the move to S2A_CheckNetwork.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CreateServerTestRecords;
import quavadex.ApiFile.Async_TSInstruction;
import quavadex.ApiFile.Async_UpdateTestStatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class S2_TestInstr extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must be set before anything else, because every helper and async call below
        // reaches the UI and resources through Y_SystemInfo.context rather than through this
        // activity.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = this.getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));// set the default theme to app
        setContentView(R.layout.s2_testinstr);
        // Screenshots and screen recording are blocked with FLAG_SECURE for every package name
        // except the one compared here.
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        // The views are stored in shared static fields so that code outside this activity can
        // reach the same buttons and web view.
        Y_SystemInfo.btnLang1 = (Button) findViewById(R.id.btnLang1);
        Y_SystemInfo.btnLang2 = (Button) findViewById(R.id.btnLang2);
        Y_SystemInfo.webView = (WebView) findViewById(R.id.webView2);
        //get values from SharedPreferences
        Y_SystemInfo.v_test_name = Y_SystemInfo.sharedPreferences.getString("test_name", "");
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_test_type = Y_SystemInfo.sharedPreferences.getString("test_type", "");
        Y_SystemInfo.v_test_duration = Y_SystemInfo.sharedPreferences.getString("test_duration", "");
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Test Instructions", Y_SystemInfo.v_test_name + " (" + Y_SystemInfo.v_test_no + ")");
        // Both buttons start hidden and are shown only when v_test_setNO names that language, so a
        // null or unmatched set leaves no download button at all.
        Y_SystemInfo.btnLang1.setVisibility(View.GONE);
        Y_SystemInfo.btnLang2.setVisibility(View.GONE);
        if (Y_SystemInfo.v_test_setNO != null) {
            if (Y_SystemInfo.v_test_setNO.contains("ENGLISH")) {
                Y_SystemInfo.btnLang1.setVisibility(View.VISIBLE);
            }
            if (Y_SystemInfo.v_test_setNO.contains("HINDI")) {
                Y_SystemInfo.btnLang2.setVisibility(View.VISIBLE);
            }
        }

        // The labels name the language only when both are offered; with one language the single
        // visible button just reads "Download", and the hidden one's label is never seen.
        if (Y_SystemInfo.btnLang1.getVisibility() == View.VISIBLE && Y_SystemInfo.btnLang2.getVisibility() == View.VISIBLE) {
            Y_SystemInfo.btnLang1.setText("Download In English");
            Y_SystemInfo.btnLang2.setText("Download In Hindi");
        } else {
            Y_SystemInfo.btnLang1.setText("Download");
            Y_SystemInfo.btnLang2.setText("Download");
        }
        // creating an local db in which tables reside
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // v_text_1 tells the shared async caller which server method to run, so it must be set
        // before Async_TSInstruction is constructed; the progress dialog is also created first for
        // the same shared use.
        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.v_text_1 = "GetTestInst2061";//set the v_text_1 variable to method name
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            new Async_TSInstruction();
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
        Y_SystemInfo.btnLang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both test tables are dropped and recreated only once the download is
                    // confirmed. Cancelling the dialog leaves them as they are.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(S2_TestInstr.this)
                            .setTitle("Alert")
                            .setMessage("Download Questions in English?")
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            })
                            .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testquestion");
                                    Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testparam");
                                    creatTestTables();
                                    Y_SystemInfo.SelctdLanguage = "ENGLISH";
                                    CallCreateServerRecordsApi();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    // The positive and negative buttons exist only once the dialog has been shown,
                    // so all the styling below has to come after show(), or getButton would give
                    // nothing to style.
                    final AlertDialog dlg = alert.create();
                    dlg.show();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 20-pixel left margin separates the Confirm button from the Cancel button
                    // that sits beside it.
                    params.setMargins(20, 0, 0, 0);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(params);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5);
                    }
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setHeight(20);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(150);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setSingleLine(true);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(1);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setElevation(5);
                    }
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setHeight(20);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setWidth(150);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setSingleLine(true);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setMaxLines(1);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The Hindi button works in the same way as the English one; only the prompt and the
        // stored language "HINDI" differ.
        Y_SystemInfo.btnLang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(S2_TestInstr.this)
                            .setTitle("Alert")
                            .setMessage("Download Questions in Hindi?")
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            })
                            .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dropping the tables clears any question rows and testparam
                                    // state from earlier downloads, so the next testparam lookup
                                    // finds no row and the server record request can go ahead.
                                    Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testquestion");
                                    Y_SystemInfo.sqLiteDatabase.execSQL("DROP TABLE IF EXISTS testparam");
                                    creatTestTables();
                                    Y_SystemInfo.SelctdLanguage = "HINDI";
                                    CallCreateServerRecordsApi();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    final AlertDialog dlg = alert.create();
                    dlg.show();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 0, 0, 0);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(params);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setElevation(5);
                    }
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setHeight(20);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setWidth(150);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setSingleLine(true);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setMaxLines(1);
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    dlg.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setElevation(5);
                    }
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(2, 2, 2, 2);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setHeight(20);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setWidth(150);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setSingleLine(true);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setMaxLines(1);
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The database is reopened through the shared context if it was closed, since this method is
     * public and can run after the activity's own handle is gone. Both CREATE statements use IF
     * NOT EXISTS, so repeated calls leave existing rows in place. testquestion holds one row per
     * downloaded question with its answer and status data, and testparam holds one row per test
     * with its timing and progress values.
     */
    public void creatTestTables() {
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testquestion(testid varchar, " +
                "qno INTEGER, " +
                "response_data varchar, " +
                "qorder varchar, " +
                "qid INTEGER," +
                "timeleft varchar, " +
                "qsub varchar, " +
                "qset varchar, " +
                "BLKTYP varchar," +
                "ANSKEY varchar, " +
                "MATROW varchar, " +
                "MATCOL varchar, " +
                "ans_txt varchar, " +
                "ans_id varchar, " +
                "qtime varchar, " +
                "qstatus varchar, " +
                "qcolor varchar" +
                ");");
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testparam(testid INTEGER, " +
                "qcount INTEGER, duration VARCHAR, finishbefore VARCHAR, timeleft VARCHAR, firstques VARCHAR, is_submitted varchar, test_attempt varchar, ExStTime varchar, ExEndTime varchar" +
                ")");
        // The preferences handle is refreshed from the shared context, so later editors write to
        // the same "user_data" file.
        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", MODE_PRIVATE);

    }

    /**
     * Either resumes an already attempted test or starts a fresh question download. Any
     * test_attempt value other than "0" sends the user on to the next screen; if testparam has no
     * row for this test, the earlier value of the shared test_attempted field decides.
     */
    void get_test() {
        try {
            Cursor curs = Y_SystemInfo.sqLiteDatabase.rawQuery("Select test_attempt from testparam where testid = "+Y_SystemInfo.v_test_id, null);
            if (curs != null && curs.getCount() > 0) {
                // If several rows match, the last one read wins.
                while (curs.moveToNext()) {
                    Y_SystemInfo.test_attempted = curs.getString(curs.getColumnIndex("test_attempt"));
                }
            }
            if (curs != null) {
                curs.close();
            }

            if (Y_SystemInfo.test_attempted != null && !Y_SystemInfo.test_attempted.equalsIgnoreCase("0")) {
                call_class("OLT");
            } else {
                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                    // The horizontal progress bar is sized to v_test_Qqnt, so the download code
                    // can advance it one question at a time; it cannot be cancelled by touch or
                    // back, so the download cannot be interrupted from the UI.
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMax(Y_SystemInfo.v_test_Qqnt);
                    Y_SystemInfo.progressDialog.setMessage("Downloading....");
                    Y_SystemInfo.progressDialog.setTitle(Y_SystemInfo.v_test_name + " (" + Y_SystemInfo.v_test_no + ")");
                    Y_SystemInfo.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    Y_SystemInfo.progressDialog.show();
                    Y_SystemInfo.progressDialog.setCanceledOnTouchOutside(false);
                    Y_SystemInfo.progressDialog.setCancelable(false);
                    // Per-section time limits are taken from the test's settings for every test
                    // type except "omr_open". The matching index i lines up the parallel lists
                    // v_arr_EXID, v_arr_ExSettings, v_arr_SubIDs and v_arr_subNM, so those lists
                    // must be the same length and in the same order.
                    if (!Y_SystemInfo.v_test_type.equalsIgnoreCase("omr_open")) {
                        for (int i = 0; i < Y_SystemInfo.v_arr_EXID.size(); i++) {
                            if (Y_SystemInfo.v_arr_EXID.get(i).equals(Y_SystemInfo.v_test_id)) {
                                Y_SystemInfo.HmpSectionTimeTemp.clear();
                                // Settings are split on both "|" and "#". For example,
                                // "SECTIONTIME:30,40|X:1" with subjects "Math,Physics" gives the
                                // entries "SECTIONTIME:30,40" and "X:1".
                                String[] exSettings = Y_SystemInfo.v_arr_ExSettings.get(i).replace("|", "#").split("#");
                                String[] v_arr_SUBID = Y_SystemInfo.v_arr_SubIDs.get(i).split(",");
                                String[] v_arr_SUBNM = Y_SystemInfo.v_arr_subNM.get(i).split(",");
                                if (exSettings.length > 0) {
                                    for (int j = 0; j < exSettings.length; j++) {
                                        if (exSettings[j].contains(":")) {
                                            String[] Setting = exSettings[j].split(":");
                                            // Only well-formed "KEY:VALUE" pairs with a non-empty
                                            // value count; an entry with a second colon splits
                                            // into three parts and is skipped.
                                            if (Setting.length == 2 && !Setting[1].equalsIgnoreCase("")) {
                                                switch (Setting[0].toUpperCase()) {
                                                    case "SECTIONTIME":
                                                        // A SECTIONTIME of "0" means no section times. Times
                                                        // are mapped to subject names by position only when
                                                        // the counts agree, so "30,40" with Math and Physics
                                                        // gives Math=30 and Physics=40; a count mismatch
                                                        // leaves the map empty, because it was cleared
                                                        // above.
                                                        if (!Setting[1].equalsIgnoreCase("0")) {
                                                            if (Setting[1].split(",").length == v_arr_SUBNM.length) {
                                                                for (int k = 0; k < Setting[1].split(",").length; k++) {
                                                                    Y_SystemInfo.HmpSectionTimeTemp.put(v_arr_SUBNM[k], Setting[1].split(",")[k]);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The question download runs on a worker thread so the network call does not
                    // block the UI. The result is passed back with runOnUiThread, because the
                    // alert and the testparam update both show dialogs.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Y_SystemInfo.v_text_1 = "GetOLTQNO2061";//set the v_text_1 variable to method name
                                // The download is requested starting from question 1, through the
                                // method named in v_text_1.
                                Y_SystemInfo.v_test_QNO = "1";
                                Y_Get_Save_Test_Data y_save_test_data = new Y_Get_Save_Test_Data();
                                Y_SystemInfo.v_response_str = y_save_test_data.call_api();
                                if (Y_SystemInfo.v_response_str != null) {
                                    // v_resErr is set by the shared API code; on error the user
                                    // sees v_retMsg, and otherwise the subject and question layout
                                    // is saved before the server is told the test status. A null
                                    // response does nothing, and the progress dialog stays as it
                                    // is.
                                    if (Y_SystemInfo.v_resErr) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShowAlert();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (InsertTestParam()) {
                                                    call_UpdateTestStatusApi();
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                } else {
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the firstques summary from the downloaded questions and updates the testparam row
     * created earlier. Each subject gives "subject;firstQid;qid1,qid2,...,#": for Math with qids 5
     * and 7 and Physics with qid 9, the result is "Math;5;5,7,#Physics;9;9,#". Returns false, with
     * an "Improper Test Definition!" alert, when no subjects exist or a subject has no question
     * ids.
     */
    public boolean InsertTestParam() {
        try {
            new Y_SystemInfo();
            String sub_qry = "select distinct qsub from testquestion where testid=" + Y_SystemInfo.v_test_id + " order by qsub";
            String firstques = "";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(sub_qry, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String val = c.getString(c.getColumnIndex("qsub")) + ";";
                    // The subject is passed as a bound argument, but the test id is joined
                    // straight into the SQL text, so v_test_id must be a numeric string.
                    String qid_qry = "select distinct qid from testquestion where testid=" + Y_SystemInfo.v_test_id + "  and qsub in(?) order by qid";
                    Cursor c1 = Y_SystemInfo.sqLiteDatabase.rawQuery(qid_qry, new String[]{c.getString(c.getColumnIndex("qsub"))});
                    if (c1.getCount() > 0) {
                        String qid = "";
                        c1.moveToFirst();
                        while (!c1.isAfterLast()) {
                            // The first qid of each subject is also added to val, so each entry
                            // records where that subject starts.
                            if (qid.equalsIgnoreCase("")) {
                                val = val + c1.getString(c1.getColumnIndex("qid")) + ";";
                                qid = c1.getString(c1.getColumnIndex("qid")) + ",";
                            } else {
                                qid = qid + c1.getString(c1.getColumnIndex("qid")) + ",";
                            }
                            c1.moveToNext();
                        }
                        c1.close();
                        if (firstques.equalsIgnoreCase("")) {
                            firstques = val + qid + "#";
                        } else {
                            firstques = firstques + val + qid + "#";
                        }
                        // The outer cursor only moves forward after a subject succeeds; both
                        // cursors are closed before each early return.
                        c.moveToNext();
                    } else {
                        c1.close();
                        c.close();
                        new Y_SystemInfo().SHOWALERT("Download Process", "Improper Test Definition!");
                        return false;
                    }
                }
            } else {
                c.close();
                new Y_SystemInfo().SHOWALERT("Download Process", "Improper Test Definition!");
                return false;
            }
            c.close();
            // Converts the duration from minutes to milliseconds in the shared field, so "90"
            // becomes "5400000". The field then holds milliseconds for later readers, and a
            // non-numeric value throws, which makes the method return false. Both duration and
            // timeleft start at this full value.
            Y_SystemInfo.v_test_duration = "" + (Integer.parseInt(Y_SystemInfo.v_test_duration) * 60000);
            // duration is stored in milliseconds
            Y_SystemInfo.sqLiteDatabase.execSQL("update testparam set qcount=" + Y_SystemInfo.v_test_ques_no + ", " +
                    "duration='" + Y_SystemInfo.v_test_duration + "', " +
                    "finishbefore='" + Y_SystemInfo.v_getFINBEFORETIME + "', " +
                    "timeleft='" + Y_SystemInfo.v_test_duration + "', " +
                    "firstques='" + firstques + "' where testid=" + Y_SystemInfo.v_test_id + " ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the server message v_retMsg without a cancel option. Messages that contain "Download"
     * are only dismissed. Any other message discards this test's questions, clears the stored
     * TestID and returns to S1_Test, with NEW_TASK because the start is made from the shared
     * context rather than from an activity.
     */
    public void ShowAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Y_SystemInfo.context);
            builder.setMessage(Y_SystemInfo.v_retMsg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (!Y_SystemInfo.v_retMsg.contains("Download")) {
                                Y_SystemInfo.sqLiteDatabase.execSQL("delete from testquestion where testid = " + Y_SystemInfo.v_test_id);
                                Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", MODE_PRIVATE);
                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                // The key is removed and then written again as "", so readers of
                                // "TestID" find an empty value rather than a missing key.
                                editor.remove("TestID");
                                editor.putString("TestID", "");
                                editor.commit();
                                Intent intent = new Intent(Y_SystemInfo.context, S1_Test.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Y_SystemInfo.context.startActivity(intent);
                                finish();

                            }
                        }
                    })
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the ContextWrapper base-context chain until an Activity is found. It returns null
     * for a null context or for a plain Context that is neither a wrapper nor an Activity.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    /**
     * Runs the "CheckTestData" method through the same shared Async_TSInstruction path used in
     * onCreate, with a new waiting dialog; without a network it only shows the no-network notice.
     */
    public void log_cnt() {
        if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.v_text_1 = "CheckTestData";
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please wait...");
            new Async_TSInstruction();
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    /**
     * Asks the server to create this test's records only when testparam has no is_submitted value
     * for it. Because the confirm handlers drop and recreate testparam just before this call, no
     * row is found there, test_stsVal stays "", and the request is sent.
     */
    public void CallCreateServerRecordsApi() {
        try {
            String query = "select is_submitted from testparam where testid=" + Y_SystemInfo.v_test_id + " ";
            String test_stsVal = "";
            Cursor cur_sts = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);
            if (cur_sts.getCount() > 0) {
                cur_sts.moveToFirst();
                while (!cur_sts.isAfterLast()) {
                    test_stsVal = cur_sts.getString(cur_sts.getColumnIndex("is_submitted"));
                    cur_sts.moveToNext();
                }
            }
            cur_sts.close();
            if (test_stsVal == "" || test_stsVal == null) {
                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    // Now Call the CreateServerTestRecords api.....
                    new Async_CreateServerTestRecords();
                } else {
                    // Here a missing connection is shown through the final-submit alert rather
                    // than the plain no-network notice used elsewhere.
                    Y_SystemInfo.constant_data_file.SHOWALERTONFINALSUBMIT("Alert", "Inconsistent Internet, check internet connection.");
                }
            }
        } catch (Exception e) {
            // On any failure the shared swipe-refresh spinner is stopped, so that layout must
            // exist in Y_SystemInfo by then.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply stored in v_responseInsertTestRecStatus, whose first element of the
     * "CreateServerTestRecords2061" array carries MSG. For MSG "1000", a testparam row is inserted
     * with firstques 'NULL', is_submitted '1000' and test_attempt '0', and then read back. Any
     * other MSG is treated as an error: it is stored in v_retMsg and shown, and the user is sent
     * to S1_Test.
     */
    public void CheckInsertTestRecApiResponse() {
        try {
            JSONObject jObjectresp = new JSONObject(Y_SystemInfo.v_responseInsertTestRecStatus);
            JSONArray jsonArray = jObjectresp.getJSONArray("CreateServerTestRecords2061");
            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

            String insrt_test_status = "";

            if (jsonObject1.getString("MSG").equalsIgnoreCase("1000")) {
                // At this point the duration is still in the units read from preferences;
                // InsertTestParam later rewrites duration and timeleft in milliseconds.
                Y_SystemInfo.sqLiteDatabase.execSQL("Insert into testparam(testid, qcount, duration, finishbefore, timeleft, firstques, is_submitted, test_attempt ) " +
                        "values(" +
                        "" + Y_SystemInfo.v_test_id + "," + Y_SystemInfo.v_test_ques_no + ",'" + Y_SystemInfo.v_test_duration + "'," +
                        "'" + Y_SystemInfo.v_getFINBEFORETIME + "','" + Y_SystemInfo.v_test_duration + "','NULL','1000','0'" +
                        ")");
                String query = "select is_submitted from testparam where testid=" + Y_SystemInfo.v_test_id + " ";

                Cursor cur_sts = Y_SystemInfo.sqLiteDatabase.rawQuery(query, null);
                if (cur_sts.getCount() > 0) {
                    cur_sts.moveToFirst();
                    while (!cur_sts.isAfterLast()) {
                        insrt_test_status = cur_sts.getString(cur_sts.getColumnIndex("is_submitted"));
                        cur_sts.moveToNext();
                    }
                }
                cur_sts.close();
                // The row just written is checked again. Only when is_submitted reads back as
                // "1000" does the download start; otherwise the row is marked '1041' and the user
                // must have the test reopened.
                if (insrt_test_status.equalsIgnoreCase("1000")) {
                    get_test();
                } else {
                    Y_SystemInfo.sqLiteDatabase.execSQL("update testparam set is_submitted='1041' where testid=" + Y_SystemInfo.v_test_id + " ");
                    new AlertDialog.Builder(Y_SystemInfo.context)
                            .setMessage("Please ask Admin to Reopen Test for you")
                            .setTitle("Alert!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            } else {
                Y_SystemInfo.v_resErr = true;
                Y_SystemInfo.v_retMsg = jsonObject1.getString("MSG");
                // LOGERR is read only when a message is present, and a reply without that key
                // throws into the catch below.
                if (Y_SystemInfo.v_retMsg != null && !Y_SystemInfo.v_retMsg.isEmpty() && !Y_SystemInfo.v_retMsg.equalsIgnoreCase("")) {
                    Y_SystemInfo.v_log_err = jsonObject1.getString("LOGERR");
                }
                new AlertDialog.Builder(Y_SystemInfo.context)
                        .setMessage(Y_SystemInfo.v_retMsg)
                        .setTitle("Alert!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        } catch (Exception e) {
            // A malformed reply, such as missing keys or an empty array, ends here, stops the
            // refresh spinner and shows the no-record toast.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    /**
     * Sends the test status update through Async_UpdateTestStatus, which reads its inputs from the
     * shared fields. Without a network nothing is sent and no message is shown, so the flow stops
     * here.
     */
    public void call_UpdateTestStatusApi() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Call the UpdateTestStatus api.....
                new Async_UpdateTestStatus();
            }
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }


    /**
     * Marks the test as LOCKED in the testlist table and sets its testparam is_submitted value to
     * '1001'. The id is joined into the SQL text, so it must be numeric.
     */
    public void UpdateLocalData(String test_id) {
        try {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testlist set sts='LOCKED' where exid=" + test_id + " ");
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set is_submitted='1001' where testid=" + test_id + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes the start of the test. For "image_open" and "OLT" tests the local rows are locked
     * first. The test id is then saved as "lockedexid" in preferences, so it survives a restart,
     * and the user moves on to the next screen.
     */
    public void CheckApiResponse() {
        try {
            // Check whether the test type is image_open or OLT
            if (Y_SystemInfo.v_test_type.equalsIgnoreCase("image_open") || Y_SystemInfo.v_test_type.equalsIgnoreCase("OLT")) {
                UpdateLocalData(Y_SystemInfo.v_test_id);
            }
            //set LockedExid to the current exid
            Y_SystemInfo.LockedEXID = Y_SystemInfo.v_test_id;
            // Save it in the shared preferences
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("lockedexid", Y_SystemInfo.LockedEXID);
            editor.commit();

            call_class("OLT");

        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    /**
     * Always opens S2A_CheckNetwork, whatever exam_type is passed, and finishes this screen so
     * that Back does not return to it.
     */
    public void call_class(String exam_type) {
        Intent intent = new Intent(Y_SystemInfo.context, S2A_CheckNetwork.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item opens the help dialog with the "Instruction" topic and is then passed on
        // to the default handling.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Instruction");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back leaves this screen for S1A_OpInstruction instead of the previous activity in the
        // stack; finish() makes sure this instance is closed.
        super.onBackPressed();
        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1A_OpInstruction.class));
        finish();
    }

}
