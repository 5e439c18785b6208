package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
 * Most state it reads and writes lives in static fields of Y_SystemInfo rather than in the
 * activity, so the chosen tab, the row lists and the open database outlive one instance and are
 * shared with everything else that uses Y_SystemInfo; the shared context is pointed at this
 * activity in onCreate and again in CheckServerCourse before it is used for dialogs and intents.
 */
public class U1_Course extends AppCompatActivity {
    /**
     * Request code sent with the storage permission request in onCreate and matched in
     * onRequestPermissionsResult; if the two ever differ, StoragePerm is no longer set from the
     * user's answer.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;
    /**
     * Shows the sub-course name loaded from the selsubcoursenm preference; it is set once in
     * onCreate.
     */
    TextView txtSubNM1;
    Spinner ddlMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the shared context at this activity before the database is opened and
        // connectivity is checked through Y_SystemInfo.context further down; it is set again after
        // setContentView.
        Y_SystemInfo.context = U1_Course.this;

        // Clears the pull-to-refresh flag so the first BTNCLICK on this screen does not start
        // call_SwipeApi; only the refresh listener sets it back to SWIPE.
        Y_SystemInfo.v_CallSwipeQuery = "";
        // Every preference read in this class goes through this user_data file; the string keys
        // read here fall back to an empty string when missing.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");

        //get the values from share preferences file
        Y_SystemInfo.v_SelSubCourseID = Y_SystemInfo.sharedPreferences.getString("selsubcourseid", "");
        Y_SystemInfo.v_SelSubCourseNM = Y_SystemInfo.sharedPreferences.getString("selsubcoursenm", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        setContentView(R.layout.u1_layout_course);

        Y_SystemInfo.context = U1_Course.this;
        Y_SystemInfo.v_text_1 = "frm_act_All";

        Y_SystemInfo.actionBar = getSupportActionBar();
        String caption = "";
        // Picks the action-bar caption from the home section; matching is on the upper-cased
        // value, so enot gives Notes, and an empty or unknown section falls back to Course just
        // like COURSE itself.
        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            case "COURSE":
                caption = "Course";
                break;
            case "VIDEO":
                caption = "Videos";
                break;
            case "ENOT":
                caption = "Notes";
                break;
            case "EDOC":
                caption = "Document";
                break;
            case "LINK":
                caption = "Links";
                break;
            default:
                caption = "Course";
                break;
        }
        // The course name is compared with the literal text null, so a name that arrived as that
        // word shows only the caption, while any other value gives, for example, Videos: followed
        // by the name.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null"))
            Y_SystemInfo.constant_data_file.set_ActionBar(caption + ": " + Y_SystemInfo.v_SCOURSENM, "");
        else
            Y_SystemInfo.constant_data_file.set_ActionBar(caption, "");

