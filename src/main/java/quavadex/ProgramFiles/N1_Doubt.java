/*
 * Lists the doubt and learning-content items for one subject from a local SQLite table and opens
 * the chosen item, mostly in a doubt chat screen. Nearly all state lives in static Y_SystemInfo
 * fields shared with other screens and async tasks: the database handle, the views, the current
 * tab, and a set of parallel lists that each hold one column of the loaded rows. onCreate reads
 * preferences, creates the table, wires the tab buttons and the category spinner, and starts a
 * server fetch. BTNCLICK restyles the tabs and reloads rows through RefillLocalVariables and
 * populate_listview into CustomAdapter. A row click, or a server reply handled by
 * ServerContentRecieved, ends in OpenChat, which starts the chat activity and finishes this one;
 * the remaining methods open videos, tests and downloaded files.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_CheckServerContent;
import quavadex.ApiFile.Async_DoubtChatFatch;
import quavadex.ApiFile.Async_GetServerCourse;
import quavadex.ApiFile.Async_GetServerSwipe;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * The activity points Y_SystemInfo.context at itself, and the views it finds are stored in static
 * Y_SystemInfo fields. Helpers, adapters and async tasks therefore work on this screen through
 * those shared fields rather than through instance references.
 */
public class N1_Doubt extends AppCompatActivity {

    Spinner ddlMonth;
    /**
     * Shows the selected subject name that onCreate reads from the "selsubdoubtnm" preference.
     */
    TextView txtSubNM1;
    /**
     * Request code passed to requestPermissions for the storage prompt. The value only needs to
     * differ from this activity's other request codes.
     */
    private final int REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared context is set before anything else because the Y_SystemInfo helpers called
        // below read it from that field. The swipe flag is cleared so that a "SWIPE" left over
        // from an earlier visit does not trigger a swipe sync on the first BTNCLICK.
        Y_SystemInfo.context = N1_Doubt.this;
        Y_SystemInfo.v_CallSwipeQuery = "";
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_callAllApi = Y_SystemInfo.sharedPreferences.getString("callallapi", "");
        // v_SelSubDoubtID is pasted as-is into every "sectionid in(...)" clause below. It must
        // therefore already be a list that SQL can read, for example 12,15 or '12','15'.
        Y_SystemInfo.v_SelSubDoubtID = Y_SystemInfo.sharedPreferences.getString("selsubdoubtid", "");
        Y_SystemInfo.v_SelSubDoubtNM = Y_SystemInfo.sharedPreferences.getString("selsubdoubtnm", "");
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        // Applied before setContentView, since a theme only affects views that are inflated after
        // it is set.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.n1_layout_doubt);

        // Zero is the value getMaxExid also leaves when the table has no rows, so the field starts
        // from the same baseline.
        Y_SystemInfo.v_MAXEXID = 0;
        Y_SystemInfo.context = N1_Doubt.this;
        Y_SystemInfo.v_text_1 = "frm_act_All";

