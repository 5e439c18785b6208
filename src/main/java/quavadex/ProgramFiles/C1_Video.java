/*
 * Lists a subject's course content (videos, documents, notes and links) from the local SQLite
 * table videolist, and opens the item a user taps. Nearly all state lives in static fields of
 * Y_SystemInfo: the context, the preferences, the database handle, the current filter in
 * v_selAction, and a set of parallel v_arr_All* lists that every lookup indexes through
 * v_arr_AllEXID.indexOf. onCreate wires up the tabs, the category spinner and swipe refresh, and
 * BTNCLICK records the chosen filter before getLocalCourse queries the table and populate_listview
 * builds the CustomAdapter. Server replies come back through OnSwipeDataRecieved and
 * ServerContentRecieved, which copy the JSON into statics, write it with UpdateLocalData and
 * reload the lists. A tapped item must then pass StatusAction before a document, a web page or the
 * player is opened.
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
import androidx.core.content.ContextCompat;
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

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Activity that owns the content list screen. It keeps almost no instance state: views, selections
 * and query results are parked in Y_SystemInfo statics, so any method here can run only after
 * onCreate has filled them.
 */
public class C1_Video extends AppCompatActivity {
    Spinner ddlMonth;
    /**
     * Shows the selected subject name, which onCreate reads from the "selsubvideonm" preference.
     */
    TextView txtSubNM1;
    /**
     * Request code 3 tags the storage permission request made in onCreate, so a result callback
     * can tell it apart from other requests.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is set before anything else, because the static helpers used below (theme,
        // action bar, connectivity, toasts) all read Y_SystemInfo.context rather than taking it as
        // a parameter.
        Y_SystemInfo.context = this;
        // Clears the swipe marker so that the first BTNCLICK from onCreate does not call
        // call_SwipeApi. Only the refresh listener sets it to "SWIPE", and BTNCLICK consumes it
        // once.
        Y_SystemInfo.v_CallSwipeQuery = "";
        // Private preference file "user_data" holds the login and selection values read below. A
        // missing key yields "" (or 0 for cid), so later string comparisons never see null from
        // these reads.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        Y_SystemInfo.v_SelSubVideoID = Y_SystemInfo.sharedPreferences.getString("selsubvideoid", "");
        Y_SystemInfo.v_SelSubVideoNM = Y_SystemInfo.sharedPreferences.getString("selsubvideonm", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");


        // The theme is applied before setContentView because Android only applies a theme to views
        // inflated after it is set.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.c1_layout_video);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_text_1 = "frm_act_All";

        Y_SystemInfo.actionBar = getSupportActionBar();
        String v_actionbar_nm = "Course";
        // Chooses the action bar title from the home section, case-insensitively. For example
        // "edoc" becomes "EDOC" and gives "Document", while COURSE or any unlisted value keeps the
        // default "Course".
        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            case "VIDEO":
                v_actionbar_nm = "Videos";
                break;
            case "EDOC":
                v_actionbar_nm = "Document";
                break;
            case "LINK":
                v_actionbar_nm = "Links";
                break;
            case "ENOT":
                v_actionbar_nm = "Notes";
                break;
        }
        // A course name stored as the literal text "null" counts as absent. So "Videos: Physics"
        // is shown when a name exists, and only "Videos" otherwise.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_actionbar_nm + ": " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar(v_actionbar_nm, "");
        }

        // Despite their ids, the three buttons act as status tabs: btnToday selects "NEW",
        // btnPrevWk selects "PENDING" and btnNxtWk selects "NEXT", as wired further down.
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubVideoNM);

        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        // Hidden for now; the query methods show it only when a filter returns no rows, and
        // BTNCLICK hides it again on each tab change.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        // The spinner is stored in the static Y_SystemInfo.ddlMonth, and that static is what
        // BTNCLICK and fillCategoryDDL use. It holds the chapter or category filter, not months.
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);
        // cid defaults to 0 and mid and pin default to "" when the preferences lack them.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        // Opens the database, or creates it on first use, and keeps the handle in a static that
        // every query method in this class uses.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Every column is VARCHAR and there is no key, so exid and ord sort as text. exid is the
        // lookup key for updates and for the parallel lists, and pgtype starts with a four-letter
        // type code such as LVID or EDOC that the filters below match with substr.
        String createTbl = "CREATE TABLE IF NOT EXISTS videolist(" +
                " exid VARCHAR," +
                " exnm VARCHAR," +
                " exstdt VARCHAR," +
                " exendt VARCHAR," +
                " pgtype VARCHAR," +
                " category VARCHAR," +
                " sdt VARCHAR," +
                " edt VARCHAR," +
                " section VARCHAR," +
                " sectionid VARCHAR," +
                " ord VARCHAR," +
                " qtime VARCHAR," +
                " edetails VARCHAR," +
                " url VARCHAR," +
                " qcnt VARCHAR," +
                " sts VARCHAR," +
                " exsettings VARCHAR," +
                " flnm VARCHAR," +
                " setno VARCHAR," +
                " finishbeforetime VARCHAR," +
                " uploadbeforetime VARCHAR," +
                " exdur VARCHAR);";
        // IF NOT EXISTS keeps existing rows across launches. This class only reads and updates
        // rows; it never inserts them.
        Y_SystemInfo.sqLiteDatabase.execSQL(createTbl);

        // From API 23 storage access is granted at run time. If it is already granted the flag is
        // set here; otherwise the system dialog is requested and onRequestPermissionsResult sets it
        // once granted. Before API 23 the permission was granted at install, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //Marshmallow+
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Y_SystemInfo.StoragePerm = true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            }
        } else {
            //Pre-Marshmallow
            Y_SystemInfo.StoragePerm = true;
        }
        Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
        check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context);

        // Pull-to-refresh recomputes the highest local exid, asks the server, and only then sets
        // the "SWIPE" marker. Setting it after call_api means the offline branch of call_api,
        // which calls BTNCLICK at once, does not trigger call_SwipeApi.
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMaxExid();
                call_api();
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });

        // Start-up order: find the highest exid, contact the server, fill the spinner, then show
        // local rows. fillCategoryDDL runs before BTNCLICK so the spinner already has its header
        // at position 0 when BTNCLICK checks the selection.
        getMaxExid();
        call_api();
        fillCategoryDDL();
        // v_ActiveVideoBtn is static, so the last tab survives when this activity is recreated in
        // the same process. It falls back to "NEW" only on first use.
        if (Y_SystemInfo.v_ActiveVideoBtn == null) {
            Y_SystemInfo.v_ActiveVideoBtn = "NEW";
        }
        BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);

        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveVideoBtn = "NEW";
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
            }
        });

        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveVideoBtn = "PENDING";
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
            }
        });

        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveVideoBtn = "NEXT";
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
            }
        });

        // Position 0 is the "-Chapter /Category-" header and is ignored. This matters because
        // BTNCLICK calls setSelection(0), which fires this listener, and ignoring it prevents a
        // loop. Because the header sits at index 0 of v_arr_DistinctCategory, pos indexes the list
        // directly: with ["-Chapter /Category-","Algebra","Optics"], pos 2 selects "Optics", which
        // is stored in v_selDate and used as the CATEGORY query argument.
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveVideoBtn = "CATEGORY";
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(pos);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    // "CATEGORY" matches none of BTNCLICK's tab cases, so all three tabs are left
                    // unhighlighted while a category filter is active.
                    BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Fills the member line at the top of the screen through a fresh Y_SystemInfo instance.
        TextView txtMemberNM = (TextView) findViewById(R.id.txtMemberInfo);
        Y_SystemInfo mem_info = new Y_SystemInfo();
        mem_info.MemberInfo(txtMemberNM);
    }//-------------------EOF

    /**
     * Applies a filter: it resets all three tabs to the default colours, highlights the tab for
     * v_action, stores the filter in the statics and re-queries the local table. Two switches map
     * the action to a tab: NEW and TODAY light btnToday, PREV, PASSED and PENDING light btnPrevWk,
     * and NEXT lights btnNxtWk. Any other value, such as CATEGORY, leaves pos at -1 and highlights
     * nothing.
     */
    public void BTNCLICK(String v_action) {
        int pos = -1;
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        switch (v_action) {
            case "PREV":
                pos = 2;
                break;
            case "NEXT":
                pos = 5;
                break;
            case "PENDING":
                pos = 4;
                break;
            case "TODAY":
                pos = 0;
                break;
            case "NEW":
                pos = 1;
                break;
            case "PASSED":
                pos = 3;
                break;
        }
        switch (pos) {
            case 0:
            case 1:
                // Choosing a tab clears the category filter by returning the spinner to its
                // header. The guard avoids a redundant selection event when the spinner is already
                // at 0.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case 2:
            case 3:
            case 4:
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
            case 5:
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }

        // For CATEGORY, v_selDate already holds the chosen category from the spinner listener and
        // must not be overwritten with the word "CATEGORY". For every tab it just mirrors the
        // action text.
        if (!v_action.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = v_action;
        }
        Y_SystemInfo.v_selAction = v_action;

        // The swipe marker is consumed here, so call_SwipeApi runs at most once per
        // pull-to-refresh, on the first BTNCLICK after the marker is set.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }
        // The list is always rebuilt from the local table, even while a server request is pending,
        // so offline users still see cached rows.
        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help icon menu.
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
        // Every menu item opens the shared help dialog for the "Video" screen, keyed by the tapped
        // item's id.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Video");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a course refresh when the device is online by preparing the progress dialog and an
     * Async_GetServerCourse. When offline it falls back to the cached rows through BTNCLICK, stops
     * the refresh spinner and shows the no-refresh toast. Any exception is only logged.
     */
    void call_api() {
        try {
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;

            if (check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerCourse async_get_course = new Async_GetServerCourse();

            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swipe variant of call_api that prepares an Async_GetServerSwipe. The offline branch
     * dismisses the dialog already held in Y_SystemInfo.progressDialog, so a dialog must have been
     * created by an earlier call.
     */
    void call_SwipeApi() {
        try {
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;

            if (check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerSwipe async_get_swipe = new Async_GetServerSwipe();
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Handles the swipe response held in Y_SystemInfo.v_responseSwipeQuery. It first blanks every
     * per-item static, so a reply that fails part way cannot write values left over from an
     * earlier item into the table. It then copies each JSON element into the statics, updates the
     * matching local row and finally reloads and redraws the list.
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

            String strCNAME = Y_SystemInfo.v_CNAME;
            String strSTNAME = Y_SystemInfo.v_st_name;
            // The root must hold the array "GetSwipQuery_2061", and its first element's MSG must
            // equal "true", ignoring case. An empty array makes getJSONObject(0) throw, which
            // lands in the catch below and shows the invalid-content toast.
            JSONObject jsonRootObject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray jsonArray = jsonRootObject.getJSONArray("GetSwipQuery_2061");
            String msg = jsonArray.getJSONObject(0).getString("MSG");
            if (msg.equalsIgnoreCase("true")) {
                // Statics must be assigned before UpdateLocalData, because UpdateLocalData reads
                // its bind values from these statics rather than from the JSON object. A missing
                // key makes getString throw and stops the loop; rows already updated stay updated.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Y_SystemInfo.v_getEXID = jsonObject.getString("EXID");

                    Y_SystemInfo.v_test_id = jsonObject.getString("EXID");

                    Y_SystemInfo.v_getEXNO = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jsonObject.getString("CATEGORY");

                    Y_SystemInfo.v_getEXNM = jsonObject.getString("EXNM");
                    Y_SystemInfo.v_test_name = jsonObject.getString("EXNM");

                    Y_SystemInfo.v_getEXSTDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonObject.getString("SECTIONS");
                    String temp_secID;
                    // A comma-separated section list is stored as "0": "12,15" becomes "0" and
                    // "12" stays "12". Such rows then match the list query only if v_SelSubVideoID
                    // includes 0.
                    if (jsonObject.getString("SECTIONID").contains(",")) {
                        temp_secID = "0";
                    } else {
                        temp_secID = jsonObject.getString("SECTIONID");
                    }
                    Y_SystemInfo.v_getSECTIONID = temp_secID;
                    Y_SystemInfo.v_getPGTYPE = jsonObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonObject.getString("QCNT");

                    Y_SystemInfo.v_test_ques_no = jsonObject.getString("QCNT");
                    // QCNT must be a plain integer. For example "" or "10 Q" throws
                    // NumberFormatException here, which aborts the remaining elements through the
                    // catch.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jsonObject.getString("QCNT"));

                    Y_SystemInfo.v_getDUR = jsonObject.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jsonObject.getString("EXDUR");
                    Y_SystemInfo.v_EXSETTINGS = jsonObject.getString("EXSETTINGS");
                    Y_SystemInfo.v_getFLNM = jsonObject.getString("FLNM");
                    Y_SystemInfo.v_test_setNO = jsonObject.getString("SETNO");
                    Y_SystemInfo.v_getFINBEFORETIME = jsonObject.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jsonObject.getString("UPLDBEFORETIME");

                    // The G_* globals are overwritten on every pass, so after the loop they
                    // describe the last element of the array.
                    Y_SystemInfo.G_CAT = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jsonObject.getString("EXID");
                    Y_SystemInfo.G_VNAME = jsonObject.getString("EXNM");
                    Y_SystemInfo.G_VKEY = jsonObject.getString("URL");
                    Y_SystemInfo.G_STS = jsonObject.getString("STS");
                    Y_SystemInfo.G_VSDT = jsonObject.getString("EXSTDT");
                    // STS goes into G_STSTXT, and that is the value UpdateLocalData writes to the
                    // sts column; v_getSTS stays "".
                    Y_SystemInfo.G_STSTXT = jsonObject.getString("STS");
                    Y_SystemInfo.G_VDOCHATSET = jsonObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonObject.getString("PLAYERURL");


                    // Writes this element to its existing row. An exid with no local row matches
                    // nothing, and no row is added.
                    UpdateLocalData(jsonObject.getString("EXID"));

                }//for-loop-end

                // RefillLocalVariables rebuilds the lists but does not touch the view, so
                // populate_listview must follow it.
                RefillLocalVariables();
                populate_listview();
            } else {
                //----Invalid-content-
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (final Exception e) {
            // Parse or key errors end the whole update with the same toast the MSG check uses.
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Overwrites one row, matched by exid, with the per-item statics, using bound parameters. The
     * 15 values must stay in the same order as the 15 placeholders, with v_asid last for the WHERE
     * clause. Columns ord, flnm, setno, finishbeforetime, uploadbeforetime and exdur are not
     * listed, so they keep their stored values. Errors are only logged.
     */
    public void UpdateLocalData(String v_asid) {
        try {
            String upd_Qry = "Update videolist set exnm=?," +
                    "exstdt=?, " +
                    "exendt=?, " +
                    "pgtype=?, " +
                    "category=?, " +
                    "sdt=?, " +
                    "edt=?, " +
                    "section=?, " +
                    "sectionid=?, " +
                    "qtime=?, " +
                    "edetails=?, " +
                    "url=?," +
                    "qcnt=?, " +
                    "sts=?, " +
                    "exsettings=? " +
                    "where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(upd_Qry, new Object[]{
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
                    v_asid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the highest exid in videolist as a number and stores it in v_MAXEXID. The field is
     * reset to 0 first, so an empty table yields 0.
     */
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;
            List dataList1 = new ArrayList();
            // exid is text, so this ORDER BY is lexical ("10" sorts before "9"). Each value is
            // therefore parsed and the numeric maximum is taken with Collections.max: for "9",
            // "10" and "100" the result is 100.
            Cursor _cur = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from videolist order by exid", null);
            if (_cur.moveToFirst()) {
                while (!_cur.isAfterLast()) {
                    // A non-numeric exid throws here and jumps to the catch, leaving v_MAXEXID at
                    // 0.
                    dataList1.add(Integer.parseInt(_cur.getString(_cur.getColumnIndex("exid"))));
                    _cur.moveToNext();
                }
            }
            if (!dataList1.isEmpty()) {
                if (dataList1.size() > 0) {
                    Y_SystemInfo.v_MAXEXID = (int) Collections.max(dataList1);
                }
            }
            _cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the seventeen parallel v_arr_All* lists from videolist for the current section,
     * content type and filter, without drawing anything. Callers call populate_listview
     * afterwards. The lists must stay the same length and in query order, because getView and the
     * click handlers find a row's fields at the index of its exid in v_arr_AllEXID.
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

            Cursor cur_get = null;
            String[] qryArgs = null;
            // v_SelSubVideoID is pasted into the IN list as is, so it must already be a
            // comma-separated id list. For example "12,15" produces "sectionid in(12,15)".
            String Qry_get_data = "Select * from videolist where sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    // For COURSE, a non-empty v_TOKEN is pasted as the list of allowed four-letter
                    // type prefixes and must be quoted SQL text such as 'LVID','EDOC'; TEST items
                    // are always excluded. An empty token adds no type filter. The other sections
                    // pin fixed prefixes, and an empty home section filters on no type at all.
                    Qry_get_data += ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            // Today is formatted on the device's local clock as yyyy-MM-dd so SQLite's date() can
            // compare it with exstdt and exendt. A stored date that date() cannot parse yields
            // NULL, and that row fails every date filter.
            Date dtCurrent = Calendar.getInstance().getTime();
            String strSDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dtCurrent);
            // With today as D: NEW keeps items starting on or after D; PENDING keeps items started
            // before D and ending on or after D; PASSED keeps items that ended before D; TODAY
            // keeps items starting on D; PREV and NEXT keep starts from D-8 to D-1 and from D+1 to
            // D+8, both ends inclusive.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                Qry_get_data += " and date(exstdt) >= date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                Qry_get_data += " and date(exstdt) < date('" + strSDate + "') and date(exendt) >= date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                Qry_get_data += " and date(exendt) < date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                Qry_get_data += " and date(exstdt) = date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                Qry_get_data += "and date(exstdt) between date('" + strSDate + "','-8 day') and  date('" + strSDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                Qry_get_data += "and date(exstdt) between date('" + strSDate + "','+1 day') and  date('" + strSDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // Only the category name is bound as a parameter; v_selDate holds the spinner's
                // text here.
                Qry_get_data += "and category in(?) ";
                qryArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            // Items are ordered by start, then ord, then exid, all compared as text.
            Qry_get_data += "order by exstdt, ord, exid";
            cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery(Qry_get_data, qryArgs);
            // An empty result clears the adapter and shows the empty message. A non-empty result
            // leaves the message as BTNCLICK set it, which is hidden.
            if (cur_get.getCount() > 0) {
                cur_get.moveToFirst();
                while (!cur_get.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(cur_get.getString(cur_get.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(cur_get.getString(cur_get.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cur_get.getString(cur_get.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cur_get.getString(cur_get.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cur_get.getString(cur_get.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cur_get.getString(cur_get.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cur_get.getString(cur_get.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cur_get.getString(cur_get.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cur_get.getString(cur_get.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cur_get.getString(cur_get.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cur_get.getString(cur_get.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cur_get.getString(cur_get.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cur_get.getString(cur_get.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cur_get.getString(cur_get.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cur_get.getString(cur_get.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cur_get.getString(cur_get.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cur_get.getString(cur_get.getColumnIndex("flnm")));
                    cur_get.moveToNext();
                }
                cur_get.close();
            } else {
                cur_get.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
            }
        } catch (final Exception e) {
            // A query failure still stops the refresh spinner, so pull-to-refresh never stays
            // stuck.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Same query and list rebuild as RefillLocalVariables, but it also redraws the list when rows
     * are found. BTNCLICK uses this method, so every tab or category change ends here.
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


            Cursor cur_get = null;
            String[] qryArgs = null;
            String Qry_get_data = "Select * from videolist where sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    Qry_get_data += ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    Qry_get_data += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            Date dtCurrent = Calendar.getInstance().getTime();
            String strSDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dtCurrent);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                Qry_get_data += " and date(exstdt) >= date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                Qry_get_data += " and date(exstdt) < date('" + strSDate + "') and date(exendt) >= date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                Qry_get_data += " and date(exendt) < date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                Qry_get_data += " and date(exstdt) = date('" + strSDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                Qry_get_data += "and date(exstdt) between date('" + strSDate + "','-8 day') and  date('" + strSDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                Qry_get_data += "and date(exstdt) between date('" + strSDate + "','+1 day') and  date('" + strSDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                Qry_get_data += "and category in(?) ";
                qryArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }

            Qry_get_data += "order by exstdt, ord, exid";

            cur_get = Y_SystemInfo.sqLiteDatabase.rawQuery(Qry_get_data, qryArgs);
            if (cur_get.getCount() > 0) {
                cur_get.moveToFirst();
                while (!cur_get.isAfterLast()) {
                    Y_SystemInfo.v_arr_AllEXID.add(cur_get.getString(cur_get.getColumnIndex("exid")));
                    Y_SystemInfo.v_arr_AllEXNM.add(cur_get.getString(cur_get.getColumnIndex("exnm")));
                    Y_SystemInfo.v_arr_AllEXSTDT.add(cur_get.getString(cur_get.getColumnIndex("exstdt")));
                    Y_SystemInfo.v_arr_AllEXENDT.add(cur_get.getString(cur_get.getColumnIndex("exendt")));
                    Y_SystemInfo.v_arr_AllPGTYPE.add(cur_get.getString(cur_get.getColumnIndex("pgtype")));
                    Y_SystemInfo.v_arr_AllCATEGORY.add(cur_get.getString(cur_get.getColumnIndex("category")));
                    Y_SystemInfo.v_arr_AllSDT.add(cur_get.getString(cur_get.getColumnIndex("sdt")));
                    Y_SystemInfo.v_arr_AllEDT.add(cur_get.getString(cur_get.getColumnIndex("edt")));
                    Y_SystemInfo.v_arr_AllSECTIONS.add(cur_get.getString(cur_get.getColumnIndex("section")));
                    Y_SystemInfo.v_arr_AllSECTIONID.add(cur_get.getString(cur_get.getColumnIndex("sectionid")));
                    Y_SystemInfo.v_arr_AllQTIME.add(cur_get.getString(cur_get.getColumnIndex("qtime")));
                    Y_SystemInfo.v_arr_AllEDETAILS.add(cur_get.getString(cur_get.getColumnIndex("edetails")));
                    Y_SystemInfo.v_arr_AllURL.add(cur_get.getString(cur_get.getColumnIndex("url")));
                    Y_SystemInfo.v_arr_AllQCNT.add(cur_get.getString(cur_get.getColumnIndex("qcnt")));
                    Y_SystemInfo.v_arr_AllSTS.add(cur_get.getString(cur_get.getColumnIndex("sts")));
                    Y_SystemInfo.v_arr_AllEXSETTINGS.add(cur_get.getString(cur_get.getColumnIndex("exsettings")));
                    Y_SystemInfo.v_arr_AllDOCFLNM.add(cur_get.getString(cur_get.getColumnIndex("flnm")));
                    cur_get.moveToNext();
                } //end-while

                // The lists are complete before the adapter is built, and the adapter reads them
                // directly through indexOf on v_arr_AllEXID.
                populate_listview();
                cur_get.close();
            } else {
                cur_get.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
            }
        } catch (final Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner with the distinct categories for the current section and content type. No
     * date filter is applied, so the list offers every chapter whatever tab is active.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();

            Cursor cursor;
            String Qry_select_category = "Select distinct category from videolist where sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    Qry_select_category += ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  " : "");
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    Qry_select_category += "and substr(pgtype,1,4) in('LVID','RVID') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    Qry_select_category += "and substr(pgtype,1,4) in('ENOT') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    Qry_select_category += "and substr(pgtype,1,4) in('EDOC') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    Qry_select_category += "and substr(pgtype,1,4) in('LINK') ";
                }
            }
            Qry_select_category += "order by category";
            cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(Qry_select_category,
                    null);

            // getCount is checked first because a do-while reads the first row before testing; on
            // an empty cursor that read would fail.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Y_SystemInfo.v_arr_DistinctCategory.add(cursor.getString(cursor.getColumnIndex("category")));
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
            }

            // The header is always inserted at index 0, so real categories start at position 1.
            // That offset is what lets the spinner listener index the list with pos directly.
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }

            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(Y_SystemInfo.context,
                    android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory);
            Y_SystemInfo.ddlMonth.setAdapter(dataAdapter1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the names and ids from the parallel lists into two new lists in the same order, so
     * adapter position i maps to v_arr_AllEXNM[i] and v_arr_AllEXID[i]. With no rows the current
     * adapter is left in place; the query methods clear it themselves in that case.
     */
    void populate_listview() {
        try {

            ArrayList<String> result = new ArrayList<String>();
            ArrayList<String> exID = new ArrayList<String>();

            int v_count = Y_SystemInfo.v_arr_AllEXNM.size();
            for (int i = 0; i < v_count; i++) {

                String v_exNM = Y_SystemInfo.v_arr_AllEXNM.get(i);
                result.add(v_exNM);

                String v_id = Y_SystemInfo.v_arr_AllEXID.get(i);
                exID.add(v_id);
            }

            if (result.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(result, exID);
                Y_SystemInfo.lstView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the exsettings text for exid v_asid, further limited by an actn column equal to
     * v_selAction, by the subject's section ids and, when v_TOKEN is set, by the type prefix. The
     * value of the last matching row is kept in a local, and any exception is swallowed without
     * logging.
     */
    public void getChatSetting(String v_asid) {
        try {
            String result;
            Cursor cursor;
            String Qry_select_category = "Select * from videolist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubVideoID + ") ";
            Qry_select_category += ((!Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") && !Y_SystemInfo.v_TOKEN.isEmpty() && Y_SystemInfo.v_TOKEN != null) ? "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") " : "");
            Qry_select_category += "and exid=" + v_asid + " ";
            cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(Qry_select_category, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("exsettings"));
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Parses a settings string into globals: for "SHOWCHAT:1|VIDEOPLAYER:2", G_VDOCHATSET becomes
     * "1" and set_VIDEOPLAYER becomes "2". Keys are compared in upper case, unknown keys are
     * ignored, and a segment that is empty, has no colon or has an empty value is skipped. Only
     * the text between the first and second colon is used, so "ADMINID:a:b" stores "a".
     */
    public void getExamSetting_2054(String v_settings) {
        if (!v_settings.equalsIgnoreCase("")) {
            // settings are "KEY:VALUE" pairs separated by '|'
            String[] chat_arr = v_settings.split("\\|");
            if (chat_arr.length > 0) {
                for (int u = 0; u < chat_arr.length; u++) {
                    if (chat_arr[u].equalsIgnoreCase("")) continue;
                    if (!chat_arr[u].contains(":")) continue;
                    String[] get_setting = chat_arr[u].split(":");
                    if (get_setting.length < 2 || get_setting[1].equalsIgnoreCase("")) continue;
                    switch (get_setting[0].toUpperCase()) {
                        case "SHOWCHAT":
                            Y_SystemInfo.G_VDOCHATSET = get_setting[1];
                            break;
                        case "ADMINID":
                            Y_SystemInfo.set_ADMINID = get_setting[1];
                            break;
                        case "TESTID":
                            Y_SystemInfo.set_TESTID = get_setting[1];
                            break;
                        case "VIDEOPLAYER":
                            Y_SystemInfo.set_VIDEOPLAYER = get_setting[1];
                            break;
                    }
                }//for
            }
        }//if
    }

    /**
     * Fetches the latest details for the tapped item before it is opened. v_selContentID and
     * v_selTyp must already be set by the row click, because ServerContentRecieved uses them to
     * choose which row to update and how to open it. The context is pointed back at this activity
     * so the progress dialog attaches to the visible screen.
     */
    public void CheckServerCourse() {
        try {
            if (!(Y_SystemInfo.context instanceof C1_Video)) {
                Y_SystemInfo.context = this;
            }
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            if (check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();
                Async_CheckServerContent check_server_content = new Async_CheckServerContent();
            } else {
                // When offline, the tap only stops the refresh spinner and shows the no-refresh
                // toast; nothing opens.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the sts column for one exid. The row click marks an already downloaded document
     * "OPENED" this way, and the next reload then shows the open colour for it.
     */
    public void UpdateLocalStatus(String v_asid, String v_status) {
        try {
            String upd_Qry = "Update videolist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(upd_Qry, new Object[]{v_status, v_asid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msgtext in a "System Alert" dialog through a new Y_SystemInfo instance.
     */
    public void ShowInvalidTimeMsg(String msgtext) {
        try {
            Y_SystemInfo constant_data_file = new Y_SystemInfo();
            constant_data_file.SHOWALERT("System Alert", msgtext);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the detail reply for the tapped item, held in v_responseValidContent. It copies the
     * fields into the statics, saves them to row v_selContentID, reloads the lists and, if
     * StatusAction allows, opens the item in the way its type needs.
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

            String strCNAME = Y_SystemInfo.v_CNAME;
            String strSTNAME = Y_SystemInfo.v_st_name;
            JSONObject jsonRootObject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            // The array key here is "CheckServerContent2061", and its first element's MSG must be
            // "true". An empty array throws and shows the toast from the catch below.
            JSONArray jsonArray = jsonRootObject.getJSONArray("CheckServerContent2061");
            String msg = jsonArray.getJSONObject(0).getString("MSG");
            if (msg.equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Y_SystemInfo.v_getEXNM = jsonObject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonObject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonObject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonObject.getString("SECTIONS");
                    // Unlike the swipe path, SECTIONID is stored as received here, even when it
                    // holds several ids.
                    Y_SystemInfo.v_getSECTIONID = jsonObject.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = jsonObject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonObject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonObject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonObject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonObject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonObject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonObject.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jsonObject.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jsonObject.getString("FLNM");

                    Y_SystemInfo.G_CAT = jsonObject.getString("CATEGORY");
                    // The id comes from the tapped row, not from the reply, so the update and the
                    // player both target what the user tapped.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jsonObject.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jsonObject.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jsonObject.getString("URL");
                    // G_STS is "1" only for page type LVID; every other type gives "0".
                    if (jsonObject.getString("PGTYPE").equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }
                    Y_SystemInfo.G_VSDT = jsonObject.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jsonObject.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = jsonObject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonObject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonObject.getString("PLAYERURL");
                    Y_SystemInfo.v_EXSETTINGS = jsonObject.getString("EXSETTINGS");
                }//for-loop-end

                // Saves the last parsed element to the tapped row, then rebuilds the lists so the
                // redraw after opening shows the new values.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();

                // StatusAction reads G_STSTXT, which was just set from STSTXT, and shows its own
                // toast when it refuses.
                boolean blnShow = StatusAction();
                if (blnShow) {
                    // The type comes from the tapped row: EDOC opens or downloads the file, ENOT
                    // and LINK open Y_WebView with the URL and title in statics, and LVID, RVID
                    // and INTR go to the player. Any other type only redraws the list.
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                        OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) {
                        OpenVideo();
                    }
                    populate_listview();
                }//if
            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (final Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Stores the selected test's details in preferences and starts S2_TestInstr. Note the key
     * "test_name" receives v_getEXID, and "TestNo" receives v_getEXNO, which the swipe path fills
     * from CATEGORY.
     */
    public void OpenSelectedTest(String v_idx) {
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("test_name", Y_SystemInfo.v_getEXID);
            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", v_idx);
            editor.putString("TestID", v_idx);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);
            Intent intent_go = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            String v_type = "";
            // "APP OMR" is tested first because the next branch's plain "APP" check would also
            // match it. For example "APP OMR" gives omr_open and "CBT" gives image_open. A type
            // matching neither writes no test_type, so the stored value from before remains.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                v_type = "omr_open";
                editor.putString("test_type", v_type);
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                v_type = "image_open";
                editor.putString("test_type", v_type);
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            // commit writes synchronously, so the values are saved before the next activity starts
            // and reads them.
            editor.commit();
            Y_SystemInfo.context.startActivity(intent_go);
        } catch (final Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Prepares and opens a video from the cached lists by its exid. An empty URL gives an
     * invalid-content toast. Otherwise the G_* globals are taken from the row at that exid's index
     * and chat is forced on with "1". COMING and ABSENT are refused with a toast, while any other
     * status opens the player, including PASSED, which StatusAction would refuse.
     */
    public void display_VdoStsdata(String v_idx) {
        String v_errMsg = "";
        try {
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx)).equalsIgnoreCase("")) {
                //---Invalid-content----
                v_errMsg = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx));
                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx)).equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                Y_SystemInfo.G_VDOCHATSET = "1";

                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    v_errMsg = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    v_errMsg = "Missed Video";
                } else {
                    // For PENDING or OPENED items with chat on and lab mode "OFF", the chat fetch
                    // state is reset to empty ids with interval mode "1" before an
                    // Async_VidoChatFatch is created.
                    if ((Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) && (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_vdochatFatchCall = "";
                        Y_SystemInfo.vCallIntervalMethod = "1";
                        Async_VidoChatFatch async_vdochatfatch = new Async_VidoChatFatch();
                    }
                    v_errMsg = "";
                }//else
            }//else
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refusals leave the list in place and redraw it; success hands the URL to openPlayer,
        // which closes this screen.
        if (!v_errMsg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_errMsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Decides from G_STSTXT whether content may open. The message starts as the invalid-content
     * text, so any status other than the four listed, such as "INVALID" or "", is refused. COMING,
     * ABSENT and PASSED are refused with their own messages, and only PENDING or OPENED return
     * true without a toast.
     */
    public boolean StatusAction() {
        String v_errMsg = "Invalid Content. Swipe to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                v_errMsg = "Upcoming Content";  //Upcoming
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                v_errMsg = "You Missed this Content"; //Missed
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                v_errMsg = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                v_errMsg = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!v_errMsg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_errMsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the video described by the G_* globals after a server reply. Lab mode is forced to
     * "OFF" and the chat setting is "1" only for LVID, so only live videos reset the chat fetch
     * state and create an Async_VidoChatFatch; RVID and INTR go straight to the player. An empty
     * G_VKEY gives a toast instead.
     */
    public void OpenVideo() {
        String v_errMsg = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                //---Invalid-content----
                v_errMsg = "Invalid Content. Swipe down to Refresh.";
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
                    Async_VidoChatFatch async_vdochatfatch = new Async_VidoChatFatch();
                }
            }//else
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!v_errMsg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_errMsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Chooses the player from v_EXSETTINGS, defaulting to "YOUTUBE". A VIDEOPLAYER value of 0, 1
     * or 2 gives YOUTUBE, VIMEO or JW, another value keeps the choice so far, and the last
     * VIDEOPLAYER segment wins. For "SHOWCHAT:1|VIDEOPLAYER:1" the result is "VIMEO".
     */
    public String GetPlayer() {
        String v_pTyp = "YOUTUBE";

        try {
            if (Y_SystemInfo.v_EXSETTINGS != null) {
                if (!Y_SystemInfo.v_EXSETTINGS.isEmpty() && !Y_SystemInfo.v_EXSETTINGS.equalsIgnoreCase("")) {
                    String[] split;

                    String input = Y_SystemInfo.v_EXSETTINGS;
                    String replacement = "#";

                    // split takes a regular expression, in which a bare "|" would split between
                    // every character, so the pipes are first swapped for "#", which has no
                    // special meaning.
                    input = input.replace("|", replacement);
                    split = input.split(replacement);
                    if (split.length > 0) {
                        for (int u = 0; u < split.length; u++) {
                            if (split[u].contains(":")) {
                                String[] get_setting = split[u].split(":");
                                // A segment such as "VIDEOPLAYER:" splits into a single piece, so
                                // reading index 1 throws. The catch then returns whatever player
                                // was found before that segment.
                                if (!get_setting[1].equalsIgnoreCase("")) {
                                    switch (get_setting[0].toUpperCase()) {
                                        case "VIDEOPLAYER":
                                            if (get_setting[1].equalsIgnoreCase("0")) {
                                                v_pTyp = "YOUTUBE";
                                            } else if (get_setting[1].equalsIgnoreCase("1")) {
                                                v_pTyp = "VIMEO";
                                            } else if (get_setting[1].equalsIgnoreCase("2")) {
                                                v_pTyp = "JW";
                                            }
                                            break;
                                    }

                                }//if
                            }//if
                        }//for
                    }
                }//if
            }//if
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_pTyp;
    }

    /**
     * Hands the video to C2_PlayVideo through statics: the id or URL goes in v_videoId, name and
     * description are trimmed, and the API key is read from resources. A blank G_VNAME or G_VDESCR
     * leaves the previous value in place. The activity then finishes, so it is no longer on the
     * back stack.
     */
    void openPlayer(String videoID) {
        try {
            Y_SystemInfo.v_videoId = videoID;
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);
            Intent intent_go = new Intent(Y_SystemInfo.context, C2_PlayVideo.class);
            Y_SystemInfo.context.startActivity(intent_go);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when storage permission is held and the file exists at external
     * storage/<appNM>/Downloads/<v_fNm>; appNM comes from preferences. Without permission it shows
     * a centred toast and returns false. A file name without a dot makes substring(-1) throw, so
     * the catch returns false as well.
     */
    boolean checkFileExist(String v_fNm, String v_url) {
        boolean downloadedFileExist = false;
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return downloadedFileExist;
            }
            File mainDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (mainDir.exists()) {
                int index = v_fNm.lastIndexOf(".");
                final String extension = v_fNm.substring(index);

                File existdownloadfile = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fNm);

                if (existdownloadfile.exists()) {
                    downloadedFileExist = true;
                }
            }//outer if
        } catch (Exception e) {
            downloadedFileExist = false;
        }
        return downloadedFileExist;
    }//----EOF

    /**
     * Queues a download of v_url into <appNM>/Downloads under the public external storage
     * directory, shown with the file name as title. The notification stays visible after
     * completion. The call returns right after enqueue, so the file is not present yet; the list
     * is redrawn and getView checks again on later redraws.
     */
    void DownloadFile(String v_fNm, String v_url) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
            String url = v_url;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            //----Create directory----
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            // mkdir creates a single level, so the app folder must exist before its Downloads
            // subfolder can be made; the two steps run in that order.
            boolean success;
            if (!folder.exists()) {
                success = folder.mkdir();
            }
            File folder1 = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            boolean success1;
            if (!folder1.exists()) {
                success1 = folder1.mkdir();
            }
            request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fNm);
            request.setTitle(v_fNm);
            request.setDescription(v_fNm);
            //------------------------
            DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Y_SystemInfo.lstView.invalidateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//----EOF

    public void OpenLocalFile(String v_fNm, String v_url) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }
            File f = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!f.exists()) {
                DownloadFile(v_fNm, v_url);
            } else {
                File existdownloadfile = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fNm);
                if (!existdownloadfile.exists()) {
                    DownloadFile(v_fNm, v_url);
                } else {
                    File fileForShare = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fNm);
                    MimeTypeMap objMime = MimeTypeMap.getSingleton();
                    int index1 = v_fNm.lastIndexOf(".");
                    final String extension = v_fNm.substring(index1);
                    String v_type = objMime.getMimeTypeFromExtension(extension.substring(1));
                    if (v_type == null) {
                        if (extension.equalsIgnoreCase(".pdf")) {
                            v_type = "application/pdf";
                        } else {
                            v_type = "*/*";
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", fileForShare), v_type);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(fileForShare), v_type);
                    }
                    Y_SystemInfo.lstView.invalidateViews();
                    Y_SystemInfo.context.startActivity(intent);
                }
            }//----else-end
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//----EOF

    /**
     * Same as OpenLocalFile, except the list is not redrawn before the viewer starts.
     */
    void OpenDownloadedFile(String v_fNm, String v_url) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File f = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!f.exists()) {
                DownloadFile(v_fNm, v_url);
            } else {
                File existdownloadfile = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fNm);
                if (!existdownloadfile.exists()) {
                    DownloadFile(v_fNm, v_url);
                } else {
                    File fileForShare = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fNm);
                    MimeTypeMap objMime = MimeTypeMap.getSingleton();
                    int index1 = v_fNm.lastIndexOf(".");
                    final String extension = v_fNm.substring(index1);
                    String v_type = objMime.getMimeTypeFromExtension(extension.substring(1));
                    if (v_type == null) {
                        if (extension.equalsIgnoreCase(".pdf")) {
                            v_type = "application/pdf";
                        } else {
                            v_type = "*/*";
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", fileForShare), v_type);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(fileForShare), v_type);
                    }
                    Y_SystemInfo.context.startActivity(intent);
                }
            }//----else-end
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//----EOF

    @Override
    public void onBackPressed() {
        // Back always returns to C0_SubjectVideo and closes this screen, whatever screen came
        // before.
        Intent returnIntent = new Intent(Y_SystemInfo.context, C0_SubjectVideo.class);
        Y_SystemInfo.context.startActivity(returnIntent);
        finish();
    }//EOF--back-button

    /**
     * Adapter over two parallel lists of titles and exids in list order. Each row's other fields
     * are read from the global v_arr_All* lists through the index of its exid, so those lists must
     * still hold every exid the adapter was built with.
     */
    public class CustomAdapter extends BaseAdapter {

        ArrayList<String> result;
        ArrayList<String> exID;

        ArrayList<String> imageId;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> result, ArrayList<String> exID) {
            this.result = result;
            this.exID = exID;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                // Building the adapter marks the end of loading, so the shared progress dialog is
                // closed here. The catch covers the case where no dialog was ever created, which
                // leaves the static null.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//----Constructor-end

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Every row is reported as disabled, so the ListView runs no item click handling or
         * selection; taps reach only the click listener attached to each row in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView lgndLeft;
            TextView lgndRight;
            TextView ttlDate;
            TextView title;
            TextView Category;
            TextView AttDate;
        }

        /**
         * Inflates a new row on every call and fills it from the global lists. The left label and
         * colour show the type, the right colour shows the status, and the dates and a
         * "viewed/attended/read on" line come from exstdt, exendt and sdt. Any lookup failure is
         * logged and the partly filled row is still returned.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View row;
            row = inflater.inflate(R.layout.c1_row_video, null);
            try {
                holder.lgndLeft = (TextView) row.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));
                holder.ttlDate = (TextView) row.findViewById(R.id.ttlDate);
                holder.title = (TextView) row.findViewById(R.id.title);
                holder.Category = (TextView) row.findViewById(R.id.Category);
                holder.AttDate = (TextView) row.findViewById(R.id.attDate);
                holder.lgndRight = (TextView) row.findViewById(R.id.lgndRight);
                String v_res = result.get(position);
                String v_idx = exID.get(position);
                // Only the text before the first colon becomes the title: "Lesson 3: Vectors"
                // shows "Lesson 3".
                String[] v_split = v_res.split(":");
                holder.title.setText(v_split[0]);
                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("")) {
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).toUpperCase()) {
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
                    }
                }

                if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("")) {
                    // Status text is first mapped to a small code and then to a colour. For
                    // example "ABSENT" gives 1 and RF_CONTENT_MISS, and an unknown status leaves
                    // -1, so no colour is set.
                    int statusPos = -1;
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).toUpperCase()) {
                        case "COMING":
                            statusPos = 0;
                            break;
                        case "PASSED":
                            statusPos = 2;
                            break;
                        case "ABSENT":
                            statusPos = 1;
                            break;
                        case "PENDING":
                            statusPos = 3;
                            break;
                        case "OPENED":
                            statusPos = 4;
                            break;
                        case "INVALID":
                            statusPos = 5;
                            break;
                    }
                    switch (statusPos) {
                        case 0:
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                            break;
                        case 1:
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                            break;
                        case 2:
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                            break;
                        case 3:
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                            break;
                        case 4:
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            break;
                        case 5:
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                            break;
                    }
                }

                Y_SystemInfo objSysinfo = new Y_SystemInfo();
                String ttlSdt = objSysinfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")));
                String ttlEdt = objSysinfo.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")));

                if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("")) {
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")));
                }

                // The date range "start | end" appears only when both dates are non-empty.
                if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("")) {
                    holder.ttlDate.setText(ttlSdt + "   |   " + ttlEdt);
                }

                // Known type codes get a readable label, and any pgtype containing "TEST" becomes
                // "Test". Other codes are shown unchanged.
                String v_PTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + ""));
                if (v_PTyp.equalsIgnoreCase("RVID")) {
                    v_PTyp = "Video";
                } else if (v_PTyp.equalsIgnoreCase("LVID")) {
                    v_PTyp = "Live";
                } else if (v_PTyp.equalsIgnoreCase("ENOT")) {
                    v_PTyp = "Notes";
                } else if (v_PTyp.equalsIgnoreCase("EDOC")) {
                    v_PTyp = "Docs";
                } else if (v_PTyp.equalsIgnoreCase("LINK")) {
                    v_PTyp = "Links";
                } else if (v_PTyp.contains("TEST")) {
                    v_PTyp = "Test";
                }
                holder.lgndLeft.setText(v_PTyp);

                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));

                // sdt holds the date the user last used the item. When it is present the line gets
                // a verb that depends on the type, and other types leave the line hidden.
                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).isEmpty() && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")) != null) {
                    String pDate = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")));
                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("RVID")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Viewed on " + pDate);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("LVID")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Attended on " + pDate);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("ENOT")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Read on " + pDate);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("EDOC")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Downloaded on " + pDate);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("LINK")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Opened on " + pDate);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).contains("TEST")) {
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Started on " + pDate);
                    }
                }

                boolean docExist = false;
                if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty()) {
                    // For documents, a file already on the device overrides the status colour with
                    // the open colour, whatever the stored status is.
                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("eDoc")) {
                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + "")).equalsIgnoreCase("")) {
                            String v_fileName = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_idx + ""));
                            String v_url = "";
                            docExist = checkFileExist(v_fileName, v_url);
                        }
                        if (docExist) {
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                        }
                    }//if-edoc
                }

                //----Click-event------------
                try {
                    // Rows on the NEXT tab get no click listener, so upcoming items cannot be
                    // opened.
                    if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                        // The row's view id is set to its position so the shared listener can
                        // recover the exid with exID.get(v.getId()).
                        row.setId(position);    //[populate-position]
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                String rid = exID.get(id);
                                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(rid + "")).equalsIgnoreCase("")) {
                                    // The tapped exid and type are saved in statics before any
                                    // server call, because ServerContentRecieved reads them when
                                    // the reply arrives.
                                    Y_SystemInfo.v_selContentID = rid;
                                    boolean downloadedFileExist = false;
                                    int v_SCNO = Y_SystemInfo.v_cid;
                                    Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(rid + ""));
                                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                                        //---check-exist-file--------------------------------------
                                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(rid + "")).equalsIgnoreCase("")) {
                                            String v_fileName = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(rid + ""));
                                            String v_url = "";
                                            downloadedFileExist = checkFileExist(v_fileName, v_url);
                                        }
                                        // A document already on the device opens at once and is
                                        // marked OPENED locally, with no server check. A missing
                                        // file, and every other known type, goes through
                                        // CheckServerCourse so the server's current status decides
                                        // whether it opens.
                                        if (downloadedFileExist) {   //---If-file-exist---
                                            String v_fileName = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(rid + ""));
                                            String v_url = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(rid + ""));
                                            UpdateLocalStatus(Y_SystemInfo.v_selContentID, "OPENED");
                                            OpenLocalFile(v_fileName, v_url);
                                        } else {
                                            CheckServerCourse();
                                        }
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                                        CheckServerCourse();
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) {   //---Recorded---
                                        CheckServerCourse();
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {   //--Live--
                                        CheckServerCourse();
                                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")) {   //--TEST--
                                        CheckServerCourse();
                                    } else {
                                        //---Invalid-content----
                                        String v_errMsg = "Invalid Content. Swipe down to Refresh.";
                                        Toast.makeText(Y_SystemInfo.context, v_errMsg, Toast.LENGTH_LONG).show();
                                    }
                                }//inner if
                            }
                        });
                    }//if
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //----Click-event------------
            } //try-end
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return row;
        }
    }
}