        // The three buttons are wired below to NEW, PENDING and NEXT respectively, whatever their
        // view ids suggest; BTNCLICK recolours them through these static references.
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubCourseNM);
        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        // Hidden at start; getLocalCourse and RefillLocalVariables show it when their query
        // returns no rows, and BTNCLICK hides it again on each tab change.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        // The category spinner is held in Y_SystemInfo.ddlMonth; fillCategoryDDL fills it and
        // BTNCLICK resets it to its placeholder entry.
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);

        //get the data from share preferences file
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        //====Database
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

        // The handle above is static and shared, so it is reopened only when absent or closed.
        // Every column is VARCHAR, so exid is stored as text and order by exid sorts it textually
        // (10 before 9), which is why getMaxExid parses each value and takes the numeric maximum.
        // The column names must match those read by the cursor loops and written by
        // UpdateLocalData.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS courselist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
        //writeExternalStoragePermission storage request
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime requests exist only from API 23, so older versions set StoragePerm at once.
            // When not yet granted, the dialog is requested and StoragePerm is left as it is; it
            // becomes true only in onRequestPermissionsResult after the user accepts.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(U1_Course.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                //External storage use permission
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            //External storage use permission
            Y_SystemInfo.StoragePerm = true;
        }

        Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // Set the color scheme of the SwipeRefreshLayout
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // On pull-to-refresh call_api runs before the flag is set to SWIPE, so the BTNCLICK that
        // call_api's offline branch makes at once does not see it; the next BTNCLICK after that
        // consumes the flag and calls call_SwipeApi.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refreshes v_MAXEXID from the local rows before call_api runs, so it
                        // includes rows stored since the screen opened.
                        getMaxExid();
                        call_api();
                        Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
                    }
                }
        );
        // Initial load: the server request is set off first, then the spinner and the list are
        // filled from whatever is already in the local table.
        getMaxExid();
        call_api();
        //fatch data from local db and fill
        fillCategoryDDL();

        // v_ActiveCourseBtn is static, so reopening this screen returns to the last tab used; NEW
        // is only the default when nothing has been chosen yet.
        if (Y_SystemInfo.v_ActiveCourseBtn == null) {
            Y_SystemInfo.v_ActiveCourseBtn = "NEW";
        }
        BTNCLICK(Y_SystemInfo.v_ActiveCourseBtn);
        // Each tab stores its action in v_ActiveCourseBtn before calling BTNCLICK, because
        // call_api's offline branch and the next onCreate redraw from that field.
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveCourseBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        //choose current pending data
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button held in btnPrevWk selects PENDING: items that started before today
                // and end today or later.
                Y_SystemInfo.v_ActiveCourseBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        //choose next week data
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEXT lists items starting one to eight days ahead; getView gives these rows no
                // click listener.
                Y_SystemInfo.v_ActiveCourseBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        // Position 0 is the placeholder that fillCategoryDDL inserts; selecting it is ignored,
        // which also covers the callback fired when BTNCLICK resets the spinner with
        // setSelection(0), so the two do not call each other in a loop.
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    // v_selDate, despite its name, then carries the category text; position
                    // indexes v_arr_DistinctCategory directly because that same list, placeholder
                    // included, backs the spinner adapter.
                    Y_SystemInfo.v_ActiveCourseBtn = "CATEGORY";
                    //choose category data
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(position);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    // CATEGORY matches no case in BTNCLICK's switch, so no tab is highlighted, and
                    // BTNCLICK keeps v_selDate as set above for the bound category parameter.
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
        // Registers onComplete for download-complete broadcasts so that files queued by
        // DownloadFile can be moved into the app folder once finished.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Redraws the screen for one action: resets all three tabs to the normal colours, highlights
     * the matching one, records the action and reruns the local query. Aliases share a button but
     * keep their own value in v_selAction, so the filter differs: TODAY shows only items starting
     * today while NEW also includes later ones, and PREV, PASSED and PENDING all light btnPrevWk.
     */
    public void BTNCLICK(String v_selDate) {
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        //highlight the button of the selected action
        switch (v_selDate) {
            case "TODAY":
            case "NEW":
                // Switching to a tab drops any category filter by resetting the spinner to its
                // placeholder; the listener ignores position 0, so this does not re-enter
                // BTNCLICK.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "PREV":
            case "PASSED":
            case "PENDING":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            //choose next week
            case "NEXT":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }
        // For CATEGORY, v_selDate already holds the category chosen in the spinner and must not be
        // overwritten with the word CATEGORY, since the query binds it as the category value.
        if (!v_selDate.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = v_selDate;
        }
        Y_SystemInfo.v_selAction = v_selDate;
        // The flag is cleared before call_SwipeApi runs, so one pull triggers one swipe request,
        // and the BTNCLICK made by call_SwipeApi's offline branch does not come back here.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // The list is rebuilt from local rows on every path, whether or not a swipe request was
        // started.
        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so its length is checked before
        // index 0; a denial leaves StoragePerm unchanged.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the same help dialog with its id and the Course topic; the super
        // call keeps the default item handling.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Course");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the course data when online, or redraws the current tab from local rows when
     * offline. The progress dialog is only created and given its message here, not shown;
     * CustomAdapter's constructor dismisses it when the list is next drawn. Any exception is only
     * printed.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                // The server task is only constructed; no method is called on it and its reference
                // is not kept.
                new Async_GetServerCourse();
            } else {
                // Offline path: the list is redrawn from local rows, the refresh spinner stopped
                // and a toast shown, so a pull-down without network still ends.
                BTNCLICK(Y_SystemInfo.v_ActiveCourseBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as call_api but constructs Async_GetServerSwipe; OnSwipeDataRecieved later reads
     * the reply from v_responseSwipeQuery.
     */
    void call_SwipeApi() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                new Async_GetServerSwipe();
            } else {
                // BTNCLICK cleared the swipe flag before calling here, so the BTNCLICK on this
                // offline path redraws without calling back into this method; it redraws with
                // v_ActiveTestBtn as the action.
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Writes the single-item fields staged in Y_SystemInfo (the v_get* values, G_STSTXT as sts and
     * v_EXSETTINGS) into the row with the given exid, using bound parameters. It only updates: an
     * exid with no local row changes nothing, and flnm, ord, setno, exdur and the two before-time
     * columns keep their stored values.
     */
    public void UpdateLocalData(String exid) {
        try {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update courselist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, sts=?, exsettings=? where exid=? ",
                    new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, Y_SystemInfo.v_EXSETTINGS, exid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get max exid from local courselist
    public void getMaxExid() {
        // Resets v_MAXEXID to 0 first, so an empty table leaves 0. Ids are parsed and the numeric
        // maximum taken because the query's text ordering is not numeric: rows 9, 10 and 2 come
        // back as 10, 2, 9, and Collections.max gives 10. A non-numeric exid throws, leaving
        // v_MAXEXID at 0.
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            List<Integer> list = new ArrayList<Integer>();
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from courselist order by exid", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    list.add(Integer.parseInt(c.getString(c.getColumnIndex("exid"))));
                    c.moveToNext();
                }
            }
            // Collections.max throws on an empty list, so it runs only when at least one id was
            // read.
            if (!list.isEmpty()) {
                if (list.size() > 0) {
                    Y_SystemInfo.v_MAXEXID = Collections.max(list);
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the parallel v_arr_All* lists with the same filter as getLocalCourse but does not
     * redraw; callers follow it with populate_listview. All lists are cleared together so index i
     * names the same row in each, which CustomAdapter relies on when it looks values up through
     * indexOf on v_arr_AllEXID.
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
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();


            String Command = "";
            String[] selectionArgs = null;
            // v_SelSubCourseID is inserted as-is inside IN( ), so it must already be text that is
            // valid there, one id or several separated by commas.
            Command = "Select * from courselist where sectionid in(" + Y_SystemInfo.v_SelSubCourseID + ") ";

            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    // For COURSE, a non-empty v_TOKEN, also inserted as-is and so holding quoted
                    // codes, limits rows by the first four characters of pgtype and always drops
                    // TEST, so a pgtype such as TEST CBT is excluded; an empty v_TOKEN adds no
                    // type filter at all. The other sections each fix their own codes.
                    Command = Command + (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    Command = Command + ("and substr(pgtype,1,4) in('LVID','RVID')");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    Command = Command + ("and substr(pgtype,1,4) in('ENOT')");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    Command = Command + ("and substr(pgtype,1,4) in('EDOC')");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    Command = Command + ("and substr(pgtype,1,4) in('LINK')");
                }
            }
            Calendar calendar = Calendar.getInstance();
            Date todayDate = calendar.getTime();

            // Today is formatted as yyyy-MM-dd with Locale.US so the digits are ASCII and SQLite's
            // date() can compare it; stored start and end values that date() cannot parse give
            // NULL, and those rows drop out of every date filter.
            String currentdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(todayDate);
            // With D as today: NEW starts on or after D; PENDING started before D and ends on or
            // after D; PASSED ended before D; TODAY starts on D; PREV starts from D-8 through D-1;
            // NEXT from D+1 through D+8; any other action adds no date filter.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                Command = Command + (" and date(exstdt) >= date('" + currentdate + "') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                Command = Command + (" and date(exstdt) < date('" + currentdate + "') and date(exendt) >= date('" + currentdate + "') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                Command = Command + (" and date(exendt) < date('" + currentdate + "') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                Command = Command + " and date(exstdt) = date('" + currentdate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                Command = Command + ("and date(exstdt) between date('" + currentdate + "','-8 day') and  date('" + currentdate + "','-1 day') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                Command = Command + ("and date(exstdt) between date('" + currentdate + "','+1 day') and  date('" + currentdate + "','+8 day') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // The category is bound as a parameter rather than spliced, so quotes in a
                // category name do not break the statement; in(?) with one value behaves as
                // equality.
                Command = Command + "and category in(?) ";
                selectionArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            // Rows come out by start value, then ord, then exid; ord and exid are text, so their
            // order is textual.
            Command = Command + ("order by exstdt, ord, exid");
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(Command, selectionArgs);
            // No rows: the adapter is removed and the empty message shown, and all lists stay
            // empty.
            if (c.getCount() <= 0) {
                c.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
            } else {
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(c.getString(c.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(c.getString(c.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(c.getString(c.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(c.getString(c.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(c.getString(c.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(c.getString(c.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(c.getString(c.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(c.getString(c.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(c.getString(c.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(c.getString(c.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(c.getString(c.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(c.getString(c.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(c.getString(c.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(c.getString(c.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(c.getString(c.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(c.getString(c.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(c.getString(c.getColumnIndex("flnm")));
                    c.moveToNext();
                }
            }
            c.close();
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Same query and list rebuild as RefillLocalVariables, except that a non-empty result is drawn
     * at once through populate_listview; BTNCLICK calls this after every tab or category change.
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
            Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear();
            Y_SystemInfo.v_arr_AllDOCFLNM.clear();

            String Command = "";
            String[] selectionArgs = null;
            Command = "Select * from courselist where sectionid in(" + Y_SystemInfo.v_SelSubCourseID + ") ";

            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    Command += !Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    Command += ("and substr(pgtype,1,4) in('LVID','RVID')");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    Command += ("and substr(pgtype,1,4) in('ENOT')");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    Command += ("and substr(pgtype,1,4) in('EDOC')");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    Command += ("and substr(pgtype,1,4) in('LINK')");
                }
            }

            Calendar calendar = Calendar.getInstance();
            Date todayDate = calendar.getTime();
            String currentdate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(todayDate);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                Command += (" and date(exstdt) >= date('" + currentdate + "') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                Command += (" and date(exstdt) < date('" + currentdate + "') and date(exendt) >= date('" + currentdate + "') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                Command += (" and date(exendt) < date('" + currentdate + "') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                Command += " and date(exstdt) = date('" + currentdate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                Command += ("and date(exstdt) between date('" + currentdate + "','-8 day') and  date('" + currentdate + "','-1 day') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                Command += ("and date(exstdt) between date('" + currentdate + "','+1 day') and  date('" + currentdate + "','+8 day') ");
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                Command += "and category in(?) ";
                selectionArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            Command += ("order by exstdt, ord, exid");
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(Command, selectionArgs);
            if (c.getCount() <= 0) {
                c.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
            } else {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(c.getString(c.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(c.getString(c.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(c.getString(c.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(c.getString(c.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(c.getString(c.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(c.getString(c.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(c.getString(c.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(c.getString(c.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(c.getString(c.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(c.getString(c.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(c.getString(c.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(c.getString(c.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(c.getString(c.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(c.getString(c.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(c.getString(c.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(c.getString(c.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(c.getString(c.getColumnIndex("flnm")));
                    c.moveToNext();
                }

                populate_listview();
            }

            c.close();
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner with the distinct categories of the current sub-course and section, using
     * the same sectionid and type filters as getLocalCourse; the date tab plays no part, matching
     * the CATEGORY branch of getLocalCourse, which adds no date filter either.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            String Command = "";
            Command = "Select distinct category from courselist where sectionid in(" + Y_SystemInfo.v_SelSubCourseID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    Command += !Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    Command += "and substr(pgtype,1,4) in('LVID','RVID') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    Command += "and substr(pgtype,1,4) in('ENOT') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    Command += "and substr(pgtype,1,4) in('EDOC') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    Command += "and substr(pgtype,1,4) in('LINK') ";
                }
            }
            Command = Command + "order by category";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(Command, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                //category add in ArrayList
                while (!c.isAfterLast()) {
                    Y_SystemInfo.v_arr_DistinctCategory.add(c.getString(c.getColumnIndex("category")));
                    c.moveToNext();
                }
                c.close();
            } else {
                c.close();
            }

            // The placeholder goes in at index 0 on both branches, so the list is never empty and
            // positions 1 to n line up with the categories in alphabetical order; the spinner
            // listener relies on this shift.
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }
            // The adapter wraps the static list itself, so later changes to v_arr_DistinctCategory
            // change the data behind this spinner.
            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies item names and ids into fresh lists for the adapter; every other column is still read
     * from the static lists by id in getView.
     */
    void populate_listview() {
        try {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> items2 = new ArrayList<String>();
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                items.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                items2.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }
            // With no names nothing is set and the current adapter stays; callers that found no
            // rows have already set it to null.
            if (items.size() > 0) {
                Y_SystemInfo.lstView.setAdapter(new CustomAdapter(items, items2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row per item; it holds only names and ids and finds every other column through
     * v_arr_AllEXID.indexOf(id), so the static lists must be aligned and contain this id. With
     * duplicate ids indexOf returns the first, so both rows show the first one's type, status and
     * dates.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result, exID;
        private LayoutInflater inflater = null;
        ArrayList<String> imageId;

        public CustomAdapter(ArrayList<String> items, ArrayList<String> items2) {
            result = items;
            exID = items2;

            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Drawing the list is treated as the end of loading: the dialog created by
                // call_api, call_SwipeApi or CheckServerCourse is dismissed here, and a missing
                // dialog only prints the exception.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the item text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row reports itself disabled, so the ListView never selects rows or fires item
         * clicks; taps reach only the click listener attached to each row view in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }//ListItem not click

        public class Holder {
            TextView title, Category, AttDate, lgndLeft, lgndRight, ttlDate;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so no holder
            // state carries between rows and each click listener belongs to a fresh view.
            final Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.u1_row_course, null);
            try {
                holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                holder.ttlDate = (TextView) rowView.findViewById(R.id.ttlDate);
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.Category = (TextView) rowView.findViewById(R.id.Category);
                holder.AttDate = (TextView) rowView.findViewById(R.id.attDate);
                holder.lgndRight = (TextView) rowView.findViewById(R.id.lgndRight);

                final String ct = result.get(position);
                final String ids = exID.get(position);
                // The title shows only the text before the first colon of the name: Unit 1:
                // Algebra is shown as Unit 1.
                String[] cm = ct.split(":");

                holder.title.setText(cm[0]);

                // The left legend colour comes from the whole upper-cased pgtype, unlike the
                // four-character codes the queries use, so TEST CBT falls to the default colour;
                // an empty type keeps the layout colour.
                if (!(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids))).equalsIgnoreCase("")) {
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).toUpperCase()) {
                        case "LVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                            break;
                        case "RVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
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
                    }//End Position Switch Case
                }

                // Right legend colour from the status text; an unknown or empty status keeps the
                // layout colour. For an eDoc already on disk, the check further down overrides it
                // with the open colour.
                if (!(Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids))).equalsIgnoreCase("")) {
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).toUpperCase()) {
                        case "COMING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                            break;
                        case "ABSENT":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                            break;
                        case "PASSED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                            break;
                        case "PENDING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                            break;
                        case "OPENED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            break;
                        case "INVALID":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                            break;
                        default:
                            break;
                    }//End Position Switch Case
                }

                String getstDt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)));
                String getendDt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)));

                if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("")) {
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)));
                }

                // The date line appears only when both start and end exist, each passed through
                // ConvertDateTimeFormat and joined by a bar with three spaces on each side.
                if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("")) {
                    holder.ttlDate.setText(getstDt + "   |   " + getendDt);
                }
                //unknown types keep their raw pgtype as label
                String lgndleft = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids));
                // Only exact codes are renamed, so INTR and MDOC, which do get colours above, and
                // a type such as TEST CBT show their raw code as label.
                switch (lgndleft.toUpperCase()) {
                    case "LVID":
                        lgndleft = "Live";
                        break;
                    case "RVID":
                        lgndleft = "Video";
                        break;
                    case "ENOT":
                        lgndleft = "Notes";
                        break;
                    case "EDOC":
                        lgndleft = "Docs";
                        break;
                    case "LINK":
                        lgndleft = "Links";
                        break;
                    case "TEST":
                        lgndleft = "Test";
                        break;
                }

                holder.lgndLeft.setText(lgndleft);
                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                // When sdt holds a value, a verb chosen by type tells what happened then: viewed
                // for RVID, attended for LVID, read for ENOT, downloaded for EDOC, opened for
                // LINK, and started for any type containing TEST; other types leave AttDate as the
                // layout has it.
                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).isEmpty() && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)) != null) {
                    String wasdate = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)));
                    if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("RVID"))) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Viewed on " + wasdate);
                    } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("LVID"))) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Attended on " + wasdate);
                    } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("ENOT"))) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Read on " + wasdate);
                    } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("EDOC"))) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Downloaded on " + wasdate);
                    } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).equalsIgnoreCase("LINK"))) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Opened on " + wasdate);
                    } else if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids)).contains("TEST"))) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Started on " + wasdate);
                    }
                }

                //check file exist or not for show open button
                if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty() && (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids))).equalsIgnoreCase("eDoc")) {
                    // eDoc rows whose file already sits in the app's Downloads folder get the open
                    // colour, overriding the status colour set above. checkFileExist runs for each
                    // such row drawn and shows its permission toast each time while StoragePerm is
                    // false.
                    boolean isDocExist = false;
                    if (!(Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids))).equalsIgnoreCase("")) {
                        //to check file nm and open file
                        String v_fileNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids));
                        isDocExist = checkFileExist(v_fileNM, "");
                    }
                    if (isDocExist == true) {
                        //for open
                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                    }
                }

                try {
                    // Rows in the NEXT tab get no click listener, so upcoming items cannot be
                    // opened from that tab.
                    if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                        // The row id is set to the position so the click handler can recover the
                        // index into exID from the clicked view.
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int idx = v.getId();
                                String ids = exID.get(idx);
                                if (!(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids))).equalsIgnoreCase("")) {
                                    Y_SystemInfo.v_selContentID = ids;
                                    boolean isDocExist = false;
                                    int GetPlayerId = Y_SystemInfo.v_cid;
                                    Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids));

                                    // A document already on disk is marked OPENED locally and
                                    // opened without a server call; every other case, a document
                                    // not yet downloaded included, goes through CheckServerCourse,
                                    // which shows a dialog and constructs
                                    // Async_CheckServerContent.
                                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                                        if (!(Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids))).equalsIgnoreCase("")) {
                                            //to check file nm and open file
                                            String v_fileNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids));
                                            isDocExist = checkFileExist(v_fileNM, "");
                                        }
                                        if (isDocExist == true) {
                                            //for open
                                            String v_getFLNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids));
                                            String v_getURL = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + ids));
                                            UpdateLocalStatus(Y_SystemInfo.v_selContentID, "OPENED");
                                            OpenLocalFile(v_getFLNM, v_getURL);
                                        } else {
                                            CheckServerCourse();
                                        }
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                                        CheckServerCourse();
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) {
                                        CheckServerCourse();
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                                        CheckServerCourse();
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")) {
                                        CheckServerCourse();
                                    } else {
                                        // Types with no branch above, INTR and MDOC among them,
                                        // get only this toast.
                                        Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }//onclick
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

    }//customAdapter

    public void getChatSetting(String exid) {
        try {
            String Command = "";
            Command = "Select * from courselist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubCourseID + ") ";
            Command = Command + (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") " : "");
            // exid is appended without quotes, so it must be a bare number; any failure ends in
            // the empty catch with no message or log.
            Command = Command + "and exid=" + exid + " ";
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery(Command, null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    c.getString(c.getColumnIndex("exsettings"));
                }
            }
            c.close();
        } catch (Exception e) {
        }
    }

    /**
     * Parses settings of the form KEY:value separated by a bar, keys matched case-insensitively.
     * ADMINID:5|SHOWCHAT:1 sets set_ADMINID to 5 and G_VDOCHATSET to 1. Entries without a colon,
     * with an empty value or with an unknown key are skipped, and a value containing another colon
     * is cut there because only the second split piece is kept.
     */
    public void getExamSetting_2054(String set) {
        if (!set.equalsIgnoreCase("")) {
            String[] info = set.split("\\|");
            if (info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (!info[i].equalsIgnoreCase("") && info[i].contains(":")) {
                        String[] dil = info[i].split(":");
                        if (dil.length > 1 && !dil[1].equalsIgnoreCase("")) {
                            switch (dil[0].toUpperCase()) {
                                case "ADMINID":
                                    Y_SystemInfo.set_ADMINID = dil[1];
                                    break;
                                case "TESTID":
                                    Y_SystemInfo.set_TESTID = dil[1];
                                    break;
                                case "SHOWCHAT":
                                    Y_SystemInfo.G_VDOCHATSET = dil[1];
                                    break;
                                case "VIDEOPLAYER":
                                    Y_SystemInfo.set_VIDEOPLAYER = dil[1];
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the tapped item, whose id the click handler left in v_selContentID, through
     * Async_CheckServerContent; offline it stops the refresh spinner and shows the no-network
     * toast instead.
     */
    public void CheckServerCourse() {
        try {
            // The context is re-pointed when another activity has taken it, because the dialog
            // below and any later startActivity use Y_SystemInfo.context.
            if (!(Y_SystemInfo.context instanceof U1_Course))
                Y_SystemInfo.context = U1_Course.this;
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Unlike call_api, the dialog is shown here; CustomAdapter's constructor dismisses
                // it when populate_listview next redraws the list.
                Y_SystemInfo.progressDialog.show();
                new Async_CheckServerContent();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are spliced into the statement, so sts must contain no quotes and exid must be
     * numeric text. The click handler calls it with OPENED before opening a local document, and
     * the new status appears the next time the lists are re-read.
     */
    public void UpdateLocalStatus(String exid, String sts) {
        try {
            String sqlquery = "Update courselist set sts='" + sts + "' where exid=" + exid + " ";
            Y_SystemInfo.sqLiteDatabase.execSQL(sqlquery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in an alert titled System Alert through SHOWALERT; any failure is only printed.
     */
    public void ShowInvalidTimeMsg(String msg) {
        try {
            new Y_SystemInfo().SHOWALERT("System Alert", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses v_responseValidContent as the answer for the tapped item. The staged v_get* fields
     * are blanked first, so a parse that fails partway leaves empty values, not the previous
     * item's, in fields it has not reached. On success it saves the tapped row, re-reads the lists
     * and opens the item only if StatusAction allows it.
     */
    public void ServerContentRecieved() {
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
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";
            Y_SystemInfo.v_EXSETTINGS = "";
            String fname = Y_SystemInfo.v_CNAME;
            String currentText = Y_SystemInfo.v_st_name;

            // The reply is an object whose array sits under CheckServerContent2061; an empty array
            // makes getJSONObject(0) throw, and a missing key in any element throws too, both
            // ending in the catch toast.
            JSONObject jo = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray json_array = jo.getJSONArray("CheckServerContent2061");

            //first record carries the MSG flag
            JSONObject json = json_array.getJSONObject(0);

            // MSG is compared case-insensitively with the word true; any other value gives the
            // invalid-content toast and nothing is saved.
            if (json.getString("MSG").equalsIgnoreCase("true")) {
                // Each element overwrites the same static fields, so with several elements only
                // the last one's values are saved and used.
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json1 = json_array.getJSONObject(i);
                    Y_SystemInfo.v_getEXNM = json1.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = json1.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = json1.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = json1.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = json1.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = json1.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = json1.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = json1.getString("SDT");
                    Y_SystemInfo.v_getEDT = json1.getString("EDT");
                    Y_SystemInfo.v_getQTIME = json1.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = json1.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = json1.getString("URL");
                    Y_SystemInfo.v_getQCNT = json1.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = json1.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = json1.getString("FLNM");

                    Y_SystemInfo.G_CAT = json1.getString("CATEGORY");
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = json1.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = json1.getString("DESCR");
                    Y_SystemInfo.G_VKEY = json1.getString("URL");
                    // G_STS is 1 only when pgtype is exactly LVID in any letter case, and 0 for
                    // every other type.
                    if (json1.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }
                    Y_SystemInfo.G_VSDT = json1.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = json1.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = json1.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = json1.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = json1.getString("PLAYERURL");
                    Y_SystemInfo.v_EXSETTINGS = json1.getString("EXSETTINGS");
                }//for
                // The row is saved under the tapped id rather than an EXID from the reply, and the
                // lists are re-read right after so getView sees the new status and dates.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();
                // start video or document after button click
                boolean allowMethod = StatusAction();
                // StatusAction judges G_STSTXT from the reply: only PENDING and OPENED let the
                // item open; any other status shows its message instead.
                if (allowMethod == true) {
                    //for document show
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                        // Documents open from the server's file name and URL; OpenLocalFile queues
                        // a download first when the file is not on disk.
                        OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);
                    }//for note show
                    else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                        // Notes and links open in Y_WebView with the URL and name handed over in
                        // static fields; returnPageContext is set to the current context before
                        // the start.
                        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                        //for video and live show
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) {
                        // LVID, RVID and INTR go to OpenVideo, which ends in openPlayer and so
                        // finishes this activity unless G_VKEY is empty.
                        OpenVideo();
                    }
                    // The list is redrawn only when the item was allowed; when blocked,
                    // StatusAction has already invalidated the views.
                    populate_listview();
                }
            } else {//server returned false
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception er) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            er.printStackTrace();
        }
    }//ServerContentRecieved

    /**
     * Parses v_responseSwipeQuery and, unlike ServerContentRecieved, saves every element under its
     * own EXID before re-reading the lists once and redrawing. The test fields are blanked with
     * the v_get* ones and refilled per element, so after the loop they describe the last element.
     */
    public void OnSwipeDataRecieved() {
        try {
            Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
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
            Y_SystemInfo.v_getQCNT = "";
            Y_SystemInfo.v_getSERVERDATE = "";
            Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";
            Y_SystemInfo.v_EXSETTINGS = "";
            Y_SystemInfo.v_getFINBEFORETIME = "";
            Y_SystemInfo.v_getUPLDBEFORETIME = "";

            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";
            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";

            String fname = Y_SystemInfo.v_CNAME;
            String currentText = Y_SystemInfo.v_st_name;
            JSONObject jo = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray json_array = jo.getJSONArray("GetSwipQuery_2061");

            //first record carries the MSG flag
            JSONObject json = json_array.getJSONObject(0);
            if (json.getString("MSG").equalsIgnoreCase("true")) {
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json1 = json_array.getJSONObject(i);
                    Y_SystemInfo.v_getEXID = json1.getString("EXID");
                    Y_SystemInfo.v_test_id = json1.getString("EXID");
                    Y_SystemInfo.v_getEXNO = json1.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = json1.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = json1.getString("EXNM");
                    Y_SystemInfo.v_test_name = json1.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = json1.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = json1.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = json1.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = json1.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = json1.getString("SECTIONID");
                    // A multi-section id such as 3,4 is stored as 0, so that row then matches the
                    // sectionid filter only where v_SelSubCourseID includes 0.
                    if (Y_SystemInfo.v_getSECTIONID.contains(",")) {
                        Y_SystemInfo.v_getSECTIONID = "0";
                    }
                    Y_SystemInfo.v_getPGTYPE = json1.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = json1.getString("SDT");
                    Y_SystemInfo.v_getEDT = json1.getString("EDT");
                    Y_SystemInfo.v_getQTIME = json1.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = json1.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = json1.getString("URL");
                    Y_SystemInfo.v_getQCNT = json1.getString("QCNT");

                    Y_SystemInfo.v_test_ques_no = json1.getString("QCNT");
                    // QCNT must be an integer string; anything else throws here, which stops the
                    // loop in the catch toast while elements already saved stay updated.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(json1.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = json1.getString("EXDUR");

                    Y_SystemInfo.v_test_duration = json1.getString("EXDUR");

                    Y_SystemInfo.v_EXSETTINGS = json1.getString("EXSETTINGS");

                    Y_SystemInfo.v_getFLNM = json1.getString("FLNM");

                    Y_SystemInfo.v_test_setNO = json1.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = json1.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = json1.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = json1.getString("CATEGORY");
                    Y_SystemInfo.G_VID = json1.getString("EXID");
                    Y_SystemInfo.G_VNAME = json1.getString("EXNM");
                    Y_SystemInfo.G_VKEY = json1.getString("URL");

                    // Here G_STS and G_STSTXT both take STS, whereas ServerContentRecieved derives
                    // G_STS from the type; UpdateLocalData below writes G_STSTXT as the row's sts.
                    Y_SystemInfo.G_STS = json1.getString("STS");

                    Y_SystemInfo.G_VSDT = json1.getString("EXSTDT");

                    Y_SystemInfo.G_STSTXT = json1.getString("STS");

                    Y_SystemInfo.G_VDOCHATSET = json1.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = json1.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = json1.getString("PLAYERURL");

                    UpdateLocalData(json1.getString("EXID"));
                }//for
                // Lists are re-read once after all rows are written, then drawn; building the
                // adapter also dismisses the progress dialog.
                RefillLocalVariables();
                populate_listview();
            } else {//server returned false
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception er) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            er.printStackTrace();
        }
    }//OnSwipeDataRecieved

    /**
     * Stores the staged test fields in preferences and starts S2_TestInstr with no extras, so the
     * next screen gets them only from preferences.
     */
    public void OpenSelectedTest(String testid) {
        try {
            SharedPreferences.Editor sharedata = Y_SystemInfo.sharedPreferences.edit();
            //pass the test data that you will display in test instruction
            sharedata.putString("test_name", Y_SystemInfo.v_getEXNM);
            sharedata.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            sharedata.putString("test_duration", Y_SystemInfo.v_getDUR);
            sharedata.putString("test_id", testid);
            sharedata.putString("TestID", testid);
            sharedata.putString("TestNo", Y_SystemInfo.v_getEXNO);

            Intent intent = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            // APP OMR is checked first because it also contains APP: APP OMR gives omr_open, while
            // CBT, APP or OMR+CBT+APP give image_open. A type matching neither leaves whatever
            // test_type was stored before.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                sharedata.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                sharedata.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            // commit writes synchronously, so the values are stored before the next activity
            // starts.
            sharedata.commit();
            Y_SystemInfo.context.startActivity(intent);

        } catch (Exception err) {

            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            err.printStackTrace();
        }
    }

    /**
     * Looks up a video row by exid in the static lists and opens it unless it is upcoming or
     * missed. An empty URL, COMING and ABSENT each give a toast and a view refresh; every other
     * status, PASSED included, opens the player, and PENDING or OPENED also construct
     * Async_VidoChatFatch when v_LABMODE is OFF, since G_VDOCHATSET is forced to 1.
     */
    public void display_VdoStsdata(String exid) {
        String msg = "";
        try {
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exid)).equalsIgnoreCase("")) {
                msg = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exid));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exid));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exid));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exid));

                if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + exid))).equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                Y_SystemInfo.G_VDOCHATSET = "1";
                //just check and show message then open player
                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    msg = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    msg = "Missed Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                    if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_vdochatFatchCall = "";
                        Y_SystemInfo.vCallIntervalMethod = "1";
                        new Async_VidoChatFatch();
                    }
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
            msg = "";
        }

        if (!msg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Maps the status text to a blocking message; PENDING and OPENED clear it and allow, anything
     * else blocks. An unknown status keeps the default invalid-content message, so passed yields
     * Viewing Time Over and false, and XYZ yields the invalid-content toast and false. A blocked
     * result also refreshes the list views.
     */
    public boolean StatusAction() {
        boolean allow;
        String msg = "Invalid Content. Swipe to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                msg = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                msg = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                msg = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING")) {
                msg = "";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                msg = "";
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        if (msg.equalsIgnoreCase("")) {
            allow = true;
        } else {
            allow = false;
            Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        }
        return allow;
    }

    /**
     * Opens the staged video G_VKEY, or toasts when it is empty. v_LABMODE is set to OFF and the
     * chat setting to 1 only for LVID, so Async_VidoChatFatch is constructed for live videos only;
     * openPlayer then starts the player and finishes this activity.
     */
    public void OpenVideo() {
        String msg = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                msg = "Invalid Content. Swipe down to Refresh.";
            } else {
                Y_SystemInfo.v_LABMODE = "OFF";
                Y_SystemInfo.G_VDOCHATSET = "";
                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_VDOCHATSET = "1";
                }
                if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    Y_SystemInfo.v_vdochatFatchCall = "";
                    Y_SystemInfo.vCallIntervalMethod = "1";
                    new Async_VidoChatFatch();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
            msg = "";
        }
        if (!msg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }//OpenVideo

    /**
     * Chooses a player name from the VIDEOPLAYER entry of v_EXSETTINGS, YOUTUBE by default.
     * Entries may be separated by a bar or a hash, as bars are first turned into hashes. Values 0,
     * 1 and 2 give YOUTUBE, VIMEO and JW; other values keep the current choice, so
     * SHOWCHAT:1|VIDEOPLAYER:2 gives JW. An entry with nothing after its colon throws inside the
     * loop, and the catch returns the value chosen so far.
     */
    public String GetPlayer() {
        String allow = "";
        try {
            allow = "YOUTUBE";
            if (Y_SystemInfo.v_EXSETTINGS == null || Y_SystemInfo.v_EXSETTINGS.isEmpty() || Y_SystemInfo.v_EXSETTINGS.equalsIgnoreCase("")) {
                allow = "YOUTUBE";
            } else {
                String[] info = Y_SystemInfo.v_EXSETTINGS.replace("|", "#").split("#");
                if (info.length > 0) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].contains(":")) {
                            String[] dil = info[i].split(":");
                            if (!dil[1].equalsIgnoreCase("")) {
                                switch (dil[0].toUpperCase()) {
                                    case "VIDEOPLAYER":
                                        if (dil[1].equalsIgnoreCase("0")) {
                                            allow = "YOUTUBE";
                                        } else if (dil[1].equalsIgnoreCase("1")) {
                                            allow = "VIMEO";
                                        } else if (dil[1].equalsIgnoreCase("2")) {
                                            allow = "JW";
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return allow;
    }

    /**
     * Stages the id, name and description for C2_PlayVideo; an empty name or description leaves
     * the previous value in place. The API key comes from the youtube_api_key string resource, and
     * this activity is finished right after the start, so it leaves the back stack.
     */
    void openPlayer(String vid) {
        try {
            Y_SystemInfo.v_videoId = vid;
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            Y_SystemInfo.v_API_KEY = (Y_SystemInfo.context).getResources().getString(R.string.youtube_api_key);
            Intent Vintent = new Intent(Y_SystemInfo.context, C2_PlayVideo.class);
            Y_SystemInfo.context.startActivity(Vintent);
            this.finish();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Reports whether fileName exists in the Downloads folder inside the external-storage folder
     * named by the appNM preference. With StoragePerm false it toasts and returns false. A name
     * without a dot makes the extension substring throw, and the empty catch turns that into false
     * as well.
     */
    boolean checkFileExist(String fileName, String open) {
        boolean alwdM = false;//allowed method true/false return
        try {
            if (Y_SystemInfo.StoragePerm == false) {
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                File appDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                // The app folder is checked first; if it does not exist the result stays false
                // without looking further.
                if (appDir.exists()) {
                    //we want the file extension like .png , .jpg , etc.
                    String fileExt = fileName.substring(fileName.lastIndexOf("."));
                    // target the specific application/appspecify folder
                    File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                    if (new File(wallpaperDirectory, fileName).exists()) {
                        alwdM = true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return alwdM;
    }

    /**
     * Queues a download of url under the name fname after checking permission and that fname stays
     * inside the app's Downloads folder. The app folder and its Downloads folder are made with
     * mkdir, parent first, because mkdir creates only one level. The list views are invalidated at
     * the end on every path.
     */
    void DownloadFile(String fname, String url) {
        try {
            if (Y_SystemInfo.StoragePerm == false) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            } else if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads"), fname)) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                if (Build.VERSION.SDK_INT>=11) request.allowScanningByMediaScanner();
                if (Build.VERSION.SDK_INT>=11) request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                File appDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

                if (!appDir.exists()) {
                    appDir.mkdir();
                }

                File mainFolder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");

                if (!mainFolder.exists()) {
                    mainFolder.mkdir();

                }
                //Android Q and above download into the public Downloads folder
                if(Build.VERSION.SDK_INT>=29){
                    // The completion receiver uses the same threshold, Q being API 29, to move the
                    // file from here into the app folder; the title is set to fname because the
                    // receiver finds the file by that title.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);
                    request.setTitle(fname);
                    request.setDescription(fname);
                    DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                }else{
                    // Below API 29 the destination is the app's own Downloads folder, given
                    // relative to the external storage root, so no move is needed afterwards.
                    request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fname);
                    request.setTitle(fname);
                    request.setDescription(fname);


                    DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                }
            }

        } catch (Exception er) {
            er.printStackTrace();
        }
        Y_SystemInfo.lstView.invalidateViews();
    }

    /**
     * Resolves both paths canonically, which removes .. segments and follows links, and accepts
     * the name only when the result lies strictly under baseDir. a.pdf passes; ../x.pdf resolves
     * beside the folder and fails; an empty name resolves to baseDir itself and fails because the
     * separator is required, as does a sibling such as Downloads2. Any IOException gives false.
     */
    private static boolean isInsideFolder(File baseDir, String name) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies sourceFile into destFile by channel transfer and then deletes the source, so it acts
     * as a move. A missing source returns without touching destFile; an existing destFile is
     * truncated when its stream opens, before the copy.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }
        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            sourceFile.delete();
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
    }

    /**
     * Opens a document from the app's Downloads folder, or queues a download when the app folder
     * or the file is missing. The name is checked against the folder before the permission check,
     * so a name that leaves the folder is refused even when storage access is denied.
     */
    public void OpenLocalFile(String fname, String url) {
        try {
            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads"), fname)) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            if (Y_SystemInfo.StoragePerm == false) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            } else {
                File appDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

                if (!appDir.exists()) {
                    DownloadFile(fname, url);
                } else {
                    // target the specific application/appspecify folder
                    File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                    if (!new File(wallpaperDirectory, fname).exists()) {
                        DownloadFile(fname, url);
                    } else {
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fname);

                        //resolve mime type from extension
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String ext = fname.substring(fname.lastIndexOf(".")); //.pdf
                        String type = mime.getMimeTypeFromExtension(ext.substring(1));
                        if (type == null) {
                            if (ext.equalsIgnoreCase(".pdf")) {
                                type = "application/pdf";
                            } else {
                                type = "*/*";
                            }

                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // From API 24, passing a file URI to another app throws, so a FileProvider
                        // content URI with a read grant is used; the authority must match the
                        // provider declared as the package name plus .provider.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri apkURI = FileProvider.getUriForFile(Y_SystemInfo.context,
                                    Y_SystemInfo.v_package_name + ".provider", file);
                            intent.setDataAndType(apkURI, type);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        } else {
                            // Below API 24 a plain file URI for the same path is passed instead.
                            Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fname));
                            intent.setDataAndType(path, type);
                        }

                        // The list views are invalidated before the viewer starts so the row picks
                        // up the open colour.
                        Y_SystemInfo.lstView.invalidateViews();
                        Y_SystemInfo.context.startActivity(intent);
                    }
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Same checks, fallback to DownloadFile and viewer intent as OpenLocalFile, without refreshing
     * the list views before the viewer starts.
     */
    void OpenDownloadedFile(String fname, String url) {
        try {
            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads"), fname)) {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }


            if (Y_SystemInfo.StoragePerm == false) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
            } else {
                File appDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));

                if (!appDir.exists()) {
                    DownloadFile(fname, url);
                } else {
                    // target the specific application/appspecify folder
                    File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
                    if (!new File(wallpaperDirectory, fname).exists()) {
                        DownloadFile(fname, url);
                    } else {
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fname);

                        //resolve mime type from extension
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String ext = fname.substring(fname.lastIndexOf(".")); //.pdf
                        String type = mime.getMimeTypeFromExtension(ext.substring(1));
                        if (type == null) {
                            if (ext.equalsIgnoreCase(".pdf")) {
                                type = "application/pdf";
                            } else {
                                type = "*/*";
                            }

                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri apkURI = FileProvider.getUriForFile(Y_SystemInfo.context,
                                    Y_SystemInfo.v_package_name + ".provider", file);
                            intent.setDataAndType(apkURI, type);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        } else {
                            Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fname));
                            intent.setDataAndType(path, type);
                        }

                        Y_SystemInfo.context.startActivity(intent);
                    }
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Back always goes to U0_SubjectCourse and finishes this screen instead of returning to
     * whatever screen lies below it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Y_SystemInfo.context, U0_SubjectCourse.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }

    //moves a finished download into the app folder on Android Q and above
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        // Looks the download up by its id and, on success, takes its title, which DownloadFile set
        // to the file name. The move runs only from API 29, matching DownloadFile's public-folder
        // branch, and only when the name stays inside both the public Downloads folder and the
        // app's Downloads folder.
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            try{
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    query.setFilterById(downloadId);
                    DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor c = manager.query(query);
                    // Only the first row is read, since the query filters on a single id.
                    if (c.moveToFirst() && c.getCount() > 0) {
                        int columnIndex = c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                            // title is the column DownloadManager fills from setTitle, here the
                            // bare file name given to DownloadFile.
                            String fname = c.getString(c.getColumnIndex("title"));
                            if (fname != null && !fname.isEmpty() && !fname.equalsIgnoreCase("")) {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        && isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS), fname)
                                        && isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads"), fname)) {
                                    File fileMove = new File(Environment
                                         .getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS, fname);
                                    File fileNew = new File(Environment
                                         .getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", fname);
                                    copyFile(fileMove, fileNew);
                                }

                            }
                        } else {
                            // For a download that did not succeed, the reason is only read and the
                            // file is not moved.
                            c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    };
}