        Y_SystemInfo.actionBar = getSupportActionBar();
        String actText = "Doubts";
        // The title word changes to "Chat" only when the running package name matches this one
        // string; every other package gets "Doubts".
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("com.example.chatclient")) {
            actText = "Chat";
        }
        // The course name is compared with the text "null", so a name that arrived as that literal
        // string is treated as absent and the title shows only the word.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar(actText + ": " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar(actText, "");
        }
        // The ids do not match the actions. btnToday triggers "NEW", btnPrevWk triggers "PENDING"
        // and btnNxtWk triggers "NEXT", as the listeners below show.
        Y_SystemInfo.btnToday = findViewById(R.id.btnToday);
        Y_SystemInfo.btnNxtWk = findViewById(R.id.btnNxtWeek);
        Y_SystemInfo.btnPrevWk = findViewById(R.id.btnPrevWeek);
        txtSubNM1 = findViewById(R.id.txtSubNM1);
        txtSubNM1.setText(Y_SystemInfo.v_SelSubDoubtNM);
        Y_SystemInfo.txtNoItemsMsg = findViewById(R.id.txtNoItemsMsg);
        // Kept hidden until a loader finds zero rows. BTNCLICK hides it again on every tab change.
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.ddlMonth = findViewById(R.id.ddlCategory);
        Y_SystemInfo.lstView = findViewById(R.id.DataListView);

        // cid is stored as an int and defaults to 0. mid and pin default to empty strings when the
        // preference is missing.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        //<---------Create SqlLite local Database------->
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Every column is VARCHAR, so exid, ord and the dates compare as text. For example, "order
        // by exid" puts "10" before "9", which is why getMaxExid parses the values to int before
        // taking the maximum.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS doubtlist"
                + "(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, "
                + "pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR,"
                + " sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR,"
                + " exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");

        //<--------Get Storage Permission-------->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the permission is a runtime grant. When the prompt is shown,
            // StoragePerm is not changed here, and the file methods refuse to run, with a "Storage
            // Permission is Denied." toast, while it is false.
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS);
            } else {
                Y_SystemInfo.StoragePerm = true;
            }
        } else {
            // Below API 23 the permission is granted at install time, so the flag is set directly.
            Y_SystemInfo.StoragePerm = true;
        }

        //<-----------check internet connectivity------------>
        Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
        Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context);

        //<-----------Swipe To Refresh------------>
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh spinner cycles between these two color resources.
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);

        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // call_api runs before the flag is set, so a BTNCLICK that happens inside
                // call_api's offline branch still sees an empty flag. "SWIPE" then stays pending
                // until the next BTNCLICK, which consumes it and calls call_SwipeApi.
                call_api();
                Y_SystemInfo.v_CallSwipeQuery = "SWIPE";
            }
        });
        // v_ActiveDoubtBtn is static, so it survives across activity instances. Coming back to
        // this screen keeps the last tab, and only a first visit falls back to "NEW".
        if (Y_SystemInfo.v_ActiveDoubtBtn == null)
            Y_SystemInfo.v_ActiveDoubtBtn = "NEW";
        // The first fetch runs after a default tab is picked, so on the offline path BTNCLICK
        // always receives a tab.
        call_api();


        //<--------Button Click Today------->
        Y_SystemInfo.btnToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // "NEW" maps to index 1 in BTNCLICK, which highlights btnToday.
                Y_SystemInfo.v_ActiveDoubtBtn = "NEW";
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
            }
        });
        //<------button click Previous------>
        Y_SystemInfo.btnPrevWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "PENDING" maps to index 4, which highlights btnPrevWk.
                Y_SystemInfo.v_ActiveDoubtBtn = "PENDING";
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
            }
        });
        //<----------button click Next----------->
        Y_SystemInfo.btnNxtWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "NEXT" maps to index 5, which highlights btnNxtWk.
                Y_SystemInfo.v_ActiveDoubtBtn = "NEXT";
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
            }
        });
        //<--------ddl Category------------>
        Y_SystemInfo.ddlMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                // Position 0 is the "-Chapter /Category-" placeholder, so choosing it does
                // nothing. When BTNCLICK resets the spinner to 0, this listener fires again and
                // the same guard stops it from overriding the chosen tab.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveDoubtBtn = "CATEGORY";
                    // The spinner's adapter is built on v_arr_DistinctCategory, so position i here
                    // is the same index in that list. v_selDate then holds the category text, not
                    // a date.
                    Y_SystemInfo.v_selDate = Y_SystemInfo.v_arr_DistinctCategory.get(i);
                    Y_SystemInfo.v_selAction = "CATEGORY";
                    BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
                }
            }

            public void onNothingSelected(AdapterView adapterView) {
            }

        });
        TextView txtMemberInfo;
        txtMemberInfo = findViewById(R.id.txtMemberInfo);
        // MemberInfo fills the member line through a fresh Y_SystemInfo instance.
        Y_SystemInfo m = new Y_SystemInfo();
        m.MemberInfo(txtMemberInfo);
    }

    /**
     * Shows one tab as active and reloads the list. All three buttons are first painted in the
     * idle colors, then the action string is mapped to an index that picks the button to
     * highlight. The action is stored in the shared fields, any pending swipe sync is run, and
     * rows are reloaded from SQLite. For example, "PASSED" gives index 3 and highlights btnPrevWk.
     * "CATEGORY" gives -1, so no case matches: every tab stays idle and the spinner keeps its
     * selection.
     */
    @SuppressLint("ResourceAsColor")
    public void BTNCLICK(String v_selDate) {
        int btnindx;
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
        Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        // Despite its name, the parameter carries the action code. TODAY and NEW share btnToday,
        // while PREV, PASSED and PENDING share btnPrevWk.
        switch (v_selDate) {
            case "TODAY":
                btnindx = 0;
                break;
            case "NEW":
                btnindx = 1;
                break;
            case "PREV":
                btnindx = 2;
                break;
            case "PASSED":
                btnindx = 3;
                break;
            case "PENDING":
                btnindx = 4;
                break;
            case "NEXT":
                btnindx = 5;
                break;
            default:
                btnindx = -1;
                break;
        }

        switch (btnindx) {
            case 0:
            case 1:
                // Moving the spinner back to the placeholder keeps a tab and a category filter
                // from appearing active together. The guard avoids a redundant setSelection when
                // it is already at 0.
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.ddlMonth.setSelection(0);
                }
                Y_SystemInfo.btnToday.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnToday.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;
            case 2:
            case 3:
            case 4:
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);
                Y_SystemInfo.btnPrevWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnPrevWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                break;
            case 5:
                if (Y_SystemInfo.ddlMonth.getSelectedItemPosition() != 0)
                    Y_SystemInfo.ddlMonth.setSelection(0);
                Y_SystemInfo.btnNxtWk.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                Y_SystemInfo.btnNxtWk.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }
        // For CATEGORY, v_selDate already holds the chosen category text from the spinner
        // listener. It must not be replaced by the word "CATEGORY", because RefillLocalVariables
        // binds v_selDate as the category argument.
        if (!v_selDate.equalsIgnoreCase("CATEGORY")) {
            Y_SystemInfo.v_selDate = v_selDate;
        }
        Y_SystemInfo.v_selAction = v_selDate;
        // The flag is a one-shot and is cleared before call_SwipeApi runs. That matters because
        // call_SwipeApi's offline branch calls BTNCLICK again: the second call then sees an empty
        // flag, and the two methods do not keep calling each other.
        if (Y_SystemInfo.v_CallSwipeQuery.equalsIgnoreCase("SWIPE")) {
            Y_SystemInfo.v_CallSwipeQuery = "";
            call_SwipeApi();
        }

        // RefillLocalVariables loads the rows with the filter of the current action, and
        // populate_listview shows them.
        RefillLocalVariables();
        populate_listview();
    }

    //Menu Option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the help icon menu to the action bar.
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id goes to the shared help dialog with the "Doubt" screen tag. The super call
        // still runs, so default menu handling is kept.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Doubt");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_DWN_EXTERNAL_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Y_SystemInfo.StoragePerm = true;
        }
    }
    //call api
    void call_api() {
        //<------------check internet connectivity & call api to get data from server-------->
        try {
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            // When a network is available, a progress dialog and the course fetch task are
            // prepared. When offline, the screen falls back to the rows already in SQLite through
            // BTNCLICK, stops the refresh spinner and shows the no-fresh-data toast. Any exception
            // is printed and swallowed, so the screen stays as it was.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerCourse async_getServerCourse = new Async_GetServerCourse();
            } else {
                // BTNCLICK re-renders from the local table with the current tab, so the last
                // synced rows stay visible while offline.
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //call swipeApi
    void call_SwipeApi() {
        try {
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;

            // Works like call_api but prepares Async_GetServerSwipe. It is reached only from
            // BTNCLICK after a pull-to-refresh has set the swipe flag.
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Downloading. Please Wait...");
                Async_GetServerSwipe async_getServerSwipe = new Async_GetServerSwipe();
            } else {
                // Dismisses the dialog that an earlier call left in the shared field. BTNCLICK
                // then sees the swipe flag already cleared, so it does not call back into this
                // method.
                Y_SystemInfo.progressDialog.dismiss();
                BTNCLICK(Y_SystemInfo.v_ActiveDoubtBtn);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            Y_SystemInfo.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
    //Update the local row with the content received from the server
    public void UpdateLocalData(String v_mainid) {
        try {
            // Copies the v_get* shared fields, filled by ServerContentRecieved, into the row whose
            // exid equals v_mainid. The fifteen placeholders bind in the order of the array, and
            // sts receives G_STSTXT. exsettings, flnm, ord and the other unlisted columns keep
            // their values. If no row has that exid, the UPDATE changes nothing and no row is
            // inserted.
            Y_SystemInfo.sqLiteDatabase.execSQL("Update doubtlist set exnm=?,exstdt=?, exendt=?"
                    + ", pgtype=?, category=?, sdt=?, edt=?"
                    + ", section=?, sectionid=?, qtime=?, edetails=?"
                    + ", url=?,qcnt=?, sts=?  where exid=? ",
                    new Object[]{Y_SystemInfo.v_getEXNM, Y_SystemInfo.v_getEXSTDT, Y_SystemInfo.v_getEXENDT,
                            Y_SystemInfo.v_getPGTYPE, Y_SystemInfo.v_getCATEGORY, Y_SystemInfo.v_getSDT, Y_SystemInfo.v_getEDT,
                            Y_SystemInfo.v_getSECTION, Y_SystemInfo.v_getSECTIONID, Y_SystemInfo.v_getQTIME, Y_SystemInfo.v_getEDETAILS,
                            Y_SystemInfo.v_getURL, Y_SystemInfo.v_getQCNT, Y_SystemInfo.G_STSTXT, v_mainid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get the highest exid stored locally
    public void getMaxExid() {
        try {
            // Reset first, so an empty table, or a failure before the end, leaves 0 rather than an
            // older maximum.
            Y_SystemInfo.v_MAXEXID = 0;
            List RespItem = new ArrayList<>();
            // The order is textual, so the last row is not necessarily the largest id. With exids
            // "9" and "10", "9" comes last.
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery("select exid from doubtlist order by exid", null);
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    // Each exid is parsed to an int. A non-numeric value throws here, and the
                    // catch below leaves v_MAXEXID at 0.
                    RespItem.add(Integer.parseInt(cur.getString(cur.getColumnIndex("exid"))));
                    cur.moveToNext();
                }
            }
            if (!(RespItem.isEmpty()) && RespItem.size() > 0) {
                // The maximum is taken on the parsed integers. For ["10","9"] the list holds 10
                // and 9 and the result is 10.
                Y_SystemInfo.v_MAXEXID = (Integer) Collections.max(RespItem);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reloads the shared parallel lists using the filter of the current action, without touching
     * the list adapter; callers such as ServerContentRecieved call populate_listview afterwards.
     * After a load, index k in every list describes the same table row. The query keeps the
     * selected sections and the five content-type prefixes, then adds one condition chosen by
     * v_selAction.
     */
    public void RefillLocalVariables() {
        try {
            // All seventeen lists are cleared together, because any list left with extra entries
            // would break the index pairing the adapter depends on.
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

            String v_sql_query = "Select * from doubtlist where sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            // substr(pgtype,1,4) compares only the first four characters, so both "DOUB" and
            // "DOUBT" pass, while types such as LINK or TEST are left out.
            v_sql_query = v_sql_query + "and substr(pgtype,1,4) in('DOUB', 'LVID','RVID','ENOT','EDOC')";
            String[] v_args = null;

            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Today's date is formatted in the device's default time zone as yyyy-MM-dd, the same
            // form SQLite's date() returns, so the comparisons below work on matching strings.
            String selDate = dateFormat.format(date);
            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEW")) {
                // NEW keeps rows starting today or later. If today is day D, a row starting on D
                // or D+3 is kept.
                v_sql_query = v_sql_query + " and date(exstdt) >= date('" + selDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PENDING")) {
                // PENDING keeps rows that started before today and end today or later. For
                // example, a row running from D-2 to D+1 is kept.
                v_sql_query = v_sql_query + " and date(exstdt) < date('" + selDate + "') and date(exendt) >= date('" + selDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PASSED")) {
                // PASSED keeps rows whose end date is before today.
                v_sql_query = v_sql_query + " and date(exendt) < date('" + selDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("TODAY")) {
                v_sql_query = v_sql_query + " and date(exstdt) = date('" + selDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("PREV")) {
                // PREV keeps start dates from D-8 through D-1 inclusive, which spans eight days
                // rather than seven.
                v_sql_query = v_sql_query + "and date(exstdt) between date('" + selDate + "','-8 day') and  date('" + selDate + "','-1 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("NEXT")) {
                // NEXT mirrors PREV forward and keeps start dates from D+1 through D+8.
                v_sql_query = v_sql_query + "and date(exstdt) between date('" + selDate + "','+1 day') and  date('" + selDate + "','+8 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // The category is passed as a bound argument, so quotes or commas in the category
                // text do not become part of the SQL. Any other action adds no condition and
                // v_args stays null.
                v_sql_query = v_sql_query + "and category in(?) ";
                v_args = new String[]{String.valueOf(Y_SystemInfo.v_selDate)};
            }
            // Sorting is by start date, then ord, then exid, all compared as text.
            v_sql_query = v_sql_query + "order by exstdt, ord, exid";
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sql_query, v_args);

            // With zero rows, the adapter is removed and the no-items message is shown. The method
            // returns with every list empty.
            if (cur.getCount() <= 0) {
                cur.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }

            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // Columns are read by name, so the order of columns in the table does not matter
                // here.
                Y_SystemInfo.v_arr_AllEXID.add(cur.getString(cur.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(cur.getString(cur.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(cur.getString(cur.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(cur.getString(cur.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(cur.getString(cur.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(cur.getString(cur.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(cur.getString(cur.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(cur.getString(cur.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(cur.getString(cur.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(cur.getString(cur.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(cur.getString(cur.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(cur.getString(cur.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(cur.getString(cur.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(cur.getString(cur.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(cur.getString(cur.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(cur.getString(cur.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(cur.getString(cur.getColumnIndex("flnm")));
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception e) {
            // On failure the refresh spinner is stopped. The lists may be left partly filled.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }
    //Load all local doubt content and show it in the list
    public void getLocalCourse() {
        try {
            // Same reset as RefillLocalVariables, so each list starts empty before the rows are
            // read.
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

            String v_sql_query = "Select * from doubtlist where sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            v_sql_query = v_sql_query + "and substr(pgtype,1,4) in('DOUB','LVID','RVID','ENOT','EDOC')";
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String selDate = dateFormat.format(date);

            // There is no space before "order", but the IN list ends with ')', so the SQL still
            // reads correctly. No date or category condition is added, so this always shows the
            // whole subject.
            v_sql_query = v_sql_query + "order by exstdt, ord, exid";
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sql_query, null);

            // The empty case matches RefillLocalVariables: no adapter and a visible no-items
            // message.
            if (cur.getCount() <= 0) {
                cur.close();
                Y_SystemInfo.lstView.setAdapter(null);
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                return;
            }

            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                Y_SystemInfo.v_arr_AllEXID.add(cur.getString(cur.getColumnIndex("exid")));
                Y_SystemInfo.v_arr_AllEXNM.add(cur.getString(cur.getColumnIndex("exnm")));
                Y_SystemInfo.v_arr_AllEXSTDT.add(cur.getString(cur.getColumnIndex("exstdt")));
                Y_SystemInfo.v_arr_AllEXENDT.add(cur.getString(cur.getColumnIndex("exendt")));
                Y_SystemInfo.v_arr_AllPGTYPE.add(cur.getString(cur.getColumnIndex("pgtype")));
                Y_SystemInfo.v_arr_AllCATEGORY.add(cur.getString(cur.getColumnIndex("category")));
                Y_SystemInfo.v_arr_AllSDT.add(cur.getString(cur.getColumnIndex("sdt")));
                Y_SystemInfo.v_arr_AllEDT.add(cur.getString(cur.getColumnIndex("edt")));
                Y_SystemInfo.v_arr_AllSECTIONS.add(cur.getString(cur.getColumnIndex("section")));
                Y_SystemInfo.v_arr_AllSECTIONID.add(cur.getString(cur.getColumnIndex("sectionid")));
                Y_SystemInfo.v_arr_AllQTIME.add(cur.getString(cur.getColumnIndex("qtime")));
                Y_SystemInfo.v_arr_AllEDETAILS.add(cur.getString(cur.getColumnIndex("edetails")));
                Y_SystemInfo.v_arr_AllURL.add(cur.getString(cur.getColumnIndex("url")));
                Y_SystemInfo.v_arr_AllQCNT.add(cur.getString(cur.getColumnIndex("qcnt")));
                Y_SystemInfo.v_arr_AllSTS.add(cur.getString(cur.getColumnIndex("sts")));
                Y_SystemInfo.v_arr_AllEXSETTINGS.add(cur.getString(cur.getColumnIndex("exsettings")));
                Y_SystemInfo.v_arr_AllDOCFLNM.add(cur.getString(cur.getColumnIndex("flnm")));
                cur.moveToNext();
            }
            // The rows are already copied into the lists, so closing the cursor after
            // populate_listview has no effect on what is shown.
            populate_listview();
            cur.close();
        } catch (Exception e) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    public void fillCategoryDDL() {
        try {
            Y_SystemInfo.v_arr_DistinctCategory.clear();
            // Collects the distinct categories under the same section and type filter as the row
            // loaders, sorted as text.
            String v_sql_query = "Select distinct category from doubtlist where sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            v_sql_query = v_sql_query + "and substr(pgtype,1,4) in('DOUB','LVID','RVID','ENOT','EDOC') ";
            v_sql_query = v_sql_query + "order by category";
            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(v_sql_query, null);

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    Y_SystemInfo.v_arr_DistinctCategory.add(cur.getString(cur.getColumnIndex("category")));
                    cur.moveToNext();
                }
                cur.close();
            } else {
                cur.close();
            }

            // The placeholder goes to index 0 whether or not any category was found. The spinner
            // therefore always has an entry at position 0, and position i always maps to
            // v_arr_DistinctCategory.get(i).
            if (Y_SystemInfo.v_arr_DistinctCategory.size() != 0) {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            } else {
                Y_SystemInfo.v_arr_DistinctCategory.add(0, "-Chapter /Category-");
            }

            // The adapter is built directly on the shared category list, so it keeps the list's
            // positions.
            Y_SystemInfo.ddlMonth.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_DistinctCategory));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void populate_listview() {
        try {
            // Copies names and ids into fresh lists paired by index, so the adapter keeps its own
            // snapshot even if the shared lists are refilled later.
            ArrayList<String> List = new ArrayList<>();
            ArrayList<String> exID = new ArrayList<>();
            for (int i = 0; i < Y_SystemInfo.v_arr_AllEXNM.size(); i++) {
                List.add(Y_SystemInfo.v_arr_AllEXNM.get(i));
                exID.add(Y_SystemInfo.v_arr_AllEXID.get(i));
            }
            // Empty lists leave the current adapter in place. The zero-row paths in the loaders
            // clear it themselves before returning.
            if (List.size() > 0) {
                CustomAdapter ca = new CustomAdapter(List, exID);
                Y_SystemInfo.lstView.setAdapter(ca);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getChatSetting(String v_mainid) {
        String v_sdt = "";
        try {
            String v_query = "Select * from doubtlist where actn='" + Y_SystemInfo.v_selAction + "' and sectionid in(" + Y_SystemInfo.v_SelSubDoubtID + ") ";
            if ((Y_SystemInfo.v_TOKEN != null && !Y_SystemInfo.v_TOKEN.isEmpty()) && !Y_SystemInfo.v_TOKEN.equalsIgnoreCase("")) {
                v_query = v_query + "and substr(pgtype,1,4) in(" + Y_SystemInfo.v_TOKEN + ") ";
            }
            v_query = v_query + "and exid=" + v_mainid + " ";

            Cursor cur = Y_SystemInfo.sqLiteDatabase.rawQuery(v_query, null);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    v_sdt = cur.getString(cur.getColumnIndex("exsettings"));
                }
            }
            cur.close();
        } catch (Exception e) {
        }
    }

    /**
     * Parses a settings string such as "ADMINID:7|SHOWCHAT:1" into set_ADMINID "7" and
     * G_VDOCHATSET "1". Keys match without regard to case, and unknown keys are ignored. Only the
     * text between the first and second colon is kept, so "TESTID:a:b" yields "a". A segment like
     * "TESTID:" splits into one element, so reading setting[1] throws, and this method does not
     * catch it.
     */
    public void getExamSetting_2054(String examSettings) {
        if (!examSettings.equalsIgnoreCase("")) {
            String[] examSettingArray = examSettings.split("\\|");
            if (examSettingArray.length > 0) {
                for (int i = 0; i < examSettingArray.length; i++) {
                    if (!examSettingArray[i].equalsIgnoreCase("") && examSettingArray[i].contains(":")) {
                        String[] setting = examSettingArray[i].split(":");
                        if (!setting[0].equalsIgnoreCase("")) {
                            switch (setting[0].toUpperCase()) {
                                case "ADMINID":
                                    Y_SystemInfo.set_ADMINID = setting[1];
                                    break;
                                case "TESTID":
                                    Y_SystemInfo.set_TESTID = setting[1];
                                    break;
                                case "SHOWCHAT":
                                    Y_SystemInfo.G_VDOCHATSET = setting[1];
                                    break;
                                case "VIDEOPLAYER":
                                    Y_SystemInfo.set_VIDEOPLAYER = setting[1];
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void CheckServerCourse() {
        //<------------check internet connectivity & call api to get data from server-------->
        try {
            // The shared context is pointed back at this activity when it holds some other object,
            // so the dialog and the task are built on this screen.
            if (!(Y_SystemInfo.context instanceof N1_Doubt)) {
                Y_SystemInfo.context = N1_Doubt.this;
            }
            Y_SystemInfo check_internet_connectivity = Y_SystemInfo.check_internet_connectivity;
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Unlike call_api, the dialog is shown here. CustomAdapter's constructor is where
                // it gets dismissed once the list is rebuilt.
                Y_SystemInfo.progressDialog.show();
                Async_CheckServerContent async_checkServerContent = new Async_CheckServerContent();
            } else {
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void UpdateLocalStatus(String v_exid, String v_sts) {
        try {
            // Changes only the status column, for every row with that exid. Bound arguments keep
            // the values out of the SQL text, and a missing exid updates nothing.
            String v_query = "Update doubtlist set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(v_query, new Object[]{v_sts, v_exid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void ShowInvalidTimeMsg(String v_msg) {
        try {
            Y_SystemInfo sysInfo = new Y_SystemInfo();
            // The alert always uses the title "System Alert" with the given message.
            sysInfo.SHOWALERT("System Alert", v_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void ServerContentRecieved() {
        try {
            // The v_get* fields are cleared first. After a false MSG or a parse failure they then
            // hold empty strings instead of the previous item's values.
            Y_SystemInfo.v_getEXNO = "";Y_SystemInfo.v_getEXNM = "";Y_SystemInfo.v_getEXSTDT = "";Y_SystemInfo.v_getEXENDT = "";
            Y_SystemInfo.v_getCATEGORY = "";Y_SystemInfo.v_getSECTION = "";Y_SystemInfo.v_getSECTIONID = "";Y_SystemInfo.v_getPGTYPE = "";
            Y_SystemInfo.v_getSDT = "";Y_SystemInfo.v_getEDT = "";Y_SystemInfo.v_getQTIME = "";Y_SystemInfo.v_getEDETAILS = "";
            Y_SystemInfo.v_getURL = "";Y_SystemInfo.v_getQCNT = "";Y_SystemInfo.v_getSERVERDATE = "";Y_SystemInfo.v_getFLNM = "";
            Y_SystemInfo.v_getSTS = "";

            String v_cnm = Y_SystemInfo.v_CNAME;
            String v_st_name = Y_SystemInfo.v_st_name;

            // Expects v_responseValidContent to be a JSON object with a "CheckServerContent2061"
            // array. A missing array throws JSONException, which ends in the catch toast.
            JSONObject jresponse = new JSONObject(Y_SystemInfo.v_responseValidContent);
            JSONArray jmain_node = jresponse.getJSONArray("CheckServerContent2061");

            // MSG is read from the first element only and decides for the whole array. An empty
            // array throws here and also ends in the catch toast.
            JSONObject jnode = jmain_node.getJSONObject(0);
            String msg = jnode.getString("MSG");

            if (msg.equalsIgnoreCase("true")) {
                // Each element overwrites the same shared fields. With two elements, only the
                // values of element 1 remain when the loop ends.
                for (int i = 0; i < jmain_node.length(); i++) {
                    jnode = jmain_node.getJSONObject(i);
                    // Every key is read with getString, which throws when a key is missing. A
                    // single absent field aborts the whole update before the local row is written.
                    Y_SystemInfo.v_getEXNM = jnode.getString("EXNM");
                    Y_SystemInfo.v_getEXSTDT = jnode.getString("EXSTDT");
                    Y_SystemInfo.v_getEXENDT = jnode.getString("EXENDT");
                    Y_SystemInfo.v_getCATEGORY = jnode.getString("CATEGORY");
                    // The JSON key is "SECTIONS", but it fills v_getSECTION.
                    Y_SystemInfo.v_getSECTION = jnode.getString("SECTIONS");
                    Y_SystemInfo.v_getSECTIONID = jnode.getString("SECTIONID");
                    Y_SystemInfo.v_getPGTYPE = jnode.getString("PGTYPE");
                    Y_SystemInfo.v_getSDT = jnode.getString("SDT");
                    Y_SystemInfo.v_getEDT = jnode.getString("EDT");
                    Y_SystemInfo.v_getQTIME = jnode.getString("QTIME");
                    Y_SystemInfo.v_getEDETAILS = jnode.getString("EDETAILS");
                    Y_SystemInfo.v_getURL = jnode.getString("URL");
                    Y_SystemInfo.v_getQCNT = jnode.getString("QCNT");
                    Y_SystemInfo.v_getSERVERDATE = jnode.getString("GETSERVERDATE");
                    Y_SystemInfo.v_getFLNM = jnode.getString("FLNM");


                    Y_SystemInfo.G_CAT = jnode.getString("CATEGORY");
                    // G_VID comes from the exid the user clicked, not from the response.
                    Y_SystemInfo.G_VID = Y_SystemInfo.v_selContentID;
                    Y_SystemInfo.G_VNAME = jnode.getString("EXNM");
                    Y_SystemInfo.G_VDESCR = jnode.getString("DESCR");
                    Y_SystemInfo.G_VKEY = jnode.getString("URL");
                    String VIDEOID = jnode.getString("PGTYPE");
                    // Only an exact "LVID", ignoring case, counts as live and gives G_STS "1".
                    // Every other type gives "0".
                    if (VIDEOID.equalsIgnoreCase("LVID")) {
                        Y_SystemInfo.G_STS = "1";//Live
                    } else {
                        Y_SystemInfo.G_STS = "0";
                    }
                    Y_SystemInfo.G_VSDT = jnode.getString("EXSTDT");
                    // G_STSTXT is the status that UpdateLocalData writes into sts and that
                    // StatusAction checks next.
                    Y_SystemInfo.G_STSTXT = jnode.getString("STSTXT");
                    // OpenChat later forces G_VDOCHATSET to "1", so this value does not reach its
                    // check.
                    Y_SystemInfo.G_VDOCHATSET = jnode.getString("CHATSETTING");
                    Y_SystemInfo.G_VDOPLAYERSET = jnode.getString("PLAYERSETTING");
                    Y_SystemInfo.G_PLAYERURL = jnode.getString("PLAYERURL");

                }
                // The row is written first and the lists are reloaded after, so the refreshed
                // status is what the list shows. UpdateLocalData picks the row by v_selContentID.
                UpdateLocalData(Y_SystemInfo.v_selContentID);
                RefillLocalVariables();

                // Only PENDING or OPENED passes, and any other status toasts and stops. On success
                // OpenChat finishes this activity, and populate_listview then runs on a finishing
                // screen.
                if (StatusAction()) {
                    OpenChat();//opens the content
                    populate_listview();
                }
            } else {
                // Any MSG other than "true" is reported as invalid content.
                Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swip down to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }



    public void OpenSelectedTest(String v_testid) {
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            // The "test_name" key receives v_getEXNM. Both "test_id" and "TestID" receive the same
            // id.
            editor.putString("test_name", Y_SystemInfo.v_getEXNM);

            editor.putString("test_ques_no", Y_SystemInfo.v_getQCNT);
            editor.putString("test_duration", Y_SystemInfo.v_getDUR);
            editor.putString("test_id", v_testid);
            editor.putString("TestID", v_testid);
            editor.putString("TestNo", Y_SystemInfo.v_getEXNO);
            Intent intent = new Intent(Y_SystemInfo.context, S2_TestInstr.class);

            // "APP OMR" is tested first because it also contains "APP" and would otherwise match
            // the next branch. "CBT" or "APP" gives image_open. A type matching neither leaves
            // test_type at its previous stored value.
            if (Y_SystemInfo.v_getPGTYPE.contains("APP OMR")) {
                editor.putString("test_type", "omr_open");
            } else if (Y_SystemInfo.v_getPGTYPE.contains("OMR+CBT+APP") || Y_SystemInfo.v_getPGTYPE.contains("CBT") || Y_SystemInfo.v_getPGTYPE.contains("APP")) {
                editor.putString("test_type", "image_open");
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_getEXID;
                Y_SystemInfo.v_test_no = Y_SystemInfo.v_getEXNO;
            }
            // commit writes synchronously, so the values are stored before the test activity
            // starts.
            editor.commit();
            Y_SystemInfo.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe to Refresh.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    //check Condition before opening Video
    public void display_VdoStsdata(String v_mainid) {
        String v_message = "";
        try {
            // Each lookup finds the row by the position of v_mainid in the exid list, using the
            // first match. An empty URL stops here with a message, and the player is not opened.
            if ((Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_mainid)).equalsIgnoreCase(""))) {
                v_message = "Invalid Content. Swipe to Refresh.";
            } else {
                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_mainid));
                Y_SystemInfo.G_STSTXT = Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_mainid));
                Y_SystemInfo.G_VNAME=Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_mainid));
                Y_SystemInfo.G_VDESCR=Y_SystemInfo.v_arr_AllEDETAILS.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_mainid));
                String VIDEOID = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf(v_mainid));
                if (VIDEOID.equalsIgnoreCase("LVID")) {
                    Y_SystemInfo.G_STS = "1";//Live
                } else {
                    Y_SystemInfo.G_STS = "0";
                }
                // Forced to "1", so the chat-fetch condition below depends only on the status and
                // on v_LABMODE being "OFF".
                Y_SystemInfo.G_VDOCHATSET = "1";
                // Only COMING and ABSENT produce a message. Any other status, such as PASSED or
                // INVALID, leaves the message empty, and the player opens.
                if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                    v_message = "Upcoming Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                    v_message = "Missed Video";
                } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                    if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                        // The chat fetch state is reset before the task object is built: no last
                        // id, no pending call, and interval mode "1".
                        Y_SystemInfo.v_GVDOLSTID = "";
                        Y_SystemInfo.v_doubtChatFatchCall = "";
                        Y_SystemInfo.vCallDoubtIntervalMethod = "1";
                        Async_DoubtChatFatch doubtChatFatch = new Async_DoubtChatFatch();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A message toasts and redraws the rows in place. Otherwise the player opens with G_VKEY.
        if (!v_message.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_message, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            openPlayer(Y_SystemInfo.G_VKEY);
        }
    }

    public boolean StatusAction() {
        // The message starts as the invalid-content text, so any status not listed below is
        // refused. That includes an empty value, INVALID, an unknown word, or a null that throws
        // into the catch. Only PENDING or OPENED clears it and returns true. For example, "passed"
        // gives "Viewing Time Over" and false.
        String v_message = "Invalid Content. Swipe to Refresh.";
        boolean v_status = true;
        try {
            if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("COMING")) {
                v_message = "Upcoming Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("ABSENT")) {
                v_message = "You Missed this Content";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PASSED")) {
                v_message = "Viewing Time Over";
            } else if (Y_SystemInfo.G_STSTXT.equalsIgnoreCase("PENDING") || Y_SystemInfo.G_STSTXT.equalsIgnoreCase("OPENED")) {
                v_message = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!v_message.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_message, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
            v_status = false;
        }
        return v_status;
    }
    public void OpenChat() {
        String v_message = "";
        try {
            // An empty G_VKEY, which is the URL taken from the row or the response, refuses to
            // open the chat.
            if ((Y_SystemInfo.G_VKEY.equalsIgnoreCase(""))) {
                v_message = "Invalid Content. Swipe down to Refresh.";
            } else {
                // The setting is forced to "1" right before the check, so whether the chat-fetch
                // state is reset depends only on v_LABMODE being "OFF".
                Y_SystemInfo.G_VDOCHATSET = "1";
                if ((Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("1") || Y_SystemInfo.G_VDOCHATSET.equalsIgnoreCase("2")) && (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF"))) {
                    Y_SystemInfo.v_GVDOLSTID = "";
                    Y_SystemInfo.v_doubtChatFatchCall = "";
                    Y_SystemInfo.vCallDoubtIntervalMethod = "1";
                    @SuppressLint("StaticFieldLeak") Async_DoubtChatFatch doubtChatFatch = new Async_DoubtChatFatch();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!v_message.equalsIgnoreCase("")) {
            Toast.makeText(Y_SystemInfo.context, v_message, Toast.LENGTH_LONG).show();
            Y_SystemInfo.lstView.invalidateViews();
        } else {
            //Open the doubt chat screen
            Intent intent = new Intent(Y_SystemInfo.context, N2_DoubtChat.class);
            Y_SystemInfo.context.startActivity(intent);
            finish();
        }
    }

    void openPlayer(String v_videoId) {
        try {
            // Name and description are copied, trimmed, only when non-empty, so an empty value
            // keeps whatever v_VideoNm or v_VideoDesc held before.
            Y_SystemInfo.v_videoId = v_videoId;
            if (!Y_SystemInfo.G_VNAME.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoNm = Y_SystemInfo.G_VNAME.trim();
            }
            if (!Y_SystemInfo.G_VDESCR.equalsIgnoreCase("")) {
                Y_SystemInfo.v_VideoDesc = Y_SystemInfo.G_VDESCR.trim();
            }
            // The player reads its key from the shared field, loaded here from string resources.
            Y_SystemInfo.v_API_KEY = Y_SystemInfo.context.getResources().getString(R.string.youtube_api_key);
            Intent intent = new Intent(Y_SystemInfo.context, C2_PlayVideo.class);
            Y_SystemInfo.context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when the storage flag is on, the app folder exists, and the file is
     * present under external storage, then appNM, then "Downloads". getView calls this for every
     * EDOC row with a file name, so with the flag off a centered toast appears for each such row
     * drawn. A name with no "." makes substring(-1) throw, and the silent catch returns false.
     */
    boolean checkFileExist(String fileName, String v_fldNM) {
        boolean exist = false;
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast msg = Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show();
                return exist;
            }
            File folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (folder.exists()) {
                int s = fileName.lastIndexOf(".");
                String extension = fileName.substring(s);
                folder = new File(Environment.getExternalStorageDirectory() + "/"
                        + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");

                File file = new File(folder, fileName);
                if (file.exists()) {
                    exist = true;
                }
            }

        } catch (Exception e) {
        }
        return exist;
    }

    /**
     * Queues a download into the same appNM/Downloads folder that checkFileExist and the open
     * methods look in.
     */
    void DownloadFile(String downloadFileName, String downloadUrl) {
        try {

            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(Y_SystemInfo.context, "File Downloading...", Toast.LENGTH_LONG).show();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            File folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            // The folders are created one level at a time, parent first, because mkdir does not
            // create missing parents. Skipping the first step would make the second mkdir fail.
            if (!folder.exists()) {
                folder.mkdir();//if directory doesn't exists, create it
            }
            folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!folder.exists()) {
                folder.mkdir();//if directory doesn't exists, create it
            }

            // The destination path matches the checkFileExist path, so a finished download is
            // detected on a later redraw.
            request.setDestinationInExternalPublicDir("/" + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", downloadFileName);
            request.setTitle(downloadFileName);
            request.setDescription(downloadFileName);
            DownloadManager manager = (DownloadManager) Y_SystemInfo.context.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns at once while the download runs in the background. The redraw below
            // happens before the file exists, so the row only shows the downloaded state on a
            // later redraw.
            manager.enqueue(request);
            Y_SystemInfo.lstView.invalidateViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the file from appNM/Downloads when it exists. When the app folder or the file is
     * missing, the download is queued instead and nothing is opened in this call.
     */
    public void OpenLocalFile(String filename, String fileurl) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) {
                DownloadFile(filename, fileurl);
                return;
            }
            folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!new File(folder, filename).exists()) {
                DownloadFile(filename, fileurl);
                return;
            }

            folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            File openFile = new File(folder, filename);

            String extension;
            MimeTypeMap map = MimeTypeMap.getSingleton();
            extension = filename.substring(filename.lastIndexOf("."));
            String type = map.getMimeTypeFromExtension(extension.substring(1));
            if (type == null) {
                if (extension.equalsIgnoreCase(".pdf")) {
                    type = "application/pdf";
                } else {
                    type = "*/*";
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri_receive_file = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name +".provider", openFile);
                intent.setDataAndType(uri_receive_file, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"
                        + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", filename)), type);
            }
            // Rows are redrawn before the viewer starts so the list reflects the file now being
            // present.
            Y_SystemInfo.lstView.invalidateViews();
            Y_SystemInfo.context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as OpenLocalFile, without the list redraw before starting the viewer.
     */
    void OpenDownloadedFile(String filename, String fileurl) {
        try {
            if (!Y_SystemInfo.StoragePerm) {
                Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied.", Toast.LENGTH_LONG).show();
                return;
            }

            File folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", ""));
            if (!folder.exists()) {
                DownloadFile(filename, fileurl);
                return;
            }
            folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            if (!new File(folder, filename).exists()) {
                DownloadFile(filename, fileurl);
                return;
            }

            folder = new File(Environment.getExternalStorageDirectory() + "/"
                    + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads");
            File openFile = new File(folder, filename);

            String extension;
            MimeTypeMap map = MimeTypeMap.getSingleton();
            extension = filename.substring(filename.lastIndexOf("."));
            String type = map.getMimeTypeFromExtension(extension.substring(1));
            if (type == null) {
                if (extension.equalsIgnoreCase(".pdf")) {
                    type = "application/pdf";
                } else {
                    type = "*/*";
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri_receive_file = FileProvider.getUriForFile(Y_SystemInfo.context, Y_SystemInfo.v_package_name +".provider", openFile);
                intent.setDataAndType(uri_receive_file, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"
                        + Y_SystemInfo.sharedPreferences.getString("appNM", "") + "/Downloads", filename)), type);
            }
            Y_SystemInfo.context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //mobile back
    @Override
    public void onBackPressed() {
        // The back key always goes to the subject doubt screen and finishes this one, so it never
        // returns to whatever screen sat below in the stack.
        Intent intent = new Intent(Y_SystemInfo.context, N0_SubjectDoubt.class);
        Y_SystemInfo.context.startActivity(intent);
        finish();
    }

    // adapter class
    public class CustomAdapter extends BaseAdapter {
        /**
         * Item names in display order, paired by index with the ids in exID.
         */
        ArrayList<String> result;
        private LayoutInflater inflater = null;
        /**
         * Row ids from the adapter's own snapshot. Click handling uses this list, so later refills
         * of the shared lists do not shift which id a position maps to.
         */
        ArrayList<String> exID;
        ArrayList<String> imageId;

        public CustomAdapter(ArrayList<String> list, ArrayList<String> exID) {

            result = list;
            this.exID = exID;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Building the adapter marks the end of a load, so the shared progress dialog is
                // dismissed here. The try covers a dialog that was never created.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since rows carry no other numeric key.
            return position;
        }

        @Override
        public int getCount() {
            return result.size();
        }


        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row data. Callers needing the data must
            // go through result and exID.
            return position;
        }

        /**
         * A new Holder is made for every row and is not kept as a view tag, so it only groups the
         * lookups within one getView call.
         */
        public class Holder {
            TextView lgndLeft;
            TextView lgndRight;
            TextView ttlDate;
            TextView title;
            TextView Category;
            TextView AttDate;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            // convertView is ignored and a fresh row is inflated every time. A recycled row
            // therefore never carries another item's colors, text or click listener, at the cost
            // of one inflation per row.
            final View rowView = inflater.inflate(R.layout.n1_row_doubt, null);
            try {
                holder.lgndLeft = (TextView) rowView.findViewById(R.id.lgndLeft);
                holder.lgndLeft.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTWHITE));

                holder.ttlDate = (TextView) rowView.findViewById(R.id.ttlDate);
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.Category = (TextView) rowView.findViewById(R.id.Category);
                holder.AttDate = (TextView) rowView.findViewById(R.id.attDate);
                holder.lgndRight = (TextView) rowView.findViewById(R.id.lgndRight);
                String v_subject = result.get(position);
                String v_mainid = exID.get(position);

                // Only the text before the first colon is shown as the title. "Algebra: Q1" shows
                // "Algebra", and a name with no colon shows in full.
                String exnm_text_split[] = v_subject.split(":");

                holder.title.setText(exnm_text_split[0]);
                String v_pgtype = "";

                // Every attribute is found by the position of this exid in the shared exid list,
                // using the first match. If the same exid appears twice, both rows show the first
                // row's attributes.
                if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("")) {
                    // Types must match exactly, ignoring case. A doubt session is "DOUB", as in
                    // the queries and the tap filter.
                    switch (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).toUpperCase()) {
                        case "LVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_LIVE));
                            break;
                        case "INTR":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_INTERACTIVE));
                            break;
                        case "RVID":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_RECORD));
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
                        case "DOUB":
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_CONTENT_DOUBT));
                            break;
                        default:
                            holder.lgndLeft.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.LF_TEST_CBT));
                            break;
                    }
                }
                // An unknown status sets no color, so lgndRight keeps the background from the
                // layout.
                if (!Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("")) {
                    switch (Y_SystemInfo.v_arr_AllSTS.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).toUpperCase()) {
                        case "COMING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_COMING));
                            break;
                        case "OPENED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                            break;
                        case "ABSENT":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_MISS));
                            break;
                        case "PENDING":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PENDING));
                            break;
                        case "PASSED":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_PASSED));
                            break;
                        case "INVALID":
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_INVALID));
                            break;
                    }
                }
                String v_extstdt = "", v_extndt = "";
                Y_SystemInfo sys = new Y_SystemInfo();
                v_extstdt = sys.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)));
                v_extndt = sys.ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)));
                String v_category = Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid));
                if (!v_category.equalsIgnoreCase("")) {
                    holder.Category.setText(Y_SystemInfo.v_arr_AllCATEGORY.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)));
                }
                // The date range is shown as "start   |   end" only when both dates are present.
                // Otherwise ttlDate keeps the layout text.
                if (!Y_SystemInfo.v_arr_AllEXSTDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("")) {
                    if (!Y_SystemInfo.v_arr_AllEXENDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("")) {
                        holder.ttlDate.setText(v_extstdt + "   |   " + v_extndt);
                    }
                }
                v_pgtype = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid));
                // Type codes not listed here, such as DOUB or DOUBT, stay as the raw code in the
                // label.
                switch (v_pgtype.toUpperCase()) {
                    case "LVID":
                        v_pgtype = "Live";
                        break;
                    case "RVID":
                        v_pgtype = "Video";
                        break;
                    case "ENOT":
                        v_pgtype = "Notes";
                        break;
                    case "EDOC":
                        v_pgtype = "Docs";
                        break;
                    case "LINK":
                        v_pgtype = "Links";
                        break;
                    case "TEST":
                        v_pgtype = "Test";
                        break;
                }
                holder.lgndLeft.setText(v_pgtype);
                holder.AttDate.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.H5_COLOR));
                // When SDT is set, the verb follows the type. For example, an RVID row reads
                // "Viewed on" plus the formatted SDT, and an LVID row reads "Attended on". TEST
                // and DOUB match by contains, so longer type codes that include them also qualify.
                // A doubt row hides the line.
                if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("")) {
                    if (!Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).isEmpty()) {
                        if (Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)) != null) {
                            String v_sdt = "";
                            v_sdt = new Y_SystemInfo().ConvertDateTimeFormat(Y_SystemInfo.v_arr_AllSDT.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)));
                            if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("RVID")) {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Viewed on " + v_sdt);
                            } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("LVID")) {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Attended on " + v_sdt);
                            } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("ENOT")) {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Read on " + v_sdt);
                            } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("EDOC")) {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Downloaded on " + v_sdt);
                            } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("LINK")) {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Opened on " + v_sdt);
                            } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).contains("TEST")) {
                                holder.AttDate.setVisibility(View.VISIBLE);
                                holder.AttDate.setText("Started on " + v_sdt);
                            } else if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).contains("DOUB")) {
                                holder.AttDate.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (!Y_SystemInfo.v_arr_AllPGTYPE.isEmpty()) {
                    // This check runs after the status colors, so a file already on disk overrides
                    // the status background with the opened color.
                    if (Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("eDoc")) {
                        boolean v_checkfileexist = false;
                        if (!Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid)).equalsIgnoreCase("")) {
                            String fileName = Y_SystemInfo.v_arr_AllDOCFLNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainid));
                            v_checkfileexist = checkFileExist(fileName, "");
                        }
                        if (v_checkfileexist==true) {
                            holder.lgndRight.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.RF_CONTENT_OPEN));
                        }
                    }
                }
                try {
                    // The row's id is set to its position so the click handler can map the view
                    // back to an exid through exID.get.
                    rowView.setId(position);

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int v_mainid = v.getId();
                            String v_mainidkey = exID.get(v_mainid);
                            if (!Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainidkey)).equalsIgnoreCase("")) {
                                Y_SystemInfo.v_selContentID = v_mainidkey; // select mainid
                                int v_cid = Y_SystemInfo.v_cid;
                                Y_SystemInfo.v_selTyp = Y_SystemInfo.v_arr_AllPGTYPE.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainidkey)); // select content type
                                // Only the five content types are accepted. Anything else toasts
                                // the refresh message and opens nothing.
                                if (!Y_SystemInfo.v_selTyp.equalsIgnoreCase("EDOC") && !Y_SystemInfo.v_selTyp.equalsIgnoreCase("ENOT") && !Y_SystemInfo.v_selTyp.equalsIgnoreCase("LVID") && !Y_SystemInfo.v_selTyp.equalsIgnoreCase("RVID") && !Y_SystemInfo.v_selTyp.equalsIgnoreCase("DOUB")) {
                                    Toast.makeText(Y_SystemInfo.context, "Invalid Content. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The row's name and URL go into the shared fields, and OpenChat
                                // opens the chat from these local values. The server round trip
                                // through ServerContentRecieved is a separate path.
                                Y_SystemInfo.v_getEXNM = Y_SystemInfo.v_arr_AllEXNM.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainidkey));//assigning name
                                Y_SystemInfo.G_VKEY = Y_SystemInfo.v_arr_AllURL.get(Y_SystemInfo.v_arr_AllEXID.indexOf("" + v_mainidkey));//assigning url
                                OpenChat();//Check Condition and Open Doubt chat
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false disables ListView item selection and item clicks. Taps reach only
            // the OnClickListener that getView sets on each row.
            return false;
        }
    }
}
