/*
 * Shows a filtered list of note items for the chosen subject, read from the local SQLite table
 * enotelist and kept current from server responses. Nearly all state lives in static fields of
 * Y_SystemInfo: onCreate loads preferences and views into it, the tab buttons and category spinner
 * set v_selAction and v_selDate, and BTNCLICK then rebuilds the query in getLocalCourse, fills the
 * parallel v_arr_All* lists and passes titles and ids to CustomAdapter. Swipe refresh sets a flag
 * that makes the next BTNCLICK call call_SwipeApi. When OnSwipeDataRecieved is called with
 * v_responseSwipeQuery filled, it writes each returned item back through UpdateLocalData and
 * refills the lists. Tapping an ENOT row runs CheckServerCourse, and ServerContentRecieved stores
 * the fresh row, checks it with StatusAction and opens a web view, a local file (downloading it
 * first if absent) or the video player.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
 * Screen state is shared through static fields of Y_SystemInfo rather than kept in this instance,
 * so other screens and the helper classes read and write the same values this activity uses.
 */
public class G1_ENote extends AppCompatActivity {
    /**
     * Header label that shows the selected subject name loaded from the "selsubenotenm"
     * preference.
     */
    TextView txtSubNM1;
    Spinner ddlMonth;

    /**
     * Request code passed to requestPermissions so the permission result for the storage request
     * can be told apart from other requests.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;



    /**
     * Prepares the screen in a fixed order: shared context and preferences, layout and views,
     * database table, storage permission, refresh listener, then the first server fetch, the
     * category spinner and the first list render. The listeners registered at the end all funnel
     * into BTNCLICK.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Y_SystemInfo.context is static and shared by every screen, so it must point at this
        // activity before any helper here uses it for toasts, dialogs or database access.
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_CallSwipeQuery = "";
        // Every getString call below reads from this static preferences object, so it has to be
        // assigned before them; the empty string is the default for any key that was never saved.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", 0);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi","");
        Y_SystemInfo.v_SelSubENoteID = Y_SystemInfo.sharedPreferences.getString("selsubenoteid","");
        Y_SystemInfo.v_SelSubENoteNM = Y_SystemInfo.sharedPreferences.getString("selsubenotenm","");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username","");
        // The theme is applied before setContentView so the layout inflates with the stored theme
        // type.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.g1_layout_enote);

        // Set again after inflation so the shared context still refers to this activity once the
        // layout is up.
        Y_SystemInfo.context = this;

        Y_SystemInfo.v_text_1 = "frm_act_All";
        Y_SystemInfo.actionBar = getSupportActionBar();

        String v_examTitle ="Notes";
        // The title word changes only when the running package name matches this one value; for
        // every other package the list is titled "Notes".
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.sampleacademy")) { v_examTitle = "Letters & Drafts"; }
        // The course name is compared with the text "null" rather than a null reference; that text
        // means no course is known, and the title then shows the bare section name.
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) { Y_SystemInfo.constant_data_file.set_ActionBar(v_examTitle +": " + Y_SystemInfo.v_SCOURSENM,""); }
        else{ Y_SystemInfo.constant_data_file.set_ActionBar(v_examTitle,""); }

        // The three tab buttons map to actions by their click listeners below: btnToday sends NEW,
        // btnPrevWk sends PENDING and btnNxtWk sends NEXT.
        Y_SystemInfo.btnToday = (Button)findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button)findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button)findViewById(R.id.btnPrevWeek);

        txtSubNM1 = (TextView)findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubENoteNM);

        Y_SystemInfo.txtNoItemsMsg = (TextView)findViewById(R.id.txtNoItemsMsg);
        // Kept hidden until a query returns no rows; getLocalCourse and RefillLocalVariables make
        // it visible in that case.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        // The spinner found under the ddlCategory id is the one the code keeps in
        // Y_SystemInfo.ddlMonth; it lists distinct categories, not months.
        Y_SystemInfo.ddlMonth = (Spinner)findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView)findViewById(R.id.DataListView);

        // The id is stored as an int preference with 0 as default, while mid and pin are strings
        // defaulting to the empty string.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid","");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin","");

        // Opens or creates the app's private database file; the same handle is reused by every
        // query and update in this class.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Every column, exid included, is declared VARCHAR, so ids are stored and sorted as text;
        // getMaxExid parses them to integers for that reason.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS enotelist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");

        //*************************GET DWN_STORAGE PERMISSION*****************************************
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and later the permission is asked for at run time; StoragePerm is set true
            // here when it is already granted, else by onRequestPermissionsResult once granted.
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS); }
            else { Y_SystemInfo.StoragePerm = true; }
        } else { Y_SystemInfo.StoragePerm = true; }

        //******CHECK INTERNET CONNECTION*********
        Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
        // The returned availability is not used here; call_api and call_SwipeApi each check the
        // network again before fetching.
        Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context); //************************CHECK INTERNET CONNECTION

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // **************************************** SWIPE REFRESH *******************************************
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The highest local id is computed before the fetch so v_MAXEXID is current when
                // call_api starts its request.
                getMaxExid();
                call_api();//*******************NEW API FETCH ON SWIPE REFRESHEVENT

                // The flag is set only after call_api returns, so it is read and cleared by the
                // next BTNCLICK call, which then runs call_SwipeApi.
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            } });
        // **************************************** SWIPE REFRESH *******************************************

        getMaxExid();
        // Startup repeats the refresh order: highest local id, server fetch, then the spinner and
        // list are built from whatever rows are already stored.
        call_api();//***********************NEW API FETCH ON PAGE LOAD

        // Filling the spinner sets a new adapter, which can fire onItemSelected at position 0;
        // that position is ignored by the listener below.
        fillCategoryDDL();

        // v_ActiveENoteBtn is static, so reopening the screen in the same process restores the
        // last tab; NEW is used only when no tab was chosen yet.
        if (Y_SystemInfo.v_ActiveENoteBtn ==null) { Y_SystemInfo.v_ActiveENoteBtn ="NEW"; }
        BTNCLICK(Y_SystemInfo.v_ActiveENoteBtn);

        //*************************TODAY CLICKEVENT*****************************************
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tab state is saved before BTNCLICK so a later refresh or offline fallback
                // reopens the same tab.
                Y_SystemInfo.v_ActiveENoteBtn ="NEW";
                BTNCLICK("NEW");
            }
        });

        //*************************PENDING CLICKEVENT*****************************************
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The previous-week button is wired to PENDING, which lists items that started
                // before today and end today or later, not the PREV week range.
                Y_SystemInfo.v_ActiveENoteBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        //*************************NEX DAY CLICKEVENT*****************************************
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // NEXT lists items starting in the coming days, and rows shown under it get no
                // click listener in getView.
                Y_SystemInfo.v_ActiveENoteBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        //----spinner on item select-----
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 holds the placeholder text added by fillCategoryDDL, so only a real
                // category starts a filtered query.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveENoteBtn = "CATEGORY";
                    // The spinner adapter wraps this same list, so pos indexes straight into it;
                    // with stored categories A and B the list is placeholder, A, B, and choosing
                    // pos 2 gives B.
                    String selected = Y_SystemInfo.v_arr_DistinctCategory.get(pos);
                    Y_SystemInfo.v_selDate = selected;
                    Y_SystemInfo.v_selAction ="CATEGORY";

                    // BTNCLICK keeps v_selDate unchanged for CATEGORY, so the query later binds
                    // the category chosen here.
                    BTNCLICK("CATEGORY");
                } }

            @Override public void onNothingSelected(AdapterView<?> parent) { } });

        TextView MSGTXT = (TextView)findViewById(R.id.txtMemberInfo);
        // Fills the member info label through Y_SystemInfo.MemberInfo on a fresh Y_SystemInfo
        // instance.
        new Y_SystemInfo().MemberInfo(MSGTXT);
    }


    /**
     * Applies a tab or category choice: resets and highlights the buttons, stores the action in
     * v_selAction, runs a pending swipe fetch if flagged, and always rebuilds the list from the
     * local table. The argument is an action name, not a date, despite its name.
     */
    public void BTNCLICK(String v_selDate) {
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        // All three buttons are reset to the plain colors first so that at most one stays
        // highlighted after the switch.
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        // NEW and TODAY highlight btnToday, PENDING, PASSED and PREV highlight btnPrevWk, NEXT
        // highlights btnNxtWk; CATEGORY and any other value fall to default and leave all three
        // plain.
        switch (v_selDate) {
            case "NEW": //................CURRENT CLICK
            case "TODAY": //................CURRENT CLICK
                // Switching back to a tab resets the spinner to the placeholder; the listener
                // ignores position 0, so this does not call BTNCLICK again.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo. context.getResources().getColor(R.color.BTN_BGRCOLOR)); break;

            case "PENDING": //................PREV DAY CLICK
            case "PASSED": //................PREV DAY CLICK
            case "PREV": //................PREV DAY CLICK
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR)); break;

