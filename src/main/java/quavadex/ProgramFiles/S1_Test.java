/*
 * Lists the tests of the chosen subject(s) from the local SQLite table testlist, split into
 * PASSED, ACTIVE and COMING tabs by each row's sts value, and lets the user open, re-check or
 * upload a test from its row. Almost all state lives in static fields of Y_SystemInfo that other
 * screens and the Async_* request classes share: the database handle, the progress dialog, the
 * locked test id and a set of parallel lists with one entry per loaded row. Control runs from
 * onCreate through call_api and BTNCLICK to getLocalTest, then populate_listview, then
 * CustomAdapter. A row tap leads either to PrepareArraysforUpload plus UploadTest, or to
 * CheckServerTest. Server replies are parsed by ServerContentRecieved and OnSwipeDataRecieved,
 * which write rows back with UpdateLocalData and rebuild the lists. While a locked test id is
 * non-empty, every list is narrowed to that single test and swipe refresh does nothing.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class S1_Test extends AppCompatActivity {
    TextView txtSubNM1;
    /**
     * Request code sent with the storage permission request in onCreate.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Y_SystemInfo.context is set first because the helpers called below, and the later query
        // and dialog code, reach the activity through that shared static rather than through this.
        super.onCreate(savedInstanceState);

        //region INITIATE SYSTEM INFO
        Y_SystemInfo.context = S1_Test.this;
        // Cleared here so the first BTNCLICK does not start call_SwipeApi; only the swipe listener
        // sets this flag to "SWIPE".
        Y_SystemInfo.v_CallSwipeQuery = "";
        // Everything restored below comes from the private "user_data" preferences file; a key
        // that was never written comes back as "".
        Y_SystemInfo.sharedPreferences = S1_Test.this.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubTestID = Y_SystemInfo.sharedPreferences.getString("selsubtestid", "");
        Y_SystemInfo.v_SelSubTestNM = Y_SystemInfo.sharedPreferences.getString("selsubtestnm", "");
        // This stored value is replaced further down by GetLockedExid, so it only matters for code
        // that runs between here and that call.
        Y_SystemInfo.LockedEXID = Y_SystemInfo.sharedPreferences.getString("lockedexid", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        // Runs before setContentView, so the theme preference is in place before the layout is
        // inflated.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        //endregion

        setContentView(R.layout.s1_layout_test);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The course name is compared with the text "null", so a course name stored as that
        // literal string gives the plain "Tests" title. The action bar is stored in Y_SystemInfo
        // just before set_ActionBar is called.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests: " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests", "");
        }

        //region CLICKABLE BUTTON USING XML FILE

        Y_SystemInfo.btnPassed = (Button) findViewById(R.id.btnPassed);
        Y_SystemInfo.btnActive = (Button) findViewById(R.id.btnActive);
        Y_SystemInfo.btnComing = (Button) findViewById(R.id.btnComing);
        txtSubNM1 = findViewById(R.id.txtSubNM1);
        // Shows the subject name restored from the "selsubtestnm" preference.
        txtSubNM1.setText(Y_SystemInfo.v_SelSubTestNM);
        //endregion

        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        // Hidden by default; it is shown only when a list query returns no rows.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);


        //region GET USER FROM SHARED PREFERENCE
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        // Every query in this class goes through this one shared handle. The CREATE runs only when
        // testlist is missing and declares every column as VARCHAR, so exid is stored as text and
        // getMaxExid has to parse it to an int.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, response_data VARCHAR);");
        //endregion

        //check storage permission
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != 0) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        boolean v_connected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
        // This is the value every later check in this class reads. An empty string means no test
        // is locked.
        Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
            // While a test is locked, a pull only stops the spinner. Otherwise the max id is
            // refreshed, a download starts and the SWIPE flag is raised. The flag is set after
            // call_api returns, so when the device is offline, the BTNCLICK that call_api makes
            // runs before the flag exists and does not start call_SwipeApi.
            Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                        getMaxExid();
                        call_api();
                        Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
                    } else {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        // getMaxExid fills Y_SystemInfo.v_MAXEXID from the current table before call_api starts
        // the request.
        getMaxExid();
        call_api();
        // Saved with commit, which writes synchronously, so the locked id is on disk before the
        // screen goes on. An empty id does not overwrite the stored value here; UploadTest clears
        // it after a successful upload.
        if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("lockedexid", Y_SystemInfo.LockedEXID);
            editor.commit();
        }

        //region DEFAULT TAB
        if (Y_SystemInfo.v_ActiveTestBtn == null ) {
            Y_SystemInfo.v_ActiveTestBtn = "ACTIVE";
        }
        // Fills the list from the local table at once, without waiting for the download that
        // call_api may have started.
        BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
        // endregion

        //region TOP MENU TAB CLICK
        Y_SystemInfo.btnPassed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab stores its choice before calling BTNCLICK, so call_api's offline path
                // and later visits reopen the same tab.
                Y_SystemInfo.v_ActiveTestBtn = "PASSED";
                BTNCLICK("PASSED");
            }
        });

        Y_SystemInfo.btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveTestBtn = "ACTIVE";
                BTNCLICK("ACTIVE");
            }
        });

        Y_SystemInfo.btnComing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveTestBtn = "COMING";
                BTNCLICK("COMING");
            }
        });

        //endregion
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        // The member info line is filled by Y_SystemInfo.MemberInfo.
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    //ON SUBMENU CLICK
    public void BTNCLICK(String v_selDate) {
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        Y_SystemInfo.btnPassed.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPassed.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnActive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnActive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnComing.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnComing.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));


        switch (v_selDate) {
            case "PASSED":
                Y_SystemInfo.btnPassed.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPassed.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;

            case "ACTIVE":
                Y_SystemInfo.btnActive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnActive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "COMING":
                Y_SystemInfo.btnComing.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnComing.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }

        Y_SystemInfo.v_selDate = v_selDate;
        Y_SystemInfo.v_selAction = v_selDate;
        // The flag is cleared before call_SwipeApi runs. When that method is offline it calls
        // BTNCLICK again, and that nested call sees an empty flag and does not call it a second
        // time.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // Runs after any swipe request is started, so the list first shows the local rows and the
        // swipe handler repopulates it later.
        getLocalTest();

    }

    // HELP ICON IN ACTION BAR WITH ONCLICK

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the help icon shown in the action bar.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the shared help dialog with the "Tests" section name; the id is
        // passed along and not checked here.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Tests");
        return super.onOptionsItemSelected(item);
    }


    // CALL API
    void call_api() {

        try {
            boolean v_connected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

            if (v_connected) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Y_SystemInfo.progressDialog.show();
                Y_SystemInfo.v_HOMESECTION = "TEST";
                Async_GetServerCourse SInst = new Async_GetServerCourse();
            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Works like call_api, but it never calls show() on the new dialog and it constructs
     * Async_GetServerSwipe; OnSwipeDataRecieved parses the swipe reply. The offline and exception
     * paths call dismiss on Y_SystemInfo.progressDialog, so one must already exist.
     */
    void call_SwipeApi() {
        try {
            boolean v_connected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (v_connected) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Y_SystemInfo.v_HOMESECTION = "TEST";
                Async_GetServerSwipe SInst = new Async_GetServerSwipe();
            } else {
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


    //region EDITOR QUERIES
    public void UpdateLocalData(String V_EXID) {
        try {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testlist set exnm=?"
                    + ",exstdt=?"
                    + ", exendt=?"
                    + ", pgtype=?"
                    + ", category=?"
                    + ", sdt=?"
                    + ", edt=?"
                    + ", section=?"
                    + ", sectionid=?"
                    + ", qtime=?"
                    + ", edetails=?"
                    + ", url=?"
                    + ",qcnt=?"
                    + ", sts=?"
                    + ", exsettings=?"
                    + ", flnm=?"
                    + ", setno=?"
                    + ", finishbeforetime=?"
                    + ", uploadbeforetime=?"
                    + ", exdur=?"
                    + ", response_data=?"
                    + " where exid=? ", new Object[]{
                    Y_SystemInfo.v_getEXNM,
                    Y_SystemInfo.v_getEXSTDT,
                    Y_SystemInfo.v_getEXENDT,
                    Y_SystemInfo.v_getPGTYPE,
                    Y_SystemInfo.v_getCATEGORY,
                    Y_SystemInfo.v_getSDT,
                    Y_SystemInfo.v_getEDT,
                    Y_SystemInfo.v_getSECTION,
                    Y_SystemInfo.v_getSECTIONID,
                    Y_SystemInfo.v_getQTIME,
                    Y_SystemInfo.v_getEDETAILS,
                    Y_SystemInfo.v_getURL,
                    Y_SystemInfo.v_getQCNT,
                    Y_SystemInfo.G_STSTXT,
                    Y_SystemInfo.v_EXSETTINGS,
                    Y_SystemInfo.v_getFLNM,
                    Y_SystemInfo.v_test_setNO,
                    Y_SystemInfo.v_getFINBEFORETIME,
                    Y_SystemInfo.v_getUPLDBEFORETIME,
                    Y_SystemInfo.v_getDUR,
                    Y_SystemInfo.v_responseValidContent,
                    V_EXID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the latest finish-before time into testparam for the same id. If that table or row is
     * missing, SQLite reports an error or updates nothing, and the catch only logs the error.
     */
    public void UpdateTestParamFinishBeforeTime(String V_EXID) {
        try {
            Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set finishbefore=?"
                    + " where testid=? ", new Object[]{Y_SystemInfo.v_getFINBEFORETIME, String.valueOf(V_EXID)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets Y_SystemInfo.v_MAXEXID to the largest numeric exid, or 0 when the table is empty or an
     * exid cannot be parsed. Because exid is text, ORDER BY sorts it as strings: "7","12","9" come
     * back as "12","7","9". For that reason the maximum is taken with Collections.max (12) instead
     * of using the last row.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            final List<Integer> V_EXID_11 = new ArrayList<Integer>();
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from testlist order by exid", null);
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    V_EXID_11.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("exid"))));
                    cursor.moveToNext();
                }
            }
            // Collections.max throws on an empty list, so an empty table leaves the 0 set above.
            if (!V_EXID_11.isEmpty() && V_EXID_11.size() > 0) {
                Y_SystemInfo.v_MAXEXID = Collections.max(V_EXID_11);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a comma-separated id string into positional placeholders and appends each trimmed part
     * to args. For example, "3, 5,8" gives "?,?,?" and adds "3","5","8". A null or blank input
     * gives "" and so "in()", which SQLite accepts and which matches no rows. It must be called
     * before any other argument is added, because the values are bound by position.
     */
    private String bindList(String values, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        if (values != null && !values.trim().isEmpty()) {
            for (String part : values.split(",")) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(part.trim());
            }
        }
        return placeholders.toString();
    }
    //endregion
    //region GET LOCAL TEST
    public void RefillLocalVariables() {
        try {

            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNO.clear();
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
            Y_SystemInfo.v_arr_AllFINBEFORETIME.clear();
            Y_SystemInfo.v_arr_AllUPLDBEFORETIME.clear();

            Y_SystemInfo.v_arr_EXID.clear();
            Y_SystemInfo.v_arr_SubIDs.clear();
            Y_SystemInfo.v_arr_subNM.clear();
            Y_SystemInfo.v_arr_ExSettings.clear();
            Y_SystemInfo.arr_SetNo.clear();
            Y_SystemInfo.v_arr_AllEXDUR.clear();

            List<String> selectArgs = new ArrayList<String>();
            // The selected subject ids are bound first, so their placeholders take the first
            // positions in selectArgs.
            String selectQuery = "Select * from testlist where sectionid in(" +  bindList(Y_SystemInfo.v_SelSubTestID, selectArgs) + ") ";

            // Keeps only rows whose pgtype starts with the four letters TEST; "TESTCBT" passes,
            // "NOTE" does not.
            selectQuery = selectQuery + "and substr(pgtype,1,4) in ('TEST')  ";

            Date dt = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String def_date_time = sdf.format(dt);

            // The locked id is read again on every refill and persisted, so a lock set on another
            // screen takes effect here too.
            Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();
            if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("lockedexid", Y_SystemInfo.LockedEXID);
                editor.commit();
            }

            // A locked test overrides the tab: only that exid is listed, whatever its status.
            // Otherwise each tab selects a fixed set of sts values, and a v_selAction that matches
            // no tab adds no status filter.
            if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {

                selectQuery = selectQuery + "and exid=? ";
                selectArgs.add(Y_SystemInfo.LockedEXID);
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {

                selectQuery = selectQuery + " and sts in('ABSENT', 'UPLOADED', 'INCOMPLETE') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("ACTIVE")) {

                selectQuery = selectQuery + " and sts in('PENDING', 'LOCKED', 'SUBMITTED') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("COMING")) {
                selectQuery = selectQuery + " and sts in('COMING') ";

            }

            // exstdt and exid are VARCHAR, so this order is by text.
            selectQuery = selectQuery + "order by exstdt, ord, exid";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, selectArgs.toArray(new String[0]));
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    Y_SystemInfo.v_arr_AllEXID.add(cursor.getString(cursor.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_EXID.add(cursor.getString(cursor.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(cursor.getString(cursor.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cursor.getString(cursor.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cursor.getString(cursor.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cursor.getString(cursor.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cursor.getString(cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllEXNO.add(cursor.getString(cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cursor.getString(cursor.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cursor.getString(cursor.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cursor.getString(cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_subNM.add(cursor.getString(cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_SubIDs.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cursor.getString(cursor.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cursor.getString(cursor.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cursor.getString(cursor.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cursor.getString(cursor.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_ExSettings.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cursor.getString(cursor.getColumnIndex("flnm")));
                    Y_SystemInfo.v_arr_AllFINBEFORETIME.add(cursor.getString(cursor.getColumnIndex("finishbeforetime")));
                    Y_SystemInfo.v_arr_AllUPLDBEFORETIME.add(cursor.getString(cursor.getColumnIndex("uploadbeforetime")));
                    Y_SystemInfo.v_arr_AllEXDUR.add(cursor.getString(cursor.getColumnIndex("exdur")));
                    Y_SystemInfo.arr_SetNo.add(cursor.getString(cursor.getColumnIndex("setno")));
                    cursor.moveToNext();
                }

            } else {
                cursor.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }

            cursor.close();

        } catch (Exception e) {
            // On any failure, the swipe spinner is stopped so the pull gesture is not left
            // spinning.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

            e.printStackTrace();
        }


    }

    // LOAD TESTS FROM LOCAL DATABASE AND SHOW THEM
    public void getLocalTest() {
        try {
            Y_SystemInfo.v_arr_AllEXID.clear();
            Y_SystemInfo.v_arr_AllEXNO.clear();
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
            Y_SystemInfo.v_arr_setNO.clear();
            Y_SystemInfo.v_arr_ExSettings.clear();
            Y_SystemInfo.v_arr_AllFINBEFORETIME.clear();
            Y_SystemInfo.v_arr_AllUPLDBEFORETIME.clear();
            Y_SystemInfo.v_arr_AllEXDUR.clear();
            List<String> selectArgs = new ArrayList<String>();
            // Same filter building as RefillLocalVariables: subject ids first, then the TEST
            // page-type prefix, then either the locked exid or the tab's status set.
            String selectQuery = "Select * from testlist where sectionid in(" + bindList(Y_SystemInfo.v_SelSubTestID, selectArgs) + ") ";
            selectQuery = selectQuery + "and substr(pgtype,1,4) in ('TEST')  ";

            Date dt = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String def_date_time = sdf.format(dt);

            Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();
            if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("lockedexid", Y_SystemInfo.LockedEXID);
                editor.commit();
            }

            if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                selectQuery = selectQuery + "and exid=? ";
                selectArgs.add(Y_SystemInfo.LockedEXID);
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                selectQuery = selectQuery + " and sts in('ABSENT', 'UPLOADED','INCOMPLETE') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("ACTIVE")) {
                selectQuery = selectQuery + " and sts in('PENDING', 'LOCKED', 'SUBMITTED') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("COMING")) {
                selectQuery = selectQuery + " and sts in('COMING') ";

            }

            selectQuery = selectQuery + "order by exstdt, ord, exid";
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, selectArgs.toArray(new String[0]));
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();


                while (cursor.isAfterLast() == false) {
                    Y_SystemInfo.v_arr_AllEXID.add(cursor.getString(cursor.getColumnIndex("exid")));

                    Y_SystemInfo.v_arr_AllEXNM.add(cursor.getString(cursor.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cursor.getString(cursor.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cursor.getString(cursor.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cursor.getString(cursor.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cursor.getString(cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllEXNO.add(cursor.getString(cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cursor.getString(cursor.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cursor.getString(cursor.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cursor.getString(cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cursor.getString(cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cursor.getString(cursor.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cursor.getString(cursor.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cursor.getString(cursor.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cursor.getString(cursor.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_ExSettings.add(cursor.getString(cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cursor.getString(cursor.getColumnIndex("flnm")));
                    Y_SystemInfo.v_arr_setNO.add(cursor.getString(cursor.getColumnIndex("setno")));
                    Y_SystemInfo.v_arr_AllFINBEFORETIME.add(cursor.getString(cursor.getColumnIndex("finishbeforetime")));
                    Y_SystemInfo.v_arr_AllUPLDBEFORETIME.add(cursor.getString(cursor.getColumnIndex("uploadbeforetime")));
                    Y_SystemInfo.v_arr_AllEXDUR.add(cursor.getString(cursor.getColumnIndex("exdur")));
                    cursor.moveToNext();
                }

                // The list is drawn before the cursor is closed, while the static lists are
                // complete.
                populate_listview();
            } else {
                cursor.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }
            cursor.close();
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }
    //endregion

    //region ADAPTER
    void populate_listview() {
        try {
            ArrayList<String> ExNM = new ArrayList<String>();
            ArrayList<String> ExID = new ArrayList<String>();
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                ExNM.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                ExID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }
            if (ExNM.size() > 0) {
                CustomAdapter customAdapter_listview = new CustomAdapter(ExNM, ExID);
                Y_SystemInfo.lstView.setAdapter(customAdapter_listview);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region ListView ADAPTER
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        ArrayList<String> imageId;
        private LayoutInflater inflater = null;

        /**
         * Building the adapter is what closes the download dialog opened by call_api or
         * CheckServerTest. The catch covers the case where no dialog was created.
         */
        public CustomAdapter(ArrayList<String> ExNM, ArrayList<String> ExID) {
            result = ExNM;
            exID = ExID;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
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
            // Returns the position itself, not the row data; nothing in this class reads it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one row's views only for a single getView call. It is never attached as a tag and
         * convertView is ignored, so each call inflates a fresh row layout.
         */
        public class Holder {
            TextView title;
            TextView Category;
            TextView Subjects;
            TextView AttDate;
            TextView lgndLeft;
            TextView lgndRight;
            TextView txtTestStatus;
            TextView txtUploadNow;
            TextView QCNT;
            TextView Duration;
            TextView ttlStartAfter;
            TextView ttlStartBefore;
            TextView ttlFinishBefore;
            TextView ttlUploadBefore;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Holder holder = new Holder();
            View rowView;
            // Inflating with a null parent means the layout_* attributes on the row's root element
            // are ignored.
            rowView = inflater.inflate(R.layout.s1_row_test, null);
            try {
                holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                holder.ttlStartBefore = (TextView) rowView.findViewById(R.id.ttlStartBefore);
                holder.ttlStartAfter = (TextView) rowView.findViewById(R.id.ttlStartAfter);
                holder.ttlFinishBefore = (TextView) rowView.findViewById(R.id.ttlFinishBefore);
                holder.ttlUploadBefore = (TextView) rowView.findViewById(R.id.ttlUploadBefore);
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.Category = (TextView) rowView.findViewById(R.id.Category);
                holder.AttDate = (TextView) rowView.findViewById(R.id.attDate);
                holder.lgndRight = (TextView) rowView.findViewById(R.id.lgndRight);

                holder.txtTestStatus = (TextView) rowView.findViewById(R.id.txtTestStatus);
                holder.Subjects = (TextView) rowView.findViewById(R.id.Subjects);
                holder.Duration = (TextView) rowView.findViewById(R.id.Duration);
// upload now
                holder.txtUploadNow = (TextView) rowView.findViewById(R.id.txtUploadNow);
                // The upload prompt and the status line start hidden; only the LOCKED and
                // SUBMITTED cases below show them.
                holder.txtUploadNow.setVisibility(View.GONE);
                holder.txtTestStatus.setVisibility(View.GONE);


                String rowItem = result.get(position);
                String rowId = exID.get(position);
                // Only the text before the first colon is shown as the title, so "Unit 3: Algebra"
                // is shown as "Unit 3".
                String[] splitio = rowItem.split(":");
                holder.title.setText(splitio[0]);
                holder.txtTestStatus.setVisibility(View.GONE);

                //checking page type
                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")) {
                    holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                }
                if (!Y_SystemInfo.v_arr_AllSECTIONS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")) {
                    holder.Subjects.setText(
                            Y_SystemInfo.v_arr_AllSECTIONS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));
                }
                // Example: exdur "60" and qcnt "50" give "Length : 60 Min. | 50 Questions". The
                // question count is added without its own empty check.
                if (!Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")) {
                    holder.Duration.setText("Length : "
                            + Y_SystemInfo.v_arr_AllEXDUR.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)) + " Min. | "
                            + Y_SystemInfo.v_arr_AllQCNT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId))+ " Questions");
                }
                if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")) {

                    // The status is upper-cased, so a lower-case value still matches. PENDING
                    // enlarges the start-before line, LOCKED the finish-before line and SUBMITTED
                    // the upload-before line plus the upload prompt, drawing attention to the
                    // deadline that applies next. Any status not listed keeps the layout defaults.
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).toUpperCase()) {
                        case "COMING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                            break;
                        case "ABSENT":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                            break;
                        case "PENDING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                            holder.ttlStartBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            holder.ttlStartBefore.setTextSize(20.0f);
                            break;
                        case "INCOMPLETE":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                            break;
                        case "LOCKED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            holder.txtTestStatus.setText("Open Test needs Attention!");
                            holder.txtTestStatus.setVisibility(View.VISIBLE);
                            holder.ttlFinishBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            holder.ttlFinishBefore.setTextSize(20.0f);
                            break;
                        case "SUBMITTED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            holder.txtTestStatus.setText("Open Test needs Attention!");
                            holder.txtTestStatus.setVisibility(View.VISIBLE);
                            holder.ttlUploadBefore.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_TEST_ACTIVE));
                            holder.ttlUploadBefore.setTextSize(20.0f);
                            holder.txtUploadNow.setText("!! Click to Upload Now !!");
                            holder.txtUploadNow.setVisibility(View.VISIBLE);
                            break;
                        case "UPLOADED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            break;
                        case "INVALID":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                            break;

                    }


                }
                //  checking test category
                if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")) {
                    holder.Category.setText("#" + Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));
                }
                //checking test dates
                if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")
                        && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")
                ) {

                    Y_SystemInfo systemInfo = new Y_SystemInfo();
                    String mdt1 = systemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));
                    String mdt2 = systemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));
                    String mdt3 = systemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllFINBEFORETIME.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));
                    String mdt4 = systemInfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllUPLDBEFORETIME.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));

                    holder.ttlStartAfter.setText("Start After : " + mdt1);
                    holder.ttlStartBefore.setText("Start Before : " + mdt2);
                    holder.ttlFinishBefore.setText("Finish Before : " + mdt3);
                    holder.ttlUploadBefore.setText("Upload Before : " + mdt4);
                }

                final String statusLive;
                statusLive = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId));
                // The left legend always reads "TEST", since the list query admits only TEST page
                // types.
                holder.lgndLeft.setText("TEST");
                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                //checking start date


                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")
                        && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).isEmpty()
                        && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)) != null
                ) {

                    if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).equalsIgnoreCase("")
                            && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)).isEmpty()
                            && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)) != null
                    ) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Test started on " + Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + rowId)));
                    }
                }
                //region If List Item click then open or upload the test
                try {


                    // Rows in the COMING tab (or when the action is "BROWSER") get no click
                    // listener. Because isEnabled returns false for every position, this listener
                    // is the only way a row reacts to a tap.
                    if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("COMING") && !Y_SystemInfo.v_selAction.equalsIgnoreCase("BROWSER")) {
                        // The position is stored as the view id so the listener can recover it:
                        // the third row gets id 2 and opens exID.get(2).
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final int ID = v.getId();
                                String v_selContentID = exID.get(ID);

                                // Today and the test's end date are both reduced to yyyy-MM-dd so
                                // they can be compared as plain strings; they are equal only on
                                // the end day.
                                Date dt = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String def_date_time = sdf.format(dt);

                                String v_EXENDT = new Y_SystemInfo().ConvertSpecificDateFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID)), "yyyy-MM-dd", "yyyy-MM-dd");

                                // Rows with an empty page type ignore taps. Otherwise the chosen
                                // id and type are stored for CheckServerTest and
                                // ServerContentRecieved.
                                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID)).equalsIgnoreCase("")) {
                                    Y_SystemInfo.v_selContentID = v_selContentID;
                                    Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID));

                                    // SUBMITTED and INCOMPLETE rows build the upload map and
                                    // upload at once. UPLOADED and ABSENT rows contact the server
                                    // only on the end day; on other days they just show a toast.
                                    // Every other status (PENDING, LOCKED and the rest) asks the
                                    // server through CheckServerTest.
                                    if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID)).equalsIgnoreCase("SUBMITTED") || Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID)).equalsIgnoreCase("INCOMPLETE")) {
                                        // the upload reads the test id from preferences: the tapped row's test
                                        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                        editor.putString("test_id", v_selContentID);
                                        editor.commit();
                                        PrepareArraysforUpload();
                                        UploadTest();
                                    } else if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID)).equalsIgnoreCase("UPLOADED")) {
                                        if (!def_date_time.equalsIgnoreCase(v_EXENDT)) {
                                            Toast.makeText(Y_SystemInfo.context, "Test Over. Nothing to do now.", Toast.LENGTH_LONG).show();
                                        } else {
                                            CheckServerTest();
                                        }
                                    } else if (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_selContentID)).equalsIgnoreCase("ABSENT")) {
                                        if (!def_date_time.equalsIgnoreCase(v_EXENDT)) {
                                            Toast.makeText(Y_SystemInfo.context, "Test Over. Nothing to do now.", Toast.LENGTH_LONG).show();
                                        } else {
                                            CheckServerTest();
                                        }
                                    } else {
                                        CheckServerTest();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //endregion

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }


        /**
         * Copies the name, question count, duration, category and stored response of one test into
         * the statics. v_getEXID is set even when no row matches. With several matching rows, the
         * last one's values remain.
         */
        public void fillTestData(String v_getEXID) {
            try {
                Y_SystemInfo.v_getEXID = v_getEXID;
                String selectQuery = "Select * from testlist where exid=? ";
                selectQuery = selectQuery + "order by exstdt, ord, exid";

                Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(v_getEXID)});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (cursor.isAfterLast() == false) {
                        Y_SystemInfo.v_getEXNM = cursor.getString(cursor.getColumnIndex("exnm"));
                        Y_SystemInfo.v_getQCNT = cursor.getString(cursor.getColumnIndex("qcnt"));
                        Y_SystemInfo.v_getDUR = cursor.getString(cursor.getColumnIndex("exdur"));
                        Y_SystemInfo.v_getEXNO = cursor.getString(cursor.getColumnIndex("category"));
                        Y_SystemInfo.v_responseValidContent = cursor.getString(cursor.getColumnIndex("response_data"));

                        cursor.moveToNext();
                    }

                } else {
                    cursor.close();

                    return;
                }

                cursor.close();

            } catch (Exception e) {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                e.printStackTrace();
            }

        }

        /**
         * Returns true only when the number of stored questions for V_EXID equals TotalQuestions;
         * 40 stored against "40" gives true, and 39 gives false. v_TotalQues is unboxed for the
         * ==, so values are compared, not references. A non-numeric TotalQuestions, or a query
         * error, is caught and gives false.
         */
        public Boolean CheckQuestionsAvailable(String V_EXID, String TotalQuestions) {
            Integer v_TotalQues = 0;
            Boolean v_CheckQues_QAVL = false;
            try {

                String selectQuery = "Select count(qid) from testQuestion where test_id=?";

                Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(V_EXID)});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    v_TotalQues = cursor.getInt(0);
                }
                cursor.close();

                int v_QCNT = Integer.parseInt(TotalQuestions);
                if (v_TotalQues==v_QCNT){
                    v_CheckQues_QAVL = true;
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
            return v_CheckQues_QAVL;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }
    //endregion

    public void getExamSetting_2054(String EXSETTINGS) {
        if (!EXSETTINGS.equalsIgnoreCase("")) {
            String[] SEPARATED = EXSETTINGS.split("\\|");
            if (SEPARATED.length > 0) {
                for (int i = 0; i < SEPARATED.length; i++) {
                    if (!SEPARATED[i].equalsIgnoreCase("") && SEPARATED[i].contains(":")) {
                        String[] _separated = SEPARATED[i].split(":");
                        if (!_separated[0].equalsIgnoreCase("")) {

                            switch (_separated[0].toUpperCase()) {

                                case "TESTID":
                                    Y_SystemInfo.set_TESTID = _separated[1];
                                    break;
                                case "ADMINID":
                                    Y_SystemInfo.set_ADMINID = _separated[1];
                                    break;
                                case "SHOWCHAT":
                                    Y_SystemInfo.G_VDOCHATSET = _separated[1];
                                    break;
                                case "VIDEOPLAYER":
                                    Y_SystemInfo.set_VIDEOPLAYER = _separated[1];
                                    break;


                            }
                        }
                    }

                }
            }

        }
    }
    //endregion

    //region TEST UPLOAD
    //PREPARE ARRAYS FOR UPLOAD
    public void PrepareArraysforUpload() {
        try {
            Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
            Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");

            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from testquestion where testid = ?", new String[]{String.valueOf(Y_SystemInfo.v_test_id)});

            Y_SystemInfo.arr_saved_qid.clear();
            Y_SystemInfo.arr_saved_ans.clear();
            Y_SystemInfo.arr_test_id.clear();
            Y_SystemInfo.ans_txt.clear();
            Y_SystemInfo.qstatus.clear();
            Y_SystemInfo.qtime.clear();
            if (cursor.getCount() > 0) {
                // A fresh cursor is positioned before the first row, so moveToNext visits every
                // row, the first included.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.arr_saved_qid.add(cursor.getString(cursor.getColumnIndex("qid")));
                    Y_SystemInfo.arr_test_id.add(cursor.getString(cursor.getColumnIndex("testid")));
                    Y_SystemInfo.arr_saved_ans.add(cursor.getString(cursor.getColumnIndex("ans_txt")));
                    // An empty or null answer becomes two spaces in ans_txt, while arr_saved_ans
                    // keeps the raw value, null included; the OpTxt loop below skips the nulls.
                    if (cursor.getString(cursor.getColumnIndex("ans_txt")) != null) {
                        if (cursor.getString(cursor.getColumnIndex("ans_txt")).length() > 0) {
                            Y_SystemInfo.ans_txt.add(cursor.getString(cursor.getColumnIndex("ans_txt")));
                        } else {
                            Y_SystemInfo.ans_txt.add("  ");
                        }
                    } else {
                        Y_SystemInfo.ans_txt.add("  ");
                    }
                    // The fallback "1" is used only when qtime is the first column of the result
                    // and its value is empty; in every other case the stored value is copied as it
                    // is.
                    if (!(cursor.getColumnIndex("qtime") == 0 && cursor.getString(cursor.getColumnIndex("qtime")).length() <= 0)) {
                        Y_SystemInfo.qtime.add(cursor.getString(cursor.getColumnIndex("qtime")));
                    } else {
                        Y_SystemInfo.qtime.add("1");
                    }
                    // A missing or empty status counts as "UNANSWER", which is sent as "0" below.
                    if (!(cursor.getString(cursor.getColumnIndex("qstatus")) == null || cursor.getString(cursor.getColumnIndex("qstatus")).length() <= 0)) {
                        Y_SystemInfo.qstatus.add(cursor.getString(cursor.getColumnIndex("qstatus")));
                    } else {
                        Y_SystemInfo.qstatus.add("UNANSWER");
                    }

                }
            }


            cursor.close();

            // If testparam has no row for this test, v_DTStatus keeps whatever value it already
            // had before the normalization below.
            Cursor cursor1 = Y_SystemInfo.sqLiteDatabase.rawQuery("select is_submitted from testparam where testid=?", new String[]{String.valueOf(Y_SystemInfo.v_test_id)});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                Y_SystemInfo.v_DTStatus = cursor1.getString(cursor1.getColumnIndex("is_submitted"));
            }

            // Only the six listed codes are kept; any other value, or null, becomes "1041".
            if (Y_SystemInfo.v_DTStatus != null) {
                switch (Y_SystemInfo.v_DTStatus) {

                    case "1000":
                        break;
                    case "1001":
                        break;
                    case "1011":
                        break;
                    case "1021":
                        break;
                    case "1031":
                        break;
                    case "1041":
                        break;
                    default:
                        Y_SystemInfo.v_DTStatus = "1041";
                }
            } else {
                Y_SystemInfo.v_DTStatus = "1041";
            }
            cursor1.close();


            // The block below reads v_start_data, v_ExStTime and v_ExEndTime from Y_SystemInfo
            // after this call.
            Y_SystemInfo.constant_data_file.FillEXDATES(Y_SystemInfo.v_test_id);
            String v_ExStTime = "";
            String v_ExEndTime = "";


            // a missing start date leaves both times empty
            try {
                // The stored start and end times are used only when a start date exists and the
                // end time is non-null. In every other case both are set to the current time in
                // yyyy-MM-dd HH:mm:ss. If v_start_data is null, the exception leaves both times as
                // "".
                if (Y_SystemInfo.v_start_data.length() > 0) {

                    if (Y_SystemInfo.v_ExEndTime != null) {
                        v_ExStTime = Y_SystemInfo.v_ExStTime;
                        v_ExEndTime = Y_SystemInfo.v_ExEndTime;
                    } else {
                        Calendar m_cal = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        v_ExStTime = formatter.format(m_cal.getTime());
                        v_ExEndTime = formatter.format(m_cal.getTime());
                    }
                } else {
                    Calendar m_cal = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    v_ExStTime = formatter.format(m_cal.getTime());
                    v_ExEndTime = formatter.format(m_cal.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
                v_ExEndTime = "";
            }

            Y_SystemInfo.v_test_type = "OLT";
            // A LinkedHashMap keeps the fields in the order they are put, so the fixed header
            // fields come first, then the per-question QNo, OpTxt, Qstatus and QTime entries, and
            // DTStatus last.
            Y_SystemInfo.data_arr_uploadTest = new LinkedHashMap<String, String>();


            Y_SystemInfo.data_arr_uploadTest.put("SaveType", Y_SystemInfo.v_test_type);
            Y_SystemInfo.data_arr_uploadTest.put("cid", "" + Y_SystemInfo.v_cid);
            Y_SystemInfo.data_arr_uploadTest.put("mid", "" + Y_SystemInfo.v_mid);
            Y_SystemInfo.data_arr_uploadTest.put("exId", "" + Y_SystemInfo.v_test_id);
            Y_SystemInfo.data_arr_uploadTest.put("loginCnt", "" + Y_SystemInfo.v_test_attempted);

            Y_SystemInfo.data_arr_uploadTest.put("exStatus", "0");
            Y_SystemInfo.data_arr_uploadTest.put("exStartTime", "" + v_ExStTime);
            Y_SystemInfo.data_arr_uploadTest.put("exFinTime", "" + v_ExEndTime);
            Y_SystemInfo.data_arr_uploadTest.put("fdqid", "0");
            Y_SystemInfo.data_arr_uploadTest.put("fdOpID", "0");

            //Q_ID
            for (int i = 0; i < Y_SystemInfo.arr_saved_qid.size(); i++) {
                if (!(Y_SystemInfo.arr_saved_qid.get(i).length() <= 0) && !Y_SystemInfo.arr_saved_qid.get(i).equalsIgnoreCase("0")) {
                    Y_SystemInfo.data_arr_uploadTest.put("QNo-" + i, Y_SystemInfo.arr_saved_qid.get(i));
                }
            }

            //Option TEXT
            for (int i = 0; i < Y_SystemInfo.arr_saved_ans.size(); i++) {
                if (Y_SystemInfo.arr_saved_ans.get(i) != null) {
                    Y_SystemInfo.data_arr_uploadTest.put("OpTxt-" + i, Y_SystemInfo.arr_saved_ans.get(i));
                }
            }


            //Question Status Stored
            for (int i = 0; i < Y_SystemInfo.qstatus.size(); i++) {
                if (Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("UNANSWER")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "0");
                } else if (Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("ANSWERED")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "1");
                } else if (Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("REVIEWANS")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "4");
                } else if (Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("REVIEWBLANK")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "5");
                } else if (Y_SystemInfo.qstatus.get(i).equalsIgnoreCase("DUMP")) {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "6");
                } else {
                    Y_SystemInfo.data_arr_uploadTest.put("Qstatus-" + i, "0");
                }
            }


            //Question Time Stored
            for (int i = 0; i < Y_SystemInfo.qtime.size(); i++) {
                Y_SystemInfo.data_arr_uploadTest.put("QTime-" + i, "" + Y_SystemInfo.qtime.get(i));
            }

            // Same normalization as above, so DTStatus is always one of the six listed codes when
            // it is added.
            if (Y_SystemInfo.v_DTStatus != null) {
                switch (Y_SystemInfo.v_DTStatus) {
                    case "1000":
                    case "1001":
                    case "1011":
                    case "1021":
                    case "1031":
                    case "1041":
                        break;
                    default:
                        Y_SystemInfo.v_DTStatus = "1041";
                }
            } else {
                Y_SystemInfo.v_DTStatus = "1041";
            }
            Y_SystemInfo.data_arr_uploadTest.put("DTStatus", "" + Y_SystemInfo.v_DTStatus);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region DEVICE SEIZE
    public void OpenDeviceSeizeWebView(String V_EXID) {
        try {
            if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.eduapplet6074")) {
                boolean v_connected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
                if (v_connected) {

                    if ( Y_SystemInfo.v_URLDEVSEIZE == null || Y_SystemInfo.v_URLDEVSEIZE.equalsIgnoreCase("") || Y_SystemInfo.v_URLDEVSEIZE.isEmpty()) {
                        Y_SystemInfo.v_URLDEVSEIZE = Y_SystemInfo.sharedPreferences.getString("URLDEVSEIZE", "");
                    }

                    Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_URLDEVSEIZE;

                    Y_SystemInfo.WebViewSub = "Freeze Device ";
                    Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                    Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                } else {
                    Y_SystemInfo.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    public void UploadTest() {
        try {

            boolean v_Inetconnected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (v_Inetconnected) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Test Uploading. Please Wait...");
                Y_SystemInfo.progressDialog.setCancelable(false);
                Y_SystemInfo.progressDialog.setCanceledOnTouchOutside(false);
                Y_SystemInfo.progressDialog.show();

                Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
                Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");

                Y_Save_OLT_OMR_FDBK svdOltOmrFdbk = new Y_Save_OLT_OMR_FDBK();
                Y_SystemInfo.constant_data_file.FillEXDATES(Y_SystemInfo.v_test_id);
                Y_SystemInfo.v_test_type = "OLT";
                String result = svdOltOmrFdbk.call_api();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A reply is accepted only when UploadAns2061[0].MSG is "true" (in any case).
                    // Any other MSG is shown to the user as it is.
                    JSONArray m_jArry = jsonObject.getJSONArray("UploadAns2061");
                    JSONObject jo_inside = m_jArry.getJSONObject(0);

                    String check_msg = jo_inside.getString("MSG");
                    if (check_msg.equalsIgnoreCase("true")) {
                        SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                        editor.putString("scorebooard_call", "0");
                        editor.putString("TestSubmit", "1");
                        editor.commit();

                        // The preferences are fetched again before the lock is cleared; an empty
                        // "lockedexid" is what frees the list from single-test mode on the next
                        // load.
                        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = Y_SystemInfo.sharedPreferences.edit();
                        editor3.putString("lockedexid", "");
                        editor3.commit();
                        Y_SystemInfo.progressDialog.dismiss();

                        Toast.makeText(Y_SystemInfo.context, "" + jo_inside.getString("RESULT"), Toast.LENGTH_LONG).show();
                        try {
                            Y_Constant_Data_File ConstantData_File = new Y_Constant_Data_File();
                            // The row is marked UPLOADED locally before the lists are rebuilt, so
                            // the refreshed list shows it under PASSED. RefillLocalVariables reads
                            // the lock again through GetLockedExid, so clearing LockedEXID here
                            // lasts only if that call also returns empty.
                            ConstantData_File.UpdateLocalStatus("testlist", "UPLOADED", Y_SystemInfo.v_test_id);
                            Y_SystemInfo.LockedEXID = "";
                            RefillLocalVariables();
                            populate_listview();
                            OpenDeviceSeizeWebView(Y_SystemInfo.v_test_id);
                        } catch (Exception e) {
                            Y_SystemInfo.progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        Y_SystemInfo.progressDialog.dismiss();

                        Toast.makeText(Y_SystemInfo.context, jo_inside.getString("MSG"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Y_SystemInfo.progressDialog.dismiss();
                    Toast.makeText(Y_SystemInfo.context, "Test not Uploaded, click on the Test to Upload Manually.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                Toast.makeText(Y_SystemInfo.context, "Inconsistent Internet, click on the Test to Upload Manually.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            Toast.makeText(Y_SystemInfo.context, "Test not Uploaded, click on the Test to Upload Manually.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    // region SERVER DATA
    public void CheckServerTest() {
        try {

            if (!(Y_SystemInfo.context instanceof S1_Test)) {
                Y_SystemInfo.context = S1_Test.this;
            }
            boolean v_connected = Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (v_connected) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                Y_SystemInfo.v_HOMESECTION = "TEST";
                Async_CheckServerContent SInst = new Async_CheckServerContent();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows the given server text in the shared "System Alert" dialog.
     */
    public void ShowInvalidTimeMsg(String v_responseValidContent) {
        try {
            new Y_SystemInfo().SHOWALERT("System Alert", v_responseValidContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the CheckServerContent2061 reply for the tapped test. The statics are cleared first,
     * so values left by an earlier test cannot mix with this reply if parsing stops partway.
     * getString throws on any missing key, and the catch shows the refresh toast. On success the
     * row of v_selContentID is rewritten, the lists rebuilt, and OpenTest runs only when
     * StatusAction allows it.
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
            Y_SystemInfo.v_getFINBEFORETIME = "";
            Y_SystemInfo.v_getUPLDBEFORETIME = "";
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";
            Y_SystemInfo.v_URLDEVSEIZE = "";

            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";

            String v_CNAME = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;


            JSONObject mainjObject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray m_jArry = mainjObject.getJSONArray("CheckServerContent2061");

            JSONObject jo_inside = m_jArry.getJSONObject(0);
            String check_msg = jo_inside.getString("MSG");

            // Only the first element's MSG is checked. With "true" every element is parsed, and
            // the last one's values remain in the statics.
            if (check_msg.equalsIgnoreCase("true")) {

                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_subInside = m_jArry.getJSONObject(i);

                    Y_SystemInfo.v_getEXID = jo_subInside.getString("EXID");
                    Y_SystemInfo.v_test_id = jo_subInside.getString("EXID");
                    Y_SystemInfo.v_getEXNO = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = jo_subInside.getString("EXNM");
                    Y_SystemInfo.v_test_name = jo_subInside.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jo_subInside.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jo_subInside.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jo_subInside.getString("SECTIONS");
                    String v_getSECTIONID = jo_subInside.getString("SECTIONID");

                    // A multi-section test gets the section id "0": "3,5" is stored as "0", while
                    // "3" stays "3".
                    if (jo_subInside.getString("SECTIONID").contains(",")) {
                        v_getSECTIONID = "0";
                    }
                    Y_SystemInfo.v_getSECTIONID = v_getSECTIONID;
                    Y_SystemInfo.v_getPGTYPE = jo_subInside.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jo_subInside.getString("SDT");
                    Y_SystemInfo.v_getEDT = jo_subInside.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jo_subInside.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jo_subInside.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jo_subInside.getString("URL");
                    Y_SystemInfo.v_getQCNT = jo_subInside.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = jo_subInside.getString("QCNT");
                    // A non-numeric QCNT throws NumberFormatException here and ends in the refresh
                    // toast.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jo_subInside.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = jo_subInside.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jo_subInside.getString("EXDUR");
                    Y_SystemInfo.v_getSERVERDATE = jo_subInside.getString("GETSERVERDATE");

                    Y_SystemInfo.v_EXSETTINGS = jo_subInside.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = jo_subInside.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = jo_subInside.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = jo_subInside.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jo_subInside.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jo_subInside.getString("EXID");
                    Y_SystemInfo.G_VNAME = jo_subInside.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jo_subInside.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jo_subInside.getString("URL");
                    Y_SystemInfo.G_STS = jo_subInside.getString("STS");
                    Y_SystemInfo.G_VSDT = jo_subInside.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jo_subInside.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = jo_subInside.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jo_subInside.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jo_subInside.getString("PLAYERURL");
                    Y_SystemInfo.v_RECVD_API_LABMODE = jo_subInside.getString("LABMODE");

                    // The seize URL is taken only for the same package name that
                    // OpenDeviceSeizeWebView checks, and only when it has text, so an earlier
                    // non-empty value is not replaced by an empty one.
                    if (jo_subInside.has("URLDEVSEIZE")
                            && Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.eduapplet6074")) {
                        if (jo_subInside.getString("URLDEVSEIZE") != null && !jo_subInside.getString("URLDEVSEIZE").equalsIgnoreCase("")
                                && !jo_subInside.getString("URLDEVSEIZE").isEmpty()) {
                            Y_SystemInfo.v_URLDEVSEIZE = jo_subInside.getString("URLDEVSEIZE");
                        }
                    }
                }

                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("apiLABMODE", Y_SystemInfo.v_RECVD_API_LABMODE);
                if (Y_SystemInfo.v_URLDEVSEIZE != null && !Y_SystemInfo.v_URLDEVSEIZE.equalsIgnoreCase("") && !Y_SystemInfo.v_URLDEVSEIZE.isEmpty()){
                    editor.putString("URLDEVSEIZE", Y_SystemInfo.v_URLDEVSEIZE);
                }
                editor.commit();


                // The row of v_selContentID, the tapped test, is updated rather than the EXID in
                // the reply, and the finish-before time is copied to testparam before the lists
                // are rebuilt.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                UpdateTestParamFinishBeforeTime(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();
                if (StatusAction()) {
                    OpenTest(Y_SystemInfo.v_selContentID);
                }
                populate_listview();
            } else {

                // This one server message is shown as it is; every other non-true MSG gets the
                // generic refresh toast.
                if (check_msg.equalsIgnoreCase("Another test in process. Can not start new.")) {
                    Toast.makeText(Y_SystemInfo.context, "Another test in process. Can not start new.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {

           Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();

            e.printStackTrace();

        }
    }

    /**
     * Handles the GetSwipQuery_2061 reply after a pull-to-refresh. Each element rewrites its own
     * row by its EXID, then the lists are rebuilt and redrawn. G_STSTXT, which UpdateLocalData
     * writes into sts, is taken from "STS" here. Unlike ServerContentRecieved, nothing is saved to
     * preferences and no test is opened.
     */
    public void OnSwipeDataRecieved() {
        try {

            // The empty-list message is hidden first; RefillLocalVariables shows it again if the
            // refreshed query still finds no rows.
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

            String v_CNAME = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;


            JSONObject mainjObject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray m_jArry = mainjObject.getJSONArray("GetSwipQuery_2061");

            JSONObject jo_inside = m_jArry.getJSONObject(0);
            String check_msg = jo_inside.getString("MSG");

            if (check_msg.equalsIgnoreCase("true")) {

                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_subInside = m_jArry.getJSONObject(i);

                    Y_SystemInfo.v_getEXID = jo_subInside.getString("EXID");
                    Y_SystemInfo.v_test_id = jo_subInside.getString("EXID");
                    Y_SystemInfo.v_getEXNO = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = jo_subInside.getString("EXNM");
                    Y_SystemInfo.v_test_name = jo_subInside.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jo_subInside.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jo_subInside.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jo_subInside.getString("SECTIONS");
                    String v_getSECTIONID = jo_subInside.getString("SECTIONID");

                    if (jo_subInside.getString("SECTIONID").contains(",")) {
                        v_getSECTIONID = "0";
                    }
                    Y_SystemInfo.v_getSECTIONID = v_getSECTIONID;
                    Y_SystemInfo.v_getPGTYPE = jo_subInside.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jo_subInside.getString("SDT");
                    Y_SystemInfo.v_getEDT = jo_subInside.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jo_subInside.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jo_subInside.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jo_subInside.getString("URL");
                    Y_SystemInfo.v_getQCNT = jo_subInside.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = jo_subInside.getString("QCNT");
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jo_subInside.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = jo_subInside.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jo_subInside.getString("EXDUR");
                    Y_SystemInfo.v_EXSETTINGS = jo_subInside.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = jo_subInside.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = jo_subInside.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = jo_subInside.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jo_subInside.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = jo_subInside.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jo_subInside.getString("EXID");
                    Y_SystemInfo.G_VNAME = jo_subInside.getString("EXNM");
                    Y_SystemInfo.G_VKEY = jo_subInside.getString("URL");
                    Y_SystemInfo.G_STS = jo_subInside.getString("STS");
                    Y_SystemInfo.G_VSDT = jo_subInside.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jo_subInside.getString("STS");
                    Y_SystemInfo.G_VDOCHATSET = jo_subInside.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jo_subInside.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jo_subInside.getString("PLAYERURL");

                    UpdateLocalData(jo_subInside.getString("EXID"));
                }
                RefillLocalVariables();

                populate_listview();
            } else {


                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {

            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();

            e.printStackTrace();

        }
    }

    /**
     * Returns true only for PENDING or LOCKED, the states from which OpenTest may run. COMING,
     * ABSENT, INCOMPLETE and UPLOADED each show their own toast and return false. Any other value,
     * SUBMITTED included, keeps the default refresh message and also returns false. A null
     * G_STSTXT is caught and also gives false.
     */
    public boolean StatusAction() {
        String v_msg = "Invalid Content. Swipe down to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {

                v_msg = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                v_msg = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("INCOMPLETE")) {
                v_msg = "Test has passed, You did not upload";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("UPLOADED")) {
                v_msg = "Visit Result Section";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING")
                    || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("LOCKED")) {
                v_msg = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (v_msg.equalsIgnoreCase("")) {
            return true;
        } else {
            Toast.makeText(Y_SystemInfo.context, v_msg, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    //endregion

    //region OPEN TEST
    public boolean checkForTableExists(String tableName) {

        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";

        Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{tableName});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Saves the chosen test's name, question count, duration, id and number to preferences, then
     * picks the next screen. S2A_CheckNetwork is chosen only when a test is locked and
     * testquestion already holds rows for v_getEXID; otherwise S1A_OpInstruction is chosen. The
     * preferences are committed before startActivity, so the next screen can read these values.
     */
    public void OpenTest(String v_getEXID) {
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("test_name", Y_SystemInfo.v_getEXNM);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", v_getEXID);
            editor.putString("TestID", v_getEXID);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);

            Boolean QES_AVL = false;

            Y_SystemInfo.LockedEXID = new Y_SystemInfo().GetLockedExid();
            if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                QES_AVL = false;
                editor.putString("lockedexid", Y_SystemInfo.LockedEXID);

                if (checkForTableExists("testquestion")) {
                    // The query uses Y_SystemInfo.v_getEXID, not the v_getEXID parameter; only
                    // whether a row exists matters, and the selected columns are not read.
                    Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select qno,qsub,qset,BLKTYP,ANSKEY,MATROW,MATCOL from testquestion where testid = ? ", new String[]{String.valueOf(Y_SystemInfo.v_getEXID)});
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            QES_AVL = true;
                        }
                        cursor.close();
                    } else {
                        cursor.close();
                    }
                }

            }
            Intent intent;
            if (QES_AVL) {
                intent = new Intent(Y_SystemInfo.context, S2A_CheckNetwork.class);
            } else {
                intent = new Intent(Y_SystemInfo.context, S1A_OpInstruction.class);
            }
            editor.putString("test_type", "image_open");
            // v_test_id must be set before getTestData, which picks the reply element whose EXID
            // matches it.
            Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
            Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            getTestData();

            editor.commit();
            Y_SystemInfo.context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();

            e.printStackTrace();

        }
    }

    /**
     * Re-reads the stored CheckServerContent2061 reply and fills the set and section lists for the
     * current v_test_id. arrls_2 always starts with "All Sections", and arr_SelExSubNM starts with
     * "All Subjects" only when the test has more than one section. Section names and ids are
     * trimmed; set numbers are not, so "A, B" gives "A" and " B".
     */
    void getTestData() {
        if (Y_SystemInfo.v_responseValidContent != null) {
            try {
                JSONObject mainjObject = new JSONObject(Y_SystemInfo.v_responseValidContent);
                JSONArray m_jArry = mainjObject.getJSONArray("CheckServerContent2061");
                Y_SystemInfo.arr_SetNo.clear();
                Y_SystemInfo.arrls_2.clear();
                Y_SystemInfo.arrls_2.add("All Sections");
                Y_SystemInfo.arr_SelExSubNM.clear();
                Y_SystemInfo.arr_SelExSubID.clear();
                Y_SystemInfo.v_arr_13.clear();
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_subInside = m_jArry.getJSONObject(i);
                    if (Y_SystemInfo.v_test_id.equalsIgnoreCase(jo_subInside.getString("EXID"))) {
                        String SetNO = jo_subInside.getString("SETNO");
                        String[] _split = SetNO.split(",");
                        String SectNM = jo_subInside.getString("SECTIONS");
                        String[] _split_2 = SectNM.split(",");

                        String SectID = jo_subInside.getString("SECTIONID");
                        String[] _split_3 = SectID.split(",");
                        if (_split_2.length > 1) {
                            Y_SystemInfo.arr_SelExSubNM.add("All Subjects");
                        }
                        // Set numbers go into v_arr_13 with repeats and into arr_SetNo without
                        // them. "A,B,A" gives arr_SetNo [A,B]: the inner loop checks indexOf
                        // before each add, so a value is never added twice.
                        for (int s = 0; s < _split.length; s++) {
                            Y_SystemInfo.v_arr_13.add(_split[s]);
                            if (Y_SystemInfo.arr_SetNo.size() > 0) {
                                for (int i_2 = 0; i_2 < Y_SystemInfo.arr_SetNo.size(); i_2++) {
                                    if (Y_SystemInfo.arr_SetNo.indexOf(_split[s]) == -1) {
                                        Y_SystemInfo.arr_SetNo.add(_split[s]);
                                    }
                                }
                            } else {
                                Y_SystemInfo.arr_SetNo.add(_split[s]);
                            }
                        }
                        for (int s = 0; s < _split_2.length; s++) {
                            Y_SystemInfo.arrls_2.add(_split_2[s].trim());
                            Y_SystemInfo.arr_SelExSubNM.add(_split_2[s].trim());
                        }
                        for (int s = 0; s < _split_3.length; s++) {
                            Y_SystemInfo.arr_SelExSubID.add(_split_3[s].trim());
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //endregion

    // region BACK PRESS
    @Override
    public void onBackPressed() {
        // A locked test goes back to X_Home, otherwise to S0_SubjectTest. The new activity is
        // started explicitly and this one is finished, instead of calling super.onBackPressed.
        Intent intent_Back;
        if (!Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
            intent_Back = new Intent(Y_SystemInfo.context, X_Home.class);
            Y_SystemInfo.context.startActivity(intent_Back);
        } else {
            intent_Back = new Intent(Y_SystemInfo.context, S0_SubjectTest.class);
            Y_SystemInfo.context.startActivity(intent_Back);

        }
        finish();
    }
    // endregion

}
