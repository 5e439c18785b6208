/*
 * Lists the subjects that have assignments and opens the assignment screen for the one the user
 * taps. onCreate loads user data from the "user_data" preferences into the shared Y_SystemInfo
 * statics, makes sure the local subjectassignment table exists, links the swipe refresh to
 * call_api and calls it once. When offline, show_data loads the cached JSON into
 * v_responseSubjectAssignment. display_data parses that JSON into the global ID and name lists,
 * and populate_listview copies them into a CustomAdapter. A row click saves the chosen ID and name
 * to preferences and starts M1_Assignment.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectAssignment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class M0_SubjectAssignment extends AppCompatActivity   {

    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time in milliseconds of the last accepted row click, shared by all rows, so a tap on any row
     * soon after the previous accepted one is ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database call and call_api reach this activity only through Y_SystemInfo.context, so
        // it is set here and set again after the layout is inflated.
        Y_SystemInfo.context = this;

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.m0_layout_subjectassignment);

        Y_SystemInfo.context = this;

        Y_SystemInfo.v_ActiveAssignmentBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();
        // The course name is compared with the literal text "null", in any case. Any other value
        // adds a suffix, so "Physics" gives "Assignments: Physics".
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments: "+Y_SystemInfo.v_SCOURSENM,"");
        } else{
            Y_SystemInfo.constant_data_file.set_ActionBar("Assignments","");
        }

        Y_SystemInfo.M0SubjectAssignmentLstView = findViewById(R.id.M0SubjectAssignmentListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        //check for table existence
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS makes this safe to repeat, so on first launch show_data finds zero rows
        // instead of failing on a missing table.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectassignment(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        //Check for Swipe Refresh Event
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

        // Set the colors used in the progress animation
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN
        );

        // Set the listener to be notified when a refresh is triggered via the swipe
        // gesture.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        call_api();
                    }
                });

        //call api
        call_api();

        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        Y_SystemInfo systemInfo = new Y_SystemInfo();
        systemInfo.MemberInfo(txtMemberInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create Option menu
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //sets the functionality to Back Button
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up arrow runs getCount for the home section. After the switch,
                // open_help_dialog still gets every item id, home included, with the
                // "AssignmentSubject" mode.
                new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
                break;
        }

        //send mode
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "AssignmentSubject");

        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks server or cache by connectivity. Online, it prepares the shared progress dialog, which
     * the CustomAdapter constructor later dismisses, sets the v_CallSubjectApiSwip flag and
     * creates an Async_SubjectAssignment. Offline, it shows the cached list, stops the swipe
     * spinner and shows the no-fresh-data toast. Any exception is printed and swallowed.
     */
    void call_api(){
        try {
            //fetch from server when online
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                //create progess dialog
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");

                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                quavadex.ApiFile.Async_SubjectAssignment subjectAssignment = new Async_SubjectAssignment();
            } else {
                //call for local data
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    //display data : local
    void show_data(){
        try{

            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectassignment order by subnm",null);
            // An empty table clears the list and asks the user to swipe. The cursor is closed on
            // both branches.
            if (c.getCount()<=0){
                c.close();
                Y_SystemInfo.M0SubjectAssignmentLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else{
                // Rows come sorted by subnm and each one overwrites the shared response, so only
                // the last row's JSON is parsed. For example, rows named Art and Math leave Math's
                // response_data.
                while(c.moveToNext()){

                    Y_SystemInfo.v_responseSubjectAssignment = c.getString(c.getColumnIndex("response_data"));

                }

                display_data();
                c.close();
            }

        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Rebuilds the global ID and name lists from v_responseSubjectAssignment. They are cleared
     * first, so an empty or failed parse leaves nothing from the earlier load. Malformed JSON, a
     * missing key, or an empty array at getJSONObject(0) throws. The catch then stops the swipe
     * spinner and shows the no-record toast.
     */
    public void display_data(){
        try{

            Y_SystemInfo.v_arr_SUBASSIGNMENTID.clear();
            Y_SystemInfo.v_arr_SUBASSIGNMENTNM.clear();

            if (Y_SystemInfo.v_responseSubjectAssignment.equalsIgnoreCase("")){
                Y_SystemInfo.M0SubjectAssignmentLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else{
                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectAssignment);
                JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");

                // The first element also carries the status: its MSG decides success. On success
                // the loop still reads it as a subject, so
                // [{MSG:"true",SUBID:"5",SUBNM:"Math"},{SUBID:"8",SUBNM:"Art"}] yields IDs [5, 8].
                // Every element needs SUBID and SUBNM, or the catch runs.
                JSONObject jb = jsonArray.getJSONObject(0);

                if (jb.getString("MSG").equalsIgnoreCase("true")) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBASSIGNMENTID.add(json.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBASSIGNMENTNM.add(json.getString("SUBNM"));
                    }

                    populate_listview();

                } else{
                    // On failure the MSG text itself is shown. LOGERR is copied to v_log_err only
                    // when it is not the text "true".
                    Toast.makeText(Y_SystemInfo.context, jb.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                    if (!jb.getString("LOGERR").equalsIgnoreCase("true")){
                        Y_SystemInfo.v_log_err = jb.getString("LOGERR");
                    }
                }

            }

        }catch (Exception ex){
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            ex.printStackTrace();
        }
    }

    //create listview and populate
    void populate_listview(){
        // Copies the global lists into new local lists, so the adapter holds its own snapshot. The
        // loop is bounded by the ID list, so the name list must be at least as long. With zero
        // subjects no adapter is set, and whatever the list view showed before stays.
        try{

            ArrayList<String> arrayList_showhide_dates = new ArrayList<String>(); //subject names
            ArrayList<String> arrayList_assignment_id = new ArrayList<String>();  //subject ids

            for (int a = 0; a < Y_SystemInfo.v_arr_SUBASSIGNMENTID.size(); a++) {
                arrayList_showhide_dates.add(Y_SystemInfo.v_arr_SUBASSIGNMENTNM.get(a));
                arrayList_assignment_id.add(Y_SystemInfo.v_arr_SUBASSIGNMENTID.get(a));
            }

            if (arrayList_showhide_dates.size() > 0) {
                quavadex.ProgramFiles.M0_SubjectAssignment.CustomAdapter adapter = new quavadex.ProgramFiles.M0_SubjectAssignment.CustomAdapter(arrayList_showhide_dates, arrayList_assignment_id);
                Y_SystemInfo.M0SubjectAssignmentLstView.setAdapter(adapter);
            }

        } catch (Exception ex){ex.printStackTrace();}
    }



    /**
     * Adapter over two parallel lists, with names in result and IDs in exID at the same indexes.
     * Building one dismisses the shared progress dialog. A failure there is printed and ignored.
     */
    public class CustomAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        ArrayList<String> result;
        ArrayList<String> exID;

        public CustomAdapter(ArrayList<String> prgmNameList_serverDate, ArrayList<String> serverID) {

            result = prgmNameList_serverDate;
            exID = serverID;


            inflater = (LayoutInflater) Y_SystemInfo.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //dismiss prgress dialog
            try {
                Y_SystemInfo.progressDialog.dismiss();
            }catch (Exception e){e.printStackTrace();}
        }


        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself, not the stored name or ID.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public class Holder {
            TextView title;
        }


        /**
         * Each call inflates a new row and ignores convertView, so the Holder lives only for this
         * call. The title shows the part of the name before the first colon: "Maths:Sec A" shows
         * "Maths", and a name with no colon shows in full.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder = new quavadex.ProgramFiles.M0_SubjectAssignment.CustomAdapter.Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.m0_row_subjectassignment, null);

            try {

                //Load Holder
                holder.title = (TextView) rowView.findViewById(R.id.title);
                String s_subnm = (String) result.get(position);
                String s_subid = (String) exID.get(position);

                String v_subnm_split[] = s_subnm.split(":");
                String v_subid_split[] = s_subid.split(":");

                holder.title.setText(v_subnm_split[0]);

                try {
                    //check for single click and double click
                    rowView.setId(position);
                    // The row's view id was just set to its position. onClick reads it back with
                    // v.getId() as the index into result and the global ID list, so both must
                    // still be in the order the adapter was built with.
                    rowView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final int position_server_date_id = v.getId();
                            final String s_get_id = (String) result.get(position_server_date_id);

                            long clickTime = System.currentTimeMillis();
                            // A click sooner than the system double-tap timeout after the last
                            // accepted click returns without updating mLastClickTime. With a 300
                            // ms timeout, clicks at 1000 ms and 1200 ms act once.
                            if (clickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()){
                                return;
                            }
                            mLastClickTime = clickTime;

                            //create new activyt show details
                            if (!Y_SystemInfo.v_arr_SUBASSIGNMENTID.isEmpty()) {

                                // If the ID at the clicked position is non-empty, that ID is
                                // selected. With names [Bio, Bio] and IDs [7, 9], the second
                                // row selects 9. An empty
                                // ID at that position gives an empty selection.
                                Y_SystemInfo.v_SelSubAssignmentID = (!Y_SystemInfo.v_arr_SUBASSIGNMENTID.get(position_server_date_id).equalsIgnoreCase(""))
                                        ? Y_SystemInfo.v_arr_SUBASSIGNMENTID.get(position_server_date_id) : "";
                                Y_SystemInfo.v_SelSubAssignmentNM = s_get_id;

                                // commit writes synchronously, so both values are stored before
                                // the next activity is started.
                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsubassignmentid", Y_SystemInfo.v_SelSubAssignmentID);
                                editor.putString("selsubassignmentnm", Y_SystemInfo.v_SelSubAssignmentNM);
                                editor.commit();

                                // Only a non-empty ID opens M1_Assignment. Finishing takes this
                                // list off the back stack.
                                if (!Y_SystemInfo.v_SelSubAssignmentID.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(Y_SystemInfo.context, M1_Assignment.class);
                                    Y_SystemInfo.context.startActivity(intent);
                                    finish();
                                }
                            }else{
                                Y_SystemInfo.v_SelSubAssignmentID ="";
                                Toast.makeText(Y_SystemInfo.context,"Subject not found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }catch (Exception ex){ex.printStackTrace();}

            }catch(Exception ex){ex.printStackTrace();}

            return rowView;
        }
    }

    @Override
    public void onBackPressed() {
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }


}
