/*
 * Lists the subjects that have notes, either from a cached JSON response in SQLite or after a
 * fresh fetch, and opens the notes screen for the tapped subject. onCreate puts the activity,
 * preferences, database, list view and swipe layout into static Y_SystemInfo fields, and call_api,
 * show_data and the adapter read them later, so those assignments must run before either load
 * path. show_data loads the cached response into Y_SystemInfo.v_responseSubjectENote, display_data
 * parses it into the shared ID and name lists, and populate_listview copies those lists into a
 * CustomAdapter. A tap saves the chosen subject to static fields and preferences, then starts
 * G1_ENote and finishes.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectENote;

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

/**
 * Its only instance state is the tap-debounce timestamp; the list, cache, dialog and selection all
 * live in static Y_SystemInfo fields shared with other screens.
 */
public class G0_SubjectENote extends AppCompatActivity {
    Spinner ddlMonth;
    TextView txtSubNM;
    /**
     * Time in milliseconds of the last accepted row tap. Starting at 0 makes the elapsed time for
     * the first tap the whole current epoch time, so the first tap always passes the debounce
     * check.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = G0_SubjectENote.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // Missing preference keys fall back to empty strings here and for ThemeType, mid and pin
        // below; cid falls back to 0.
        Y_SystemInfo.v_sname=Y_SystemInfo.sharedPreferences.getString("username","");
        // The theme is applied before setContentView inflates the layout.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.g0_layout_subjectenote);
        Y_SystemInfo.context = G0_SubjectENote.this;
        Y_SystemInfo.v_ActiveENoteBtn=null;
        Y_SystemInfo.actionBar=getSupportActionBar();
        String v_heading_txt="";
        // The heading depends on the running package name: one fixed package gets "Letters &
        // Drafts" and every other package gets "Notes".
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("com.example.clientapp")){
            v_heading_txt="Letters & Drafts";
        }else{
            v_heading_txt="Notes";
        }
        // The course name is compared with the literal text "null", so a stored value of that word
        // gives the bare heading without a course suffix.
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar( v_heading_txt+": "+Y_SystemInfo.v_SCOURSENM,"");
        }else{
            Y_SystemInfo.constant_data_file.set_ActionBar( v_heading_txt,"");
        }
        // The list view is stored statically so display_data, show_data and populate_listview can
        // reach it without holding a reference to this activity.
        Y_SystemInfo.G0SubjectENoteLstView=(ListView)findViewById(R.id.G0SubjectENoteListView);
        Y_SystemInfo.v_cid=Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid=Y_SystemInfo.sharedPreferences.getString("mid","");
        Y_SystemInfo.v_pin=Y_SystemInfo.sharedPreferences.getString("pin","");
        txtSubNM=(TextView)findViewById(R.id.txtSubNM);
        // Opens the shared eduapp_database and creates the subjectenote table if needed, so the
        // query in show_data finds the table even before any fetch has stored rows.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectenote(subid VARCHAR, subnm VARCHAR, " +
                "response_data VARCHAR);");
        // Kept static so that call_api's offline branch and display_data's error path can stop the
        // refresh spinner.
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Listener For Swipe Refresh
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull-down always tries the network first, and call_api falls back to the cache
            // when there is no connection.
            @Override
            public void onRefresh() {
                call_api();
            }
        });
        // Entry from the ENOT, EDOC or LINK home sections fetches fresh data at once; any other
        // section, or none, shows the cached list first.
        if (Y_SystemInfo.v_HOMESECTION!=null){
            if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC") ||
                    Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")){
                call_api();
            }else{
                show_data();
            }
        }else {
            show_data();
        }
        TextView txtMemberInfo=(TextView)findViewById(R.id.txtMemberInfo);
        // MemberInfo is called on a new Y_SystemInfo instance with the member info view to fill.
        Y_SystemInfo y_systemInfo=new Y_SystemInfo();
        y_systemInfo.MemberInfo(txtMemberInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //MenuInflater is used to instantiate the menu XML file and render it as menu items
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond toactionBar item clicks
        int id = item.getItemId();
        // The up arrow runs the same getCount call on the home section as onBackPressed does.
        if (id == android.R.id.home) {
            Y_Constant_Data_File constant_data_file=new Y_Constant_Data_File();
            constant_data_file.getCount(Y_SystemInfo.v_HOMESECTION);
        }
        // Runs for every menu item, including the up arrow, with "ENoteSubject" passed along with
        // the item id.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"ENoteSubject");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses between a network fetch and the local cache. Any exception thrown while deciding or
     * starting the fetch is printed and ignored, so the screen keeps its current list.
     */
    void call_api(){
        try{
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)){
                // The dialog gets its message but is not shown here; CustomAdapter's constructor
                // dismisses whichever dialog this static field holds.
                Y_SystemInfo.progressDialog=new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.v_CallSubjectApiSwip="CallSubjectApiSwip";
                // The new instance is not stored anywhere, so any fetch it performs has to begin
                // in its constructor.
                new Async_SubjectENote();
            }else{
                // When offline, the cached list is redrawn, the spinner is stopped and a toast is
                // shown.
                show_data();//call Sqlite data store to display
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the cache without the network. If the table has no rows, the list is
     * cleared and the user is told to swipe.
     */
    void show_data(){//show sqlite data
        try{
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectenote order by subnm", null);
            if(cursor.getCount()>0){
                // Each row overwrites the static field, so after the loop it holds the
                // response_data of the last row in subnm order. With rows "Art" and "Math", the
                // Math response is the one kept.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectENote=cursor.getString(cursor.getColumnIndex("response_data"));
                }
                // Parsing runs while the cursor is still open; the response is already copied into
                // the static string, so closing afterwards changes nothing.
                display_data();//call function to fill response into arraylist
                cursor.close();
            }else{
                cursor.close();
                Y_SystemInfo.G0SubjectENoteLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Parses the stored response into the paired lists v_arr_SUBENOTEID and v_arr_SUBENOTENM and
     * shows them. It is public so it can also be called outside show_data.
     */
    public void display_data(){
        try{
            // Both lists are emptied first so that a second load replaces the earlier entries
            // instead of adding to them.
            Y_SystemInfo.v_arr_SUBENOTEID.clear();
            Y_SystemInfo.v_arr_SUBENOTENM.clear();
            // A null response throws here and goes to the catch block, which shows the no-record
            // toast.
            String v_response=Y_SystemInfo.v_responseSubjectENote.toString();
            // An empty cached string clears the list rather than trying to parse it.
            if(v_response.equalsIgnoreCase("")){
                Y_SystemInfo.G0SubjectENoteLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }else{
                // The expected shape is an object whose GETSUBJECTS_2061 array holds one object
                // per subject, with MSG, SUBID and SUBNM keys.
                JSONArray arr = new JSONObject(v_response).getJSONArray("GETSUBJECTS_2061");
                // Only the first element's MSG decides success. For
                // [{MSG:"true",SUBID:"7",SUBNM:"Math"},{SUBID:"9",SUBNM:"Art"}] both subjects are
                // loaded, because the later elements are never checked for MSG.
                JSONObject c = arr.getJSONObject(0);
                String v_msg=c.getString("MSG");
                if(v_msg.equalsIgnoreCase("true")){
                    // The loop restarts at index 0, so the first element is also a subject entry
                    // and not only a status record.
                    for(int i=0;i<arr.length();i++) {
                        c = arr.getJSONObject(i);
                        // IDs and names are added together, so index i in each list always refers
                        // to the same subject.
                        Y_SystemInfo.v_arr_SUBENOTEID.add(c.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBENOTENM.add(c.getString("SUBNM"));
                    }
                    populate_listview();
                }else{
                    // When MSG is not "true", its text is shown to the user as the error message.
                    Toast.makeText(Y_SystemInfo.context,c.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                    // LOGERR is kept in v_log_err only when it is not "true"; a missing LOGERR key
                    // throws and ends in the catch block.
                    if(!c.getString("LOGERR").equalsIgnoreCase("true")){
                        Y_SystemInfo.v_log_err=c.getString("LOGERR");
                    }
                }
            }
        }catch (Exception e){
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }


    /**
     * Copies the shared lists into new lists for the adapter, so clearing the shared lists on the
     * next load does not change the rows already shown.
     */
    void populate_listview(){
        try{
            ArrayList<String> arr_subnm = new ArrayList<>();
            ArrayList<String> arr_exid = new ArrayList<>();
            // The loop is bounded by the ID list and reads the name list at the same index; this
            // relies on display_data filling both lists in pairs.
            for(int i=0;i<Y_SystemInfo.v_arr_SUBENOTEID.size();i++){
                arr_subnm.add(Y_SystemInfo.v_arr_SUBENOTENM.get(i));
                arr_exid.add(Y_SystemInfo.v_arr_SUBENOTEID.get(i));
            }
            // With no subjects the adapter is not replaced, so the list keeps whatever it showed
            // before, and the progress dialog is not dismissed by this path.
            if (arr_subnm.size()>0){
                CustomAdapter customAdapter = new CustomAdapter(arr_subnm,arr_exid);
                Y_SystemInfo.G0SubjectENoteLstView.setAdapter(customAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // getCount runs on a new Y_Constant_Data_File before the default back handling, and
        // go_back runs on the shared instance after it.
        Y_Constant_Data_File constant_data_file=new Y_Constant_Data_File();
        constant_data_file.getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }

    /**
     * Shows one row per subject name; it holds the names in result and the matching IDs in exID at
     * the same positions.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater=null;
        public class Holder
        {
            TextView title;

        }

        public CustomAdapter(ArrayList<String> subject,ArrayList<String> id) {
            result = subject;
            exID=id;
            // Inflater comes from the static context, which onCreate set to this activity.
            inflater = ( LayoutInflater )Y_SystemInfo.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try{
                // Creating the adapter is the point where a loaded list is ready, so the stored
                // progress dialog is dismissed here. A missing dialog only prints a stack trace.
                Y_SystemInfo.progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the subject name; rows read their data straight from
            // result.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // its own Holder.
            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.g0_row_subjectenote, null);
            try
            {
                holder.title=(TextView) rowView.findViewById(R.id.title);
                final String subject=result.get(position);
                String exid=exID.get(position);
                // Only the text before the first colon is displayed: "Math:Term 1" shows "Math",
                // while the full string stays in result for the click lookup.
                String[] arr_subject = subject.split(":");
                String[] arr_exid = exid.split(":");
                holder.title.setText(arr_subject[0]);

                try {
                    // The position is stored as the row's view id so the click handler can read it
                    // back through v.getId().
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            int id = v.getId();
                            // v_res is the full subject string from result, colon part included.
                            String v_res = result.get(id);
                            long currentClickTime = System.currentTimeMillis();
                            long elapsedTime = currentClickTime - mLastClickTime;
                            // ignore repeated taps within the double-tap timeout
                            if (elapsedTime < ViewConfiguration.getDoubleTapTimeout()) {
                                return;
                            }
                            // Only accepted taps move the timestamp, so a burst of fast taps
                            // starts at most one navigation.
                            mLastClickTime = currentClickTime;
                            // The shared ID list is checked rather than this adapter's copy, since
                            // the selection is read from the shared lists.
                            if (!Y_SystemInfo.v_arr_SUBENOTEID.isEmpty()) {
                                // The ID at the tapped position only decides whether an ID exists;
                                // when it is non-empty, the ID at the same position in this
                                // adapter's list is used, so each row selects its own subject even
                                // when names repeat.
                                Y_SystemInfo.v_SelSubENoteID = Y_SystemInfo.v_arr_SUBENOTEID.get(id);
                                if (!Y_SystemInfo.v_SelSubENoteID.equalsIgnoreCase("")) {
                                    Y_SystemInfo.v_SelSubENoteID = exID.get(id);
                                } else {
                                    Y_SystemInfo.v_SelSubENoteID = "";
                                }
                                Y_SystemInfo.v_SelSubENoteNM = v_res;
                                // commit writes the selection synchronously, so the values are
                                // stored before the next activity is started.
                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsubenoteid", Y_SystemInfo.v_SelSubENoteID);
                                editor.putString("selsubenotenm", Y_SystemInfo.v_SelSubENoteNM);
                                editor.commit();
                                // An empty subject ID saves the selection but stays on this
                                // screen.
                                if (!Y_SystemInfo.v_SelSubENoteID.equalsIgnoreCase("")) {
                                    Intent myIntent = new Intent(Y_SystemInfo.context, G1_ENote.class);
                                    Y_SystemInfo.context.startActivity(myIntent);
                                    // Finishing removes this screen from the back stack once the
                                    // notes screen opens.
                                    finish();
                                }
                            }else{
                                // Reached when the shared lists were cleared after the rows were
                                // drawn; the selection is reset and a toast is shown.
                                Y_SystemInfo.v_SelSubENoteID = "";
                                Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
            // The row is returned even if binding failed, so the list still gets a view for every
            // position.
            return rowView;
        }
    }
}