            case "NEXT": //................NEXT DAY CLICK
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) { Y_SystemInfo.ddlMonth.setSelection(0); }
                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR)); break;

            default: break;
        }

        // For CATEGORY, v_selDate already holds the chosen category name from the spinner listener
        // and must not be overwritten with the word CATEGORY.
        if (!v_selDate.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = v_selDate;
        }

        // v_selAction selects the date or category clause that RefillLocalVariables and
        // getLocalCourse add to the query.
        Y_SystemInfo.v_selAction = v_selDate;

        // The flag is cleared before the fetch so a later BTNCLICK does not start another swipe
        // fetch.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi(); //******************FETCH UPDATED CONTENT FROM SERVER
        }

        // Runs on every path, so the list always shows the stored rows right away, even while a
        // server fetch is still outstanding.
        getLocalCourse();
    }


    //---menu---------
    @Override
    //------------For Help button in Menu-----------------
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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

    //------------For Help button in Menu-----------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the tapped item id and the label "ENot" (up goes to the notes subjects) to the
        // shared help dialog, then lets the superclass handle the item as well.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"ENot");
        return super.onOptionsItemSelected(item);
    }

    //***********************NEW API FETCH ON PAGE LOAD*********************
    void call_api(){
        // Starts the course fetch when the network is up; when it is down, it renders the current
        // tab from local rows, stops the refresh spinner and shows the no-refresh toast.
        try{
            //******************GET STUDENTCOURSELIST FROM SERVER*********************
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;

            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // The dialog is created with its message but not shown here; CustomAdapter's
                // constructor dismisses whatever dialog is stored in this shared field.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

                // The instance is not kept or used after construction, so any request it makes
                // starts from within its own class.
                Async_GetServerCourse fetch_blogdata = new Async_GetServerCourse(); //********SERVER COURSE FETCH

            }
            else{
                // Offline, the list is rebuilt from stored rows for the active tab; the refresh
                // indicator is stopped because no fetch will end it.
                BTNCLICK(Y_SystemInfo.v_ActiveENoteBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        }
        catch(Exception exec_api){ exec_api.printStackTrace(); }
    }

    //**********************NEW API FETCH ON SWIPE REFRESHEVENT**********************
    void call_SwipeApi(){
        // Starts the swipe fetch when the network is up. Offline, it dismisses the dialog left in
        // the shared field, redraws the active tab, stops the refresh spinner and shows the
        // no-refresh toast.
        try{
            //******************GET STUDENTCOURSELIST FROM SERVER*********************
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;

            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

                // As with call_api, only construction happens here; the response is read later
                // from v_responseSwipeQuery by OnSwipeDataRecieved.
                Async_GetServerSwipe fetch_blogdata = new Async_GetServerSwipe(); //********SERVER QUERY FETCH

            }
            else{
                // The offline branch calls BTNCLICK again; the swipe flag was already cleared, so
                // this does not loop back into call_SwipeApi.
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveENoteBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        }catch(Exception exec_api){ Y_SystemInfo.progressDialog.dismiss();  exec_api.printStackTrace(); }
    }

    /**
     * Parses the swipe response in v_responseSwipeQuery, copies each item's fields into shared
     * globals, writes each one to the local table, then refills the parallel lists and the list
     * view. A false MSG or any parse error only shows a toast.
     */
    public void OnSwipeDataRecieved() {
        try {
            Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

            // The globals are cleared first, so if parsing fails part way the fields not yet
            // reached are blank rather than left from an earlier item.
            Y_SystemInfo.v_getEXNO = "";Y_SystemInfo.v_getEXNM = "";Y_SystemInfo.v_getEXSTDT = "";Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";Y_SystemInfo.v_getSECTION = "";Y_SystemInfo.v_getSECTIONID = "";Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";Y_SystemInfo.v_getEDT = "";Y_SystemInfo.v_getQTIME = "";Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";Y_SystemInfo.v_getQCNT = "";Y_SystemInfo.v_getSERVERDATE = "";Y_SystemInfo.v_getFLNM = "";Y_SystemInfo.v_getSTS = "";

            Y_SystemInfo.v_EXSETTINGS =""; Y_SystemInfo.v_getFINBEFORETIME = ""; Y_SystemInfo.v_getUPLDBEFORETIME = "";

            //------test fields-----
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";
            // Test fields are reset too, because the loop below copies several item fields into
            // them as well.
            Y_SystemInfo.v_test_id = "";Y_SystemInfo.v_test_no = "";Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";Y_SystemInfo.v_test_ques_no= "";
            //--------------------------------------------------------------------

            String cc = Y_SystemInfo.v_CNAME;
            String dd = Y_SystemInfo.v_st_name;

            // v_responseSwipeQuery must already hold the raw JSON text; the items are under the
            // key GetSwipQuery_2061.
            JSONObject JO = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray member_array = JO.getJSONArray("GetSwipQuery_2061");
            JSONObject singleMember;
            int i = 0;

            // Only the first element's MSG decides whether the whole array is processed; an empty
            // array makes getJSONObject(0) throw, which ends in the catch and its toast.
            String tm = member_array.getJSONObject(i).getString("MSG");
            if (tm.equalsIgnoreCase("true")) {
                // Each pass overwrites the same globals, so once the loop ends they hold the last
                // item's values.
                while (i < member_array.length()) {
                    singleMember = member_array.getJSONObject(i);
                    Y_SystemInfo.v_getEXID = singleMember.getString("EXID");  Y_SystemInfo.v_test_id = singleMember.getString("EXID");
                    // The CATEGORY value is copied into the EXNO and test-number fields as well as
                    // into v_getCATEGORY.
                    Y_SystemInfo.v_getEXNO = singleMember.getString("CATEGORY");  Y_SystemInfo.v_test_no = singleMember.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = singleMember.getString("EXNM");  Y_SystemInfo.v_test_name = singleMember.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = singleMember.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = singleMember.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = singleMember.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = singleMember.getString("SECTIONS");
                    String chIDs = singleMember.getString("SECTIONID");
                    // A SECTIONID holding several ids is stored as "0": "4,7" becomes "0", while
                    // "4" stays "4".
                    if (singleMember.getString("SECTIONID").contains(",")) { chIDs = "0"; }
                    Y_SystemInfo.v_getSECTIONID = chIDs;
                    Y_SystemInfo.v_getPGTYPE = singleMember.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = singleMember.getString("SDT");
                    Y_SystemInfo.v_getEDT = singleMember.getString("EDT");
                    Y_SystemInfo.v_getQTIME = singleMember.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = singleMember.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = singleMember.getString("URL");
                    Y_SystemInfo.v_getQCNT = singleMember.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no = singleMember.getString("QCNT");
                    // QCNT must be an integer string; a value like "ten" throws
                    // NumberFormatException, the loop stops, rows already written stay updated,
                    // and the list is not refilled.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(singleMember.getString("QCNT"));
                    Y_SystemInfo.v_getDUR = singleMember.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = singleMember.getString("EXDUR");
                    Y_SystemInfo.v_EXSETTINGS = singleMember.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = singleMember.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = singleMember.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = singleMember.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = singleMember.getString("UPLDBEFORETIME");

                    Y_SystemInfo.G_CAT = singleMember.getString("CATEGORY");
                    Y_SystemInfo.G_VID = singleMember.getString("EXID");

                    Y_SystemInfo.G_VNAME = singleMember.getString("EXNM");
                    Y_SystemInfo.G_VKEY = singleMember.getString("URL");
                    // STS is copied to both G_STS and G_STSTXT; UpdateLocalData writes G_STSTXT to
                    // the sts column.
                    Y_SystemInfo.G_STS = singleMember.getString("STS");
                    Y_SystemInfo.G_VSDT = singleMember.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = singleMember.getString("STS");

                    Y_SystemInfo.G_VDOCHATSET = singleMember.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = singleMember.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = singleMember.getString("PLAYERURL");

                    // UpdateLocalData reads the globals set just above, so it must run after them
                    // inside the same pass.
                    UpdateLocalData(singleMember.getString("EXID"));
                    i++;
                }//while--------
                // Refill runs once after all items are stored, then the adapter is rebuilt from
                // the refreshed lists.
                RefillLocalVariables();
                populate_listview();
            }
            else{
                // Shown when the server's MSG is anything other than "true".
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ee) {Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show(); ee.printStackTrace(); }
    }



    /**
     * Overwrites the stored row whose exid equals contentId with the values held in the v_get*
     * globals and G_STSTXT. Callers must set those globals first, as the two response parsers do.
     */
    public void UpdateLocalData(String contentId) {
        try{
            // The parameters follow the column order here, with exid last; columns such as ord,
            // exsettings and flnm are left as stored, and an exid with no stored row matches
            // nothing and changes nothing.
            String qry = "Update enotelist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, sts=?  where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(qry, new Object[]{ Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, contentId });
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    /**
     * Sets v_MAXEXID to the largest numeric exid in the local table, or 0 when the table is empty.
     */
    public void getMaxExid() { //*******************GET HIGHEST LOCAL EXID
        try {
            Y_SystemInfo.v_MAXEXID = 0;

            List<Integer> listITEMCNT = new ArrayList<Integer>();
            // exid is text, so this ordering is by characters ("10" sorts before "9");
            // Collections.max on the parsed ints finds the true maximum regardless.
            Cursor recordSet = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from enotelist order by exid", null);

            if (recordSet.moveToFirst()) {
                while (!recordSet.isAfterLast()) {
                    // A non-numeric exid throws here; the catch then leaves v_MAXEXID at the 0 set
                    // above.
                    int id = Integer.parseInt(recordSet.getString(recordSet.getColumnIndex("exid")));
                    listITEMCNT.add(id);
                    recordSet.moveToNext();
                }
            }

            // With ids "3", "10" and "9" the list is 3, 10, 9 and the maximum is 10.
            if (listITEMCNT.isEmpty() || listITEMCNT.size() <= 0) {  Y_SystemInfo.v_MAXEXID = 0; }
            else { Y_SystemInfo.v_MAXEXID = Collections.max(listITEMCNT); }

            recordSet.close();
        }catch(Exception e){ e.printStackTrace(); }
    }

    /**
     * Rebuilds the parallel v_arr_All* lists from the local table using the current section, home
     * section and v_selAction filters. It never sets the list adapter when rows exist, so callers
     * run populate_listview afterwards.
     */
    public void RefillLocalVariables(){ //*******************FILL LOCAL ARRAY FROM LOCAL DATABASE
        try{
            // All seventeen lists are cleared together so they stay the same length and
            // index-aligned; getView looks up every field by the position of the exid.
            Y_SystemInfo.v_arr_AllEXID.clear(); Y_SystemInfo.v_arr_AllEXNM.clear(); Y_SystemInfo.v_arr_AllEXSTDT.clear();
            Y_SystemInfo.v_arr_AllEXENDT.clear(); Y_SystemInfo.v_arr_AllPGTYPE.clear(); Y_SystemInfo.v_arr_AllCATEGORY.clear();
            Y_SystemInfo.v_arr_AllSDT.clear(); Y_SystemInfo.v_arr_AllEDT.clear(); Y_SystemInfo.v_arr_AllSECTIONS.clear();
            Y_SystemInfo.v_arr_AllSECTIONID.clear(); Y_SystemInfo.v_arr_AllQTIME.clear(); Y_SystemInfo.v_arr_AllEDETAILS.clear();
            Y_SystemInfo.v_arr_AllQCNT.clear(); Y_SystemInfo.v_arr_AllURL.clear(); Y_SystemInfo.v_arr_AllSTS.clear();
            Y_SystemInfo.v_arr_AllEXSETTINGS.clear(); Y_SystemInfo.v_arr_AllDOCFLNM.clear();

            List<String> qryArgList = new ArrayList<String>();
            // Placeholders are appended to qryArgList in the same order they appear in the SQL
            // (section ids, then type tokens, then category), which rawQuery relies on to bind
            // them. An empty v_SelSubENoteID gives "in()", which matches no row.
            String qry = "Select * from enotelist where sectionid in(" + bindList(Y_SystemInfo.v_SelSubENoteID, qryArgList) + ") ";

            //----------HOMESECTION ----------------
            if(!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                // substr(pgtype,1,4) compares only the first four characters of the type, so a
                // type such as ENOTX still counts as ENOT.
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    // With v_TOKEN "'ENOT','EDOC'" this adds "in(?,?)" with ENOT and EDOC bound
                    // and TEST excluded; an empty token adds no type filter at all.
                    qry = qry + ( ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("")) && (!Y_SystemInfo.v_TOKEN.isEmpty()) && (Y_SystemInfo.v_TOKEN != null))  ? ("and substr(pgtype,1,4) in(" + bindList(Y_SystemInfo.v_TOKEN, qryArgList) + ") and substr(pgtype,1,4) not in ('TEST')  ") : "");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    // Video mode accepts both live and recorded types; an unrecognised home
                    // section adds no type filter.
                    qry = qry + "and substr(pgtype,1,4) in('LVID','RVID')"; }
                else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    qry = qry + "and substr(pgtype,1,4) in('ENOT')"; }
                else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    qry = qry + "and substr(pgtype,1,4) in('EDOC')"; }
                else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    qry = qry + "and substr(pgtype,1,4) in('LINK')";
                }
            }

            //-------CURRENT DATE LIST------------------------------------------
            Date currentdatetime = Calendar.getInstance().getTime();
            SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // The yyyy-MM-dd form matches what SQLite's date() accepts, so the formatted day can
            // be compared with date(exstdt) and date(exendt).
            String currentdate = simpleformat.format(currentdatetime);

            // NEW keeps items whose start day is today or later.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {//*********************CURRENT BUTTON CLICK
                qry = qry + " and date(exstdt) >= date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {//*********************PENDING BUTTON CLICK
                // PENDING keeps items that started before today but end today or later.
                qry = qry + " and date(exstdt) < date('"+ currentdate +"') and date(exendt) >= date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {//*********************PASSED BUTTON CLICK
                // PASSED keeps items whose end day is before today.
                qry = qry + " and date(exendt) < date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {//*********************TODAY BUTTON CLICK
                // TODAY keeps items starting on the current day only.
                qry = qry + " and date(exstdt) = date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {//*******************PREVIOUS 1 WEEK BUTTON CLICK
                // With today as day D, PREV keeps items starting from D-8 to D-1 inclusive.
                qry = qry + "and date(exstdt) between date('" + currentdate + "','-8 day') and  date('" + currentdate + "','-1 day') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {//*******************NEXT 1 WEEK BUTTON CLICK
                // With today as day D, NEXT keeps items starting from D+1 to D+8 inclusive.
                qry = qry + "and date(exstdt) between date('" + currentdate + "','+1 day') and  date('" + currentdate + "','+8 day') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {//*******************SELECTED CATEGORY SPINNER EVENT CLICK
                // The category is added last, so its value must be the last element of qryArgList.
                qry = qry + "and category in(?) ";
                qryArgList.add(String.valueOf(Y_SystemInfo.v_selDate));
            }


            // Rows come sorted by start date, then the ord column, then exid as text.
            String qryMain = qry + "order by exstdt, ord, exid";
            String[] qryArgs = qryArgList.toArray(new String[0]);
            Cursor records_cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(qryMain, qryArgs);

            // With no rows the adapter is removed and the empty message shown, so no stale list
            // stays on screen.
            if (records_cursor.getCount() <= 0) {
                records_cursor.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
            }
            else{
                // Each row adds one value to every list, keeping all seventeen lists
                // index-aligned.
                records_cursor.moveToFirst();
                while (!records_cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(records_cursor.getString(records_cursor.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(records_cursor.getString(records_cursor.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(records_cursor.getString(records_cursor.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(records_cursor.getString(records_cursor.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(records_cursor.getString(records_cursor.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(records_cursor.getString(records_cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(records_cursor.getString(records_cursor.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(records_cursor.getString(records_cursor.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(records_cursor.getString(records_cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(records_cursor.getString(records_cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(records_cursor.getString(records_cursor.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(records_cursor.getString(records_cursor.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(records_cursor.getString(records_cursor.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(records_cursor.getString(records_cursor.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(records_cursor.getString(records_cursor.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(records_cursor.getString(records_cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(records_cursor.getString(records_cursor.getColumnIndex("flnm")));
                    records_cursor.moveToNext();
                }//*****************while
                // The cursor is closed in both branches; if an exception is thrown first, the
                // catch only stops the refresh spinner.
                records_cursor.close();
                //----------------------------------------------
            }
        }
        catch (Exception e) { Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false); e.printStackTrace(); }
    }



    /**
     * Builds the same filtered query as RefillLocalVariables and fills the same lists, but also
     * sets the list adapter itself when rows exist. BTNCLICK relies on it to redraw the list after
     * each tab or category change.
     */
    public void getLocalCourse() { //*******************FILL LOCAL ARRAY FROM LOCAL DATABASE
        try{
            Y_SystemInfo.v_arr_AllEXID.clear(); Y_SystemInfo.v_arr_AllEXNM.clear(); Y_SystemInfo.v_arr_AllEXSTDT.clear(); Y_SystemInfo.v_arr_AllEXENDT.clear();
            Y_SystemInfo.v_arr_AllPGTYPE.clear(); Y_SystemInfo.v_arr_AllCATEGORY.clear(); Y_SystemInfo.v_arr_AllSDT.clear(); Y_SystemInfo.v_arr_AllEDT.clear();
            Y_SystemInfo.v_arr_AllSECTIONS.clear(); Y_SystemInfo.v_arr_AllSECTIONID.clear(); Y_SystemInfo.v_arr_AllQTIME.clear();
            Y_SystemInfo.v_arr_AllEDETAILS.clear(); Y_SystemInfo.v_arr_AllQCNT.clear(); Y_SystemInfo.v_arr_AllURL.clear();
            Y_SystemInfo.v_arr_AllSTS.clear(); Y_SystemInfo.v_arr_AllEXSETTINGS.clear(); Y_SystemInfo.v_arr_AllDOCFLNM.clear();

            List<String> qryArgList = new ArrayList<String>();
            // Section ids are bound first, as in RefillLocalVariables; any change to the filter
            // clauses must be made in both methods to keep them returning the same rows.
            String qry = "Select * from enotelist where sectionid in(" + bindList(Y_SystemInfo.v_SelSubENoteID, qryArgList) + ") ";

            //----------HOMESECTION ----------------
            if(!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    // Type tokens follow the section ids in qryArgList, matching their placeholder
                    // order in the SQL.
                    qry = qry + ( ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("")) && (!Y_SystemInfo.v_TOKEN.isEmpty()) && (Y_SystemInfo.v_TOKEN != null))  ? ("and substr(pgtype,1,4) in(" + bindList(Y_SystemInfo.v_TOKEN, qryArgList) + ") and substr(pgtype,1,4) not in ('TEST')  ") : "");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    qry = qry + "and substr(pgtype,1,4) in('LVID','RVID')"; }
                else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    qry = qry + "and substr(pgtype,1,4) in('ENOT')"; }
                else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    qry = qry + "and substr(pgtype,1,4) in('EDOC')"; }
                else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    qry = qry + "and substr(pgtype,1,4) in('LINK')";
                }
            }

            //-------CURRENT DATE LIST------------------------------------------
            Date currentdatetime = Calendar.getInstance().getTime();
            SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentdate = simpleformat.format(currentdatetime);

            // The action clauses match RefillLocalVariables: NEW today onward, PENDING running
            // now, PASSED ended, TODAY starts today, PREV and NEXT eight-day windows, CATEGORY
            // bound last.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {//*********************CURRENT BUTTON CLICK
                qry = qry + " and date(exstdt) >= date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {//*********************PENDING BUTTON CLICK
                qry = qry + " and date(exstdt) < date('"+ currentdate +"') and date(exendt) >= date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {//*********************PASSED BUTTON CLICK
                qry = qry + " and date(exendt) < date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {//*********************TODAY BUTTON CLICK
                qry = qry + " and date(exstdt) = date('"+ currentdate +"') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {//*******************PREVIOUS 1 WEEK BUTTON CLICK
                qry = qry + "and date(exstdt) between date('" + currentdate + "','-8 day') and  date('" + currentdate + "','-1 day') ";
            }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {//*******************NEXT 1 WEEK BUTTON CLICK
                qry = qry + "and date(exstdt) between date('" + currentdate + "','+1 day') and  date('" + currentdate + "','+8 day') "; }
            else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {//*******************SELECTED CATEGORY SPINNER EVENT CLICK
                qry = qry + "and category in(?) ";
                qryArgList.add(String.valueOf(Y_SystemInfo.v_selDate));
            }


            String qryMain = qry + "order by exstdt, ord, exid";
            String[] qryArgs = qryArgList.toArray(new String[0]);
            Cursor records_cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(qryMain, qryArgs);

            // An empty result clears the adapter and shows the no-items message instead of leaving
            // the old rows.
            if (records_cursor.getCount() <= 0) {
                records_cursor.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
            }
            else{
                records_cursor.moveToFirst();
                while (!records_cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(records_cursor.getString(records_cursor.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(records_cursor.getString(records_cursor.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(records_cursor.getString(records_cursor.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(records_cursor.getString(records_cursor.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(records_cursor.getString(records_cursor.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(records_cursor.getString(records_cursor.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(records_cursor.getString(records_cursor.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(records_cursor.getString(records_cursor.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(records_cursor.getString(records_cursor.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(records_cursor.getString(records_cursor.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(records_cursor.getString(records_cursor.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(records_cursor.getString(records_cursor.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(records_cursor.getString(records_cursor.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(records_cursor.getString(records_cursor.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(records_cursor.getString(records_cursor.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(records_cursor.getString(records_cursor.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(records_cursor.getString(records_cursor.getColumnIndex("flnm")));
                    records_cursor.moveToNext();
                }//*****************while

                // The adapter is built from the lists just filled; the cursor is no longer needed
                // for it, so closing it afterwards is harmless.
                populate_listview();
                records_cursor.close();
            }
        }
        catch (Exception e) { Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false); e.printStackTrace(); }

    }


    /**
     * Loads the distinct categories allowed by the section and home section filters into
     * v_arr_DistinctCategory, puts the placeholder at index 0 and sets the spinner adapter. The
     * date action is not applied, so the spinner lists every category for the subject.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();

            List<String> qryArgList = new ArrayList<String>();
            // DISTINCT returns each category once, including an empty category if any row has one.
            String qry = "Select distinct category from enotelist where sectionid in(" + bindList(Y_SystemInfo.v_SelSubENoteID, qryArgList) + ") ";

            //----------HOMESECTION ----------------
            if(!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    qry = qry + ( ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("")) && (!Y_SystemInfo.v_TOKEN.isEmpty()) && (Y_SystemInfo.v_TOKEN != null))  ? ("and substr(pgtype,1,4) in(" + bindList(Y_SystemInfo.v_TOKEN, qryArgList) + ") and substr(pgtype,1,4) not in ('TEST')  ") : "");
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")){
                    qry = qry + "and substr(pgtype,1,4) in('LVID','RVID') "; }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")){
                    qry = qry + "and substr(pgtype,1,4) in('ENOT') "; }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")){
                    qry = qry + "and substr(pgtype,1,4) in('EDOC') "; }
                else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")){
                    qry = qry + "and substr(pgtype,1,4) in('LINK') ";
                }
            }


            // Categories are listed in alphabetical order, after the placeholder.
            String qryMain = qry + "order by category";
            Cursor records_cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(qryMain, qryArgList.toArray(new String[0]));

            if (records_cursor.getCount() > 0) {
                records_cursor.moveToFirst();
                while (!records_cursor.isAfterLast()) {
                    Y_SystemInfo.v_arr_DistinctCategory.add(records_cursor.getString(records_cursor.getColumnIndex("category")));
                    records_cursor.moveToNext();
                }//******************while

                records_cursor.close();
            }
            else { records_cursor.close(); }//else---------

            // Both branches insert the same placeholder, so index 0 is always the placeholder and
            // real categories start at index 1.
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }

            // The adapter wraps the shared list itself, so later changes to v_arr_DistinctCategory
            // show in the spinner.
            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter( Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory));
        }
        catch(Exception e) { e.printStackTrace(); }
    }


    //*****************************SETADAPTER TO LIST VIEW*********************
    void populate_listview() {
        // Copies names and ids from the parallel lists into new lists and sets a fresh
        // CustomAdapter on the list view.
        try {
            ArrayList<String> titles = new ArrayList();
            ArrayList<String> ids = new ArrayList();

            // Loops over the name list and reads the id at the same index, so the id list must be
            // at least as long.
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                titles.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                ids.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }

            // With no titles the current adapter is left in place; clearing the list on an empty
            // result is done by the query methods instead.
            if (titles.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(titles, ids);
                Y_SystemInfo.lstView.setAdapter(adapter); }

        }catch (Exception exec_ques) { exec_ques.printStackTrace(); }
    }//populate_listview

    /************************LIST ADAPTER************************/
    public class CustomAdapter extends BaseAdapter {

        /**
         * Item names shown as titles, index-aligned with exID.
         */
        ArrayList<String> result;
        /**
         * Item ids for each position; getView uses them to find the other fields in the shared
         * v_arr_All* lists.
         */
        ArrayList<String> exID;
        private LayoutInflater inflater=null;

        /**
         * Keeps the two lists as given and closes the shared progress dialog, so a new adapter
         * doubles as the signal that loading has finished.
         */
        public CustomAdapter(ArrayList<String> titleList, ArrayList<String> idList) {
            result = titleList; exID=idList;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Wrapped in its own try because the shared dialog may be missing or already closed;
            // either way the adapter is still built.
            try{  Y_SystemInfo.progressDialog.dismiss(); }
            catch(Exception e){  e.printStackTrace(); }
        }

        @Override public int getCount() { return result.size(); }
        /**
         * Returns the position itself rather than the item data.
         */
        @Override public Object getItem(int position) { return position; }
        @Override public long getItemId(int position) { return position; }
        // ---------------------

        public class Holder { TextView AttDate, lgndLeft, lgndRight, title, Category, ttlDate; }

        /**
         * Rows report as disabled to the ListView, so clicks are handled only by the listener set
         * on each row view in getView.
         */
        @Override public boolean isEnabled(int position) { return false; }

        // ---------------------
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Builds one row: it looks up the item's type, status, dates, category and read date
            // by its exid in the shared lists, colors the two legend views and, except under NEXT,
            // adds a click listener. convertView is not reused, so every call inflates a new row.
            Holder holder=new Holder();
            View rowView = inflater.inflate(R.layout.g1_row_enote, null);

            try {

                holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate = (TextView) rowView.findViewById(R.id.ttlDate);

                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.Category = (TextView) rowView.findViewById(R.id.Category);
                holder.AttDate = (TextView) rowView.findViewById(R.id.attDate);

                holder.lgndRight = (TextView) rowView.findViewById(R.id.lgndRight);

                //---------GLOBAL VARIABLE----
                String vname = result.get(position);
                // All other fields come from the shared lists at v_arr_AllEXID.indexOf(vid); if
                // those lists were refilled without this id, get(-1) throws and the catch returns
                // the row with only the views found so far.
                String vid = exID.get(position);

                //--------------------------------------------
                String[] vT = vname.split(":");
                // Only the text before the first colon becomes the title: "Unit 3: Intro" shows
                // "Unit 3".
                holder.title.setText(vT[0]);


                //*********FILL PGTYPE ********************************************
                if(!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")).equalsIgnoreCase("")){
                    // The left legend color follows the type code; an empty type skips the switch,
                    // and any code not listed, TEST included, gets the test color.
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")).toUpperCase()) {//PGTYPE
                        case "LVID": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE)); break;
                        //--------------
                        case "RVID": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD)); break;
                        //--------------
                        case "INTR": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE)); break;
                        //--------------
                        case "ENOT": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES)); break;
                        //--------------
                        case "EDOC": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC)); break;
                        //--------------
                        case "MDOC": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC)); break;
                        //--------------
                        case "LINK": holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK)); break;
                        //--------------
                        default:  holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT)); break; } }

                //*********FILL STATUS ********************************************
                if(!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")).equalsIgnoreCase("")) {
                    // Status colors the right legend; a status not listed leaves its background as
                    // the layout set it.
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")).toUpperCase()) {//STS
                        case "COMING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                            break;
                        //--------------
                        case "ABSENT":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                            break;
                        //--------------
                        case "PASSED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                            break;
                        //--------------
                        case "PENDING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                            break;
                        //--------------
                        case "OPENED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            break;
                        //--------------
                        case "INVALID":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                            break;
                        //--------------
                    }
                }

                //---------DATES ---------------
                Y_SystemInfo v_sys = new Y_SystemInfo();
                // Both dates are formatted through ConvertDateTimeFormat on a fresh Y_SystemInfo
                // instance.
                String FOMT_STDT = v_sys.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")));
                String FOMT_ENDT = v_sys.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")));

                // An empty category leaves the layout's text in place.
                if(!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")).equalsIgnoreCase("")){
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")));
                }

                // The date range is shown only when both start and end are non-empty.
                if(!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+"")).equalsIgnoreCase("")){
                    holder.ttlDate.setText(FOMT_STDT +"   |   "+ FOMT_ENDT );
                }

                String dsplPgtyp =Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid+""));

                // Known type codes get a readable label; any other code, INTR and MDOC included,
                // is shown as stored.
                switch (dsplPgtyp.toUpperCase()){
                    case "EDOC": dsplPgtyp ="Docs"; break;
                    case "ENOT": dsplPgtyp ="Notes"; break;
                    case "LVID": dsplPgtyp ="Live"; break;
                    case "RVID": dsplPgtyp ="Video"; break;
                    case "LINK": dsplPgtyp ="Links"; break;
                    case "TEST": dsplPgtyp ="Test"; break;
                }
                holder.lgndLeft.setText(dsplPgtyp);


                //****************READ DATE DISPLAY******************************************************************************************************************
                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                // The read date is shown only for ENOT items with a non-empty sdt, as "Read on"
                // plus the formatted date.
                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")).isEmpty() && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")) != null) {
                    Y_SystemInfo v_sysObjJ = new Y_SystemInfo();
                    String attDate = v_sysObjJ.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")));
                    if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")).equalsIgnoreCase("ENOT")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Read on "+ attDate); }
                }
                //****************READ DATE DISPLAY******************************************************************************************************************

            } catch (Exception e) { e.printStackTrace(); return rowView; }

            try{
                // Rows shown under NEXT get no click listener, so items due in the coming days
                // cannot be opened from this list.
                if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                    // This code enables click on list item of listview
                    rowView.setId(position);
                    // The row id holds its position, so the listener can read the exid back from
                    // exID at click time.
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();

                            // exID is the adapter's own copy, while the type is read from the
                            // shared lists, which must still contain this id.
                            String vid = exID.get(id);
                            if (Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "") < 0) { return; }

                            // A row whose type is empty does nothing on click.
                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + "")).equalsIgnoreCase("")) {
                                Y_SystemInfo.v_selContentID = vid;
                                int v_cid = Y_SystemInfo.v_cid;
                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid + ""));

                                // Only ENOT rows go on to the server check; any other type shows
                                // the invalid-content toast.
                                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT")) {//ENOT
                                      CheckServerCourse();//*********CHECK SERVERCONTENT
                                } else { Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show(); }
                            }
                        }
                    });
                }
            }catch (Exception e) { e.printStackTrace(); }


            return rowView;
        }//end get view
    }//custom adapter----

    /**
     * Looks up the stored row for contentID under the current section, type tokens and action, and
     * reads its exsettings value. Every exception is caught with no output.
     */
    public void getChatSetting(String contentID){
        try{
            List<String> selArgs = new ArrayList<String>();
            // v_selAction is added first because the actn placeholder comes first in the SQL;
            // section ids, tokens and contentID follow in placeholder order.
            selArgs.add(Y_SystemInfo.v_selAction);
            String selQry = "Select * from enotelist where actn=? and sectionid in(" + bindList(Y_SystemInfo.v_SelSubENoteID, selArgs) + ") ";
            selQry = selQry + (!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null ? ("and substr(pgtype,1,4) in(" + bindList(Y_SystemInfo.v_TOKEN, selArgs) + ") ") : "");
            selQry = selQry + "and exid=? ";
            selArgs.add(contentID);
            Cursor records_cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(selQry, selArgs.toArray(new String[0]));

            if (records_cursor.getCount() > 0) {
                while (records_cursor.moveToNext()) { String vSts = records_cursor.getString(records_cursor.getColumnIndex("exsettings")); }}//while-----
            records_cursor.close();
        }
        catch(Exception exec_ques) { }
    }

    /**
     * Turns a comma list into one "?" per item for an SQL IN clause and appends each trimmed value
     * to args. With "'3', '5'" it returns "?,?" and adds 3 and 5 without quotes; a null or blank
     * list returns "" and adds nothing.
     */
    private static String bindList(String list, List<String> args) {
        StringBuilder marks = new StringBuilder();
        if (list == null || list.trim().isEmpty()) { return ""; }
        // String.split drops trailing empty items, so "3,5," yields two placeholders, while "3,,5"
        // yields three, the middle one bound to "".
        for (String item : list.split(",")) {
            String value = item.trim();
            // Only a matching pair of single quotes around the whole item is removed; "'3" keeps
            // its quote because it does not also end with one.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) { value = value.substring(1, value.length() - 1); }
            if (marks.length() > 0) { marks.append(","); }
            marks.append("?");
            args.add(value);
        }
        return marks.toString();
    }

    /**
     * Reads settings written as KEY:value pairs separated by "|", with case-insensitive keys, into
     * four shared fields. "ADMINID:5|SHOWCHAT:1" sets set_ADMINID to "5" and G_VDOCHATSET to "1";
     * unknown keys are ignored.
     */
    public void getExamSetting_2054(String examSettings){
        if(!examSettings.equalsIgnoreCase("")){
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // would match the empty string.
            String[] eSettings = examSettings.split("\\|");
            if (eSettings.length > 0) {
                for (int i = 0; i < eSettings.length; i++) {
                    if ((!eSettings[i].equalsIgnoreCase("")) && (eSettings[i].contains(":"))) {
                        // Only the part after the first colon is used: "VIDEOPLAYER:a:b" stores
                        // "a".
                        String[] setting = eSettings[i].split(":");

                        // "TESTID:" splits to one element and is skipped, so a key with an empty
                        // value never overwrites a stored one.
                        if (setting.length > 1 && !setting[0].equalsIgnoreCase("")) {
                            switch (setting[0].toUpperCase()) {
                                case "ADMINID":  Y_SystemInfo.set_ADMINID =setting[1]; break;
                                case "TESTID":  Y_SystemInfo.set_TESTID =setting[1]; break;
                                case "SHOWCHAT":  Y_SystemInfo.G_VDOCHATSET =setting[1]; break;
                                case "VIDEOPLAYER":  Y_SystemInfo.set_VIDEOPLAYER =setting[1]; break;
                            }
                        }//!equalsIgnoreCase
                    }//if---
                }//for---
            }//if---
        }//if---
    }

    /**
     * Starts the per-item server check after a row tap, showing a progress dialog while it runs;
     * offline it only stops the refresh spinner and shows the no-refresh toast.
     */
    public void CheckServerCourse() {
        try {
            // The shared context can point at another screen by now, and the dialog, toasts and
            // activity starts that follow need this activity.
            if(!(Y_SystemInfo.context instanceof G1_ENote)) { Y_SystemInfo.context = this; }//*****************************USE THIS ACTIVITY AS CONTEXT*****************
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;

            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Unlike call_api, this dialog is shown at once; it stays up until something
                // dismisses it, such as the next CustomAdapter construction.
                Y_SystemInfo.progressDialog.show();

                // The response for this check is read from v_responseValidContent by
                // ServerContentRecieved.
                Async_CheckServerContent card = new Async_CheckServerContent();
            }
            else {Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false); Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception exec_ques) { exec_ques.printStackTrace();}  //**************SHOW EXCEPTION
    }//CheckServerCourse



    /**
     * Sets only the sts column for one exid; a missing exid updates nothing and raises no error.
     */
    public void UpdateLocalStatus(String contentId, String sts){
        try{
            String qry = "Update enotelist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(qry, new Object[]{ sts, contentId });
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Shows msg under the title "System Alert" through Y_SystemInfo.SHOWALERT.
     */
    public void ShowInvalidTimeMsg(String msg){
        try {
            Y_SystemInfo sObj = new Y_SystemInfo();
            sObj.SHOWALERT("System Alert", msg);
        } catch(Exception e) { e.printStackTrace(); }
    }



    /**
     * Parses the single-item check in v_responseValidContent into the shared globals, writes it to
     * the selected row, refills the lists and, when StatusAction allows, opens the item by its
     * type. Any failure shows the invalid-content toast.
     */
    public void ServerContentRecieved() {
        try {

            Y_SystemInfo.v_getEXNO = "";Y_SystemInfo.v_getEXNM = "";Y_SystemInfo.v_getEXSTDT = "";Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";Y_SystemInfo.v_getSECTION = "";Y_SystemInfo.v_getSECTIONID = "";Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";Y_SystemInfo.v_getEDT = "";Y_SystemInfo.v_getQTIME = "";Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";Y_SystemInfo.v_getQCNT = "";Y_SystemInfo.v_getSERVERDATE = "";Y_SystemInfo.v_getFLNM = "";Y_SystemInfo.v_getSTS = "";

            String cc = Y_SystemInfo.v_CNAME;
            String dd = Y_SystemInfo.v_st_name;

            // The array is read under the key CheckServerContent2061, and its first element's MSG
            // must be "true".
            JSONObject JO = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray member_array = JO.getJSONArray("CheckServerContent2061");
            JSONObject singleMember;
            int i = 0;

            String tm = member_array.getJSONObject(i).getString("MSG");

            if(tm.equalsIgnoreCase("true")) {
                // If the array held several items, the globals end up with the last one's values,
                // and only those are written below.
                while (i < member_array.length()) {
                    singleMember = member_array.getJSONObject(i);
                    Y_SystemInfo.v_getEXNM = singleMember.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = singleMember.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = singleMember.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = singleMember.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = singleMember.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = singleMember.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = singleMember.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = singleMember.getString("SDT");
                    Y_SystemInfo.v_getEDT = singleMember.getString("EDT");
                    Y_SystemInfo.v_getQTIME = singleMember.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = singleMember.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = singleMember.getString("URL");
                    Y_SystemInfo.v_getQCNT = singleMember.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = singleMember.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = singleMember.getString("FLNM");

                    Y_SystemInfo.G_CAT = singleMember.getString("CATEGORY");
                    // The id comes from the tapped row rather than the response, so
                    // UpdateLocalData targets the row the user opened.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = singleMember.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = singleMember.getString("DESCR");
                    Y_SystemInfo.G_VKEY = singleMember.getString("URL");

                    // G_STS is "1" for LVID and "0" for every other type.
                    if ( (singleMember.getString("PGTYPE").equalsIgnoreCase("LVID")) ){ Y_SystemInfo.G_STS = "1"; } //----1 IS LIVE AND 0 RECORDED
                    else{ Y_SystemInfo.G_STS = "0"; }//STS
                    Y_SystemInfo.G_VSDT = singleMember.getString("EXSTDT");
                    // G_STSTXT is what StatusAction tests and what UpdateLocalData writes to sts.
                    Y_SystemInfo.G_STSTXT = singleMember.getString("STSTXT");

                    Y_SystemInfo.G_VDOCHATSET = singleMember.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = singleMember.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = singleMember.getString("PLAYERURL");
                    i++;
                }//while--------

                // Called once after the loop, with the tapped id and the globals just filled.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                // The lists are refilled before opening so they reflect the updated row, but the
                // adapter is rebuilt only inside the status branch below.
                RefillLocalVariables();

                // StatusAction returns true only for PENDING or OPENED; for other statuses it has
                // already shown its own toast.
                if(StatusAction()){
                    // The branch uses v_selTyp from the tapped row, not the PGTYPE in the
                    // response.
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {//----OPEN FILE
                        OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL); }//

                    else if( (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT")) || (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) ) { //WEBVIEW OPEN
                        // The web view screen reads its address and heading from these shared
                        // fields, so they are set before it starts.
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        // Stores the current screen so the web view can return to it.
                        Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                    }
                    else if( (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) || (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) || (Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) ) { //-----------------OPEN VIDEO-----
                        // OpenVideo reads G_VKEY, G_VNAME and the other globals the loop just set.
                        OpenVideo();//-----------
                    }
                    // Rebuilds the list from the refreshed lists after any open; in the EDOC path
                    // this runs after the download or viewer request has been started.
                    populate_listview();
                }

            }else{  Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show(); }
        }
        catch (Exception ee) { Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show(); ee.printStackTrace(); }
    }//ServerContentRecieved



    /**
     * Writes the selected item's test data into the preferences and starts S2_TestInstr. The
     * values come from the v_get* globals, so they must hold the selected item before this runs.
     */
    public void OpenSelectedTest(String contentID) {
        try{

            SharedPreferences.Editor spEditor = Y_SystemInfo.sharedPreferences.edit();

            // The test_name key receives the EXNM global, while test_id and TestID both receive
            // contentID.
            spEditor.putString("test_name",Y_SystemInfo.v_getEXNM);
            spEditor.putString("test_ques_no",Y_SystemInfo.v_getQCNT);
            spEditor.putString("test_duration",Y_SystemInfo.v_getDUR);
            spEditor.putString("test_id",contentID);
            spEditor.putString("TestID",contentID);
            spEditor.putString("TestNo",Y_SystemInfo.v_getEXNO);

            Intent intent = new Intent(Y_SystemInfo.context, S2_TestInstr.class);

            // "APP OMR" is tested first, so a type containing it gets omr_open even though it also
            // contains APP.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")){ spEditor.putString("test_type","omr_open"); }
            else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                // Other types containing CBT or APP get image_open and also set the shared test id
                // and number; any other type writes no test_type, leaving the stored value
                // unchanged.
                spEditor.putString("test_type","image_open");	Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID; Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO; }


            // commit writes synchronously, so the preferences are saved before the next screen
            // starts and reads them.
            spEditor.commit();
            // start Test Activity
            Y_SystemInfo.context.startActivity(intent);
            //********************OPEN SELECTED TEST*****************************************************************************************************************************
        } catch(Exception e) { Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show(); e.printStackTrace(); }
    }


    /**
     * Sets the video globals from the stored row for vid and, if its URL and status allow, opens
     * the player; an empty URL or a COMING or ABSENT status shows a toast instead.
     */
    public void display_VdoStsdata(String vid) {
        String msg ="";

        try{

            // An empty stored URL stops here with the invalid-content message.
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid)).equalsIgnoreCase("")) {
                msg="Invalid Content. Swipe to Refresh."; }

            else {//-----valid
                //--------GLOBAL VALUES----

                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid));

                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid));

                // As in ServerContentRecieved, "1" marks LVID and "0" every other type.
                if ((Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vid)).equalsIgnoreCase("LVID"))) { Y_SystemInfo.G_STS = "1"; } //----1 IS LIVE AND 0 RECORDED
                else { Y_SystemInfo.G_STS = "0"; }//STS

                // Chat is forced on, so the check below depends only on the status and on lab mode
                // being OFF.
                Y_SystemInfo.G_VDOCHATSET = "1";//----------SHOW BY DEFAULT----

                // PENDING and OPENED leave msg empty, as does any status not named here, so those
                // cases go on to openPlayer.
                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) { msg = "Upcoming Video"; }
                else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) { msg = "Missed Video"; }

                else if( (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING")) || (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) ) {
                    //---------CHECK CHAT SETTING ----------
                    if( (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1")) || (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) ) {
                        //runs only when lab mode is off
                        if(Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                            // Resets the chat fetch globals before the chat fetch object is
                            // constructed.
                            Y_SystemInfo.v_GVDOLSTID ="";
                            Y_SystemInfo.v_vdochatFatchCall ="";
                            Y_SystemInfo.vCallIntervalMethod ="1";

                            Async_VidoChatFatch callCheckAttend = new Async_VidoChatFatch();
                        } }

                }

            }
        } catch (Exception e01) { e01.printStackTrace(); }

        // The views are invalidated so the rows redraw, for example with updated colors after a
        // status change.
        if (!msg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else { openPlayer(Y_SystemInfo.G_VKEY); }
    }//display_VdoStsdata
    // ---------------------

    public boolean StatusAction(){
        // Turns G_STSTXT into an allow or deny answer: only PENDING or OPENED return true. COMING,
        // ABSENT and PASSED show their own messages; any other value, empty included, keeps the
        // default invalid-content message and returns false.
        String msg ="Invalid Content. Swipe to Refresh.";
        try{

            // The comparisons ignore case, so "pending" also passes.
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) { msg="Upcoming Content"; }
            else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) { msg="You Missed this Content"; }
            else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) { msg="Viewing Time Over"; }
            else if( (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING")) || (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) ) { msg=""; }

        }
        catch(Exception exec_ques) { exec_ques.printStackTrace();}//*************SHOW EXCEPTION

        //----RETURN VALUE----
        boolean retValue =true; if (!msg.equalsIgnoreCase("")) { retValue =false; Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show(); Y_SystemInfo.lstView.invalidateViews(); } return retValue;
    }//StatusAction---------



    //****************
    public void OpenVideo() {
        // Opens the player for G_VKEY after starting the chat fetch when lab mode is OFF; an empty
        // G_VKEY shows a toast instead.
        String msg ="";

        try{
            // G_VKEY is set by ServerContentRecieved from the response URL before this runs.
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) { msg="Invalid Content. Swipe down to Refresh."; }

            else{
                // As in display_VdoStsdata, chat is forced on, so lab mode alone decides whether
                // the chat fetch object is created.
                Y_SystemInfo.G_VDOCHATSET ="1";//----------SHOW BY DEFAULT----
                if( (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1")) || (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) ) {
                    //---------RUNS ONLY WHEN LAB MODE IS OFF----
                    if(Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        Y_SystemInfo.v_GVDOLSTID ="";
                        Y_SystemInfo.v_vdochatFatchCall ="";
                        Y_SystemInfo.vCallIntervalMethod ="1";

                        Async_VidoChatFatch callCheckAttend = new Async_VidoChatFatch();
                    } }
            }
        }
        catch(Exception exec_ques) { exec_ques.printStackTrace();}//*************SHOW EXCEPTION

        // The player opens whenever msg stayed empty, including when the chat step threw inside
        // the try above.
        if (!msg.equalsIgnoreCase("")) { Toast.makeText(Y_SystemInfo.context, msg, Toast.LENGTH_LONG).show(); Y_SystemInfo.lstView.invalidateViews(); } else{ openPlayer(Y_SystemInfo.G_VKEY); }

    } //OpenVideo---------


    // ***opens youtube player***
    void openPlayer(String videoId) {
        // Stores the video key, name, description and an API key in shared fields for
        // C2_PlayVideo, starts it and finishes this screen.
        try{
            // The player screen reads the video from this shared field, not from the intent.
            Y_SystemInfo.v_videoId = videoId;
            // An empty name or description keeps the value already stored in the shared field.
            if(!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")){ Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim(); }
            if(!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")){ Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim(); }

            // set application's API key here
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);

            // start player
            Intent intent = new Intent(Y_SystemInfo.context, C2_PlayVideo.class);
            // The intent carries no extras; everything the player needs was stored in Y_SystemInfo
            // fields above.
            Y_SystemInfo.context.startActivity(intent);
            // This activity is finished, so it is not left on the back stack behind the player.
            finish();
        }catch (Exception e){  e.printStackTrace(); }
        //--------------------------------------------------------------
    }//openPlayer--------



    /**
     * Returns true only if storage permission is recorded and the named file exists in the app's
     * Downloads folder on external storage. A name without a dot throws in substring and, through
     * the empty catch, returns false.
     */
    boolean checkFileExist(String actLabelTxt, String actPathAddr){
        boolean retValue = false;
        try{
            // Without recorded permission it returns false right away, with a centered toast.
            if(!Y_SystemInfo.StoragePerm) {
                Toast toast = Toast.makeText( Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return retValue;
            }//permission check

            //-------check folder-----
            File folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM",""));
            // The app folder is checked first; if it is missing, the file cannot exist either.
            if (!folder.exists()) { return retValue;  }
            //-------check folder-----


            String fileType = actLabelTxt.substring(actLabelTxt.lastIndexOf("."));

            // Files are looked up by name under <external storage>/<appNM>/Downloads, the same
            // place DownloadFile saves them.
            folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt);
            if (folder.exists()) { retValue= true; }
        }
        catch(Exception e){ }

        return retValue;
    }//checkFileExist


    /**
     * Queues a DownloadManager request that saves actPathAddr as actLabelTxt under the app's
     * Downloads folder, with a notification when complete. It returns after queuing; opening the
     * file is left to a later call.
     */
    void DownloadFile(String actLabelTxt, String actPathAddr) {
        try{
          if(!Y_SystemInfo.StoragePerm) {
              Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
              return;
          }//permission check


            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();

            // Uri.parse does not check the address; a bad one is reported when the request is
            // built or queued and ends in the catch.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(actPathAddr));
            // Media scanning and the completion notification are set only on API 11 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            //-------check folder-----
            File folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM",""));

            // The app folder is created first because mkdir makes only one level and the Downloads
            // folder below needs its parent.
            if (!folder.exists()) {
                folder.mkdir();//folder create
            }
            //-------check folder-----

            //-------check folder-----
            folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads");

            // Creates the Downloads subfolder under the app folder if it is missing.
            if (!folder.exists()) {
                folder.mkdir();//folder create
            }
            //-------check folder-----

            //get folder-----
            request.setDestinationInExternalPublicDir("/"+Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt);

            // The file name also serves as the notification title and description.
            request.setTitle(actLabelTxt);
            request.setDescription(actLabelTxt);

            // The request runs in the system download service, so the download continues after
            // this method returns.
            DownloadManager dManager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE); // get download service and enqueue file
            dManager.enqueue(request);

            // Rows are redrawn so any state that depends on the file can refresh.
            Y_SystemInfo.lstView.invalidateViews();//-------invalidate views---
        }
        catch(Exception e){e.printStackTrace();}
    }//DownloadFile--



    /**
     * Opens the named file from the app's Downloads folder in an external viewer; if the folder or
     * file is missing, it queues a download and returns without opening anything.
     */
    public void OpenLocalFile(String actLabelTxt, String actPathAddr) {
        try{

            if(!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }//permission check

            //*****************************FOLDER CHECK---------------
            File folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM",""));
            // A missing app folder means nothing was downloaded, so the download is queued
            // instead.
            if (!folder.exists()) {
                DownloadFile(actLabelTxt, actPathAddr);//********* if file not downloaded
                return;
            }
            //-------check folder-----


            folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt);
            // The same check for the file itself: a missing file is queued for download and this
            // call ends.
            if (!folder.exists()) {
                DownloadFile(actLabelTxt, actPathAddr);//********* if file not downloaded
                return;
            }

            File myFile = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The extension keeps its leading dot: "notes.pdf" gives ".pdf"; a name without a dot
            // throws here and the catch skips opening.
            String fileExt = actLabelTxt.substring(actLabelTxt.lastIndexOf("."));
            String type = mime.getMimeTypeFromExtension(fileExt.substring(1));

            if (type == null) {
                if(fileExt.equalsIgnoreCase(".pdf")) { type = "application/pdf"; }
                else { type = "*/*"; }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The authority is the package name plus ".provider", which must match the
                // provider declared for this app.
                Uri data = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", myFile);

                intent.setDataAndType(data, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                // Before API 24 the plain file URI is passed, and no extra intent flags are set.
                intent.setDataAndType(Uri.fromFile( new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt)),type);
            }
            //----------------------INTENT PART -------------

            Y_SystemInfo.lstView.invalidateViews();

            // Starting the viewer is the last step; with no matching viewer the start throws and
            // is only logged.
            Y_SystemInfo.context.startActivity(intent);
        }
        catch(Exception e){e.printStackTrace();}
    }//OpenLocalFile------


    /**
     * Does the same checks and viewer launch as OpenLocalFile, except that it does not redraw the
     * list before starting the viewer.
     */
    void OpenDownloadedFile(String actLabelTxt, String actPathAddr) {
        try{

            if(!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }//permission check

            //*****************************FOLDER CHECK---------------
            File folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM",""));
            if (!folder.exists()) {
                DownloadFile(actLabelTxt, actPathAddr);//********* if file not downloaded
                return;
            }
            //-------check folder-----


            folder = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt);
            if (!folder.exists()) {
                DownloadFile(actLabelTxt, actPathAddr);//********* if file not downloaded
                return;
            }

            File myFile = new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String fileExt = actLabelTxt.substring(actLabelTxt.lastIndexOf("."));
            String type = mime.getMimeTypeFromExtension(fileExt.substring(1));

            if (type == null) {
                if(fileExt.equalsIgnoreCase(".pdf")) { type = "application/pdf"; }
                else { type = "*/*"; }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Uri data = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", myFile);

                intent.setDataAndType(data, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile( new File(Environment.getExternalStorageDirectory() + "/"+ Y_SystemInfo.sharedPreferences.getString("appNM","")+"/Downloads", actLabelTxt)),type);
            }

            Y_SystemInfo.context.startActivity(intent);
        }
        catch(Exception e){e.printStackTrace();}
    }//OpenDownloadedFile---


    // ---------------------
    @Override
    public void onBackPressed() {
        //---getBack to............
        Intent intent = new Intent(Y_SystemInfo.context, G0_SubjectENote.class);
        // Back always starts G0_SubjectENote and finishes this screen, rather than returning to
        // whatever screen was below it.
        Y_SystemInfo.context.startActivity(intent);
        // Finishing keeps this screen off the back stack, so back from the subject list does not
        // return here.
        finish();
    }
    // ---------------------

}//main
