/*
 * Lists a subject's assignments from the local SQLite table assignmentlist and lets the user
 * download, open, upload or review each one. Almost all state is held in static fields of
 * Y_SystemInfo: the views, the database handle, the parallel v_arr_All* row lists, and the filter
 * pair v_selAction/v_selDate. onCreate prepares the table and loads data, and BTNCLICK sets the
 * filter and calls getLocalCourse, which queries rows and binds CustomAdapter through
 * populate_listview. OnSwipeDataRecieved and ServerContentRecieved parse JSON held in static
 * response strings, update rows by exid and refill the lists, and StatusAction decides whether a
 * file may open. Files open through OpenLocalFile, or are queued with DownloadFile; the onComplete
 * receiver then moves a finished download into the app folder.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in Y_SystemInfo statics rather than in this activity, so any other screen
 * that reuses those fields sees the values written here, and the reverse.
 */
public class M1_Assignment extends AppCompatActivity {
    TextView txtSubNM1;
    Spinner ddlMonth;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; it only has to be
     * distinct from other request codes this activity uses.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;
    /**
     * Order matters: preferences are read first, the layout is inflated, the database is opened
     * before any query, and fillCategoryDDL runs before BTNCLICK because BTNCLICK reads and resets
     * the spinner's position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers such as constant_data_file, the toasts and CustomAdapter all read
        // Y_SystemInfo.context, so it must point at this activity before any of them run.
        Y_SystemInfo.context = this;
        // Cleared so that the first BTNCLICK does not start a swipe query; only the
        // pull-to-refresh listener sets it to "SWIPE".
        Y_SystemInfo.v_CallSwipeQuery = "";
        Y_SystemInfo.sharedPreferences = this.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi","");
        // This value is pasted as text into every "sectionid in(...)" query below, so it must be a
        // comma-separated list of ids; an empty string gives an empty IN list, which SQLite
        // accepts and which matches no rows.
        Y_SystemInfo.v_SelSubAssignmentID = Y_SystemInfo.sharedPreferences.getString("selsubassignmentid","");
        Y_SystemInfo.v_SelSubAssignmentNM = Y_SystemInfo.sharedPreferences.getString("selsubassignmentnm","");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        // Applied before setContentView so that the layout is inflated after the theme has been
        // set.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.m1_layout_assignment);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The course name is compared with the text "null", the form an absent value takes here;
        // the field itself must not be a Java null, or equalsIgnoreCase throws.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments: " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments", "");
        }
        // The tab roles follow the listeners below, not the ids: btnToday selects "NEW", btnPrevWk
        // selects "PENDING" and btnNxtWk selects "NEXT".
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubAssignmentNM);
        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        // Hidden here and shown again only when a query returns no rows.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        // The open handle is reused across screens; a new one is opened only when none exists or
        // the previous one was closed.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Every column is text: exid is parsed to int in getMaxExid, and the date columns are
        // compared with SQLite date(). IF NOT EXISTS keeps existing rows on each visit, and with
        // no key on exid, an update by exid changes every row that shares it.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assignmentlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, urlassignment VARCHAR);");
        // Runtime permission applies only from Android M; on older versions it is granted at
        // install, so StoragePerm is set directly. When a request is made, StoragePerm keeps its
        // previous value until onRequestPermissionsResult reports a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            //check permission for writing external storage
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(M1_Assignment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            }else { Y_SystemInfo.StoragePerm = true;}
        }else { Y_SystemInfo.StoragePerm = true;}
        // The result is not used; call_api repeats the same check and acts on it.
        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Pull-to-refresh runs getMaxExid and call_api and then sets the SWIPE flag. If call_api
        // is offline, it calls BTNCLICK before the flag is set, so no swipe query starts then; the
        // flag stays set and the next BTNCLICK consumes it by calling call_SwipeApi.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMaxExid();
                call_api();
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });
        // Initial load: the highest local exid is computed before call_api, so it is ready for the
        // server request.
        getMaxExid();
        call_api();
        fillCategoryDDL();
        // The chosen tab is static and survives leaving and re-entering the screen; a null value
        // is treated as the first visit and falls back to "NEW".
        if (Y_SystemInfo.v_ActiveAssignmentBtn == null) { Y_SystemInfo.v_ActiveAssignmentBtn = "NEW";  }
        BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveAssignmentBtn = "NEW";
                BTNCLICK("NEW");
            }
        });
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveAssignmentBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveAssignmentBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });
        // Index 0 is the "-Chapter /Category-" placeholder and is ignored; this is what keeps
        // BTNCLICK's setSelection(0) from looping back into a category query. Any other index i
        // reads v_arr_DistinctCategory.get(i), which lines up with the spinner because the list
        // itself holds the placeholder at 0.
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else {
                    Y_SystemInfo.v_ActiveAssignmentBtn = "CATEGORY";
                    // For a category filter, v_selDate holds the category text instead of a tab
                    // key; BTNCLICK leaves it untouched when the key is "CATEGORY".
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(i);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");    }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        Y_SystemInfo member = new Y_SystemInfo();
        // Fills the member info line through Y_SystemInfo.MemberInfo.
        member.MemberInfo(txtMemberInfo);
        // Registers the onComplete receiver for download-finished broadcasts, so files queued by
        // DownloadFile are handled while this activity is registered.
        registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    /**
     * Applies a tab key: all three tabs are reset to the default colours, then the button for the
     * key is highlighted. TODAY and NEW light btnToday; PENDING, PASSED and PREV light btnPrevWk;
     * NEXT lights btnNxtWk; CATEGORY and unknown keys light none. The key is then stored and the
     * local rows are reloaded.
     */
    public void BTNCLICK(String v_selDate) {
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        switch (v_selDate) {
            case "TODAY":
                // Each tab case moves the category spinner back to the placeholder, so tab and
                // category filters are never both shown as active; the listener ignores position
                // 0.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "NEW":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "PENDING":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "PASSED":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "PREV":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "NEXT":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() == 0) { } else { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            default:
                break;
        }
        // A tab key is copied into v_selDate, while a category key keeps the category text the
        // spinner listener stored there.
        if (v_selDate.equalsIgnoreCase("CATEGORY")) { }else { Y_SystemInfo.v_selDate = v_selDate; }
        // v_selAction picks the date or category clause in getLocalCourse and
        // RefillLocalVariables; it also tells CustomAdapter when the NEXT tab is showing.
        Y_SystemInfo.v_selAction = v_selDate;
        // The swipe flag is used once and cleared before call_SwipeApi runs, so the offline branch
        // there can call BTNCLICK again without recursing.
        if(Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // Runs on every call, whether or not a server request was started, so cached rows appear
        // at once.
        getLocalCourse();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help icon; onOptionsItemSelected passes its id to the help dialog.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help dialog gets the selected item id and the "Assignments" section name.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"Assignments");
        return super.onOptionsItemSelected(item);
    }
    /**
     * Online, it prepares the progress dialog that CustomAdapter's constructor later dismisses,
     * and creates the course task. Offline, it redraws the current tab from local data, stops the
     * refresh spinner and shows the no-network toast. Any exception is logged and swallowed.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerCourse mTask = new Async_GetServerCourse();
            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Works like call_api with the swipe task. Offline, it first dismisses the existing progress
     * dialog; if there is none, the exception is caught and the catch block tries to dismiss it
     * again.
     */
    void call_SwipeApi() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerSwipe mTask = new Async_GetServerSwipe();
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                // The SWIPE flag was cleared before this call, so this BTNCLICK reloads local rows
                // without starting another swipe request.
                BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Parses v_responseSwipeQuery, writes every returned item into its local row by EXID, then
     * rebuilds the row lists and the list view. Any JSON or number error jumps to the catch, which
     * shows the refresh toast; rows already updated stay updated.
     */
    public void OnSwipeDataRecieved() {
        try {
            Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
            // The per-item fields are cleared first, so values from an earlier response cannot
            // leak into the update if parsing stops before a field is reassigned.
            Y_SystemInfo.v_getEXNO = "";
            Y_SystemInfo.v_getEXNM = "";
            Y_SystemInfo.v_getEXSTDT = "";
            Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";
            Y_SystemInfo.v_getSECTION = "";
            Y_SystemInfo.v_getSECTIONID = "";
            Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";
            Y_SystemInfo.v_getEDT = "";
            Y_SystemInfo.v_getQTIME = "";
            Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";
            Y_SystemInfo.v_getURLASSIGNMENT = "";
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE="";
            Y_SystemInfo.v_getFLNM="";
            Y_SystemInfo.v_getSTS="";
            Y_SystemInfo.v_EXSETTINGS="";
            Y_SystemInfo.v_getFINBEFORETIME="";
            Y_SystemInfo.v_getUPLDBEFORETIME="";
            //Reset Variables
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";
            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";

            String v_CNAME = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;
            JSONObject jsonObj = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            // getJSONArray throws if the key is absent, which sends control to the catch and its
            // toast.
            JSONArray jsonArray = jsonObj.getJSONArray("GetSwipQuery_2061");
            // The status flag is read from the first element only; an empty array throws here. Any
            // value other than "true" (case ignored) ends the method without touching the
            // database.
            String retResult = jsonArray.getJSONObject(0).getString("MSG");
            if (retResult.equalsIgnoreCase("true")) { } else {
                //invalid response recieved
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            // The loop starts at 0, so the element that carries MSG is also handled as a data row.
            // After the loop, the static fields hold the last element's values.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject result = jsonArray.getJSONObject(j);
                Y_SystemInfo.v_getEXID = result.getString("EXID");
                Y_SystemInfo.v_test_id = result.getString("EXID");
                Y_SystemInfo.v_getEXNO = result.getString("CATEGORY");
                Y_SystemInfo.v_test_no = result.getString("CATEGORY");
                Y_SystemInfo.v_getEXNM = result.getString("EXNM");
                Y_SystemInfo.v_test_name = result.getString("EXNM");
                Y_SystemInfo.v_getEXSTDT = result.getString("EXSTDT");
                Y_SystemInfo.v_getEXENDT = result.getString("EXENDT");
                Y_SystemInfo.v_getCATEGORY = result.getString("CATEGORY");
                Y_SystemInfo.v_getSECTION = result.getString("SECTIONS");
                // A multi-section id is collapsed to "0": "12,15" is stored as "0", while "12" is
                // stored unchanged.
                if (result.getString("SECTIONID").contains(",")){ Y_SystemInfo.v_getSECTIONID = "0"; } else { Y_SystemInfo.v_getSECTIONID = result.getString("SECTIONID"); }
                Y_SystemInfo.v_getPGTYPE = result.getString("PGTYPE");
                Y_SystemInfo.v_getSDT = result.getString("SDT");
                Y_SystemInfo.v_getEDT = result.getString("EDT");
                Y_SystemInfo.v_getQTIME = result.getString("QTIME");
                Y_SystemInfo.v_getEDETAILS = result.getString("EDETAILS");
                Y_SystemInfo.v_getURL = result.getString("URL");
                Y_SystemInfo.v_getURLASSIGNMENT = result.getString("URLASSIGNMENT");
                Y_SystemInfo.v_getQCNT = result.getString("QCNT");
                Y_SystemInfo.v_test_ques_no = result.getString("QCNT");
                // QCNT must be an integer string: "5" gives 5, while "" or "5.0" throws
                // NumberFormatException, which aborts the remaining items.
                Y_SystemInfo.v_test_Qqnt =  Integer.parseInt(result.getString("QCNT"));
                Y_SystemInfo.v_getDUR = result.getString("EXDUR");
                Y_SystemInfo.v_test_duration = result.getString("EXDUR");
                Y_SystemInfo.v_EXSETTINGS = result.getString("EXSETTINGS");
                Y_SystemInfo.v_getFLNM = result.getString("FLNM");
                Y_SystemInfo.v_test_setNO = result.getString("SETNO");
                Y_SystemInfo.v_getFINBEFORETIME = result.getString("FINBEFORETIME");
                Y_SystemInfo.v_getUPLDBEFORETIME = result.getString("UPLDBEFORETIME");
                //Fill global variables
                Y_SystemInfo.G_CAT = result.getString("CATEGORY");
                Y_SystemInfo.G_VID = result.getString("EXID");
                Y_SystemInfo.G_VNAME = result.getString("EXNM");
                Y_SystemInfo.G_VKEY = result.getString("URL");
                // G_STSTXT must be set before UpdateLocalData is called, because that method
                // writes G_STSTXT into the sts column, not v_getSTS.
                Y_SystemInfo.G_STS = result.getString("STS");
                Y_SystemInfo.G_VSDT = result.getString("EXSTDT");
                Y_SystemInfo.G_STSTXT = result.getString("STS");
                Y_SystemInfo.G_VDOCHATSET = result.getString("CHATSETTING");
                Y_SystemInfo.G_VDOPLAYERSET = result.getString("PLAYERSETTING");
                Y_SystemInfo.G_PLAYERURL = result.getString("PLAYERURL");
                UpdateLocalData(result.getString("EXID"));
            }
            // RefillLocalVariables only reloads the lists, so populate_listview has to follow it
            // to rebind the adapter.
            RefillLocalVariables();
            populate_listview();
        } catch (Exception e) {
            Toast toast = Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG);
            toast.show();
            e.printStackTrace();
        }
    }
    /**
     * Copies the static v_get* fields, plus G_STSTXT for sts, into every row whose exid matches.
     * Nothing is inserted, so an exid missing from the table is a silent no-op. The values are
     * bound in the same order as the placeholders, so any change to the column list must change
     * the array in step.
     */
    public void UpdateLocalData(String mycourseids) {
        try {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update assignmentlist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, sts=?, urlassignment=?  where exid=? ",
                    new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, Y_SystemInfo.v_getURLASSIGNMENT, mycourseids});
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Sets v_MAXEXID to the largest numeric exid in the table, or 0 when the table is empty. The
     * column is text, so "order by exid" sorts "9" after "10"; Collections.max over the parsed
     * ints gives the numeric maximum. A non-numeric exid throws, and the catch leaves the value at
     * 0.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            List<Integer> listExid = new ArrayList<Integer>();
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from assignmentlist order by exid", null);
            if (c.moveToFirst()) {
                while (c.isAfterLast() == false) {
                    listExid.add(Integer.parseInt(c.getString(c.getColumnIndex("exid"))));
                    c.moveToNext();                        }
            }
            if(!listExid.isEmpty() && listExid.size()>0) {
                Y_SystemInfo.v_MAXEXID = (int) Collections.max(listExid);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the same filtered query as getLocalCourse and fills the parallel lists, but does not
     * bind the adapter. Position k in every v_arr_All* list describes the same row. With no rows
     * it clears the adapter and shows the empty message; on error it stops the refresh spinner.
     */
    public void RefillLocalVariables() {
        try {
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNM.clear();
            Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear();
            Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllSDT.clear();
            Y_SystemInfo.v_arr_AllEDT.clear();
            Y_SystemInfo.v_arr_AllSECTIONS.clear();
            Y_SystemInfo.v_arr_AllSECTIONID.clear();
            Y_SystemInfo.v_arr_AllQTIME.clear();
            Y_SystemInfo.v_arr_AllEDETAILS.clear();
            Y_SystemInfo.v_arr_AllQCNT.clear();
            Y_SystemInfo.v_arr_AllURL.clear();
            Y_SystemInfo.v_arr_URLASSIGNMENT.clear();
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();
            // Starts from the sections of the selected subject; the id list is inserted as text,
            // not bound.
            String qryRun = "Select * from assignmentlist where sectionid in(" + Y_SystemInfo.v_SelSubAssignmentID + ") ";
            String[] queryArgs = null;
            // When the home section is "ASSIGNMENTS", only rows whose pgtype starts with "ASGN"
            // are kept; an empty home section adds no restriction.
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) { if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) { qryRun = qryRun + "and substr(pgtype,1,4) in('ASGN')"; } }
            Date c = Calendar.getInstance().getTime();
            // Locale.US keeps the digits in ASCII so that SQLite's date() can parse the string;
            // the day itself comes from the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = df.format(c);
            // Today is D. NEW keeps start >= D; PENDING keeps start < D and end >= D; PASSED keeps
            // end < D; TODAY keeps start = D; PREV keeps start within D-8..D-1; NEXT keeps start
            // within D+1..D+8. For example, a row starting on D-3 and ending on D+2 appears only
            // under PENDING and PREV. An exstdt that date() cannot parse gives NULL, and that row
            // fails every date clause.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) { qryRun = qryRun + " and date(exstdt) >= date('" + formattedDate + "') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) { qryRun = qryRun + " and date(exstdt) < date('" + formattedDate + "') and date(exendt) >= date('" + formattedDate + "') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) { qryRun = qryRun + " and date(exendt) < date('" + formattedDate + "') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) { qryRun = qryRun + " and date(exstdt) = date('" + formattedDate + "') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) { qryRun = qryRun + "and date(exstdt) between date('" + formattedDate + "','-8 day') and  date('" + formattedDate + "','-1 day') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) { qryRun = qryRun + "and date(exstdt) between date('" + formattedDate + "','+1 day') and  date('" + formattedDate + "','+8 day') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) { qryRun = qryRun + "and category in(?) "; queryArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)}; }
            // An unknown action adds no filter, so every row for the sections is returned, sorted
            // by start date, then ord, then exid, all compared as text.
            qryRun = qryRun + "order by exstdt, ord, exid";
            Cursor cl = Y_SystemInfo.sqLiteDatabase.rawQuery(qryRun, queryArgs);
            if (cl.getCount() > 0) {
                cl.moveToFirst();
                while (cl.isAfterLast() == false) {
                    Y_SystemInfo.v_arr_AllEXID.add(cl.getString(cl.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(cl.getString(cl.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cl.getString(cl.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cl.getString(cl.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cl.getString(cl.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cl.getString(cl.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cl.getString(cl.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cl.getString(cl.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cl.getString(cl.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cl.getString(cl.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cl.getString(cl.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cl.getString(cl.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cl.getString(cl.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_URLASSIGNMENT.add(cl.getString(cl.getColumnIndex("urlassignment")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cl.getString(cl.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cl.getString(cl.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cl.getString(cl.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cl.getString(cl.getColumnIndex("flnm")));
                    cl.moveToNext();
                }
            } else { cl.close();Y_SystemInfo.lstView.setAdapter(null);Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE); return;  }
            cl.close();
        } catch (Exception e) {Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);e.printStackTrace();
        }
    }
    /**
     * Main load path used by BTNCLICK: it clears the lists, applies the same section, home-section
     * and filter clauses as RefillLocalVariables, fills the lists and binds them through
     * populate_listview.
     */
    public void getLocalCourse() {
        try {
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNM.clear();
            Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear();
            Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllSDT.clear();
            Y_SystemInfo.v_arr_AllEDT.clear();
            Y_SystemInfo.v_arr_AllSECTIONS.clear();
            Y_SystemInfo.v_arr_AllSECTIONID.clear();
            Y_SystemInfo.v_arr_AllQTIME.clear();
            Y_SystemInfo.v_arr_AllEDETAILS.clear();
            Y_SystemInfo.v_arr_AllQCNT.clear();
            Y_SystemInfo.v_arr_AllURL.clear();
            Y_SystemInfo.v_arr_URLASSIGNMENT.clear();
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();
            String qryRun = "Select * from assignmentlist where sectionid in(" + Y_SystemInfo.v_SelSubAssignmentID + ") ";
            String[] queryArgs = null;
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) { if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) { qryRun = qryRun + "and substr(pgtype,1,4) in('ASGN')"; } }
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = df.format(c);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) { qryRun = qryRun + " and date(exstdt) >= date('" + formattedDate + "') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) { qryRun = qryRun + " and date(exstdt) < date('" + formattedDate + "') and date(exendt) >= date('" + formattedDate + "') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) { qryRun = qryRun + " and date(exendt) < date('" + formattedDate + "') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) { qryRun = qryRun + " and date(exstdt) = date('" + formattedDate + "') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) { qryRun = qryRun + "and date(exstdt) between date('" + formattedDate + "','-8 day') and  date('" + formattedDate + "','-1 day') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) { qryRun = qryRun + "and date(exstdt) between date('" + formattedDate + "','+1 day') and  date('" + formattedDate + "','+8 day') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) { qryRun = qryRun + "and category in(?) "; queryArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)}; }
            qryRun = qryRun + "order by exstdt, ord, exid";
            Cursor cl = Y_SystemInfo.sqLiteDatabase.rawQuery(qryRun, queryArgs);
            // With no rows, the adapter is removed and the empty message is shown; returning here
            // skips populate_listview, which on its own would leave the old adapter in place.
            if (cl.getCount() > 0) { }else{cl.close();Y_SystemInfo.lstView.setAdapter(null);Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return; }
            cl.moveToFirst();
            while (cl.isAfterLast() == false)
            {
                Y_SystemInfo.v_arr_AllEXID.add(cl.getString(cl.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(cl.getString(cl.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(cl.getString(cl.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(cl.getString(cl.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(cl.getString(cl.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(cl.getString(cl.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(cl.getString(cl.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(cl.getString(cl.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(cl.getString(cl.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(cl.getString(cl.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(cl.getString(cl.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(cl.getString(cl.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(cl.getString(cl.getColumnIndex("url")));
                Y_SystemInfo.v_arr_URLASSIGNMENT.add(cl.getString(cl.getColumnIndex("urlassignment")));
                Y_SystemInfo.v_arr_AllQCNT.add(cl.getString(cl.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(cl.getString(cl.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(cl.getString(cl.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(cl.getString(cl.getColumnIndex("flnm")));
                cl.moveToNext();
            }
            // The adapter is built from lists filled above; the cursor is closed after binding,
            // since the lists hold copied strings.
            populate_listview();
            cl.close();
        } catch (Exception e) { Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the category spinner with the distinct categories of the selected sections, in
     * alphabetical order, after a placeholder at index 0. Both branches insert the placeholder, so
     * the list has at least one entry and spinner position i always matches list index i.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            String qryRun = "Select distinct category from assignmentlist where sectionid in(" + Y_SystemInfo.v_SelSubAssignmentID + ") ";
            // Applies the same home-section restriction as the row queries, so the spinner offers
            // only categories that those queries can return.
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) { } else { if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) { qryRun = qryRun + "and substr(pgtype,1,4) in('ASGN') "; } }
            qryRun = qryRun + "order by category";
            Cursor cl = Y_SystemInfo.sqLiteDatabase.rawQuery(qryRun, null);
            if (cl.getCount() > 0)
            {
                cl.moveToFirst();
                while (cl.isAfterLast() == false)
                {
                    Y_SystemInfo.v_arr_DistinctCategory.add(cl.getString(cl.getColumnIndex("category")));
                    cl.moveToNext();
                }
                cl.close();
            } else {cl.close(); }
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) { Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-"); }
            else {Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-"); }
            // ArrayAdapter keeps a reference to the static list, so a later clear() on
            // v_arr_DistinctCategory changes what the spinner shows.
            ArrayAdapter<String> adapterCategory = new ArrayAdapter<>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(adapterCategory);
        } catch (Exception e) {  e.printStackTrace(); }
    }
    /**
     * Copies names and ids into new lists for CustomAdapter, so the count stays fixed even if the
     * static lists are cleared later; other row fields are still read from the static lists by id.
     * When there are no rows, no new adapter is set.
     */
    void populate_listview() {
        try {
            ArrayList<String> txt = new ArrayList<>();
            ArrayList<String> txtExID = new ArrayList<>();
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                txt.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                txtExID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }
            if (txt.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(txt, txtExID);
                Y_SystemInfo.lstView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the server about the item whose id the download button stored in v_selContentID;
     * ServerContentRecieved later parses v_responseValidContent for that item. The context is
     * reset to this activity in case another screen replaced it, so the dialog and toasts attach
     * here.
     */
    public void CheckServerCourse() {
        try {
            if (!(Y_SystemInfo.context instanceof M1_Assignment)) { Y_SystemInfo.context = this; }
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                Async_CheckServerContent mTask = new Async_CheckServerContent();
            } else { Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {  e.printStackTrace(); }
    }
    /**
     * Sets only the sts column for the given exid; any other column is left as is, and no row is
     * created when the exid is absent.
     */
    public void UpdateLocalStatus(String selid, String vstatus) {
        try {
            String strSQL = "Update assignmentlist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(strSQL, new Object[]{vstatus, selid});
        } catch (Exception e) {  e.printStackTrace(); }
    }
    /**
     * Shows Msg in an alert titled "System Alert" through a Y_SystemInfo instance.
     */
    public void ShowInvalidTimeMsg(String Msg) {
        try {
            Y_SystemInfo Dialogs = new Y_SystemInfo();
            Dialogs.SHOWALERT("System Alert", Msg);
        } catch (Exception e) {  e.printStackTrace(); }
    }


    //## Download & Open
    public void ServerContentRecieved() {
        // Parses the content check for the selected item and writes it to that item's row under
        // v_selContentID; the fields of the last array element win. It then reloads the lists and,
        // when StatusAction allows, opens the file or starts its download.
        try {
            Y_SystemInfo.v_getEXNO = "";
            Y_SystemInfo.v_getEXNM = "";
            Y_SystemInfo.v_getEXSTDT = "";
            Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";
            Y_SystemInfo.v_getSECTION = "";
            Y_SystemInfo.v_getSECTIONID = "";
            Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";
            Y_SystemInfo.v_getEDT = "";
            Y_SystemInfo.v_getQTIME = "";
            Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";
            Y_SystemInfo.v_getURLASSIGNMENT = "";
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE="";
            Y_SystemInfo.v_getFLNM="";
            Y_SystemInfo.v_getSTS="";

            String v_CNAME = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;
            JSONObject jsonObj = new JSONObject(Y_SystemInfo.v_responseValidContent);
            // Getting JSON Array node
            JSONArray jsonArray = jsonObj.getJSONArray("CheckServerContent2061");
            // The same status gate as the swipe path: any MSG other than "true" ends the method
            // with a toast, and the return also skips the populate_listview call after the catch.
            String retResult = jsonArray.getJSONObject(0).getString("MSG");
            if (retResult.equalsIgnoreCase("true")) { } else {
                //invalid response recieved
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject result = jsonArray.getJSONObject(i);
                Y_SystemInfo.v_getEXNM = result.getString("EXNM");
                Y_SystemInfo.v_getEXSTDT =  result.getString("EXSTDT");
                Y_SystemInfo.v_getEXENDT =  result.getString("EXENDT");
                Y_SystemInfo.v_getCATEGORY =  result.getString("CATEGORY");
                Y_SystemInfo.v_getSECTION =  result.getString("SECTIONS");
                Y_SystemInfo.v_getSECTIONID =  result.getString("SECTIONID");
                Y_SystemInfo.v_getPGTYPE =  result.getString("PGTYPE");
                Y_SystemInfo.v_getSDT =  result.getString("SDT");
                Y_SystemInfo.v_getEDT =  result.getString("EDT");
                Y_SystemInfo.v_getQTIME =  result.getString("QTIME");
                Y_SystemInfo.v_getEDETAILS =  result.getString("EDETAILS");
                Y_SystemInfo.v_getURL =  result.getString("URL");
                Y_SystemInfo.v_getURLASSIGNMENT =  result.getString("URLASSIGNMENT");
                Y_SystemInfo.v_getQCNT =  result.getString("QCNT");
                Y_SystemInfo.v_getSERVERDATE =  result.getString("GETSERVERDATE");
                Y_SystemInfo.v_getFLNM =  result.getString("FLNM");

                Y_SystemInfo.G_CAT = result.getString("CATEGORY");
                // The id comes from v_selContentID, not from the JSON, so the row that gets
                // updated is the one whose button was tapped.
                Y_SystemInfo.G_VID =  Y_SystemInfo.v_selContentID;
                Y_SystemInfo.G_VNAME = result.getString("EXNM");
                Y_SystemInfo.G_VDESCR = result.getString("DESCR");
                Y_SystemInfo.G_VKEY = result.getString("URL");
                // G_STS is set to "1" for page type LVID and to "0" for any other type.
                if(result.getString("PGTYPE").equalsIgnoreCase("LVID")) { Y_SystemInfo.G_STS = "1"; } else { Y_SystemInfo.G_STS = "0"; }
                Y_SystemInfo.G_VSDT =  result.getString("EXSTDT");
                // STSTXT feeds both StatusAction and the sts column written by UpdateLocalData on
                // the next line.
                Y_SystemInfo.G_STSTXT =  result.getString("STSTXT");
                Y_SystemInfo.G_VDOCHATSET = result.getString("CHATSETTING");
                Y_SystemInfo.G_VDOPLAYERSET = result.getString("PLAYERSETTING");
                Y_SystemInfo.G_PLAYERURL  = result.getString("PLAYERURL");
            }
            UpdateLocalData(Y_SystemInfo.v_selContentID);
            RefillLocalVariables();
            //act on the status fetched from the server
            if(StatusAction()) { OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);  }
        } catch (Exception e) {
            Toast toast = Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG);
            toast.show();
            e.printStackTrace();
        }
        // This lies outside the try, so the list is rebuilt after a parse exception too, but not
        // after the early return above.
        populate_listview();
    }
    /**
     * Maps G_STSTXT to a decision: PENDING, OPENED or UPLOADED give true; COMING, ABSENT and
     * PASSED give false with their own toast; any other value, including empty, gives false with
     * the default refresh message. A null G_STSTXT throws inside the try, so retMsg keeps its
     * default and the result is false.
     */
    public boolean StatusAction() {
        String retMsg = "Invalid Content. Swipe to Refresh.";
        boolean retValue = false;
        try {
            if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) { retMsg = "Upcoming Content"; } else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) { retMsg = "You Missed this Content"; } else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) { retMsg = "Viewing Time Over"; } else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("UPLOADED") ) { retMsg = ""; }
        } catch (Exception e) { e.printStackTrace(); }
        if(retMsg.equalsIgnoreCase("")) { retValue = true; }
        else { Toast toast = Toast.makeText(Y_SystemInfo.context, retMsg, Toast.LENGTH_LONG); toast.show(); retValue = false; Y_SystemInfo.lstView.invalidateViews(); }
        return retValue;
    }
    //## Download & Open
    boolean checkFileExist(String filenm, String subfolder) {
        boolean ret = false;
        try {
            if(Y_SystemInfo.StoragePerm == false) { Toast toast1 = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG); toast1.setGravity(Gravity.CENTER, 0, 0); toast1.show(); return false; }
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM",""));
            if (folder.exists()) {
                String extension = filenm.substring(filenm.lastIndexOf("."));
                File largeFile = new File((Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM","") + "/Downloads"), filenm);
                if(largeFile.exists()) { ret = true; }
            }
        } catch (Exception e) {
        }
        return ret;
    }
    //## Download & Open
    void DownloadFile(String FILENM, String FILEURL) {
        try {
            if (Y_SystemInfo.StoragePerm == false) {  Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show(); return; }
            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(FILEURL));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The app folder is created before its Downloads subfolder because mkdir makes only
            // the last level of the path.
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) { folder.mkdir(); }
            File subfolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!subfolder.exists()) { subfolder.mkdir(); }
            // From Android Q, the file goes into the public Downloads directory and onComplete
            // moves it into <appNM>/Downloads. Below Q it is written straight into
            // <appNM>/Downloads under the external storage root.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,FILENM);
                request.setTitle(FILENM);
                request.setDescription(FILENM);
                DownloadManager downloadmanager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                downloadmanager.enqueue(request);
            }else {
                request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", FILENM);
                request.setTitle(FILENM);
                request.setDescription(FILENM);
                DownloadManager downloadmanager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                downloadmanager.enqueue(request);
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Runs even when queuing failed. Rows keep showing "Download" until onComplete redraws
        // them after the file exists.
        Y_SystemInfo.lstView.invalidateViews();
    }
    /**
     * Copies src over dst from position 0, replacing dst's contents, then deletes src, so the file
     * is moved rather than copied. A missing src returns quietly; I/O errors go to the caller,
     * which in onComplete is its catch.
     */
    public void copyFile(File src, File dst ) throws IOException {
        if (!src.exists()) { return; }
        FileInputStream fIn = new FileInputStream(src);
        FileOutputStream fOut = new FileOutputStream(dst);
        FileChannel fromm=fIn.getChannel();
        FileChannel to=fOut.getChannel();
        if(to!=null&&fromm!=null){
            to.transferFrom(fromm, 0, fromm.size());
        }
        if (fromm != null) { src.delete(); fromm.close();}
        if (to != null) { to.close(); }
    }
    /**
     * Handles finished downloads by looking up the broadcast's download id (0 if the extra is
     * absent). For a successful download with a non-empty title, on Android Q and later it moves
     * <external storage>/Download/<title> into the app's Downloads folder, then redraws the rows
     * so checkFileExist can switch the button to "Open".
     */
    BroadcastReceiver onComplete=new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                    DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor c = manager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (c.getCount()>0 &&c != null ) {
                            if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                                int index=c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                                String name= c.getString(index);
                                if(name!=null && !name.isEmpty() && !name.equalsIgnoreCase("")){
                                    //title column retrived successfully
                                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
                                        //Android 10: the file was saved in DIRECTORY_DOWNLOADS
                                        File sdCard = new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS, name);
                                        //copy file to required directory
                                        File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", name);
                                        copyFile(sdCard,file);
                                    }
                                }
                                // Runs for every successful download, including below Q, where the
                                // file is already in the app folder.
                                Y_SystemInfo.lstView.invalidateViews();
                            } else {
                                int message = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            }
                        }
                    }
                }
            }catch (Exception e){ e.printStackTrace(); }
        }};
    //## Download & Open
    public void OpenLocalFile(String LocalFile, String ServerPath) {
        try {
            if(Y_SystemInfo.StoragePerm == false) { Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show(); return; }
            File folder = new File (Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM",""));
            if (!folder.exists()) {
                //folder not exist means file also not exits, go for download
                this.DownloadFile(LocalFile, ServerPath);
                return; }
            File largeFile = new File (Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM","")+ "/Downloads", LocalFile);
            if (largeFile.exists()) {

            } else {
                //file not exits, go for download
                this.DownloadFile(LocalFile, ServerPath);
                return;
            }
            File file2open = new File (Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", LocalFile);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // A file name with no dot makes this substring throw; the catch logs it and nothing is
            // opened.
            String extension = LocalFile.substring(LocalFile.lastIndexOf("."));

            String mimeType = myMime.getMimeTypeFromExtension(extension.substring(1));
            if (mimeType == null) { if (extension.equalsIgnoreCase(".pdf")) { mimeType = "application/pdf";} else { mimeType = "*/*";  } }
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri apkURI = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file2open);
                newIntent.setDataAndType(apkURI,mimeType);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM","") + "/Downloads", LocalFile)), mimeType);
            }
            // The list is rebuilt before the viewer starts, so the row's button already reads
            // "Open" when the user returns.
            populate_listview();
            // With no app able to view the type, startActivity throws; the catch only logs it.
            Y_SystemInfo.context.startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //## Download & Open
    void OpenDownloadedFile(String LocalFile, String ServerPath) {
        try
        {
            if (Y_SystemInfo.StoragePerm == false) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show(); return;
            }
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) { this.DownloadFile(LocalFile, ServerPath);  return;  }
            File largeFile = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", LocalFile);
            if (largeFile.exists()) { }
            else { this.DownloadFile(LocalFile, ServerPath); return;  }
            File file2open = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", LocalFile);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String extension = LocalFile.substring(LocalFile.lastIndexOf("."));
            String mimeType = myMime.getMimeTypeFromExtension(extension.substring(1));
            if (mimeType == null) {
                if (extension.equalsIgnoreCase(".pdf")) { mimeType = "application/pdf"; } else { mimeType = "*/*"; }
            }
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri apkURI = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file2open);
                newIntent.setDataAndType(apkURI, mimeType);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", LocalFile)), mimeType);
            }
            Y_SystemInfo.context.startActivity(newIntent);
        } catch (Exception e) { e.printStackTrace(); }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Y_SystemInfo.context, M0_SubjectAssignment.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }

    /**
     * Binds one row per assignment, using the copied name and id lists. All other fields are
     * looked up in the static v_arr_All* lists through indexOf(id), so ids must be unique there,
     * since the first match wins. An id missing from them gives index -1, and get(-1) throws
     * inside getView's catch, leaving that row partly filled.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;
        public CustomAdapter(ArrayList<String> prgmName, ArrayList<String> txtExID) {
            result = prgmName;
            exID = txtExID;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Dismisses the progress dialog started by a server call once rows are ready to show;
            // if there is no dialog, the error is logged.
            try { Y_SystemInfo.progressDialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }
        }

        /**
         * Rows are not selectable as a whole; only the buttons inside each row react to taps.
         */
        @Override
        public boolean isEnabled(int position) { return false; }
        @Override
        public int getCount() {
            return result.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * A new Holder is made in each getView call and is not stored on the view, so it only
         * groups the lookups for that call.
         */
        public class Holder {
            TextView lgndLeft;
            TextView title;
            TextView Category;
            TextView ttlDate;
            TextView AttDate;
            Button btnDownload;
            Button btnUpload;
            Button btnReview;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.m1_row_assignment, null);
            try {
                holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                holder.ttlDate = (TextView) rowView.findViewById(R.id.ttlDate);
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.Category = (TextView) rowView.findViewById(R.id.Category);
                holder.AttDate = (TextView) rowView.findViewById(R.id.attDate);
                holder.btnDownload = (Button) rowView.findViewById(R.id.btnDownload);
                holder.btnUpload = (Button) rowView.findViewById(R.id.btnUpload);
                holder.btnReview = (Button) rowView.findViewById(R.id.btnReview);
                String nm = result.get(position);
                final String id = exID.get(position);
                String[] w = nm.split(":");
                holder.title.setText(nm);
                // The left legend is coloured by page type: RVID, LVID, INTR, ENOT, EDOC, MDOC and
                // LINK have their own colours, any other non-empty type gets the LF_TEST_CBT
                // colour, and an empty type keeps the layout's colour.
                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).toUpperCase()) {
                        case "RVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                            break;
                        case "LVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                            break;
                        case "INTR":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                            break;
                        case "ENOT":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                            break;
                        case "EDOC":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC));
                            break;
                        case "MDOC":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                            break;
                        case "LINK":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK));
                            break;
                        default:
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                            break;
                    }
                }

                // Defaults are Upload and Download shown and Review hidden; status UPLOADED swaps
                // Upload for Review and keeps Download.
                holder.btnUpload.setVisibility(View.VISIBLE);
                holder.btnDownload.setVisibility(View.VISIBLE);
                holder.btnReview.setVisibility(View.GONE);
                if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).toUpperCase()) {
                        case "UPLOADED":
                            holder.btnReview.setVisibility(View.VISIBLE);
                            holder.btnUpload.setVisibility(View.GONE);
                            holder.btnDownload.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                Y_SystemInfo ClCommon = new Y_SystemInfo();
                // Both dates are formatted first, but the range text is shown only when both raw
                // start and end values are non-empty.
                String FMDT = ClCommon.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id))); String TDT = ClCommon.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)));
                if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)));
                }
                if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                    holder.ttlDate.setText(FMDT + "   |   " + TDT);
                }
                String pgt = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                holder.lgndLeft.setText(pgt);
                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                // An ASGN row with a non-empty sdt shows "Downloaded on" followed by the formatted
                // sdt; other page types keep the date line as the layout defines it.
                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("") || !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).isEmpty()) {
                    if (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)) == null){ }
                    else{
                        String SDT = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)));
                        if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("ASGN")) {
                            holder.AttDate.setVisibility(View.VISIBLE);
                            holder.AttDate.setText( "Downloaded on " + SDT);
                        }
                    }
                }
                // For an ASGN row with a stored file name, the button reads "Open" when the file
                // is already in the app's Downloads folder.
                if(!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty()) {
                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("ASGN")) {
                        boolean ret = false;
                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                            String filenm = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                            ret = checkFileExist(filenm, "");
                        }
                        if (ret) {
                            holder.btnDownload.setText("Open");
                        }
                    }
                }
                try {
                    // On the NEXT tab no click handlers are attached, so the buttons of upcoming
                    // items do nothing.
                    if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) { } else {
                        rowView.setId(position);
                        // Each button's tag holds the row position; its handler maps the position
                        // through exID to the id, then through indexOf to the static lists.
                        holder.btnDownload.setTag(position);
                        // Only ASGN items react. A file already on the device opens at once;
                        // otherwise CheckServerCourse asks the server, and ServerContentRecieved
                        // then opens the file or downloads it. v_selContentID is set first so that
                        // response updates this item's row. An empty file name skips the local
                        // check and goes to the server.
                        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int i = (int) v.getTag();
                                String id = exID.get(i);
                                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                                    Y_SystemInfo.v_selContentID = id;
                                    String FLNM = "";
                                    String FLURL = "";
                                    boolean ret = false;
                                    int CID = Y_SystemInfo.v_cid;
                                    Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ASGN")) {
                                        if (Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id)).equalsIgnoreCase("")) {
                                        } else {
                                            String filenm = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                            ret = checkFileExist(filenm, "");
                                        }
                                        if (ret) {
                                            FLNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                            FLURL = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                            OpenLocalFile(FLNM, FLURL);
                                        } else {
                                            //query the server for the file details, then open or download
                                            CheckServerCourse();
                                        }
                                    }

                                }
                            }
                        });
                        holder.btnUpload.setTag(position);
                        // Upload opens Y_WebView on the item's urlassignment with the title
                        // "Assignments: <name>", and stores the current context as the page to
                        // return to.
                        holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int i = (int) v.getTag();
                                String id = exID.get(i);
                                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_arr_URLASSIGNMENT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                Y_SystemInfo.WebViewSub = "Assignments: " + Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                                Intent myIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                                Y_SystemInfo.context.startActivity(myIntent);
                            }
                        });
                        holder.btnReview.setTag(position);
                        // Review opens the same urlassignment page as Upload; only the button's
                        // visibility, set by status UPLOADED, differs.
                        holder.btnReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int i = (int) v.getTag();
                                String id = exID.get(i);
                                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_arr_URLASSIGNMENT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                Y_SystemInfo.WebViewSub = "Assignments: " + Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + id));
                                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                                Intent myIntent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                                Y_SystemInfo.context.startActivity(myIntent);
                            }
                        });
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            } catch (Exception e) { e.printStackTrace(); }
            // A fresh row is returned even when filling it failed, so the list never gets a null
            // view.
            return rowView;
        }
    }
}
