/*
 * Lists the subjects that have tests, using a JSON response cached in a local SQLite table, and
 * opens the test screen for the subject tapped. On start, show_data reads the cached response into
 * Y_SystemInfo.v_responseSubjectTest and hands it to display_data. A swipe-down calls call_api,
 * which goes through Async_SubjectTest when the network is up and falls back to the cache when it
 * is not. display_data parses the response into the shared v_arr_SUBTESTID and v_arr_SUBTESTNM
 * lists, which must stay index-aligned because populate_listview and the row click handler read
 * both at the same position. Most state, including the context, database, list view and refresh
 * layout, lives in static Y_SystemInfo fields shared with other screens.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectTest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class S0_SubjectTest extends AppCompatActivity {
    // Click Event
    private long mLastClickTime = 0;

    // Locals
    TextView txtSubNM;
    Spinner ddlMonth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We get here for the first time
        // Pickup Values
        Y_SystemInfo.context = this;
        // Every later read in this screen goes through this one preferences object: theme, cid,
        // mid, pin, and the writes of the selected subject.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");

        // Set Theme before Page Load
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        // call the content layout
        setContentView(R.layout.u0_layout_subjecttest);

        Y_SystemInfo.context = this;

        // Reset Buttons
        Y_SystemInfo.v_ActiveTestBtn = null;

        // Get Action Bar
        Y_SystemInfo.actionBar = getSupportActionBar();

        // The course name is compared with the literal text "null", so a stored "null" string
        // gives the plain "Tests" title.
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null"))
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests: " + Y_SystemInfo.v_SCOURSENM, "");
        else
            Y_SystemInfo.constant_data_file.set_ActionBar("Tests", "");

        Y_SystemInfo.S0SubTestLstView = (ListView) findViewById(R.id.S0SubjectTestListView);
        // These user values come from the same preferences file; cid defaults to 0, and mid and
        // pin default to empty, when absent.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        // Create Database Tables
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // (1) Subject
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjecttest(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        // The refresh layout is kept in Y_SystemInfo so code outside this method can stop its
        // spinner, as call_api and display_data do.
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull-down runs a full refresh through call_api, which decides between the
                // network and the local cache.
                call_api();
            }
        });

        //Populate old records
        show_data();


        // Display member info
        TextView txtMemInfo = (TextView) findViewById(R.id.txtMemberInfo);
        // An instance is created only to call MemberInfo, which fills the member info text view.
        Y_SystemInfo dashboard_app = new Y_SystemInfo();
        dashboard_app.MemberInfo(txtMemInfo);

    }


    /**
     * Initialize the help menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu item selected here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button runs the same getCount("TEST") call as onBackPressed. Every item, Up
        // included, is then passed to open_help_dialog with the "TestSubject" topic.
        if (item.getItemId() == android.R.id.home) {
            new Y_Constant_Data_File().getCount("TEST");
        }
        // Show dialog for selected topic
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "TestSubject");

        return super.onOptionsItemSelected(item);
    }


    /**
     * When online, it builds the progress dialog and sets the v_CallSubjectApiSwip flag before
     * constructing Async_SubjectTest, so both are in place when that class runs. When offline, it
     * redraws from the cache, stops the spinner itself and shows the no-fresh-data toast. Any
     * exception is only logged.
     */
    void call_api() {
        try {

            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                // Prepare progress dialog
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");

                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectTest();

            } else {
                //Populate old records
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Load the last stored response from the local database
    void show_data() {
        try {
            // With an empty table, the list is cleared and the user is told to swipe down to
            // refresh, and display_data is not called.
            Cursor cc = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjecttest order by subnm", null);

            int cr = cc.getCount();
            if (cr <= 0) {
                //No old records
                cc.close();

                Y_SystemInfo.S0SubTestLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            // The loop overwrites v_responseSubjectTest on every row, so with several rows only
            // the last one in subnm order is displayed.
            while (cc.moveToNext()) {
                Y_SystemInfo.v_responseSubjectTest = cc.getString(cc.getColumnIndex("response_data"));
            }
            display_data();
            cc.close();

        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }


    /**
     * Rebuilds the shared id and name lists from v_responseSubjectTest, clearing them first so
     * repeated refreshes do not append duplicates. A parse error or a missing key lands in the
     * catch, which stops the refresh spinner and shows the no-record toast.
     */
    public void display_data() {
        try {
            Y_SystemInfo.v_arr_SUBTESTID.clear();
            Y_SystemInfo.v_arr_SUBTESTNM.clear();

            // An empty response means nothing has been cached or fetched yet, so the list is
            // cleared instead of parsed.
            if (Y_SystemInfo.v_responseSubjectTest.equalsIgnoreCase("")) {

                // Clear List
                Y_SystemInfo.S0SubTestLstView.setAdapter(null);

                Toast toast = Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG);
                toast.show();

                return;
            }

            JSONObject testResult = new JSONObject(Y_SystemInfo.v_responseSubjectTest);


            // The first element carries the MSG status. When MSG is "true", every element,
            // including that first one, supplies a SUBID and a SUBNM. For example,
            // [{"MSG":"true","SUBID":"7","SUBNM":"Physics"}] gives one row named Physics with id
            // 7.
            JSONArray jsonArray_testResult = testResult.getJSONArray("GETSUBJECTS_2061");
            JSONObject tokObj = jsonArray_testResult.getJSONObject(0);

            if (tokObj.getString("MSG").equalsIgnoreCase("true")) {
                // Valid Data

                for (int ii = 0; ii < jsonArray_testResult.length(); ii++) {
                    JSONObject object = jsonArray_testResult.getJSONObject(ii);
                    Y_SystemInfo.v_arr_SUBTESTID.add(object.getString("SUBID"));
                    Y_SystemInfo.v_arr_SUBTESTNM.add(object.getString("SUBNM"));
                }
                populate_listview();

            } else if (!tokObj.getString("MSG").equalsIgnoreCase("true")) {
                // Invalid Logging
                Toast toast = Toast.makeText(Y_SystemInfo.context, tokObj.getString("MSG").toString(), Toast.LENGTH_LONG);
                toast.show();
                // Check for LOGERR
                if (!tokObj.getString("LOGERR").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = tokObj.getString("LOGERR");
                }

            }

        } catch (Exception f) {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            f.printStackTrace();
        }
    }

    /**
     * Copies the shared lists into fresh lists for the adapter, so later clears of the shared
     * lists do not change the rows held by an existing adapter. With no subjects, the current
     * adapter is left as it is rather than cleared.
     */
    void populate_listview() {
        try {

            // List view
            ArrayList<String> arr_title = new ArrayList<>();
            ArrayList<String> arr_ExId = new ArrayList<>();

            arr_title.clear();
            arr_ExId.clear();
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBTESTID.size(); i++) {
                arr_title.add(Y_SystemInfo.v_arr_SUBTESTNM.get(i));
                arr_ExId.add(Y_SystemInfo.v_arr_SUBTESTID.get(i));
            }

            if (arr_title.size() > 0) {
                CustomAdapter customAdapter = new CustomAdapter(arr_title, arr_ExId);

                Y_SystemInfo.S0SubTestLstView.setAdapter(customAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapter for the subject rows. result holds the display names and exID the matching ids at
     * the same positions.
     */
    public class CustomAdapter extends BaseAdapter {

        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> list, ArrayList<String> exid) {
            result = list;
            exID = exid;
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Building the adapter also dismisses the shared progress dialog, which ends the
                // load indication. An exception here is only logged, so the adapter is still
                // built.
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
            // getItem returns the position itself, not the subject name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            // A new row is inflated on every call; convertView is never reused.
            rowView = inflater.inflate(R.layout.u0_row_subjecttest, null);

            try {
                holder.title = (TextView) rowView.findViewById(R.id.title);
                // get input data values
                final String st = result.get(position);
                final String str = exID.get(position);
                String[] tmpArr = st.split(":");
                str.split(":");
                // Only the text before the first colon is shown. For example, "Maths:Part 1" shows
                // as "Maths", and a name without a colon is shown whole.
                holder.title.setText(tmpArr[0]);
                try {

                    // The position is stored as the view id so the click handler can read it back
                    // with v.getId().
                    rowView.setId(position);

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int position = v.getId();
                            String st = result.get(position);


                            // Double Click Check
                            long now = System.currentTimeMillis();
                            // A tap closer than the system double-tap timeout to the last accepted
                            // tap returns early without updating mLastClickTime.
                            if (now - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                                return; // double click
                            }
                            mLastClickTime = now;


                            if (!Y_SystemInfo.v_arr_SUBTESTID.isEmpty()) {
                                // The id is taken at the tapped position, so subjects that
                                // share a name each keep their own id. An
                                // empty id at the tapped position stores an empty selection and
                                // does not open the test screen.
                                if (!Y_SystemInfo.v_arr_SUBTESTID.get(position).equalsIgnoreCase(""))
                                    Y_SystemInfo.v_SelSubTestID = Y_SystemInfo.v_arr_SUBTESTID.get(position);
                                else
                                    Y_SystemInfo.v_SelSubTestID = "";

                                Y_SystemInfo.v_SelSubTestNM = st;
                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsubtestid", Y_SystemInfo.v_SelSubTestID);
                                editor.putString("selsubtestnm", Y_SystemInfo.v_SelSubTestNM);
                                // commit writes synchronously, so selsubtestid and selsubtestnm
                                // are already stored when S1_Test starts.
                                editor.commit();
                                if (!Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(Y_SystemInfo.context, S1_Test.class);
                                    Y_SystemInfo.context.startActivity(intent);
                                    // finish removes this screen from the back stack once the test
                                    // screen is opened.
                                    finish();
                                }
                            } else {
                                Y_SystemInfo.v_SelSubTestID = "";
                                Toast toast = Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG);
                                toast.show();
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

        public class Holder {
            TextView title;
        }

    }


    @Override
    public void onBackPressed() {

        // getCount("TEST") runs before the default back handling. go_back is called after
        // super.onBackPressed has already started finishing this activity.
        new Y_Constant_Data_File().getCount("TEST");

        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }

}
