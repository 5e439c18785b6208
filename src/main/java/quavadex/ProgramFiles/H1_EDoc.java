/*
 * Lists the selected subject's course content (documents, notes, videos, links and tests) from the
 * local SQLite table edoclist, filtered by a date-window tab or a category spinner, and opens
 * whichever row the user taps. onCreate loads preferences into static Y_SystemInfo fields, creates
 * the table if needed, asks for storage permission, starts a server sync, fills the category
 * spinner and applies the remembered filter through BTNCLICK. getLocalCourse then fills seventeen
 * parallel static lists and binds CustomAdapter, whose rows look their data up through
 * v_arr_AllEXID.indexOf. A tap either opens a document already on disk or goes through
 * CheckServerCourse, whose response ServerContentRecieved parses, stores, checks with StatusAction
 * and routes to a file viewer, a web view or the video player. Documents are fetched with
 * DownloadManager, and on Android Q and later the onComplete receiver moves each finished file
 * into the app's own Downloads folder.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;
import quavadex.ApiFile.Async_VidoChatFatch;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * Nearly all state lives in static Y_SystemInfo fields rather than in instance fields, so the
 * views, lists and flags set in onCreate are exactly what BTNCLICK, the query methods, the adapter
 * and the server-response handlers read later.
 */
public class H1_EDoc extends AppCompatActivity {

