/*
 * Lists the subjects available for doubts and opens the doubt screen for the one the user taps.
 * onCreate loads user data from the "user_data" preferences into the shared Y_SystemInfo statics,
 * makes sure the local subjectdoubt table exists, links the swipe refresh to call_api and calls it
 * once. When offline, show_data loads the cached JSON into v_responseSubjectDoubt. display_data
 * parses that JSON into the global doubt ID and name lists, and populate_listview hands copies to
 * a CustomAdapter. A row click saves the chosen ID and name to preferences and starts N1_Doubt.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectDoubt;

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

public class N0_SubjectDoubt extends AppCompatActivity   {

    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time in milliseconds of the last accepted row click, shared across all rows, so a tap on any
     * row shortly after the previous accepted one is dropped.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database call and call_api reach this activity only through Y_SystemInfo.context, so
        // it is set here and set again once the layout is inflated.
        Y_SystemInfo.context = this;

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.n0_layout_subjectdoubt);

        Y_SystemInfo.context = this;

        Y_SystemInfo.v_ActiveDoubtBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();
        // The title word is "Chat" only when v_package_name equals one fixed package string,
        // ignoring case, and "Doubts" otherwise.
        String v_action_bar_title = (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.kesharresidents"))
                                        ? "Chat" :  "Doubts";
        // The course name is compared with the literal text "null". Anything else is appended, so
        // "Physics" with "Doubts" gives "Doubts: Physics".
        if (!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar(v_action_bar_title +": "+Y_SystemInfo.v_SCOURSENM,"");
        } else{
            Y_SystemInfo.constant_data_file.set_ActionBar(v_action_bar_title,"");
        }

        Y_SystemInfo.N0SubjectDoubtLstView = findViewById(R.id.N0SubjectDoubtListView);

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");

        txtSubNM = (TextView) findViewById(R.id.txtSubNM);

        //check for table existence
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets this run on every launch, so on the first one show_data sees zero
        // rows rather than a missing table.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectdoubt(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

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
                // open_help_dialog still receives every item id, home included, with the
                // "DoubtSubject" mode.
                new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
                break;
        }

        //send mode
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "DoubtSubject");

        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses server or cache by connectivity. Online, it prepares the shared progress dialog,
     * which the CustomAdapter constructor dismisses, sets the v_CallSubjectApiSwip flag and
     * creates an Async_SubjectDoubt. Offline, it shows the cached list, stops the swipe spinner
     * and shows the no-fresh-data toast. Exceptions are printed and swallowed.
     */
    void call_api(){
        try {
            //fetch from server when online
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {

                //create progess dialog
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");

                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                quavadex.ApiFile.Async_SubjectDoubt subjectDoubt = new Async_SubjectDoubt();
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

            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectdoubt order by subnm",null);
            // With no rows, the list is cleared and the user is asked to swipe. The cursor is
            // closed in either branch.
            if (c.getCount()<=0){
                c.close();
                Y_SystemInfo.N0SubjectDoubtLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else{
                // Rows are ordered by subnm and each one overwrites the shared response, so only
                // the last row's response_data is parsed. For example, rows named Art and Math
                // leave Math's JSON.
                while(c.moveToNext()){

                    Y_SystemInfo.v_responseSubjectDoubt = c.getString(c.getColumnIndex("response_data"));

                }

                display_data();
                c.close();
            }

        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Rebuilds the global doubt ID and name lists from v_responseSubjectDoubt. It clears them
     * first, so a failed or empty parse keeps nothing from before. Malformed JSON, a missing key,
     * or an empty array at getJSONObject(0) throws. The catch then stops the spinner and shows the
     * no-record toast.
     */
    public void display_data(){
        try{

            Y_SystemInfo.v_arr_SUBDOUBTID.clear();
            Y_SystemInfo.v_arr_SUBDOUBTNM.clear();

            if (Y_SystemInfo.v_responseSubjectDoubt.equalsIgnoreCase("")){
                Y_SystemInfo.N0SubjectDoubtLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else{
                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectDoubt);
                JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");

                // Element 0 holds the status in MSG. On success the loop also reads it as a
                // subject, so [{MSG:"true",SUBID:"5",SUBNM:"Math"},{SUBID:"8",SUBNM:"Art"}] gives
                // IDs [5, 8]. Each element needs SUBID and SUBNM, or the catch runs.
                JSONObject jb = jsonArray.getJSONObject(0);

                if (jb.getString("MSG").equalsIgnoreCase("true")) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBDOUBTID.add(json.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBDOUBTNM.add(json.getString("SUBNM"));
                    }

                    populate_listview();

                } else{
                    // On failure MSG is shown as the message. LOGERR goes to v_log_err only when
                    // it is not the text "true".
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
        // Copies the global lists into new local lists, giving the adapter its own snapshot. The
        // ID list sets the loop bound, so the name list must be at least as long. With no subjects
        // no adapter is set, and the list view keeps what it showed before.
        try{

            ArrayList<String> arrayList_showhide_dates = new ArrayList<String>(); //subject names
            ArrayList<String> arrayList_assignment_id = new ArrayList<String>();  //subject ids

            for (int a = 0; a < Y_SystemInfo.v_arr_SUBDOUBTID.size(); a++) {
                arrayList_showhide_dates.add(Y_SystemInfo.v_arr_SUBDOUBTNM.get(a));
                arrayList_assignment_id.add(Y_SystemInfo.v_arr_SUBDOUBTID.get(a));
            }

            if (arrayList_showhide_dates.size() > 0) {
                CustomAdapter adapter = new CustomAdapter(arrayList_showhide_dates, arrayList_assignment_id);
                Y_SystemInfo.N0SubjectDoubtLstView.setAdapter(adapter);
            }

        } catch (Exception ex){ex.printStackTrace();}
    }



    /**
     * Adapter over two parallel lists, with names in result and IDs in exID at matching indexes.
     * Its constructor dismisses the shared progress dialog. Any failure in that step is printed
     * and ignored.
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
            // getItem and getItemId both return the position, not the stored name or ID.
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
         * A new row is inflated on every call and convertView is ignored, so the Holder lasts only
         * for this call. The title shows the name up to its first colon: "Maths:Sec A" shows
         * "Maths", and a name with no colon shows whole.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.n0_row_subjectdoubt, null);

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
                    // The row's view id was just set to its position. onClick uses v.getId() as
                    // the index into result and the global ID list, which must still match the
                    // adapter's order.
                    rowView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final int position_server_date_id = v.getId();
                            final String s_get_id = (String) result.get(position_server_date_id);

                            long clickTime = System.currentTimeMillis();
                            // A click sooner than the system double-tap timeout after the last
                            // accepted one returns without updating mLastClickTime. With a 300 ms
                            // timeout, clicks at 1000 ms and 1200 ms act once.
                            if (clickTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout()){
                                return;
                            }
                            mLastClickTime = clickTime;

                            //create new activyt show details
                            if (!Y_SystemInfo.v_arr_SUBDOUBTID.isEmpty()) {

                                // A non-empty ID at the clicked position is selected. Names
                                // [Bio, Bio] with IDs [7, 9] select 9 from the second row. An
                                // empty ID there yields an empty selection.
                                Y_SystemInfo.v_SelSubDoubtID = (!Y_SystemInfo.v_arr_SUBDOUBTID.get(position_server_date_id).equalsIgnoreCase(""))
                                        ? Y_SystemInfo.v_arr_SUBDOUBTID.get(position_server_date_id) : "";
                                Y_SystemInfo.v_SelSubDoubtNM = s_get_id;

                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsubdoubtid", Y_SystemInfo.v_SelSubDoubtID);
                                editor.putString("selsubdoubtnm", Y_SystemInfo.v_SelSubDoubtNM);
                                // commit is synchronous, so the selection is stored before
                                // N1_Doubt is started.
                                editor.commit();

                                // Only a non-empty ID opens N1_Doubt. Finishing removes this list
                                // from the back stack.
                                if (!Y_SystemInfo.v_SelSubDoubtID.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                                    Y_SystemInfo.context.startActivity(intent);
                                    finish();
                                }
                            }else{
                                Y_SystemInfo.v_SelSubDoubtID ="";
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
