/*
 * Lists the subjects that have links, taken from a JSON response cached in the subjectlink table,
 * and opens R1_Link for the subject the user taps. As in the other screens, state is shared
 * through static Y_SystemInfo fields: onCreate sets the context, preferences and list view,
 * show_data puts the cached text in v_responseSubjectLink, and display_data parses it into the
 * parallel lists v_arr_SUBLINKID and v_arr_SUBLINKNM. populate_listview copies those lists into a
 * CustomAdapter. A row click writes the chosen id and name to Y_SystemInfo and the preferences
 * before switching screens. Depending on v_HOMESECTION, onCreate either fetches fresh data through
 * Async_SubjectLink or shows the cache.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectLink;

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

public class R0_SubjectLink extends AppCompatActivity {

    Spinner ddlMonth;
    TextView txtSubNM;
    /**
     * Shared by every row's click listener, so two taps on different rows within the double-tap
     * timeout also count as one.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Y_SystemInfo.context = R0_SubjectLink.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname=Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        setContentView(R.layout.r0_layout_subjectlink);

        Y_SystemInfo.context = R0_SubjectLink.this;

        Y_SystemInfo.v_ActiveLinkBtn=null;

        Y_SystemInfo.actionBar = getSupportActionBar();
        // The text "null", compared in any case, is treated as having no course name, and the
        // title is just "Links".
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Links: " + Y_SystemInfo.v_SCOURSENM, "");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Links", "");
        }
        Y_SystemInfo.R0SubjectLinkLstView = (ListView) findViewById(R.id.R0SubjectLinkListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // Of the three columns, only response_data is read on this screen.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectlink(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");


        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        // Coming from the ENOT, EDOC or LINK home sections fetches fresh data at once. Any other
        // section, or none, shows the cache.
        if (Y_SystemInfo.v_HOMESECTION != null) {
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                call_api();
            }
            else {
                show_data();
            }
        }
        else
        {
            show_data();
        }

        TextView tv_memberinfo = (TextView) findViewById(R.id.txtMemberInfo);
        Y_SystemInfo fh = new Y_SystemInfo();
        // Fills the member information line through a new Y_SystemInfo instance.
        fh.MemberInfo(tv_memberinfo);

    } // close oncreate block


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button first calls getCount with the current home section, and then every item
        // id, Up included, goes on to open_help_dialog.
        if (item.getItemId() == android.R.id.home) {

            (new Y_Constant_Data_File()).getCount(Y_SystemInfo.v_HOMESECTION);
        }
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"LinkSubject");
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shared by onCreate and the swipe listener. Offline, it redraws the cache and stops the
     * spinner itself.
     */
    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // Set just before Async_SubjectLink is constructed, which takes no arguments and
                // so gets its inputs from Y_SystemInfo fields.
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectLink();
            } else {
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void show_data() {
        try {
            Cursor crs;
            int c = 0;
            // Rows are sorted by subnm, and the loop below overwrites the field on each row, so
            // the response kept is the one whose subnm sorts last.
            crs = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectlink order by subnm", null);

            c = crs.getCount();
            if (c > 0) {
                while (crs.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectLink = crs.getString(crs.getColumnIndex("response_data"));
                }
                display_data();
            } else {
                // Closed here because the early return skips the close at the end, and the list is
                // cleared so no stale subjects remain.
                crs.close();
                Y_SystemInfo.R0SubjectLinkLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
                return;
            }
            crs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns v_responseSubjectLink into the id and name lists, then fills the list view or reports
     * why it cannot.
     */
    public void display_data() {
        JSONObject jo = null;
        String v_arr_msg = "GETSUBJECTS_2061";
        try {
            // Cleared before any check, so an empty or failed response leaves both lists empty.
            Y_SystemInfo.v_arr_SUBLINKID.clear();
            Y_SystemInfo.v_arr_SUBLINKNM.clear();
            // An empty string shows the no-data hint. A null value throws here and reaches the
            // catch, which shows the no-record toast instead.
            if (Y_SystemInfo.v_responseSubjectLink.equalsIgnoreCase("")) {
                Y_SystemInfo.R0SubjectLinkLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else {

                JSONObject json = null;
                json = new JSONObject(Y_SystemInfo.v_responseSubjectLink);

                JSONArray jsonMainArr = json.getJSONArray(v_arr_msg);
                jo = jsonMainArr.getJSONObject(0);

                // The first element's MSG decides between reading subjects and showing MSG itself
                // as the message.
                if (jo.getString("MSG").equalsIgnoreCase("true")) {
                    for (int i = 0; i < jsonMainArr.length(); i++) {
                        jo = jsonMainArr.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBLINKID.add(jo.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBLINKNM.add(jo.getString("SUBNM"));
                    }

                    populate_listview();

                } else {

                    Toast.makeText(Y_SystemInfo.context, jo.getString("MSG").toString(), Toast.LENGTH_LONG).show();

                    if(!jo.getString("LOGERR").equalsIgnoreCase("true"))
                    {
                        // The LOGERR text is kept only when it is not "true".
                        Y_SystemInfo.v_log_err=jo.getString("LOGERR");
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure stops the swipe spinner, which is otherwise left for the fetch
            // path to stop.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }


    /**
     * Copies names into result1 and ids into result2 in the same order, so a position refers to
     * the same subject in both.
     */
    void populate_listview() {
        try {
            ArrayList<String> result1 = new ArrayList<String>();
            ArrayList<String> result2 = new ArrayList<String>();

            for (int i = 0; i < Y_SystemInfo.v_arr_SUBLINKID.size(); i++) {
                result1.add(Y_SystemInfo.v_arr_SUBLINKNM.get(i));
                result2.add(Y_SystemInfo.v_arr_SUBLINKID.get(i));
            }

            // With no subjects the adapter is not replaced, so any rows already shown stay on
            // screen.
            if(result1.size()>0) {
                Y_SystemInfo.R0SubjectLinkLstView.setAdapter(new CustomAdapter(result1, result2));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * result holds subject names and exID their ids, index for index.
     */
    public class CustomAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        ArrayList<String> result,exID;

        public CustomAdapter(ArrayList<String> originalResult,ArrayList<String> originalTime) {
            result = originalResult;
            exID = originalTime;
            inflater = (LayoutInflater) Y_SystemInfo.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                // Closes the shared progress dialog once data is ready to show. If the dialog is
                // missing or closing fails, the error is only logged.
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

        @Override
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView = null;
            rowView = inflater.inflate(R.layout.r0_row_subjectlink, null);
            try {

                holder.title = (TextView) rowView.findViewById(R.id.title);

                String v_str = result.get(position);
                String v_id = exID.get(position);

                // Only the text before the first ":" is shown, so the name "Physics:Lab" appears
                // as "Physics".
                String[] v_arr_str = v_str.split(":");
                v_id.split(":");

                holder.title.setText(v_arr_str[0]);


                try{

                    // The row's id is its position, which the click listener reads back as the
                    // index into result.
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            int idx=v.getId();
                            String v_str=result.get(idx);
                            long currentClickTime = System.currentTimeMillis();
                            // To prevent double click
                            if(currentClickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout())
                            {
                                return;
                            }
                            mLastClickTime = currentClickTime;

                            if (!Y_SystemInfo.v_arr_SUBLINKID.isEmpty())
                            {
                                Y_SystemInfo.v_SelSubLinkID = "";
                                // The id is taken from this row's position in exID, so rows with
                                // duplicate names keep their own ids. The lookup is
                                // skipped, leaving the id empty, when the id at this row's
                                // position is empty.
                                if(!Y_SystemInfo.v_arr_SUBLINKID.get(idx).equalsIgnoreCase("")) Y_SystemInfo.v_SelSubLinkID = exID.get(idx);

                                Y_SystemInfo.v_SelSubLinkNM=v_str;

                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsublinkid", Y_SystemInfo.v_SelSubLinkID);
                                editor.putString("selsublinknm", Y_SystemInfo.v_SelSubLinkNM);
                                // The id and name are stored both in Y_SystemInfo and in
                                // preferences, and R1_Link can read them from either.
                                editor.commit();

                                if(!Y_SystemInfo.v_SelSubLinkID.equalsIgnoreCase("")){
                                    Intent intent = new Intent(Y_SystemInfo.context, R1_Link.class);
                                    Y_SystemInfo.context.startActivity(intent);
                                    // This screen closes after starting R1_Link, and nothing opens
                                    // when the id is empty.
                                    R0_SubjectLink.this.finish();
                                }

                            } else {
                                Y_SystemInfo.v_SelSubLinkID="";
                                Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                catch(Exception e)
                {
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

        (new Y_Constant_Data_File()).getCount(Y_SystemInfo.v_HOMESECTION);

        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