    Spinner ddlMonth;
    /**
     * Shows the selected subject name read from the selsubedocnm preference.
     */
    TextView txtSubNM1;
    /**
     * Request code passed with the storage permission request; onRequestPermissionsResult only
     * reacts to a result carrying this same value.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @SuppressLint({"ResourceAsColor", "CommitPrefEdits"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Y_SystemInfo.context supplies resources, toasts, the database, system services and
        // activity starts in every later step, so it is pointed at this activity before any of
        // them run; it is assigned again after setContentView.
        Y_SystemInfo.context = H1_EDoc.this;
        // Cleared so the first BTNCLICK does not start a swipe query; only the refresh listener
        // sets this flag to SWIPE.
        Y_SystemInfo.v_CallSwipeQuery = "";
        // All values below come from the private "user_data" preferences; a key that is missing
        // yields an empty string, or 0 for cid.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        // This id string is pasted unquoted into "sectionid in( … )" by every query in this class,
        // so it has to be an id or a comma-separated list of ids that SQLite can read there, for
        // example 4,7.
        Y_SystemInfo.v_SelSubEDocID = Y_SystemInfo.sharedPreferences.getString("selsubedocid", "");
        Y_SystemInfo.v_SelSubEDocNM = Y_SystemInfo.sharedPreferences.getString("selsubedocnm", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        setContentView(R.layout.h1_layout_edoc);

        Y_SystemInfo.context = H1_EDoc.this;
        Y_SystemInfo.v_text_1 = "frm_act_All";

        Y_SystemInfo.actionBar = getSupportActionBar();
        String ContentTtl = "";
        // Picks the title prefix from v_HOMESECTION after upper-casing it; the default label sits
        // first but Java still tests every case, so "video" becomes "Videos" while "COURSE" or any
        // unlisted value gets "Course".
        switch (Y_SystemInfo.v_HOMESECTION.toUpperCase()) {
            default:
                ContentTtl = "Course";
                break;
            case "EDOC":
                ContentTtl = "Document";
                break;
            case "ENOT":
                ContentTtl = "Notes";
                break;
            case "VIDEO":
                ContentTtl = "Videos";
                break;
            case "LINK":
                ContentTtl = "Links";
                break;
        }
        // set header with subject name
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(ContentTtl + ": " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar(ContentTtl, "");
        }

        // Button ids and filters differ: btnToday applies the NEW filter, btnPrevWeek applies
        // PENDING and btnNxtWeek applies NEXT, as set in the click listeners below.
        Y_SystemInfo.btnToday = (Button) findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = (Button) findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = (Button) findViewById(R.id.btnPrevWeek);

        // show selected Subject Name
        txtSubNM1 = (TextView) findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubEDocNM);

        Y_SystemInfo.txtNoItemsMsg = (TextView) findViewById(R.id.txtNoItemsMsg);
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        // The spinner with id ddlCategory is kept in the field named ddlMonth; it holds
        // categories, and its positions line up with v_arr_DistinctCategory.
        Y_SystemInfo.ddlMonth = (Spinner) findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = (ListView) findViewById(R.id.DataListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        // The database handle is shared through a static field, so it is opened only when no
        // handle exists or the existing one has been closed.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Every column is VARCHAR, so exid is stored as text: "order by exid" sorts "10" before
        // "9", which is why getMaxExid parses each value and takes Collections.max instead of
        // reading the last row.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS edoclist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
        // Runtime permission exists from Android M on; older versions grant it at install, so the
        // flag is set directly. On M and later StoragePerm stays false until
        // onRequestPermissionsResult reports a grant, and checkFileExist, DownloadFile and
        // OpenLocalFile refuse to work before then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage Permission
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            Y_SystemInfo.StoragePerm = true;
        }
        //CHECK INTERNET CONNECTIVITY
        Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context);

        /* SWIPE REFRESH LAYOUT */
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        // OnRefresh is invoked every time a user performs the refresh gesture. Take this opportunity to fetch data from API
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Code to initiate Web Service connection to fetch content from server.
                getMaxExid();
                call_api();
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });

        // The initial load follows the same order as a refresh: v_MAXEXID is recomputed before
        // each call_api.
        getMaxExid();
        // syncronize subject with Server
        call_api();

        // The spinner must have its adapter before BTNCLICK runs, because BTNCLICK reads the
        // selected position and may reset it to 0.
        fillCategoryDDL();
        // default filter will be NEW
        if (Y_SystemInfo.v_ActiveEDocBtn == null) {
            Y_SystemInfo.v_ActiveEDocBtn = "NEW";
        }
        BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);

        // TODAY BUTTON
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveEDocBtn = "NEW";
                BTNCLICK("NEW");
            }
        });

        // PREVIOUS WEEK BUTTON
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveEDocBtn = "PENDING";
                BTNCLICK("PENDING");
            }
        });

        // NEXT WEEK BUTTON
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_ActiveEDocBtn = "NEXT";
                BTNCLICK("NEXT");
            }
        });

        // CATEGORY SELECTION
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                {
                    Y_SystemInfo.v_ActiveEDocBtn = "CATEGORY";
                    // v_selDate carries the category text here rather than a date. For spinner
                    // items ["-Chapter /Category-", "Algebra", "Geometry"], choosing position 2
                    // stores "Geometry", which the query then binds as the argument of "category
                    // in(?)".
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(position);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK("CATEGORY");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // display  member info on header bar
        TextView txtview = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtview);

        // CallBack event for Download manager
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    //    Button EDoc CLICK FUNCTION
    @SuppressLint("ResourceAsColor")
    public void BTNCLICK(String btnType) {
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnToday.setBackgroundColor((Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR)));
        Y_SystemInfo.btnPrevWk.setBackgroundColor((Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR)));
        Y_SystemInfo.btnNxtWk.setBackgroundColor((Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR)));

        // Several names share one button: NEW and TODAY light the Today button, PREV, PASSED and
        // PENDING light the previous button, NEXT lights the next button, and any other value such
        // as CATEGORY leaves all three plain.
        switch (btnType) {
            case "NEW":
            case "TODAY":
                // The category spinner is put back on its placeholder so a stale category choice
                // is not shown next to an active tab; the spinner listener ignores position 0, so
                // this does not trigger another BTNCLICK.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);

                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor((Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR)));
                break;

            case "PREV":
            case "PASSED":
            case "PENDING":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);

                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor((Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR)));
                break;

            case "NEXT":
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);

                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor((Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR)));
                break;
        }
        // For a tab, v_selDate becomes the tab name; for CATEGORY it keeps the category text that
        // the spinner listener stored just before calling here.
        if (!btnType.equalsIgnoreCase("CATEGORY")) Y_SystemInfo.v_selDate = btnType;

        // getLocalCourse and RefillLocalVariables pick their date or category clause from
        // v_selAction, and the adapter makes rows clickable in every mode except NEXT.
        Y_SystemInfo.v_selAction = btnType;
        // The flag is cleared before call_SwipeApi runs, so the BTNCLICK inside call_SwipeApi's
        // offline branch cannot start a second swipe query.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }

        // Runs whether or not a server call was started, so the list shows local data immediately.
        getLocalCourse();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the help icon menu; onOptionsItemSelected answers every item by opening the
        // help dialog.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result with this class's request code and a granted first entry sets the flag; a
        // denial or an empty result array leaves StoragePerm unchanged.
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id and the section name "EDoc" select the help content; the superclass result
        // is still returned.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "EDoc");
        return super.onOptionsItemSelected(item);
    }

    /* Call Async_GetServerCourse */
    void call_api() {
        try {

            // Code to initiate Web Service connection to fetch content from server.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

                Async_GetServerCourse async_All_Online_Content = new Async_GetServerCourse();
            } else {
                BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Call ASYNC_SWIPE QUERY */
    void call_SwipeApi() {
        try {
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                // Q Swipe with server
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");

                Async_GetServerSwipe async_SwipeQuery = new Async_GetServerSwipe();
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /* REFRESH SWIPE QUERY API */
    public void OnSwipeDataRecieved() {
        try {
            Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
            // Fields are reset before parsing. getString throws on a missing key, so a malformed
            // element ends the loop in the catch block with the toast, while rows already updated
            // by earlier elements keep their new values.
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

            // Lab mode is reset to "FALSE" before each parse; openPlayer's callers compare
            // v_LABMODE with "OFF", which is a separate field.
            Y_SystemInfo.v_RECVD_API_LABMODE = "FALSE";

            //TEST API DATA
            Y_SystemInfo.v_test_id = "";
            Y_SystemInfo.v_test_no = "";
            Y_SystemInfo.v_test_name = "";
            Y_SystemInfo.v_test_Qqnt = 0;
            Y_SystemInfo.v_test_duration = "";
            Y_SystemInfo.v_test_setNO = "";
            Y_SystemInfo.v_test_ques_no = "";

            String cstId = Y_SystemInfo.v_CNAME;
            String stId = Y_SystemInfo.v_st_name;
            JSONObject jsonrootobject = new JSONObject(Y_SystemInfo.v_responseSwipeQuery);
            JSONArray jsonarray = jsonrootobject.getJSONArray("GetSwipQuery_2061");

            // Only the first element's MSG decides whether the whole array is processed; an empty
            // array makes getJSONObject(0) throw, which ends in the catch block's toast.
            if (jsonarray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    Y_SystemInfo.v_getEXID = jsonobject.getString("EXID");
                    Y_SystemInfo.v_test_id = jsonobject.getString("EXID");

                    // Both v_getEXNO and v_test_no take the CATEGORY value; the response carries
                    // no separate number field for them.
                    Y_SystemInfo.v_getEXNO = jsonobject.getString("CATEGORY");
                    Y_SystemInfo.v_test_no = jsonobject.getString("CATEGORY");

                    Y_SystemInfo.v_getEXNM = jsonobject.getString("EXNM");
                    Y_SystemInfo.v_test_name = jsonobject.getString("EXNM");

                    Y_SystemInfo.v_getEXSTDT = jsonobject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonobject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonobject.getString("CATEGORY");

                    Y_SystemInfo.v_getSECTION = jsonobject.getString("SECTIONS");

                    // A SECTIONID listing several sections is stored as "0": "12,15" becomes "0"
                    // while "12" stays "12". Rows stored with "0" are found by the local queries
                    // only if v_SelSubEDocID itself contains 0.
                    String secid = jsonobject.getString("SECTIONID");
                    if (jsonobject.getString("SECTIONID").contains(","))
                        secid = "0";

                    Y_SystemInfo.v_getSECTIONID = secid;
                    Y_SystemInfo.v_getPGTYPE = jsonobject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonobject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonobject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonobject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonobject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonobject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonobject.getString("QCNT");

                    Y_SystemInfo.v_test_ques_no = jsonobject.getString("QCNT");
                    // QCNT must be numeric text; a value such as "" makes parseInt throw, which
                    // stops the loop and shows the invalid-content toast.
                    Y_SystemInfo.v_test_Qqnt = Integer.parseInt(jsonobject.getString("QCNT"));

                    Y_SystemInfo.v_getDUR = jsonobject.getString("EXDUR");
                    Y_SystemInfo.v_test_duration = jsonobject.getString("EXDUR");

                    Y_SystemInfo.v_EXSETTINGS = jsonobject.getString("EXSETTINGS");

                    Y_SystemInfo.v_getFLNM = jsonobject.getString("FLNM");

                    Y_SystemInfo.v_test_setNO = jsonobject.getString("SETNO");

                    Y_SystemInfo.v_getFINBEFORETIME = jsonobject.getString("FINBEFORETIME");
                    Y_SystemInfo.v_getUPLDBEFORETIME = jsonobject.getString("UPLDBEFORETIME");

                    //Series of Material / Video data
                    Y_SystemInfo.G_CAT = jsonobject.getString("CATEGORY");
                    Y_SystemInfo.G_VID = jsonobject.getString("EXID");

                    Y_SystemInfo.G_VNAME = jsonobject.getString("EXNM");
                    Y_SystemInfo.G_VKEY = jsonobject.getString("URL");
                    Y_SystemInfo.G_STS = jsonobject.getString("STS");

                    Y_SystemInfo.G_VSDT = jsonobject.getString("EXSTDT");
                    Y_SystemInfo.G_STSTXT = jsonobject.getString("STS");

                    Y_SystemInfo.G_VDOCHATSET = jsonobject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonobject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonobject.getString("PLAYERURL");

                    // UpdateLocalData reads the static fields just filled, so it has to run inside
                    // the loop, once per element, before the next element overwrites them.
                    UpdateLocalData(jsonobject.getString("EXID"));
                }

                // RefillLocalVariables only fills the lists, so populate_listview is needed to
                // show the updated rows.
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
     * Updates an existing edoclist row only; if no row has vv_exid as its exid, nothing is
     * inserted and nothing changes. The Object array binds to the placeholders by position, so its
     * order must follow the SET list, with the exid last. The sts column receives G_STSTXT, not
     * v_getSTS, and exsettings, flnm, setno, ord, finishbeforetime, uploadbeforetime and exdur are
     * left untouched.
     */
    public void UpdateLocalData(String vv_exid) {
        try {
            String strSQL = "Update edoclist set exnm=?,exstdt=?, exendt=?, pgtype=?, category=?, sdt=?, edt=?, section=?, sectionid=?"
                    + ", qtime=?, edetails=?, url=?,qcnt=?, sts=?  " +
                    "where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(strSQL, new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT,
                    Y_SystemInfo.v_getEXENDT, Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT,
                    Y_SystemInfo.v_getEDT, Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME,
                    Y_SystemInfo.v_getEDETAILS, Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, vv_exid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get max Exid from local database
    public void getMaxExid() {
        try {
            Y_SystemInfo.v_MAXEXID = 0;

            List<Integer> Barcode_Exist = new ArrayList<>();
            Cursor resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from edoclist order by exid", null);
            if (resultSet.moveToFirst()) {
                while (!resultSet.isAfterLast()) {
                    Barcode_Exist.add(Integer.parseInt(resultSet.getString(resultSet.getColumnIndex("exid"))));
                    resultSet.moveToNext();
                }
            }
            if (!Barcode_Exist.isEmpty()) {
                if (Barcode_Exist.size() > 0)
                    Y_SystemInfo.v_MAXEXID = Collections.max(Barcode_Exist);
            }
            resultSet.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as getLocalCourse but without binding the adapter; ServerContentRecieved and
     * OnSwipeDataRecieved call it and then bind the list themselves. Each row appends exactly one
     * value to each of the seventeen lists, so all of them stay index-aligned with v_arr_AllEXID,
     * which the adapter and display_VdoStsdata rely on.
     */
    public void RefillLocalVariables() {
        try {
            // Remove previous data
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

            // Only rows whose sectionid appears in the selected subject's id list are candidates;
            // the clauses appended below all start with "and".
            String strSQL = "Select * from edoclist where sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";
            String[] selArgs = null;

            // The home section narrows rows by the first four characters of pgtype. With an empty
            // v_HOMESECTION no type clause is added. For COURSE, v_TOKEN is pasted unquoted into
            // in( ), so it has to be a quoted list such as 'EDOC','LVID'; TEST rows are then
            // excluded even if listed.
            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    if (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) {
                        strSQL += "";
                    } else {
                        strSQL += "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  ";
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    strSQL += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    strSQL += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    strSQL += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    strSQL += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            //TODAY DATE
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = dateFormat1.format(date);

            // Date windows relative to today D: NEW starts on D or later, PENDING started before D
            // and ends on D or later, PASSED ended before D, TODAY starts on D, PREV starts
            // between D-8 and D-1, and NEXT starts between D+1 and D+8, both ends included.
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                strSQL += " and date(exstdt) >= date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                strSQL += " and date(exstdt) < date('" + formattedDate + "') and date(exendt) >= date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                strSQL += " and date(exendt) < date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                strSQL += " and date(exstdt) = date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                strSQL += "and date(exstdt) between date('" + formattedDate + "','-8 day') and  date('" + formattedDate + "','-1 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                strSQL += "and date(exstdt) between date('" + formattedDate + "','+1 day') and  date('" + formattedDate + "','+8 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // CATEGORY is the only filter that passes a bound argument; every other branch
                // leaves selArgs null, which rawQuery accepts when the query has no placeholders.
                strSQL += "and category in(?) ";
                selArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            // Rows are ordered by exstdt compared as text, then ord, then exid.
            strSQL += "order by exstdt, ord, exid";
            Cursor resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery(strSQL, selArgs);

            // With no matching rows the list view is emptied and the no-items message shown; the
            // lists stay cleared, so later index lookups find nothing.
            if (resultSet.getCount() <= 0) {
                resultSet.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }

            resultSet.moveToFirst();
            while (!resultSet.isAfterLast()) {
                Y_SystemInfo.v_arr_AllEXID.add(resultSet.getString(resultSet.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(resultSet.getString(resultSet.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(resultSet.getString(resultSet.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(resultSet.getString(resultSet.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(resultSet.getString(resultSet.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(resultSet.getString(resultSet.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(resultSet.getString(resultSet.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(resultSet.getString(resultSet.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(resultSet.getString(resultSet.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(resultSet.getString(resultSet.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(resultSet.getString(resultSet.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(resultSet.getString(resultSet.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(resultSet.getString(resultSet.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(resultSet.getString(resultSet.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(resultSet.getString(resultSet.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(resultSet.getString(resultSet.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(resultSet.getString(resultSet.getColumnIndex("flnm")));
                resultSet.moveToNext();
            }
            resultSet.close();
        } catch (Exception e) {
            // An exception stops the pull-to-refresh spinner so it does not keep spinning.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the seventeen parallel lists for the current subject, home section and v_selAction
     * exactly as RefillLocalVariables does, then binds them through populate_listview. The
     * filter-building code appears three times in this class, with fillCategoryDDL using the same
     * type clauses, so a change to one copy must be made in all of them to keep the tabs, the
     * categories and the swipe refresh consistent.
     */
    public void getLocalCourse() {
        try {
            // Remove previous data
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

            String strSQL = "Select * from edoclist where sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";
            String[] selArgs = null;

            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    if (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) {
                        strSQL += "";
                    } else {
                        strSQL += "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  ";
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    strSQL += "and substr(pgtype,1,4) in('LVID','RVID')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    strSQL += "and substr(pgtype,1,4) in('ENOT')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    strSQL += "and substr(pgtype,1,4) in('EDOC')";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    strSQL += "and substr(pgtype,1,4) in('LINK')";
                }
            }
            //TODAY DATE
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = dateFormat1.format(date);

            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                strSQL += " and date(exstdt) >= date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                strSQL += " and date(exstdt) < date('" + formattedDate + "') and date(exendt) >= date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                strSQL += " and date(exendt) < date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                strSQL += " and date(exstdt) = date('" + formattedDate + "') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                strSQL += "and date(exstdt) between date('" + formattedDate + "','-8 day') and  date('" + formattedDate + "','-1 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                strSQL += "and date(exstdt) between date('" + formattedDate + "','+1 day') and  date('" + formattedDate + "','+8 day') ";

            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                strSQL += "and category in(?) ";
                selArgs = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            strSQL += "order by exstdt, ord, exid";
            Cursor resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery(strSQL, selArgs);

            // When nothing matches, BTNCLICK has already hidden the message, so it is shown again
            // here and the previous adapter is removed.
            if (resultSet.getCount() <= 0) {
                resultSet.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }

            resultSet.moveToFirst();
            while (!resultSet.isAfterLast()) {
                Y_SystemInfo.v_arr_AllEXID.add(resultSet.getString(resultSet.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(resultSet.getString(resultSet.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(resultSet.getString(resultSet.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(resultSet.getString(resultSet.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(resultSet.getString(resultSet.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(resultSet.getString(resultSet.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(resultSet.getString(resultSet.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(resultSet.getString(resultSet.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(resultSet.getString(resultSet.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(resultSet.getString(resultSet.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(resultSet.getString(resultSet.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(resultSet.getString(resultSet.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(resultSet.getString(resultSet.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(resultSet.getString(resultSet.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(resultSet.getString(resultSet.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(resultSet.getString(resultSet.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(resultSet.getString(resultSet.getColumnIndex("flnm")));
                resultSet.moveToNext();
            }
            // The adapter is bound while the cursor is still open; it reads only the lists, never
            // the cursor.
            populate_listview();
            resultSet.close();
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    /**
     * Fills the category spinner with the distinct categories of the current subject and home
     * section. No date filter is applied, so every category is offered whatever tab is active.
     */
    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();

            String strSQL = "Select distinct category from edoclist where sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";

            if (!Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("")) {
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("COURSE")) {
                    if (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null) {
                        strSQL += "";
                    } else {
                        strSQL += "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") and substr(pgtype,1,4) not in ('TEST')  ";
                    }
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    strSQL += "and substr(pgtype,1,4) in('LVID','RVID') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    strSQL += "and substr(pgtype,1,4) in('ENOT') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    strSQL += "and substr(pgtype,1,4) in('EDOC') ";
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    strSQL += "and substr(pgtype,1,4) in('LINK') ";
                }
            }
            strSQL += "order by category";
            Cursor resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery(strSQL, null);

            // The cursor is closed in both branches; when the query finds nothing the list simply
            // stays empty apart from the placeholder added below.
            if (resultSet.getCount() > 0) {
                resultSet.moveToFirst();
                while (!resultSet.isAfterLast()) {
                    Y_SystemInfo.v_arr_DistinctCategory.add(resultSet.getString(resultSet.getColumnIndex("category")));
                    resultSet.moveToNext();
                }
                resultSet.close();
            } else {
                resultSet.close();
            }
            // Both branches insert the placeholder at index 0, so the spinner always has at least
            // one item and spinner position n matches v_arr_DistinctCategory index n. For
            // categories "Algebra" and "Geometry" the spinner shows three items, with Geometry at
            // position 2.
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }

            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // listview population
    void populate_listview() {
        try {
            ArrayList<String> data_set = new ArrayList<>();
            ArrayList<String> primary_data_id_set = new ArrayList<>();
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                data_set.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                primary_data_id_set.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }
            if (data_set.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(data_set, primary_data_id_set);
                Y_SystemInfo.lstView.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub__2029 and v_selAction are concatenated straight into the SQL text, with the exid
     * unquoted, so the exid must be numeric text. Each matching row's exsettings value is read and
     * discarded, and every exception is swallowed.
     */
    public void getChatSetting(String Sub__2029) {
        try {
            String strSQL = "Select * from edoclist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubEDocID + ") ";

            if (Y_SystemInfo.v_TOKEN.equalsIgnoreCase("") || Y_SystemInfo.v_TOKEN.isEmpty() || Y_SystemInfo.v_TOKEN == null)
                strSQL += "";
            else
                strSQL += "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") ";

            strSQL += "and exid=" + Sub__2029 + " ";
            Cursor res = Y_SystemInfo.sqLiteDatabase.rawQuery(strSQL, null);
            if (res.getCount() > 0) {
                while (res.moveToNext()) {
                    res.getString(res.getColumnIndex("exsettings"));
                }
            }
            res.close();
        } catch (Exception e) {
        }
    }

    /**
     * Parses a settings string of the form KEY:VALUE|KEY:VALUE into static fields; keys are
     * matched case-insensitively and only ADMINID, TESTID, SHOWCHAT and VIDEOPLAYER are used. For
     * "showchat:2|videoplayer:yt|bad", G_VDOCHATSET becomes "2" and set_VIDEOPLAYER "yt", while
     * "bad" has no colon and is skipped. The pipe is escaped because split takes a regular
     * expression.
     */
    public void getExamSetting_2054(String S_SETTING) {
        if (S_SETTING.equalsIgnoreCase("")) return;
        String arr_settings[] = S_SETTING.split("\\|");
        if (arr_settings.length <= 0) return;
        for (int i = 0; i < arr_settings.length; i++) {
            if (!arr_settings[i].equalsIgnoreCase("") && arr_settings[i].contains(":")) {
                String strsetting[] = arr_settings[i].split(":");
                // Entries with an empty value are skipped, and a value containing a colon keeps
                // only its first part: "TESTID:5:x" stores "5".
                if (strsetting.length < 2 || strsetting[1].equalsIgnoreCase("")) continue;
                switch (strsetting[0].toUpperCase()) {

                    case "ADMINID":
                        Y_SystemInfo.set_ADMINID = strsetting[1];
                        break;
                    case "TESTID":
                        Y_SystemInfo.set_TESTID = strsetting[1];
                        break;
                    case "SHOWCHAT":
                        Y_SystemInfo.G_VDOCHATSET = strsetting[1];
                        break;
                    case "VIDEOPLAYER":
                        Y_SystemInfo.set_VIDEOPLAYER = strsetting[1];
                        break;
                }
            }
        }
    }

    // Call for refresh function
    public void CheckServerCourse() {
        try {
            if (!(Y_SystemInfo.context instanceof H1_EDoc)) {
                Y_SystemInfo.context = H1_EDoc.this;
            }
            // Code to initiate Web Service connection to fetch content from server.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.progressDialog.show();

                Async_CheckServerContent async_All_Online_Content = new Async_CheckServerContent();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the sts column of one row. The in-memory v_arr_AllSTS keeps its old value until
     * getLocalCourse or RefillLocalVariables reloads the lists, so a redraw before that still uses
     * the old status colour.
     */
    public void UpdateLocalStatus(String ExId, String VStatus) {
        try {
            String strSQL = "Update edoclist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(strSQL, new Object[]{VStatus, ExId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Alert Messsage
    public void ShowInvalidTimeMsg(String Tmsg) {
        try {
            new Y_SystemInfo().SHOWALERT("System Alert", Tmsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // OnServerFatch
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

            String cstId = Y_SystemInfo.v_CNAME;
            String stId = Y_SystemInfo.v_st_name;
            JSONObject jsonrootobject = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jsonarray = jsonrootobject.getJSONArray("CheckServerContent2061");

            if (jsonarray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    Y_SystemInfo.v_getEXNM = jsonobject.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jsonobject.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jsonobject.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jsonobject.getString("CATEGORY");
                    Y_SystemInfo.v_getSECTION = jsonobject.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = jsonobject.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = jsonobject.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jsonobject.getString("SDT");
                    Y_SystemInfo.v_getEDT = jsonobject.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jsonobject.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jsonobject.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jsonobject.getString("URL");
                    Y_SystemInfo.v_getQCNT = jsonobject.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jsonobject.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jsonobject.getString("FLNM");

                    //Series of Material / Video data
                    Y_SystemInfo.G_CAT = jsonobject.getString("CATEGORY");
                    // The item id comes from the tapped row, since the response values are not
                    // used for it.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jsonobject.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jsonobject.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jsonobject.getString("URL");

                    // G_STS marks live content: "1" for LVID and "0" for every other type.
                    if (jsonobject.getString("PGTYPE").equalsIgnoreCase("LVID"))
                        Y_SystemInfo.G_STS = "1";
                    else
                        Y_SystemInfo.G_STS = "0";

                    Y_SystemInfo.G_VSDT = jsonobject.getString("EXSTDT");
                    // STSTXT is the status that StatusAction checks and that UpdateLocalData
                    // stores in the sts column.
                    Y_SystemInfo.G_STSTXT = jsonobject.getString("STSTXT");
                    Y_SystemInfo.G_VDOCHATSET = jsonobject.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jsonobject.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jsonobject.getString("PLAYERURL");
                }
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                // The lists are reloaded here but only bound by populate_listview on the accepted
                // path; when StatusAction refuses, it redraws the existing adapter instead.
                RefillLocalVariables();

                if (StatusAction()) {
                    // EDOC goes to OpenLocalFile, which downloads the file first if it is not on
                    // disk; ENOT and LINK open Y_WebView with the URL and title placed in static
                    // fields; LVID, RVID and INTR go to OpenVideo. A TEST selection matches none
                    // of these branches, so for it only the list is rebound.
                    if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC"))
                        OpenLocalFile(Y_SystemInfo.v_getFLNM, Y_SystemInfo.v_getURL);
                    else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                        Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_getURL;
                        Y_SystemInfo.WebViewSub = Y_SystemInfo.v_getEXNM;
                        Y_SystemInfo.returnPageContext = Y_SystemInfo.context;

                        Intent it = new Intent(Y_SystemInfo.context, Y_WebView.class);
                        Y_SystemInfo.context.startActivity(it);
                    } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("INTR")) {
                        // Open Video with CallBack
                        OpenVideo();
                    }
                    populate_listview();
                }
            } else {
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Writes the current test's name, question count, duration, id and number to preferences and
     * starts S2_TestInstr. test_type depends on PGTYPE: "APP OMR" is tested first because it also
     * contains "APP", giving omr_open; any other type containing CBT or APP gives image_open; any
     * other type writes no test_type, so an earlier value stays. commit() writes synchronously, so
     * the values are stored before the next activity starts.
     */
    public void OpenSelectedTest(String vEXID) {
        try {
            SharedPreferences.Editor spe1 = Y_SystemInfo.sharedPreferences.edit();
            spe1.putString("test_name", Y_SystemInfo.v_getEXNM);
            spe1.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            spe1.putString("test_duration", Y_SystemInfo.v_getDUR);
            spe1.putString("test_id", vEXID);
            spe1.putString("TestID", vEXID);
            spe1.putString("TestNo", Y_SystemInfo.v_getEXNO);

            Intent it = new Intent(Y_SystemInfo.context, S2_TestInstr.class);
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                spe1.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                spe1.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            spe1.commit();
            Y_SystemInfo.context.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    // validate video status and open player
    public void display_VdoStsdata(String vselConID) {
        String vvalid_inmsg = "";
        try {
            if (Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vselConID)).equalsIgnoreCase("")) {
                vvalid_inmsg = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vselConID));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vselConID));
                Y_SystemInfo.G_VNAME = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vselConID));
                Y_SystemInfo.G_VDESCR = Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vselConID));

                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(vselConID)).equalsIgnoreCase("LVID"))
                    Y_SystemInfo.G_STS = "1";
                else
                    Y_SystemInfo.G_STS = "0";

                // G_VDOCHATSET is set to "1" just before the test below, so the chat fetch depends
                // only on the status being PENDING or OPENED and v_LABMODE being "OFF".
                Y_SystemInfo.G_VDOCHATSET = "1";
                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    vvalid_inmsg = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    vvalid_inmsg = "Missed Video";
                } else {
                    if ((Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) && (Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))) {
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_vdochatFatchCall = "";
                        Y_SystemInfo.vCallIntervalMethod = "1";
                        Async_VidoChatFatch async_downloadchat = new Async_VidoChatFatch();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!vvalid_inmsg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, vvalid_inmsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    /**
     * Turns G_STSTXT into a decision: PENDING or OPENED returns true; COMING, ABSENT and PASSED
     * show their own message; any other value, including an empty status or INVALID, keeps the
     * default invalid-content text. Every refusal shows a toast, redraws the list and returns
     * false. For example "passed" shows "Viewing Time Over" and returns false.
     */
    public boolean StatusAction() {
        String vvalid_inmsg = "Invalid Content. Swipe to Refresh.";
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                vvalid_inmsg = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                vvalid_inmsg = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                vvalid_inmsg = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                vvalid_inmsg = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!vvalid_inmsg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, vvalid_inmsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the video described by the G_* fields that ServerContentRecieved filled; the status
     * has already passed StatusAction, so only an empty G_VKEY blocks the player. As in
     * display_VdoStsdata, the chat fetch is created only when v_LABMODE is "OFF".
     */
    public void OpenVideo() {
        String vvalid_inmsg = "";
        try {
            if (Y_SystemInfo.G_VKEY.equalsIgnoreCase("")) {
                vvalid_inmsg = "Invalid Content. Swipe down to Refresh.";
            } else {
                Y_SystemInfo.G_VDOCHATSET = "1";
                if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    Y_SystemInfo.v_vdochatFatchCall = "";
                    Y_SystemInfo.vCallIntervalMethod = "1";
                    Async_VidoChatFatch async_downloadchat = new Async_VidoChatFatch();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!vvalid_inmsg.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, vvalid_inmsg, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    // Open Video function
    void openPlayer(String vvideo_id) {
        try {
            Y_SystemInfo.v_videoId = vvideo_id;
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            // The API key is read from string resources each time a video is opened.
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);
            Intent intent = new Intent(Y_SystemInfo.context, C2_PlayVideo.class);
            Y_SystemInfo.context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ------------------------list view Adapter Class------------------------------------*/
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> imageId;
        ArrayList<String> exID;
        ArrayList<String> result;

        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> exid_list) {

            result = prgmNameList;
            exID = exid_list;

            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {

                // Building an adapter ends any progress dialog stored by call_api, call_SwipeApi
                // or CheckServerCourse; if no dialog was ever stored, the resulting exception is
                // caught and logged.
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
            return position;
        }

        /**
         * Items report themselves as disabled, so the ListView's own item-click handling is not
         * used; taps are handled by the listener that getView attaches to each row.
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
            TextView ttlDate, Category, title, AttDate, lgndLeft, lgndRight;
        }

        /**
         * A new row is inflated on every call and convertView is not used, so the Holder only
         * groups the views within this call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.h1_row_edoc, null);
            try {

                holder.lgndLeft = rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate = rowView.findViewById(R.id.ttlDate);
                holder.title = rowView.findViewById(R.id.title);
                holder.Category = rowView.findViewById(R.id.Category);
                holder.AttDate = rowView.findViewById(R.id.attDate);

                holder.lgndRight = rowView.findViewById(R.id.lgndRight);

                String KK = result.get(position);
                String EX = exID.get(position);
                // The title shows only the text before the first colon: "Chapter 1: Intro" is
                // shown as "Chapter 1".
                String v_resultKK[] = KK.split(":");

                holder.title.setText(v_resultKK[0]);

                // CONTENT TYPE
                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("")) {
                    // The left legend is coloured by type; MDOC and INTR get their own colours
                    // here but no text label below, and any unlisted type falls back to the
                    // LF_TEST_CBT colour.
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).toUpperCase()) {
                        case "RVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
                            break;
                        case "LVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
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
                        case "INTR":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                            break;
                        default:
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                            break;
                    }
                }
                // STATUS
                if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("")) {
                    // The right legend is coloured by status; a status outside these six keeps the
                    // colour from the row layout.
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).toUpperCase()) {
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
                    }
                }
                Y_SystemInfo info = new Y_SystemInfo();
                String sDATE1 = info.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)));
                String eDATE2 = info.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)));

                if (!Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("")) {
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)));
                }

                // The start and end line is filled only when both stored dates are non-empty.
                if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("")) {
                    holder.ttlDate.setText(sDATE1 + "   |   " + eDATE2);
                }

                // CONTENT TYPE
                String vpgTYPE = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX));
                switch (vpgTYPE.toUpperCase()) {
                    case "RVID":
                        vpgTYPE = "Video";
                        break;
                    case "LVID":
                        vpgTYPE = "Live";
                        break;
                    case "ENOT":
                        vpgTYPE = "Notes";
                        break;
                    case "EDOC":
                        vpgTYPE = "Docs";
                        break;
                    case "LINK":
                        vpgTYPE = "Links";
                        break;
                    case "TEST":
                        vpgTYPE = "Test";
                        break;
                }
                holder.lgndLeft.setText(vpgTYPE);

                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));

                // SDT holds the time the user last interacted with the item; the caption wording
                // depends on type, and any type containing TEST gets "Started on". Other types
                // keep the caption view as the layout defines it.
                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("") && !Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).isEmpty() && Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)) != null) {
                    String aDATE = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)));
                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("RVID")) {
                        // Recorded Content
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Viewed on " + aDATE);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("LVID")) {
                        // Live Content
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Attended on " + aDATE);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("ENOT")) {
                        // NOTES
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Read on " + aDATE);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("EDOC")) {
                        // Document
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Downloaded on " + aDATE);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("LINK")) {
                        // LINKS
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Opened on " + aDATE);
                    } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).contains("TEST")) {
                        // TEST
                        holder.AttDate.setVisibility(View.VISIBLE);
                        holder.AttDate.setText("Started on " + aDATE);
                    }
                }

                // MARK DOCUMENTS ALREADY DOWNLOADED
                if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty() && Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("eDoc")) {
                    boolean flnm_appear = false;
                    if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX)).equalsIgnoreCase("")) {
                        String v_FileNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EX));
                        flnm_appear = checkFileExist(v_FileNM, "");
                    }
                    if (flnm_appear) {
                        holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                    }
                }
                try {
                    // Rows in the NEXT window get no click listener, so upcoming items cannot be
                    // opened. The row id is set to its position so the listener can recover which
                    // exid was tapped.
                    if (!Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                        rowView.setId(position);
                        rowView.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                int index = v.getId();

                                // Perform Action
                                String EXID = exID.get(index);

                                // A row with an empty type is ignored.
                                if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EXID)).equalsIgnoreCase(""))
                                    return;

                                // VALIDATE WHICH ITEM CLICK
                                Y_SystemInfo.v_selContentID = EXID;
                                boolean flnm_appear = false;

                                int cid = Y_SystemInfo.v_cid;
                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EXID));
                                // A document already on disk is marked OPENED and opened without a
                                // server round trip; a missing one goes through CheckServerCourse,
                                // after which OpenLocalFile starts the download.
                                if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC")) {
                                    // DOWNLOAD FILE IF NOT EXIST OR OPEN IF EXIST
                                    if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EXID)).equalsIgnoreCase("")) {
                                        String v_FileNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EXID));
                                        flnm_appear = checkFileExist(v_FileNM, "");
                                    }
                                    if (flnm_appear) {
                                        // Simply Open
                                        String v_FileNM = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EXID));
                                        String vURL2 = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + EXID));
                                        UpdateLocalStatus(Y_SystemInfo.v_selContentID, "OPENED");
                                        OpenLocalFile(v_FileNM, vURL2);
                                    } else {
                                        // fetch from server when not available locally
                                        CheckServerCourse();
                                    }
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_selTyp.equalsIgnoreCase("LINK")) {
                                    // Notes, links, both video types and tests all go through the
                                    // server check first; any other type only shows the toast.
                                    CheckServerCourse();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID")) {
                                    CheckServerCourse();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID")) {
                                    CheckServerCourse();
                                } else if (Y_SystemInfo.v_selTyp.equalsIgnoreCase("TEST")) {
                                    // Open Selected Topic
                                    CheckServerCourse();
                                } else {
                                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                }
                            }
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
    }

    /* --------------------- DOCUMENT HANDLING ----------------------------- */
    boolean checkFileExist(String v_fileNM, String vURL) {
        boolean flnm_appear = false;
        try {
            /**************************STORAGE CHECK*************************************************/
            if (!Y_SystemInfo.StoragePerm) {
                Toast toast = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            } else {
                /**********************FILE EXIST****************************************************/
                // /storage/emulated/0  / appName /Downloads
                String path5 = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
                File file5 = new File(path5);
                if (file5.exists()) {
                    int LTH = v_fileNM.lastIndexOf(".");
                    String ext = v_fileNM.substring(LTH);

                    String RESTxt = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
                    File root = new File(RESTxt + "/Downloads", v_fileNM);

                    if (isInsideFolder(new File(RESTxt + "/Downloads"), root) && root.exists())
                        flnm_appear = true;
                    else
                        flnm_appear = false;
                }
            }
        } catch (Exception e) {
        }
        return flnm_appear;
    }

    /**
     * Completes downloads started by DownloadFile. DownloadFile sets each request's title to the
     * file name, so the title found here names the file. On Q and later the file is moved from the
     * public Downloads folder into the app's own Downloads folder; below Q the request already
     * targeted that folder, so nothing is copied.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // The completed download's id is looked up again in DownloadManager to read
                    // its final status and title; if the extra is missing the id defaults to 0.
                    long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    query.setFilterById(downloadedId);
                    DownloadManager dm = (DownloadManager) Y_SystemInfo.context.getSystemService(DOWNLOAD_SERVICE);
                    Cursor c = dm.query(query);
                    if (c.moveToFirst() && c.getCount() > 0) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                            int titleColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                            String title = c.getString(titleColumnIndex);

                            if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String strfile1 = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
                                    File root1 = new File(strfile1, title);

                                    String strfile2 = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads";
                                    File root2 = new File(strfile2, title);

                                    // Both the source and the destination must resolve inside
                                    // their folders before copyFile runs; copyFile then deletes
                                    // the source after copying it.
                                    if (isInsideFolder(new File(strfile1), root1) && isInsideFolder(new File(strfile2), root2))
                                        copyFile(root1, root2);
                                }
                            }
                        } else {
                            // File Downloading Error
                            c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Enqueues a DownloadManager request for vURL. The app folder and its Downloads subfolder are
     * created one level at a time, parent first, because mkdir creates only the last directory. On
     * Q and later the file goes to the public Downloads folder and the onComplete receiver later
     * moves it; below Q it is written straight into the app's Downloads folder. The early returns
     * skip the list redraw at the end; a normal finish or a caught exception reaches it.
     */
    void DownloadFile(String v_fileNM, String vURL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            // Shown before the request is built, so the message appears even if enqueueing later
            // fails.
            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(vURL));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            }

            String path1 = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File file1 = new File(path1);
            if (!file1.exists()) {
                file1.mkdir();
            }

            String path2 = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads";
            File file2 = new File(path2);
            if (!file2.exists()) {
                file2.mkdir();
            }

            // The requested name must resolve inside the app's Downloads folder, and on Q and
            // later also inside the public Downloads folder, before anything is enqueued.
            if (!isInsideFolder(file2, new File(file2, v_fileNM))) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File publicDownloads = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS);
                if (!isInsideFolder(publicDownloads, new File(publicDownloads, v_fileNM))) {
                    return;
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, v_fileNM);
                request.setTitle(v_fileNM);
                request.setDescription(v_fileNM);
                DownloadManager downloadManager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
            } else {
                request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fileNM);
                request.setTitle(v_fileNM);
                request.setDescription(v_fileNM);

                DownloadManager downloadManager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Y_SystemInfo.lstView.invalidateViews();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * keeps a sibling such as /x/Downloads2/f from matching the base /x/Downloads/. IOException
     * from getCanonicalPath is passed to the caller.
     */
    private boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Copies the whole source file into destFile, replacing its contents, then deletes the source,
     * so this is a move. A missing source returns without creating destFile.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();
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

    public void OpenLocalFile(String v_fileNM, String vURL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File downloadsDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!isInsideFolder(downloadsDir, new File(downloadsDir, v_fileNM))) {
                return;
            }

            String path = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File file = new File(path);
            if (!file.exists()) {
                DownloadFile(v_fileNM, vURL);
                return;
            }

            String RESTxt = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File root = new File(RESTxt + "/Downloads", v_fileNM);
            if (!root.exists()) {
                DownloadFile(v_fileNM, vURL);
                return;
            }

            String RESTxt2 = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File file2 = new File(RESTxt2 + "/Downloads", v_fileNM);

            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            int LTH = v_fileNM.lastIndexOf(".");
            String ext = v_fileNM.substring(LTH);
            // MimeTypeMap expects the extension without its dot, hence substring(1).
            String mimeType = myMime.getMimeTypeFromExtension(ext.substring(1));
            if (mimeType == null) {
                if (ext.equalsIgnoreCase(".pdf"))
                    mimeType = "application/pdf";
                else
                    mimeType = "*/*";
            }

            Intent newIntent = new Intent(Intent.ACTION_VIEW);

            // From Android N on the file is shared as a content URI from the FileProvider whose
            // authority is the package name plus ".provider", with read permission granted to the
            // viewer; earlier versions receive a file URI for the same path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri apkURI = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file2);
                newIntent.setDataAndType(apkURI, mimeType);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fileNM)), mimeType);
            }

            // The list is redrawn before the viewer starts; the drawn rows still show the statuses
            // held in the in-memory lists.
            Y_SystemInfo.lstView.invalidateViews();
            Y_SystemInfo.context.startActivity(newIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks, download fallback and viewer intent as OpenLocalFile, but without redrawing the
     * list first.
     */
    void OpenDownloadedFile(String v_fileNM, String vURL) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File downloadsDir = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!isInsideFolder(downloadsDir, new File(downloadsDir, v_fileNM))) {
                return;
            }

            String path = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File file = new File(path);
            if (!file.exists()) {
                DownloadFile(v_fileNM, vURL);
                return;
            }

            String RESTxt = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File root = new File(RESTxt + "/Downloads", v_fileNM);
            if (!root.exists()) {
                DownloadFile(v_fileNM, vURL);
                return;
            }

            String RESTxt2 = Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "");
            File file2 = new File(RESTxt2 + "/Downloads", v_fileNM);

            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            int LTH = v_fileNM.lastIndexOf(".");
            String ext = v_fileNM.substring(LTH);
            String mimeType = myMime.getMimeTypeFromExtension(ext.substring(1));
            if (mimeType == null) {
                if (ext.equalsIgnoreCase(".pdf"))
                    mimeType = "application/pdf";
                else
                    mimeType = "*/*";
            }

            Intent newIntent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri apkURI = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name + ".provider", file2);
                newIntent.setDataAndType(apkURI, mimeType);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                newIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", v_fileNM)), mimeType);
            }

            Y_SystemInfo.context.startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Return to the subject list on back press */
    @Override
    public void onBackPressed() {
        // Back always goes to H0_SubjectEDoc and finishes this screen; the superclass handler is
        // not called, so the default back behaviour does not run.
        Intent intent = new Intent(Y_SystemInfo.context, H0_SubjectEDoc.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }
}
