/*
 * Shows one subject's content items (videos, notes, documents, links) from the local SQLite table
 * linklist and opens the one the user taps. Almost all state is static in Y_SystemInfo: the
 * context, views, database handle, the parallel v_arr_All* lists, and the selected tab or category
 * in v_selAction and v_selDate. BTNCLICK sets the filter, and getLocalCourse rebuilds the query
 * and binds CustomAdapter. OnSwipeDataRecieved and ServerContentRecieved parse JSON held in
 * Y_SystemInfo, update rows and refill the lists. A row tap sets v_selContentID and v_selTyp, then
 * either CheckServerCourse runs or a local file opens.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.Manifest;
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
import java.io.IOException;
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
 * Activity for the content list. Every method reads and writes Y_SystemInfo statics rather than
 * instance fields, so any other screen that swaps Y_SystemInfo.context or the shared lists changes
 * what these methods act on.
 */
public class R1_Link extends AppCompatActivity{

    Spinner ddlMonth;
    /**
     * Header label showing v_SelSubLinkNM, the selected sub-link name read from preferences in
     * onCreate; it is set once and not refreshed afterwards.
     */
    TextView txtSubNM1;

    //This is the code we use for system permission dialog
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;
    /**
     * Setup order matters: preferences and the linklist table must be ready before getMaxExid,
     * call_api, fillCategoryDDL and BTNCLICK query the table, and fillCategoryDDL fills the
     * spinner before BTNCLICK resets its selection to the placeholder at position 0. Every view is
     * stored in a Y_SystemInfo static so the adapter, the callback methods and helper classes can
     * reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The static context is what later toasts, dialogs, inflaters and startActivity calls use,
        // so it must point at this activity before anything else runs.
        Y_SystemInfo.context = R1_Link.this;
        // Clearing the flag keeps the first BTNCLICK from calling call_SwipeApi; only the refresh
        // listener sets it to SWIPE.
        Y_SystemInfo.v_CallSwipeQuery="";
        // All values below come from the user_data preferences with empty-string defaults.
        // v_SelSubLinkID is later spliced unquoted into every sectionid in(...) clause, so it has
        // to be a list of values SQLite can parse, such as 12,15.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubLinkID = Y_SystemInfo.sharedPreferences.getString("selsublinkid", "");
        Y_SystemInfo.v_SelSubLinkNM = Y_SystemInfo.sharedPreferences.getString("selsublinknm", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.r1_layout_link);
        Y_SystemInfo.context = R1_Link.this;
        Y_SystemInfo.v_text_1 = "frm_act_All";


        //initiating the requirement
        Y_SystemInfo.actionBar = getSupportActionBar();
        // Picks the title prefix from v_HOMESECTION, case-insensitively; any value other than the
        // four codes, including COURSE, gives Course. For example, LINK with course name Physics
        // gives the title Links: Physics.
        String v_Logo_nm = "";
        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            case "VIDEO":
                v_Logo_nm = "Videos";
                break;
            case "ENOT":
                v_Logo_nm = "Notes";
                break;
            case "EDOC":
                v_Logo_nm = "Document";
                break;
            case "LINK":
                v_Logo_nm = "Links";
                break;
            default:
                v_Logo_nm = "Course";
                break;
        }
        // A course name equal to the text null, in any case, is treated as absent, so only the
        // prefix is shown.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar(v_Logo_nm + ": "+Y_SystemInfo.v_SCOURSENM,"");
        }else{
            Y_SystemInfo.constant_data_file.set_ActionBar(v_Logo_nm,"");
        }
        // Despite their ids, the three buttons act as the NEW, PENDING and NEXT tabs, as their
        // click listeners below show.
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubLinkNM);
        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        // The empty-list message starts hidden; the query methods make it visible only when their
        // query returns no rows.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);
        //end of initiating the requirement

        //loading values from sharedpreferences that we stored while we logged in
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        // Opens the app database, creating it if it does not exist, and keeps the handle in a
        // static shared by all query methods.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
        // Every column is VARCHAR and there is no key, so exid sorts as text and can repeat. That
        // is why getMaxExid parses it to int, and why UpdateLocalData changes every row with the
        // given exid. This class only updates rows and never inserts them.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS linklist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");

        //for download in shared location
        //on android 6.0 and above, pop up the permission dialog when storage permission is not granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);// REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS is to recognize user's response
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }

        Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
        boolean v_net_stat = check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);


        // Pull-to-refresh recomputes the local max exid, calls call_api, and only then sets the
        // SWIPE flag, so the next BTNCLICK also runs call_SwipeApi. When offline, call_api runs
        // BTNCLICK before the flag is set, so the flag stays set until a later BTNCLICK consumes
        // it.
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                getMaxExid();
                call_api();
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });

        //get max exid from local
        getMaxExid();

        //calling web api to get data for selected section id
        call_api();
        //end of calling web api to get data for selected section id

        //filling the category combo from local content
        fillCategoryDDL();
        //end of filling the category combo from local content

        //actions when clicking button right,left or calander image button
        //if no tab button is active yet, or only a category was chosen, default to NEW
        if(Y_SystemInfo.v_ActiveLinkBtn==null || Y_SystemInfo.v_ActiveLinkBtn.equalsIgnoreCase("CATEGORY")){
            Y_SystemInfo.v_ActiveLinkBtn="NEW";
        }
        BTNCLICK(Y_SystemInfo.v_ActiveLinkBtn);

        // Each tab stores its code in v_ActiveLinkBtn before calling BTNCLICK, so refreshes and
        // offline fallbacks re-render the same tab.
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveLinkBtn="NEW";
                BTNCLICK("NEW");
            }
        });

        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Y_SystemInfo.v_ActiveLinkBtn="PENDING";
                BTNCLICK("PENDING");
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveLinkBtn="NEXT";
                BTNCLICK("NEXT");
            }
        });

        //action performed when user select the category for which he wants to see data
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position 0 is the placeholder that fillCategoryDDL always inserts, so it is ignored.
            // This also lets the setSelection(0) inside BTNCLICK fire this listener without
            // re-entering BTNCLICK. Other positions index straight into v_arr_DistinctCategory
            // because that same list backs the spinner. For example, position 2 in [placeholder,
            // Algebra, Geometry] selects Geometry, which becomes v_selDate for the category
            // filter.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0) {
                    Y_SystemInfo.v_ActiveLinkBtn ="CATEGORY";
                    Y_SystemInfo.v_selDate=Y_SystemInfo.v_arr_DistinctCategory.get(position);
                    Y_SystemInfo.v_selAction="CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //end of actions when clicking button right,left or calander image button

        //initializing memberinfo class and calling Membership info to show at TopPanel
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        // Fills the top panel with membership details through a fresh Y_SystemInfo instance.
        Y_SystemInfo MemberInfo = new Y_SystemInfo();
        MemberInfo.MemberInfo(txtMemberInfo);
    }//end of oncreate

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
            Y_SystemInfo.lstView.invalidateViews();
        }
    }

    //action while any button clicked
    public void BTNCLICK(String v_selDate) {
        // Applies a tab or category choice: resets all three buttons to the default colours,
        // highlights the one for the code, and reloads the list from local rows. NEW and TODAY
        // light btnToday; PREV, PASSED and PENDING light btnPrevWk; NEXT lights btnNxtWk. CATEGORY
        // lights none and keeps the spinner's current choice, while the tab codes put the spinner
        // back on its placeholder.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        switch (v_selDate){
            case "NEW":
            case "TODAY":
                if(Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0){
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "PREV":
            case "PASSED":
            case "PENDING":
                if(Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0){
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case "NEXT":
                if(Y_SystemInfo.ddlMonth.getSelectedItemPosition()!=0){
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }
        // For CATEGORY, v_selDate already holds the category name set by the spinner listener and
        // must not be overwritten with the word CATEGORY.
        if(!v_selDate.equalsIgnoreCase("CATEGORY")){
            Y_SystemInfo.v_selDate = v_selDate;
        }

        // v_selAction is the value the query methods switch on to choose the date or category
        // filter.
        Y_SystemInfo.v_selAction = v_selDate;
        // The flag is cleared before call_SwipeApi runs, because its offline branch calls BTNCLICK
        // again and would otherwise loop.
        if(Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")){
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // Local rows are shown immediately, whether or not a server call was started.
        getLocalCourse();
    }
    //end of action while any button clicked

    //menu for help button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the help icon, is passed to open_help_dialog with the page
        // key Link.
        int id = item.getItemId();
        Y_SystemInfo.constant_data_file.open_help_dialog(id, "Link");
        return super.onOptionsItemSelected(item);
    }
    //end of menu for help button

    //calling web api to get data for selected section id
    void call_api(){
        // When online, builds a progress dialog (its show() is not called here; CustomAdapter's
        // constructor dismisses it) and constructs Async_GetServerCourse. When offline, re-renders
        // the current tab from local rows, stops the refresh spinner and shows the no-fresh-data
        // toast. Any exception is only printed.
        try{
            //if connected to internet, calling to fresh data else move to from local verison
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            boolean v_net_stat = check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if(v_net_stat){
                // A new dialog replaces the static each time, so only the latest one can be
                // dismissed through progressDialog.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerCourse AsyncCourse = new Async_GetServerCourse();
            }
            else{
                BTNCLICK(Y_SystemInfo.v_ActiveLinkBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    //end of calling web api to get data for selected section id

    //calling web api to get data for selected section id that we get on swipping to refresh
    void call_SwipeApi(){
        // Same pattern as call_api for the refresh request, constructing Async_GetServerSwipe when
        // online. The offline branch and the catch dismiss the dialog left in progressDialog by an
        // earlier call, and the offline branch then re-renders the tab. The SWIPE flag is already
        // cleared, so this BTNCLICK does not come back here.
        try{
            //if connected to internet, calling to refresh data from server, other wise show from local
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            boolean v_net_stat = check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if(v_net_stat){
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerSwipe AsyncSwipe = new Async_GetServerSwipe();
            }
            else{
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveLinkBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
    //end of calling web api to get data for selected section id that we get on swipping to refresh

    // after we get the response from web service
    public void OnSwipeDataRecieved() {
        // Applies the refresh response in v_responseSwipeQuery; the array under GetSwipQuery_2061
        // is used only when its first element has MSG true. Each element is copied into the
        // v_get*, v_test_* and G_* statics and written to its row by UpdateLocalData, so after the
        // loop the statics hold the last element. An empty array, a missing key or a non-numeric
        // QCNT throws and shows the invalid-content toast, but rows updated before the failure
        // stay updated.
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
            Y_SystemInfo.v_test_id="";
            Y_SystemInfo.v_test_no="";
            Y_SystemInfo.v_test_name="";
            Y_SystemInfo.v_test_Qqnt=0;
            Y_SystemInfo.v_test_duration="";
            Y_SystemInfo.v_test_setNO="";
            Y_SystemInfo.v_test_ques_no="";
            String v_CNAME = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;
            JSONObject json = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray data_array = json.getJSONArray("GetSwipQuery_2061");
            // The MSG field of the first element gates the whole batch; a false value touches no
            // row.
            if(data_array.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")){
                for (int i = 0; i < data_array.length(); i++){
                    JSONObject c = data_array.getJSONObject(i);
                    Y_SystemInfo.v_getEXID=c.getString("EXID");
                    Y_SystemInfo.v_test_id=c.getString("EXID");
                    Y_SystemInfo.v_getEXNO=c.getString("CATEGORY");
                    Y_SystemInfo.v_test_no=c.getString("CATEGORY");
                    Y_SystemInfo.v_getEXNM = c.getString("EXNM");
                    Y_SystemInfo.v_test_name =c.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = c.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = c.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY=c.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION=c.getString("SECTIONS");
                    // A SECTIONID list is collapsed to 0, so 12,15 is stored as 0 while 12 is
                    // stored unchanged.
                    String vExSectionID = c.getString("SECTIONID");
                    if(c.getString("SECTIONID").contains(",")){
                        vExSectionID = "0";
                    }
                    Y_SystemInfo.v_getSECTIONID=vExSectionID;
                    Y_SystemInfo.v_getPGTYPE=c.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT=c.getString("SDT");
                    Y_SystemInfo.v_getEDT=c.getString("EDT");
                    Y_SystemInfo.v_getQTIME=c.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS=c.getString("EDETAILS");
                    Y_SystemInfo.v_getURL=c.getString("URL");
                    Y_SystemInfo.v_getQCNT=c.getString("QCNT");
                    Y_SystemInfo.v_test_ques_no=c.getString("QCNT");
                    // QCNT must parse as an int. A value such as 10 works; an empty string throws
                    // NumberFormatException and ends the loop in the catch.
                    Y_SystemInfo.v_test_Qqnt=Integer.parseInt(c.getString("QCNT"));
                    Y_SystemInfo.v_getDUR=c.getString("EXDUR");
                    Y_SystemInfo.v_test_duration=c.getString("EXDUR");
                    Y_SystemInfo.v_EXSETTINGS=c.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM=c.getString("FLNM");
                    Y_SystemInfo.v_test_setNO=c.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME=c.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME=c.getString("UPLDBEFORETIME");

                    // The G_* statics feed the video and chat screens. Here G_STS and G_STSTXT
                    // both take STS, whereas ServerContentRecieved derives G_STS from PGTYPE.
                    Y_SystemInfo.G_CAT=c.getString("CATEGORY");
                    Y_SystemInfo.G_VID=c.getString("EXID");
                    Y_SystemInfo.G_VNAME=c.getString("EXNM");
                    Y_SystemInfo.G_VKEY=c.getString("URL");
                    // G_STSTXT must be set before UpdateLocalData, because the sts column is
                    // written from G_STSTXT and not from v_getSTS.
                    Y_SystemInfo.G_STS=c.getString("STS");
                    Y_SystemInfo.G_VSDT=c.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT=c.getString("STS");
                    Y_SystemInfo.G_VDOCHATSET=c.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET=c.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL=c.getString("PLAYERURL");
                    // Only the fourteen columns in UpdateLocalData are written. EXSETTINGS, FLNM,
                    // SETNO and the time limits stay in the statics only, and the row keeps its
                    // stored values for those columns.
                    UpdateLocalData(c.getString("EXID"));
                }

                // The lists are rebuilt from the table for the current filter before binding, so
                // an updated row that no longer matches the tab drops out. With no matches,
                // RefillLocalVariables empties the list and populate_listview then binds nothing.
                RefillLocalVariables();
                populate_listview();
            }else{
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch(Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }



    public void UpdateLocalData(String V_Exid){
        // Writes the current v_get* statics into every row whose exid equals V_Exid. The fifteen
        // placeholders bind in order with V_Exid last, and sts takes G_STSTXT. No matching row
        // means no change; failures are only printed.
        try{
            Y_SystemInfo.sqLiteDatabase.execSQL("Update linklist set " +
                    "exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?, qtime=?, edetails=?, url=?,qcnt=?, sts=? " +
                    " where exid=? ",
                    new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, V_Exid});
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    //end of updating local data

    //getting max ID which is available in lociatbale
    public void getMaxExid(){
        // Sets v_MAXEXID to the largest exid in linklist. Because exid is text, order by exid puts
        // 10 before 9; parsing each value and taking Collections.max gives 10 for rows 9 and 10.
        // An empty table leaves 0, and a non-numeric exid throws before the assignment, also
        // leaving 0.
        try{
            Y_SystemInfo.v_MAXEXID=0;
            List<Integer> vExId = new ArrayList<Integer>();
            //geting details from local
            String v_query;
            v_query = "select exid from linklist order by exid";
            Cursor rs = Y_SystemInfo.sqLiteDatabase.rawQuery(v_query, null);

            //check whether rs contains rows or not
            if (rs.moveToFirst()) {
                //loop untill rs reach to end
                while (rs.isAfterLast() == false) {
                    //geting details on every pass
                    vExId.add(Integer.parseInt(rs.getString(rs.getColumnIndex("exid"))));
                    rs.moveToNext();
                }
            }
            if (!vExId.isEmpty() && vExId.size()> 0){
                Y_SystemInfo.v_MAXEXID = Collections.max(vExId);

            }
            rs.close();
            //end of geting details from local
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    //end of getting max ID which is available in lociatbale

    //refilling the arrays from local table
    public void RefillLocalVariables(){
        // Reloads the v_arr_All* lists for the current filter without binding them, for callers
        // that bind afterwards. It builds the same query as getLocalCourse, so a change to one
        // filter has to be copied to the other and to fillCategoryDDL.
        try{
            //making blank arrays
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

            //geting details from local
            String v_query;
            String[] v_args = null;
            //for All
            v_query = "Select * from linklist where sectionid in(" + Y_SystemInfo.v_SelSubLinkID +") ";
            if(!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")){
                if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")){
                    // v_TOKEN is spliced as it is, so it must already be a quoted list such as
                    // 'LVID','ENOT' for the in() clause to parse.
                    v_query += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null ? "" : "and substr(pgtype,1,4) in("+Y_SystemInfo.v_TOKEN+") and substr(pgtype,1,4) not in ('TEST')  ")+"";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")){
                    v_query += "and substr(pgtype,1,4) in('LVID','RVID')";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")){
                    v_query += "and substr(pgtype,1,4) in('ENOT')";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")){
                    v_query += "and substr(pgtype,1,4) in('EDOC')";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")){
                    v_query += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            // v_now is the device's local date as yyyy-MM-dd, the same form SQLite date() returns,
            // so the comparisons below work on whole days.
            String v_now = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            // With today as day D: NEW keeps items starting on or after D; PENDING keeps those
            // started before D and ending on or after D; PASSED keeps those that ended before D;
            // TODAY keeps those starting on D; PREV keeps those starting D-8 through D-1; NEXT
            // keeps those starting D+1 through D+8. A row whose dates date() cannot parse yields
            // NULL and is excluded. CATEGORY binds v_selDate as the one argument; any other action
            // adds no filter.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                v_query +=" and date(exstdt) >= date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                v_query +=" and date(exstdt) < date('" + v_now + "') and date(exendt) >= date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                v_query +=" and date(exendt) < date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                v_query +=" and date(exstdt) = date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                v_query +="and date(exstdt) between date('" + v_now + "','-8 day') and  date('" + v_now + "','-1 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                v_query +="and date(exstdt) between date('" + v_now + "','+1 day') and  date('" + v_now + "','+8 day') ";
            }else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // The category is bound as a parameter, so names containing quotes still match
                // exactly; in(?) with one argument acts as equality.
                v_query +="and category in(?) ";
                v_args = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            // Sorting is textual on every key, so exstdt must be in a sortable form like
            // yyyy-MM-dd HH:mm, and an ord of 10 sorts before 2.
            v_query +="order by exstdt, ord, exid";

            Cursor rs = Y_SystemInfo.sqLiteDatabase.rawQuery(v_query, v_args);

            // With no rows, the adapter is removed and the empty message is shown; the lists stay
            // cleared.
            if(rs.getCount()<=0){

                rs.close();
                //To Empty ListView
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }else{
                //check whether rs contains rows or not
                if (rs.moveToFirst()) {
                    //loop untill rs reach to end
                    while (rs.isAfterLast() == false) {
                        //geting details on every pass
                        Y_SystemInfo.v_arr_AllEXID.add(rs.getString(rs.getColumnIndex("exid")));
                        Y_SystemInfo.v_arr_AllEXNM.add(rs.getString(rs.getColumnIndex("exnm")));
                        Y_SystemInfo.v_arr_AllEXSTDT.add(rs.getString(rs.getColumnIndex("exstdt")));
                        Y_SystemInfo.v_arr_AllEXENDT.add(rs.getString(rs.getColumnIndex("exendt")));
                        Y_SystemInfo.v_arr_AllPGTYPE.add(rs.getString(rs.getColumnIndex("pgtype")));
                        Y_SystemInfo.v_arr_AllCATEGORY.add(rs.getString(rs.getColumnIndex("category")));
                        Y_SystemInfo.v_arr_AllSDT.add(rs.getString(rs.getColumnIndex("sdt")));
                        Y_SystemInfo.v_arr_AllEDT.add(rs.getString(rs.getColumnIndex("edt")));
                        Y_SystemInfo.v_arr_AllSECTIONS.add(rs.getString(rs.getColumnIndex("section")));
                        Y_SystemInfo.v_arr_AllSECTIONID.add(rs.getString(rs.getColumnIndex("sectionid")));
                        Y_SystemInfo.v_arr_AllQTIME.add(rs.getString(rs.getColumnIndex("qtime")));
                        Y_SystemInfo.v_arr_AllEDETAILS.add(rs.getString(rs.getColumnIndex("edetails")));
                        Y_SystemInfo.v_arr_AllURL.add(rs.getString(rs.getColumnIndex("url")));
                        Y_SystemInfo.v_arr_AllQCNT.add(rs.getString(rs.getColumnIndex("qcnt")));
                        Y_SystemInfo.v_arr_AllSTS.add(rs.getString(rs.getColumnIndex("sts")));
                        Y_SystemInfo.v_arr_AllEXSETTINGS.add(rs.getString(rs.getColumnIndex("exsettings")));
                        Y_SystemInfo.v_arr_AllDOCFLNM.add(rs.getString(rs.getColumnIndex("flnm")));
                        rs.moveToNext();
                    }
                }
                rs.close();
            }
        }catch(Exception e){
            // Errors stop the refresh spinner and leave the lists filled only as far as they got.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }//end try
    }//end of RefillLocalVariables

    //loading content from local table for the selected action and filling the listview
    public void getLocalCourse(){
        // Same query and filters as RefillLocalVariables, but the rows are bound to the list view
        // through populate_listview before the cursor is closed. This is the path every BTNCLICK
        // takes.
        try{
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
            //geting details from local
            String v_query;
            String[] v_args = null;
            v_query = "Select * from linklist where sectionid in(" + Y_SystemInfo.v_SelSubLinkID +") ";
            if(!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")){
                if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")){
                    v_query += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null ? "" : "and substr(pgtype,1,4) in("+Y_SystemInfo.v_TOKEN+") and substr(pgtype,1,4) not in ('TEST')  ")+"";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")){
                    v_query += "and substr(pgtype,1,4) in('LVID','RVID')";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")){
                    v_query += "and substr(pgtype,1,4) in('ENOT')";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")){
                    v_query += "and substr(pgtype,1,4) in('EDOC')";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")){
                    v_query += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            String v_now = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                v_query +=" and date(exstdt) >= date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                v_query +=" and date(exstdt) < date('" + v_now + "') and date(exendt) >= date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                v_query +=" and date(exendt) < date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                v_query +=" and date(exstdt) = date('" + v_now + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                v_query +="and date(exstdt) between date('" + v_now + "','-8 day') and  date('" + v_now + "','-1 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                v_query +="and date(exstdt) between date('" + v_now + "','+1 day') and  date('" + v_now + "','+8 day') ";
            }else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                v_query +="and category in(?) ";
                v_args = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            v_query +="order by exstdt, ord, exid";
            Cursor rs = Y_SystemInfo.sqLiteDatabase.rawQuery(v_query, v_args);
            // On zero rows this clears the adapter and shows the empty message; otherwise the
            // previous adapter is replaced with one built from the new lists.
            if(rs.getCount()<=0){
                rs.close();
                //To Empty ListView
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }else{
                //check whether rs contains rows or not
                if (rs.moveToFirst()) {
                    //loop untill rs reach to end
                    while (rs.isAfterLast() == false) {
                        //geting details on every pass
                        Y_SystemInfo.v_arr_AllEXID.add(rs.getString(rs.getColumnIndex("exid")));
                        Y_SystemInfo.v_arr_AllEXNM.add(rs.getString(rs.getColumnIndex("exnm")));
                        Y_SystemInfo.v_arr_AllEXSTDT.add(rs.getString(rs.getColumnIndex("exstdt")));
                        Y_SystemInfo.v_arr_AllEXENDT.add(rs.getString(rs.getColumnIndex("exendt")));
                        Y_SystemInfo.v_arr_AllPGTYPE.add(rs.getString(rs.getColumnIndex("pgtype")));
                        Y_SystemInfo.v_arr_AllCATEGORY.add(rs.getString(rs.getColumnIndex("category")));
                        Y_SystemInfo.v_arr_AllSDT.add(rs.getString(rs.getColumnIndex("sdt")));
                        Y_SystemInfo.v_arr_AllEDT.add(rs.getString(rs.getColumnIndex("edt")));
                        Y_SystemInfo.v_arr_AllSECTIONS.add(rs.getString(rs.getColumnIndex("section")));
                        Y_SystemInfo.v_arr_AllSECTIONID.add(rs.getString(rs.getColumnIndex("sectionid")));
                        Y_SystemInfo.v_arr_AllQTIME.add(rs.getString(rs.getColumnIndex("qtime")));
                        Y_SystemInfo.v_arr_AllEDETAILS.add(rs.getString(rs.getColumnIndex("edetails")));
                        Y_SystemInfo.v_arr_AllURL.add(rs.getString(rs.getColumnIndex("url")));
                        Y_SystemInfo.v_arr_AllQCNT.add(rs.getString(rs.getColumnIndex("qcnt")));
                        Y_SystemInfo.v_arr_AllSTS.add(rs.getString(rs.getColumnIndex("sts")));
                        Y_SystemInfo.v_arr_AllEXSETTINGS.add(rs.getString(rs.getColumnIndex("exsettings")));
                        Y_SystemInfo.v_arr_AllDOCFLNM.add(rs.getString(rs.getColumnIndex("flnm")));
                        rs.moveToNext();
                    }
                }
                // populate_listview copies titles and ids into new lists for the adapter, while
                // getView still reads the other fields from the shared lists by exid.
                populate_listview();
                rs.close();
            }
        }catch(Exception e){
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }//end try
    }//end of getting local course

    //to fill the category Dropdown
    public void fillCategoryDDL(){
        // Fills the category spinner with the distinct categories of the selected sections and
        // content types. It ignores the tab's date filter, so every category is offered whatever
        // tab is active. The placeholder is inserted at index 0 on both branches, so the list
        // always has at least one entry and real categories start at position 1, which the spinner
        // listener relies on. For categories Algebra and Geometry the list is [placeholder,
        // Algebra, Geometry].
        try{
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            //getting distinct category from locadatatabse
            String v_query = "Select distinct category from linklist where sectionid in(" + Y_SystemInfo.v_SelSubLinkID +") ";
            if(!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")){
                if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")){
                    v_query += (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null ? "" : "and substr(pgtype,1,4) in("+Y_SystemInfo.v_TOKEN+") and substr(pgtype,1,4) not in ('TEST')  ")+"";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")){
                    // These fragments end with a space because order by is appended directly after
                    // them.
                    v_query += "and substr(pgtype,1,4) in('LVID','RVID') ";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")){
                    v_query += "and substr(pgtype,1,4) in('ENOT') ";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")){
                    v_query += "and substr(pgtype,1,4) in('EDOC') ";
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")){
                    v_query += "and substr(pgtype,1,4) in('LINK') ";
                }
            }
            v_query +="order by category";

            Cursor rs = Y_SystemInfo.sqLiteDatabase.rawQuery(v_query, null);
            if(rs.getCount()>0){
                rs.moveToFirst();
                while (rs.isAfterLast() == false) {
                    //geting details on every pass
                    Y_SystemInfo.v_arr_DistinctCategory.add( rs.getString(rs.getColumnIndex("category")));
                    rs.moveToNext();
                }
                rs.close();
            }else{
                rs.close();
            }
            //end of getting distinct category from local database
            //check whether array of distinct category has value or not
            if(Y_SystemInfo.v_arr_DistinctCategory.size()!=0){
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }else{
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }
            //end of check whether array of distinct category has value or not
            //binding the array to ddlmonth
            ArrayAdapter<String> aSpinnerAdapter = new ArrayAdapter<String>(Y_SystemInfo.context,android.R.layout.simple_spinner_dropdown_item,Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(aSpinnerAdapter);
            //end of binding the array to ddlmonth
        }catch(Exception e){
            e.printStackTrace();
        }
    }//end of filling ddlcategory

    //filling data to listview according to the value that we getting fro database
    void populate_listview(){
        // Builds parallel title and id lists from v_arr_AllEXNM and v_arr_AllEXID, index for
        // index, and sets a new CustomAdapter. When there are no titles, nothing is set and the
        // existing adapter stays, so callers that find zero rows clear the adapter themselves.
        try {
            ArrayList<String> Sub;
            ArrayList<String> getTitle = new ArrayList<>();
            ArrayList<String> getID = new ArrayList<>();

            // v_arr_AllEXID must be at least as long as v_arr_AllEXNM; the query methods fill both
            // together.
            for(int i=0;i< Y_SystemInfo.v_arr_AllEXNM.size();i++){
                getTitle.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                getID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }

            if(getTitle.size()>0){
                Sub = getTitle;
                CustomAdapter adapter = new CustomAdapter(Sub, getID);
                Y_SystemInfo.lstView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end of filling data to listview according to the value that we getting fro database

    //reads the exsettings of the given content from local table
    public void getChatSetting(String v_GetcontentId) {
        try {
            String v_query;
            v_query = "Select * from linklist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubLinkID + ") ";
            v_query += ((Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) ? "" : "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") ");
            v_query += "and exid=" + v_GetcontentId + " ";
            Cursor rs = Y_SystemInfo.sqLiteDatabase.rawQuery(v_query, null);

            //check whether rs contains rows or not
            if (rs.getCount() > 0) {
                while (rs.moveToNext()) {
                    //geting details on every pass
                    String v_Exsetting = rs.getString(rs.getColumnIndex("exsettings"));
                }
            }
            rs.close();
        } catch (Exception e) {

        }
    }

    //parses the "KEY:VALUE|KEY:VALUE" settings string
    public void getExamSetting_2054(String v_exsetting) {
        // Parses a KEY:VALUE|KEY:VALUE settings string, matching keys case-insensitively and
        // ignoring unknown ones; for example, ADMINID:5|SHOWCHAT:1 sets set_ADMINID to 5 and
        // G_VDOCHATSET to 1. Only the text between the first and second colon is kept, so
        // VIDEOPLAYER:a:b gives a. A known key with nothing after its colon throws, because split
        // drops the trailing empty string and setting1[1] does not exist. Null input throws too.
        if(!v_exsetting.equalsIgnoreCase("")){
            String[] setting0 = v_exsetting.split("\\|");
            if(setting0.length>0){
                for(int setting0cnt=0;setting0cnt<setting0.length;setting0cnt++){
                    if(!setting0[setting0cnt].equalsIgnoreCase("")){
                        if(setting0[setting0cnt].contains(":")){
                            String[] setting1 = setting0[setting0cnt].split(":");
                            if(!setting1[0].equalsIgnoreCase("")){
                                switch (setting1[0].toUpperCase()){
                                    case "ADMINID":
                                        Y_SystemInfo.set_ADMINID = setting1[1];
                                        break;
                                    case "TESTID":
                                        Y_SystemInfo.set_TESTID = setting1[1];
                                        break;
                                    case "VIDEOPLAYER":
                                        Y_SystemInfo.set_VIDEOPLAYER = setting1[1];
                                        break;
                                    case "SHOWCHAT":
                                        Y_SystemInfo.G_VDOCHATSET=setting1[1];
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    //end of getting the setting details

    //checking the selected content with the server
    public void CheckServerCourse() {
        // Starts the server check for the tapped item. Callers set v_selContentID and v_selTyp
        // first, because ServerContentRecieved reads them to update the row and choose how to open
        // it. The context is reset to this activity if another screen replaced it, since the
        // dialog is built from it.
        try {
            if (!(Y_SystemInfo.context instanceof R1_Link))
            {
                Y_SystemInfo.context = R1_Link.this;
            }

            //checking the net connection before going further
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            boolean v_net_stat = check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);
            if (v_net_stat) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Unlike call_api, this path shows the dialog at once; CustomAdapter's constructor
                // is where the code here dismisses it.
                Y_SystemInfo.progressDialog.show();
                Async_CheckServerContent AsyncServerContent = new Async_CheckServerContent();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //end of checking the selected content with the server

    ///from edoc we use this to UpdateLocalStatus to OPENED
    public void UpdateLocalStatus(String ExId, String statusNM) {
        // Sets sts for one exid; the row click uses it with OPENED before opening a local
        // document. Only the table changes, so v_arr_AllSTS and the row colour follow after the
        // next reload. ExId goes into the SQL without quotes, so it must be a plain number.
        try {
            String v_query = "Update linklist set sts='" + statusNM + "' where exid=" + ExId + " ";
            Y_SystemInfo.sqLiteDatabase.execSQL(v_query);
        } catch (Exception e){
            e.printStackTrace();
        }
    }//end of UpdateLocalStatus

    public void ShowInvalidTimeMsg(String v_MSG) {
        // Shows v_MSG in a System Alert dialog through a fresh Y_SystemInfo instance.
        try {
            Y_SystemInfo MemberInfo = new Y_SystemInfo();
            MemberInfo.SHOWALERT("System Alert", v_MSG);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // after we get the query response
    public void ServerContentRecieved() {
        // Applies the check response in v_responseValidContent, read from the
        // CheckServerContent2061 array only when the first element has MSG true. Unlike the
        // refresh path, SECTIONID is kept as sent and G_VID comes from v_selContentID. Only one
        // UpdateLocalData runs after the loop, so with several elements the last one is written.
        // After the lists are refilled, StatusAction decides whether the item may open; then
        // v_selTyp picks the document, web view or video path.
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
            String v_CNAME = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;
            //creating Json Object
            JSONObject json = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray data_array = json.getJSONArray("CheckServerContent2061");
            if(data_array.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")){
                for (int i = 0; i < data_array.length(); i++){
                    JSONObject c = data_array.getJSONObject(i);
                    Y_SystemInfo.v_getEXNM = c.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = c.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = c.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = c.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = c.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = c.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = c.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = c.getString("SDT");
                    Y_SystemInfo.v_getEDT = c.getString("EDT");
                    Y_SystemInfo.v_getQTIME = c.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = c.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = c.getString("URL");
                    Y_SystemInfo.v_getQCNT = c.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = c.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = c.getString("FLNM");
                    //used for video Chat
                    Y_SystemInfo.G_CAT = c.getString("CATEGORY");
                    // G_VID comes from the tapped id rather than the response, so the video
                    // screens see the row the user chose.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = c.getString("EXNM");
                    Y_SystemInfo.G_VDESCR=c.getString("DESCR");
                    Y_SystemInfo.G_VKEY = c.getString("URL");
                    if(c.getString("PGTYPE").equalsIgnoreCase("LVID")){
                        Y_SystemInfo.G_STS="1";
                    }else{
                        Y_SystemInfo.G_STS="0";
                    }
                    Y_SystemInfo.G_VSDT=c.getString("EXSTDT");
                    // STSTXT becomes the stored status through UpdateLocalData and is what
                    // StatusAction checks, so an item the server reports as COMING is saved as
                    // COMING and blocked.
                    Y_SystemInfo.G_STSTXT=c.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET=c.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET=c.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL=c.getString("PLAYERURL");
                    //used for video Chat
                }

                //updating the refreshed data to localtable
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                //end of updating the refreshed data to local table
                //replace the data to arrays from local
                RefillLocalVariables();
                //end of replace the data to arrays from local
                if(StatusAction()){
                    // EDOC opens or downloads the file named by FLNM. ENOT and LINK open the URL
                    // in Y_WebView with the item name as title and this screen as return page.
                    // LVID, RVID and INTR go to OpenVideo. Any other type, such as TEST, opens
                    // nothing and only the list is rebuilt.
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                        OpenLocalFile(Y_SystemInfo.v_getFLNM,Y_SystemInfo.v_getURL);
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        Y_SystemInfo.returnPageContext=Y_SystemInfo.context;
                        Intent intent = new Intent(Y_SystemInfo.context, Y_WebView.class);
                        Y_SystemInfo.context.startActivity(intent);
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) {
                        OpenVideo();
                    }

                    //invalidate the data in listview
                    populate_listview();
                    //end of invalidate the data in listview
                }
            }else{
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }//end of querry response check
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }//end of Checking the return

    public void OpenSelectedTest(String v_getEXID) {
        // Stores the test keys in preferences and starts S2_TestInstr. The APP OMR check comes
        // first because that type also contains APP. APP OMR gives omr_open; CBT or APP alone
        // gives image_open and also sets v_test_id and v_test_no. A type with none of these writes
        // no test_type, leaving whatever value was saved before. commit() writes synchronously, so
        // the next screen sees the new values.
        try {
            // save as preferences
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("test_name", Y_SystemInfo.v_getEXNM);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", v_getEXID);
            editor.putString("TestID", v_getEXID);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);
            Intent intent = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                editor.putString("test_type", "omr_open");
            } else if ((Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP")) || (Y_SystemInfo.v_getPGTYPE.contains("CBT")) || (Y_SystemInfo.v_getPGTYPE.contains("APP"))) {
                editor.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            editor.commit();
            Y_SystemInfo.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }
    }

    //used for video Chat
    public void display_VdoStsdata(String v_getContentId) {
        // Prepares and opens a video from the shared lists, looking up every field by the position
        // of v_getContentId in v_arr_AllEXID. An empty URL shows the invalid toast, and COMING and
        // ABSENT show their own messages. PENDING or OPENED with v_LABMODE OFF also reset the
        // chat-fetch statics and construct Async_VidoChatFatch. Any other status, PASSED included,
        // leaves v_MSG empty and opens the player. An exception, including an id missing from the
        // list, also clears v_MSG, so openPlayer gets the previous G_VKEY.
        String v_MSG="";
        try {
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_getContentId)).equalsIgnoreCase("")) {
                v_MSG = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_getContentId));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_getContentId));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_getContentId));
                Y_SystemInfo.G_VDESCR=Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_getContentId));

                if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_getContentId)).equalsIgnoreCase("LVID")){
                    Y_SystemInfo.G_STS="1";
                }else{
                    Y_SystemInfo.G_STS="0";
                }

                // G_VDOCHATSET is forced to 1, so the chat branch below depends only on the lab
                // mode and the status.
                Y_SystemInfo.G_VDOCHATSET="1";

                if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")){
                    v_MSG = "Upcoming Video";
                }else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")){
                    v_MSG = "Missed Video";
                }else if((Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING")) || (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED"))){
                    // Chat fetching needs lab mode OFF. The list-id and fetch-call statics are
                    // reset before the task is constructed, and vCallIntervalMethod is set to 1.
                    if((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2"))) && (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))){
                        Y_SystemInfo.v_GVDOLSTID="";
                        Y_SystemInfo.v_vdochatFatchCall ="";
                        Y_SystemInfo.vCallIntervalMethod="1";
                        Async_VidoChatFatch VidochatAsync = new Async_VidoChatFatch();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            v_MSG = "";
        }

        // A message means no playback: the toast shows and the rows are redrawn. An empty message
        // always leads to openPlayer.
        if(!v_MSG.equalsIgnoreCase("")){
            Toast.makeText(Y_SystemInfo.context, v_MSG, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        }else{
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }//end of Display_data

    public boolean StatusAction() {
        // Gatekeeper used by ServerContentRecieved: only PENDING and OPENED return true. COMING,
        // ABSENT and PASSED toast their own messages. Any other text, an empty one, or an
        // exception such as a null G_STSTXT keeps the default invalid message. Blocked items also
        // redraw the list rows.
        String v_MSG ="Invalid Content. Swipe to Refresh.";
        try {
            if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")){
                v_MSG = "Upcoming Content";
            }else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")){
                v_MSG = "You Missed this Content";
            }else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")){
                v_MSG = "Viewing Time Over";
            }else if(Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")){
                v_MSG = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!v_MSG.equalsIgnoreCase("")){
            Toast.makeText(Y_SystemInfo.context, v_MSG, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            return false;
        }else{
            return true;
        }
    }//end of Status Action

    public void OpenVideo() {
        // Opens the video in G_VKEY, set by ServerContentRecieved. An empty key shows the invalid
        // toast and redraws rows; otherwise chat is prepared when v_LABMODE is OFF and openPlayer
        // runs. An exception clears the message and still opens the player.
        String v_MSG="";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                v_MSG = "Invalid Content. Swipe down to Refresh.";
            } else {
                Y_SystemInfo.G_VDOCHATSET="1";
                if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")))&& (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    Y_SystemInfo.v_vdochatFatchCall = "";
                    Y_SystemInfo.vCallIntervalMethod = "1";
                    Async_VidoChatFatch VidochatAsync = new Async_VidoChatFatch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            v_MSG = "";
        }
        if(!v_MSG.equalsIgnoreCase("")){
            Toast.makeText(Y_SystemInfo.context, v_MSG, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        }else{
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    void openPlayer(String v_videoId) {
        // Copies the video key, trimmed name and description into the player statics, loads the
        // API key from string resources, starts C2_PlayVideo and finishes this activity. An empty
        // G_VNAME or G_VDESCR leaves the earlier v_VideoNm or v_VideoDesc unchanged rather than
        // clearing it.
        try {
            Y_SystemInfo.v_videoId = v_videoId;
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);
            Intent intent = new Intent(Y_SystemInfo.context, C2_PlayVideo.class);
            Y_SystemInfo.context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //end of used for video Chat


    //whether the given file name resolves to a file inside the downloads folder
    private boolean isInDownloadsFolder(String fnm) {
        // Checks that fnm, resolved against external storage/appNM/Downloads, stays inside that
        // folder after canonicalisation. notes.pdf and sub/../notes.pdf pass, while ../notes.pdf
        // resolves to the app folder and fails. The separator appended to the base keeps a sibling
        // such as Downloads2 from matching the prefix. An IOException counts as outside.
        try {
            File v_dwn_fldr = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads");
            String v_base = v_dwn_fldr.getCanonicalPath() + File.separator;
            return new File(v_dwn_fldr, fnm).getCanonicalPath().startsWith(v_base);
        } catch (IOException e) {
            return false;
        }
    }

    //for check file that contains in folder or note
    boolean checkFileExist(String fnm,String url){
        // Returns true only when storage permission is held, the name stays inside the downloads
        // folder, the app folder exists and the file exists there. The extension lookup throws for
        // a name without a dot, and the silent catch then returns false, so such files never count
        // as present. getView calls this for every document row, so a missing permission shows a
        // centred toast on each bind.
        boolean valid = false;
        try {
            // Check for storage permission
            if (!Y_SystemInfo.StoragePerm) {
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied." , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            } else {
                if (!isInDownloadsFolder(fnm)) {
                    return false;
                }
                // The app folder is checked before the file, so a missing folder short-circuits to
                // false.
                File v_fldr_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (v_fldr_nm.exists()) {
                    String extension = fnm.substring(fnm.lastIndexOf("."));
                    File v_file_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm);
                    if (v_file_nm.exists()) {
                        valid=true;
                    }
                }
            }
        }catch (Exception e){

        }
        return valid;
    }
    void DownloadFile(String fnm,String url){
        // Queues a DownloadManager download of url into appNM/Downloads under public external
        // storage, named fnm, after the same permission and folder checks. The app folder is
        // created before its Downloads child because mkdir makes only one level. The download runs
        // asynchronously, so the file may not exist yet when this returns.
        try {
            // Check for storage permission
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied." , Toast.LENGTH_LONG).show();
                return;
            } else {
                if (!isInDownloadsFolder(fnm)) {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
                // The Request constructor throws for a url that is not HTTP or HTTPS; the catch
                // only prints it, after the File Downloading toast has already shown.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                File v_fldr_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!v_fldr_nm.exists()) {
                    v_fldr_nm.mkdir();
                }
                File v_sub_fldr_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads");
                if (!v_sub_fldr_nm.exists()) {
                    v_sub_fldr_nm.mkdir();
                }
                // The first argument is treated as a directory under public external storage,
                // matching the folders created above.
                request.setDestinationInExternalPublicDir("/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads",fnm);
                request.setTitle(fnm);
                request.setDescription(fnm);
                DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                // Redrawing re-runs checkFileExist for each document row; a file still downloading
                // is not yet present and keeps its status colour.
                Y_SystemInfo.lstView.invalidateViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void OpenLocalFile(String fnm, String url) {
        try {
            // Check for storage permission
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied." , Toast.LENGTH_LONG).show();
                return;
            }


            else {
                if (!isInDownloadsFolder(fnm)) {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                    return;
                }
                File v_fldr_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!v_fldr_nm.exists()) {
                    DownloadFile(fnm,url); //FOR Download
                    return;
                }
                else{
                    File v_file_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm);
                    if (!v_file_nm.exists()) {
                        DownloadFile(fnm,url); //FOR Download
                        return;
                    }else{
                        File v_file = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm);
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        String extension = fnm.substring(fnm.lastIndexOf("."));
                        String mimeType = myMime.getMimeTypeFromExtension(extension.substring(1));
                        if(mimeType==null){
                            if(extension.equalsIgnoreCase(".pdf")){
                                mimeType="application/pdf";
                            }else{
                                mimeType="*/*";
                            }
                        }
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        // From API 24 the file is shared through FileProvider with a read grant,
                        // since file URIs passed to other apps throw there. The authority
                        // v_package_name.provider must match a provider declared for the app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            //sharing the file through the FileProvider
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                            newIntent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context,Y_SystemInfo.v_package_name+ ".provider", v_file), mimeType);
                            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        else
                        {
                            newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm)), mimeType);
                        }
                        Y_SystemInfo.lstView.invalidateViews();
                        Y_SystemInfo.context.startActivity(newIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void OpenDownloadedFile(String fnm,String url){
        // Same flow as OpenLocalFile, including the download fallback and MIME choice, except that
        // the rows are not redrawn before the viewer starts.
        try {
            // Check for storage permission
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied." , Toast.LENGTH_LONG).show();
                return;
            }
            else {
                if (!isInDownloadsFolder(fnm)) {
                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                    return;
                }
                File v_fldr_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", ""));
                if (!v_fldr_nm.exists()) {
                    DownloadFile(fnm,url); //FOR Download
                    return;
                }else{
                    File v_file_nm = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm);
                    if (!v_file_nm.exists()) {
                        DownloadFile(fnm,url); //FOR Download
                        return;
                    }else{
                        File v_file = new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm);
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        String extension = fnm.substring(fnm.lastIndexOf("."));
                        String mimeType = myMime.getMimeTypeFromExtension(extension.substring(1));
                        if(mimeType==null){
                            if(extension.equalsIgnoreCase(".pdf")){
                                mimeType="application/pdf";
                            }else{
                                mimeType="*/*";
                            }
                        }
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            //sharing the file through the FileProvider
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                            newIntent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context,Y_SystemInfo.v_package_name+ ".provider", v_file), mimeType);
                            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        else
                        {
                            newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+Y_SystemInfo.sharedPreferences.getString("appNM", "")+"/Downloads", fnm)), mimeType);
                        }
                        Y_SystemInfo.context.startActivity(newIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //going back to the subject list when the users tap the BACK button
    @Override
    public void onBackPressed(){
        // Back always goes to R0_SubjectLink and finishes this screen instead of popping the back
        // stack.
        Intent activity = new Intent(Y_SystemInfo.context, R0_SubjectLink.class);
        Y_SystemInfo.context.startActivity(activity);
        finish();
    }

    //our customAdapter
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        ArrayList<String> imageId;

        private LayoutInflater inflater = null;
        /**
         * Creating the adapter also dismisses the dialog held in progressDialog; any exception,
         * such as there being no dialog yet, is only printed.
         */
        public CustomAdapter(ArrayList<String> array1, ArrayList<String> array2) {
            result =array1;
            exID = array2;

            inflater = ( LayoutInflater )Y_SystemInfo.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try{
                Y_SystemInfo.progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int getCount() {
            // The row count follows the title list passed in, not the shared lists.
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Rows report disabled, so the list's own item clicks and selection do not fire; taps are
         * handled by the listener each row view gets in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.u1_row_course, null);

            try{
                holder.lgndLeft =(TextView) rowView.findViewById(R.id.lgndLeft);

                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate =(TextView) rowView.findViewById(R.id.ttlDate);
                holder.title =(TextView) rowView.findViewById(R.id.title);
                holder.Category =(TextView) rowView.findViewById(R.id.Category);
                holder.AttDate =(TextView) rowView.findViewById(R.id.attDate);
                holder.lgndRight=(TextView) rowView.findViewById(R.id.lgndRight);
                int position_indx=position;
                String rowData=result.get(position);
                // vExID is paired with the title by position, and its index in v_arr_AllEXID picks
                // every other field.
                String vExID=exID.get(position);

                // Only the text before the first colon is shown, so Lecture 3: Limits appears as
                // Lecture 3.
                String[] to = rowData.split(":");

                holder.title.setText(to[0]);

                // Left legend colour by content type; TEST and any unlisted code fall to the
                // default colour.
                if(!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("")){
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).toUpperCase()){ //'TEST','ENOT','EDOC','LVID','RVID'
                        case "LVID"://LVID
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                            break;
                        case "RVID"://RVID
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                            break;
                        case "INTR"://intr
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                            break;
                        case "ENOT"://ENOT
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_NOTES));
                            break;
                        case "EDOC"://EDOC
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOC));
                            break;
                        case "MDOC"://MDOC
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_MDOC));
                            break;
                        case "LINK"://LINK
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LINK));
                            break;
                        default://others example TEST
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                            break;
                    }
                }

                // Right legend colour by status; an unlisted status leaves the layout's colour.
                if(!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("")){
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).toUpperCase()){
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
                    }
                }

                // The date range is shown only when both start and end are present, as start   |
                // end, each passed through ConvertDateTimeFormat.
                Y_SystemInfo v_InfoClass11 = new Y_SystemInfo();
                String v_fdate= v_InfoClass11.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)));
                String v_tdate = v_InfoClass11.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)));
                if(!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("")){
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)));
                }
                if(!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("")){
                    holder.ttlDate.setText(v_fdate+"   |   "+v_tdate);
                }

                //other page types keep their own name
                String v_pgname=Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID));
                switch (v_pgname.toUpperCase()){ //'TEST','ENOT','EDOC','LVID','RVID'
                    case "ENOT"://ENOT
                        v_pgname="Notes";
                        break;
                    case "EDOC"://EDOC
                        v_pgname="Docs";
                        break;
                    case "LINK"://LINK
                        v_pgname="Links";
                        break;
                    case "LVID"://LVID
                        v_pgname="Live";
                        break;
                    case "RVID"://RVID
                        v_pgname="Video";
                        break;
                    case "TEST"://TEST
                        v_pgname="Test";
                        break;
                    default://others
                        break;
                }
                holder.lgndLeft.setText(v_pgname);

                // The action-date line is filled only when SDT has a value. Its wording follows
                // the type: RVID gives Viewed on, LVID gives Attended on, and any type containing
                // TEST gives Started on. Other types leave the line as the layout defines it.
                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                if((Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("")) || (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).isEmpty())  || (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)) == null)){
                }else{
                    String v_msg = "";
                    Y_SystemInfo v_InfoClass2 = new Y_SystemInfo();
                    v_msg = v_InfoClass2.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)));
                    if( Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("RVID")){
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Viewed on "+v_msg);
                    }else if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("LVID")){
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Attended on "+v_msg);
                    }else if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("ENOT")){
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Read on "+v_msg);
                    }else if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("EDOC")){
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Downloaded on "+v_msg);
                    }else if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("LINK")){
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Opened on "+v_msg);
                    }else if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).contains("TEST")){
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Started on "+v_msg);
                    }
                }

                // File Open
                if(Y_SystemInfo.v_arr_AllPGTYPE.isEmpty()==false){
                    if(Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("eDoc")){
                        boolean v_valid_file_doc=false;
                        if(!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID)).equalsIgnoreCase("")){
                            String v_doc_File_nm = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vExID));
                            v_valid_file_doc=checkFileExist(v_doc_File_nm,"");
                        }
                        if(v_valid_file_doc){
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                        }
                    }
                }

                // Holder Click Listener
                try{
                    // Rows in the NEXT tab get no click listener, so upcoming items cannot be
                    // opened from there.
                    if(!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")){
                        final int finalPosition = position_indx;
                        // The row id carries its position so the shared listener can recover the
                        // exid through v.getId(); that id must stay within exID.
                        rowView.setId(finalPosition);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                // exID is the list captured when the adapter was built, so a tap
                                // resolves the id shown on the row even after the shared lists
                                // change.
                                String vvExId=exID.get(id);
                                // Routes a tap by type after saving v_selContentID and v_selTyp
                                // for ServerContentRecieved. A document already downloaded is
                                // marked OPENED and opened without a server round trip. A document
                                // not yet downloaded, and ENOT, LINK, RVID, LVID and TEST items,
                                // go through CheckServerCourse. Any other type, INTR included,
                                // only shows the invalid toast.
                                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vvExId)).equalsIgnoreCase("")){

                                    Y_SystemInfo.v_selContentID = vvExId;

                                    //check file exist or not
                                    boolean v_valid_file_doc=false;
                                    int v_startCount=Y_SystemInfo.v_cid;
                                    // v_selTyp keeps the stored code, such as EDOC, which the
                                    // branches below and ServerContentRecieved compare
                                    // case-insensitively.
                                    Y_SystemInfo.v_selTyp=Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vvExId));


                                    if(Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")){
                                        if(!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vvExId)).equalsIgnoreCase("")){
                                            String v_doc_File_nm = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vvExId));
                                            v_valid_file_doc=checkFileExist(v_doc_File_nm,"");
                                        }
                                        if(v_valid_file_doc){
                                            String v_doc_File_nm = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vvExId));
                                            String v_doc_File_path = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(""+vvExId));
                                            // The status is written before the file opens, so the
                                            // table records OPENED even if no viewer can handle
                                            // the file.
                                            UpdateLocalStatus(Y_SystemInfo.v_selContentID,"OPENED");
                                            OpenLocalFile(v_doc_File_nm,v_doc_File_path);
                                        }else{
                                            // An EDOC that is not on the device goes to the server
                                            // check; ServerContentRecieved then calls
                                            // OpenLocalFile, which starts the download.
                                            CheckServerCourse();
                                        }
                                    } else if(Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                                        CheckServerCourse();
                                    } else if(Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")){
                                        CheckServerCourse();
                                    } else if(Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")){
                                        CheckServerCourse();
                                    } else if(Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")){
                                        CheckServerCourse();
                                    }else{
                                        Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });//End of Holder Click listener
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
        /**
         * Per-row view references; a new Holder is made for each getView call and is not attached
         * to the row.
         */
        public class Holder
        {
            TextView title;
            TextView Category;
            TextView AttDate;
            TextView lgndLeft;
            TextView lgndRight;
            TextView ttlDate;
        }
    }
}
