/*
 * Shows notifications cached in a local SQLite table, filtered as recent, archive or one chosen
 * category, and refreshes them from the network on a swipe. onCreate loads preferences and opens
 * the database into shared Y_SystemInfo statics, builds the category spinner, then calls BTNCLICK
 * with the last active filter. BTNCLICK recolours the tabs, stores the filter and calls
 * getTableData, which reads the table into parallel Y_SystemInfo lists that populate_listview
 * hands to CustomAdapter. A swipe runs call_api, which starts Async_Notification when online and
 * otherwise reloads the recent view. State moves through Y_SystemInfo fields rather than
 * parameters, so those fields must be set before the methods that read them run.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_IssueResolution_Submit;
import quavadex.ApiFile.Async_Notification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class A0_Notification extends AppCompatActivity {

    Spinner ddlCategory;
    Button btnRecent, btnArchive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static context is set first because the Y_SystemInfo helpers called below, such as
        // setTheme, set_ActionBar and isNetworkAvailable, are handed it or read it from this
        // field.
        Y_SystemInfo.context = A0_Notification.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.a0_layout_notification);

        Y_SystemInfo.NotifListView = (ListView) findViewById(R.id.NotificationDataListView);

        btnRecent = (Button) findViewById(R.id.btnRecent);
        btnArchive = (Button) findViewById(R.id.btnArchive);
        ddlCategory = (Spinner) findViewById(R.id.ddlCategory);

        Y_SystemInfo.v_appName = Y_SystemInfo.sharedPreferences.getString("appNM", "");

        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data",
                Context.MODE_PRIVATE);
        Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("cname", "");
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        // Both fields read the same "notification_call" key, which getTableData and reset_sh_value
        // write.
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("notification_call", "");
        Y_SystemInfo.v_call_notSer_api = Y_SystemInfo.sharedPreferences.getString("notification_call", "");

        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database",
                    Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets the screen open before any sync has filled the table, so the queries
        // below see an empty table instead of failing; foldt is compared with date(), c2 picks a
        // row colour and c3 feeds the category spinner.
        Y_SystemInfo.sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS notification(notid INTEGER,  mid INTEGER, foldt varchar, remark varchar, c1 varchar, c2 varchar, c3 varchar, grpnm varchar, responseData varchar);");

        Y_SystemInfo.context = A0_Notification.this;
        Y_SystemInfo.actionBar = getSupportActionBar();

        Y_SystemInfo.constant_data_file.set_ActionBar("Notifications", "");


        // Needs sqLiteDatabase opened above and ddlCategory already found, since fillCategoryDDL
        // uses both.
        fillCategoryDDL();

        // v_ActiveBtn is static, so it keeps the last chosen filter across openings of this
        // screen; it is null only before any filter was chosen, and then RECENT is used.
        if (Y_SystemInfo.v_ActiveBtn == null) {
            Y_SystemInfo.v_ActiveBtn = "RECENT";
        }

        BTNCLICK(Y_SystemInfo.v_ActiveBtn);

        btnRecent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Y_SystemInfo.v_ActiveBtn = "RECENT";

                BTNCLICK(Y_SystemInfo.v_ActiveBtn);
            }
        });

        btnArchive.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Y_SystemInfo.v_ActiveBtn = "ARCHIVE";

                BTNCLICK(Y_SystemInfo.v_ActiveBtn);
            }
        });

        // Spinner selected event..............
        ddlCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "-Category-" placeholder, so picking it does nothing; this
                // also means setSelection(0) in BTNCLICK does not start a category query. Other
                // positions index v_arr_Distinctc3 directly because the placeholder sits at index
                // 0 of that same list.
                if (ddlCategory.getSelectedItemPosition() != 0) {
                    Y_SystemInfo.v_ActiveBtn = "CATEGORY";
                    Y_SystemInfo.v_Sel_Category = Y_SystemInfo.v_arr_Distinctc3.get(position);

                    BTNCLICK(Y_SystemInfo.v_ActiveBtn);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                Y_SystemInfo.v_swipNotSer = 1;
                call_api();
            }
        });

        Y_SystemInfo.v_from_screen = "41";

        Y_SystemInfo.v_callNotify = 0;
        // Clears all of this app's posted status bar notifications each time the screen is
        // created.
        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        manager.cancelAll();

        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);

    }

    /**
     * The argument is a filter key, RECENT, ARCHIVE or CATEGORY, despite its name. Both tabs are
     * first reset to idle colours and then only the matching case paints one active; for CATEGORY
     * no case matches, so both tabs stay idle and the spinner keeps its choice. The key is copied
     * into v_selAction, which getTableData reads.
     */
    public void BTNCLICK(String v_selDate) {

        btnRecent.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));
        btnArchive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_TXTBLACK));

        btnRecent.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));
        btnArchive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.TAB_COLOR));

        switch (v_selDate) {
            case "RECENT":
                // Returns the spinner to its placeholder so it does not show a category while a
                // date tab is active.
                if (!(ddlCategory.getSelectedItemPosition() == 0)) {
                    ddlCategory.setSelection(0);
                }
                btnRecent.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnRecent.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;

            case "ARCHIVE":
                if (!(ddlCategory.getSelectedItemPosition() == 0)) {
                    ddlCategory.setSelection(0);
                }

                btnArchive.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                btnArchive.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));
                break;
        }

        Y_SystemInfo.v_selDate = v_selDate;
        Y_SystemInfo.v_selAction = v_selDate;
        getTableData();
    }

    /**
     * With a network, a ProgressDialog is prepared and Async_Notification is constructed; the
     * dialog is dismissed later in CustomAdapter's constructor. Without one, the local recent rows
     * are reloaded, the swipe spinner is stopped and the no-refresh toast is shown. Exceptions are
     * only printed.
     */
    void call_api() {

        try {
            // checking Internet connection
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_Notification();
            } else {
                BTNCLICK("RECENT");
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the distinct c3 values in sorted order, then inserts the placeholder at index 0 so
     * spinner positions match list indexes. For example, c3 values Exam, Fees, Exam give
     * ["-Category-", "Exam", "Fees"], and position 2 selects Fees. When the table is empty no
     * adapter is set and the spinner stays empty.
     */
    public void fillCategoryDDL() {
        try {
            // The list is a shared static, so without clearing it each call would append duplicate
            // categories.
            Y_SystemInfo.v_arr_Distinctc3.clear();

            Cursor cursor = Y_SystemInfo.sqLiteDatabase
                    .rawQuery("Select distinct c3 from notification order by c3 ", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Y_SystemInfo.v_arr_Distinctc3.add(cursor.getString(cursor.getColumnIndex("c3")));
                    cursor.moveToNext();
                }

                cursor.close();

                Y_SystemInfo.v_arr_Distinctc3.add(0, "-Category-");
                ddlCategory.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context,
                        android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_Distinctc3));
            } else {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the six parallel lists and builds a query from v_selAction. If today is D, RECENT
     * keeps rows whose foldt date lies from D minus 7 days through D inclusive, eight calendar
     * days, and ARCHIVE keeps rows strictly before D minus 7, so the two never overlap. Any other
     * action keeps the base query and lists every row. Rows with notid 0 are always excluded.
     */
    public void getTableData() {
        try {
            Y_SystemInfo.v_arr_notid.clear();
            Y_SystemInfo.v_arr_foldt.clear();
            Y_SystemInfo.v_arr_remark.clear();
            Y_SystemInfo.v_arr_c1.clear();
            Y_SystemInfo.v_arr_c2.clear();
            Y_SystemInfo.v_arr_c3.clear();
            Y_SystemInfo.v_arLenCount = 0;
            String sqlmysql = "Select * from notification where notid<>0 ";
            String[] selectionArgs = null;
            Calendar c = Calendar.getInstance();
            // yyyy-MM-dd is the form SQLite date() accepts, so date('...','-7 day') can shift it;
            // the date comes from the device clock and time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Date result = c.getTime();

            String currentDate = df.format(result);

            if (Y_SystemInfo.v_selAction.equalsIgnoreCase("RECENT")) {
                sqlmysql = "Select * from notification where notid<>0 and date(foldt) between date('" + currentDate
                        + "','-7 day') and date('" + currentDate + "') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("ARCHIVE")) {
                sqlmysql = "Select * from notification where notid<>0 and date(foldt) < date('" + currentDate
                        + "','-7 day') ";
            } else if (Y_SystemInfo.v_selAction.equalsIgnoreCase("CATEGORY")) {
                // category is bound as an argument so quotes in its text cannot break the query
                sqlmysql = "Select * from notification where notid<>0 and c3 in(?) ";
                selectionArgs = new String[]{String.valueOf(Y_SystemInfo.v_Sel_Category)};
            }

            // Every filter sorts newest notid first; each fragment above ends with a space so this
            // clause joins cleanly.
            sqlmysql += "order by notid desc";

            // selectionArgs stays null for RECENT and ARCHIVE, whose queries have no placeholders.
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(sqlmysql, selectionArgs);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    // The six lists are filled in lockstep, so index i in each refers to the same
                    // row; populate_listview and getView rely on that alignment.
                    Y_SystemInfo.v_arr_notid.add(cursor.getString(cursor.getColumnIndex("notid")));
                    Y_SystemInfo.v_arr_foldt.add(cursor.getString(cursor.getColumnIndex("foldt")));
                    Y_SystemInfo.v_arr_remark.add(cursor.getString(cursor.getColumnIndex("remark")));
                    Y_SystemInfo.v_arr_c1.add(cursor.getString(cursor.getColumnIndex("c1")));
                    Y_SystemInfo.v_arr_c2.add(cursor.getString(cursor.getColumnIndex("c2")));
                    Y_SystemInfo.v_arr_c3.add(cursor.getString(cursor.getColumnIndex("c3")));

                    cursor.moveToNext();
                }

                populate_listview();
                cursor.close();

                // setting shared preference
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("notification_call", "1");
                editor.commit();
                reset_sh_value("1");
            } else {
                cursor.close();
                // Removing the adapter keeps the previous filter's rows from staying on screen
                // when the new filter matches nothing.
                Y_SystemInfo.NotifListView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe to Refresh.",
                        Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Stops the swipe indicator so a failed load does not leave it spinning.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("null")
    void populate_listview() {
        try {
            ArrayList<String> listNoti = new ArrayList<String>();
            ArrayList<String> listNotID = new ArrayList<String>();
            ArrayList<String> listCategory = new ArrayList<String>();
            ArrayList<String> listfoldt = new ArrayList<String>();
            for (int i = 0; i < Y_SystemInfo.v_arr_remark.size(); i++) {
                listNoti.add(Y_SystemInfo.v_arr_remark.get(i));
                listNotID.add(Y_SystemInfo.v_arr_notid.get(i));
                listfoldt.add(Y_SystemInfo.v_arr_foldt.get(i));
                listCategory.add(Y_SystemInfo.v_arr_c3.get(i));
            }
            if (listNoti.size() > 0) {

                Y_SystemInfo.NotifListView.setAdapter(new CustomAdapter(listNoti, listNotID, listCategory, listfoldt));

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Draws rows by position from four parallel lists. Its constructor also dismisses the shared
     * progressDialog, so building a new list closes the wait dialog started by call_api; the try
     * keeps a failing dismiss from stopping the adapter's creation.
     */
    public class CustomAdapter extends BaseAdapter {

        ArrayList<String> result;
        ArrayList<String> notID;
        ArrayList<String> category;
        ArrayList<String> foldt;

        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> notIDList, ArrayList<String> category,
                             ArrayList<String> foldt) {

            result = prgmNameList;
            notID = notIDList;

            this.category = category;
            this.foldt = foldt;

            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returning false for every position makes rows neither clickable nor selectable.
         */
        public boolean isEnabled(int position) {
            return false;
        }

        public int getCount() {
            return result.size();
        }

        /**
         * Returns the position itself rather than row data, so callers cannot get the notification
         * from getItem.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView title;
            TextView ttlDate;
            TextView lgnd;

        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;

            // A fresh row is inflated on every call and convertView is never reused, so the Holder
            // lives only for this call.
            rowView = inflater.inflate(R.layout.a0_row_notification, null);
            try {
                holder.lgnd = (TextView) rowView.findViewById(R.id.lgndColorTxt);
                holder.ttlDate = (TextView) rowView.findViewById(R.id.ttlDate);

                holder.title = (TextView) rowView.findViewById(R.id.title);
                String notName = result.get(position);
                String notId = notID.get(position);
                String category1 = category.get(position);
                String foldt1 = foldt.get(position);

                notId.split(":");

                Y_SystemInfo cdf = new Y_SystemInfo();
                foldt1 = cdf.ConvertDateTimeFormat(foldt1);

                // Remark text is rendered as HTML, so markup stored in the table shows as
                // formatting.
                holder.title.setText(Html.fromHtml(notName));

                holder.ttlDate.setText(foldt1 + "  " + category1);

                // The row type is found by searching v_arr_remark for the remark text, so rows
                // with identical text take the c2 of the first match. If the text is absent the
                // index is -1, get throws, and the catch leaves the legend with its layout colour.
                int results = Y_SystemInfo.v_arr_remark.indexOf("" + notName);

                // An empty c2 leaves the legend unchanged; GROUP and SYSTEM match regardless of
                // case through toUpperCase, and any other value gets the individual colour.
                if (!(Y_SystemInfo.v_arr_c2.get(results).equalsIgnoreCase(""))) {
                    switch (Y_SystemInfo.v_arr_c2.get(results).toUpperCase()) {
                        case "GROUP":
                            holder.lgnd.setBackgroundColor(
                                    Y_SystemInfo.context.getResources().getColor(R.color.LF_NOTIFICATION_COMMON));
                            break;

                        case "SYSTEM":
                            holder.lgnd.setBackgroundColor(
                                    Y_SystemInfo.context.getResources().getColor(R.color.LF_NOTIFICATION_SYSTEM));
                            break;

                        default:
                            holder.lgnd.setBackgroundColor(Y_SystemInfo.context.getResources()
                                    .getColor(R.color.LF_NOTIFICATION_INDIVIDUAL));
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

    }

    /**
     * Shows an untitled dialog with one text field. Submitting stores the text in
     * Y_SystemInfo.resolution and constructs Async_IssueResolution_Submit before closing the
     * dialog. Empty text sets an error on the field, and missing network shows the no-network
     * message; in both cases the dialog stays open with the text kept.
     */
    void open_submit_dialog() {

        try {
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.k1_resolution_submit_dialog);

            Button submit_btn = (Button) dialog.findViewById(R.id.submit_btn);
            final EditText issue_edittext = (EditText) dialog.findViewById(R.id.resol_edittext);

            issue_edittext.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Tapping the field clears an error left by an earlier empty submit.
                    issue_edittext.setError(null);
                }
            });
            submit_btn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // saving the dialog return value

                    Y_SystemInfo.resolution = issue_edittext.getText().toString();
                    // checking for blank
                    if (Y_SystemInfo.resolution.length() > 0) {
                        // checking Internet connection
                        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                            // making call to async-task
                            new Async_IssueResolution_Submit();
                            dialog.dismiss();
                        } else {
                            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                        }
                    } else {
                        issue_edittext.setError("Field cannot be empty");
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value under notification_call with a synchronous commit; only "0" also starts
     * call_api, and any other value is just saved.
     */
    public void reset_sh_value(String value) {
        try {
            // setting shared preference
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("notification_call", value);
            editor.commit();

            if (value.equalsIgnoreCase("0")) {
                call_api();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // for calling item from the option menu at action bar
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button first runs getCount("NOTIFICATION") on a new Y_Constant_Data_File; every
     * item id, home included, is then passed to open_help_dialog.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Y_Constant_Data_File constant_data_file = new Y_Constant_Data_File();

            constant_data_file.getCount("NOTIFICATION");
        }
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Notification");

        return super.onOptionsItemSelected(item);
    }

    // go to back page on pressing hardware back button
    public void onBackPressed() {
        // Sets v_callNotify back to 1, which onCreate had cleared to 0, and v_callNotServ to 0
        // before leaving; go_back runs after the default back handling.
        Y_SystemInfo.v_callNotify = 1;
        Y_SystemInfo.v_callNotServ = 0;
        Y_Constant_Data_File constant_data_file = new Y_Constant_Data_File();

        constant_data_file.getCount("NOTIFICATION");
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }

}
