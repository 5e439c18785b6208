/*
 * Lists the subjects that have documents, loaded from a cached JSON response kept in SQLite or
 * from a fresh fetch, and opens the documents screen for the chosen subject. onCreate stores the
 * activity, preferences, database, list view and refresh layout in static Y_SystemInfo fields that
 * call_api, show_data and the adapter use afterwards, so it must finish those steps before either
 * load path runs. show_data moves the cached response into Y_SystemInfo.v_responseSubjectEDoc,
 * display_data parses it into the shared EDoc ID and name lists, and populate_listview hands
 * copies of them to a CustomAdapter. Tapping a row records the subject in static fields and
 * preferences, starts H1_EDoc and finishes.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectEDoc;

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
 * Its only instance field that matters is the debounce timestamp; the list, cache, dialog and
 * selection are static Y_SystemInfo state shared with other screens.
 */
public class H0_SubjectEDoc extends AppCompatActivity {
    Spinner ddlMonth;
    TextView txtSubNM;
    /**
     * Milliseconds of the last accepted tap. Starting at 0 means the first tap's elapsed time
     * equals the current epoch time, which always passes the check.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = H0_SubjectEDoc.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // Absent keys give empty strings here and for ThemeType, mid and pin; an absent cid gives
        // 0.
        Y_SystemInfo.v_sname=Y_SystemInfo.sharedPreferences.getString("username","");
        // The theme is set before the layout is inflated by setContentView.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.h0_layout_subjectedoc);
        Y_SystemInfo.context = H0_SubjectEDoc.this;
        Y_SystemInfo.v_ActiveEDocBtn=null;
        Y_SystemInfo.actionBar=getSupportActionBar();

        // The literal word "null" in the course name gives the plain "Document" heading; any other
        // value is appended after a colon.
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")){
            Y_SystemInfo.constant_data_file.set_ActionBar( "Document: "+Y_SystemInfo.v_SCOURSENM,"");
        }else{
            Y_SystemInfo.constant_data_file.set_ActionBar( "Document","");
        }
        // Stored statically so the loading methods can reach the list without a reference to this
        // activity.
        Y_SystemInfo.H0SubjectEDocLstView=(ListView)findViewById(R.id.H0SubjectEDocListView);
        Y_SystemInfo.v_cid=Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid=Y_SystemInfo.sharedPreferences.getString("mid","");
        Y_SystemInfo.v_pin=Y_SystemInfo.sharedPreferences.getString("pin","");
        txtSubNM=(TextView)findViewById(R.id.txtSubNM);
        // Opens eduapp_database and creates the subjectedoc table if needed, so the cache query in
        // show_data works before the first fetch has run.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectedoc(subid VARCHAR, subnm VARCHAR, " +
                "response_data VARCHAR);");
        // Static so that call_api and display_data can stop the refresh spinner on their offline
        // and error paths.
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // Every pull-down goes through call_api, which uses the cache when there is no connection.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });
        // Coming from the ENOT, EDOC or LINK home sections fetches at once; any other section, or
        // a null one, shows the cache.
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
        // MemberInfo fills the member info view through a new Y_SystemInfo instance.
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
        // The up arrow repeats the getCount call that onBackPressed makes.
        if (id == android.R.id.home) {
            Y_Constant_Data_File constant_data_file=new Y_Constant_Data_File();
            constant_data_file.getCount(Y_SystemInfo.v_HOMESECTION);
        }
        // Called for every menu item with "EDocSubject" and the item id, including the up arrow.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"EDocSubject");
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches when the network is available and otherwise redraws the cache. Exceptions are
     * printed and swallowed, leaving the current list in place.
     */
    void call_api(){
        try{
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)){
                // The dialog is prepared but not shown here; CustomAdapter's constructor later
                // dismisses the one held in this field.
                Y_SystemInfo.progressDialog=new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                Y_SystemInfo.v_CallSubjectApiSwip="CallSubjectApiSwip";
                // The created object is discarded at once, so any fetch it does has to start from
                // its constructor.
                new Async_SubjectEDoc();
            }else{
                // Offline: the cache is shown, the spinner is stopped and the no-refresh toast
                // appears.
                show_data();//call Sqlite data store to display
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the list from the cache only. An empty table clears the list and prompts the user to
     * swipe down.
     */
    void show_data(){//show sqlite data
        try{
            Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectedoc order by subnm", null);
            if(cursor.getCount()>0){
                // Each row overwrites the field, so the response kept is the one from the last row
                // when sorted by subnm.
                while (cursor.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectEDoc=cursor.getString(cursor.getColumnIndex("response_data"));
                }
                // Parsing happens before the cursor is closed, but it only reads the copied static
                // string.
                display_data();//call function to fill response into arraylist
                cursor.close();
            }else{
                cursor.close();
                Y_SystemInfo.H0SubjectEDocLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Fills the paired lists v_arr_SUBEDOCID and v_arr_SUBEDOCNM from the stored response and
     * redraws the list. It is public so it can also be called outside show_data.
     */
    public void display_data(){
        try{
            // Clearing first keeps a reload from adding duplicates to entries from an earlier
            // load.
            Y_SystemInfo.v_arr_SUBEDOCID.clear();
            Y_SystemInfo.v_arr_SUBEDOCNM.clear();
            // A null stored response throws on toString and is handled by the catch block.
            String v_response=Y_SystemInfo.v_responseSubjectEDoc.toString();
            // An empty cache string clears the list instead of being parsed.
            if(v_response.equalsIgnoreCase("")){
                Y_SystemInfo.H0SubjectEDocLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context,"No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            }else{
                // The response must be an object with a GETSUBJECTS_2061 array whose elements
                // carry MSG, SUBID and SUBNM.
                JSONArray arr = new JSONObject(v_response).getJSONArray("GETSUBJECTS_2061");
                // Success is decided from the first element alone. For a status of MSG "true"
                // followed by two more subject objects, all three elements are read as subjects.
                JSONObject c = arr.getJSONObject(0);
                String v_msg=c.getString("MSG");
                if(v_msg.equalsIgnoreCase("true")){
                    for(int i=0;i<arr.length();i++) {
                        c = arr.getJSONObject(i);
                        // Each ID is added together with its name, keeping the two lists aligned
                        // by index.
                        Y_SystemInfo.v_arr_SUBEDOCID.add(c.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBEDOCNM.add(c.getString("SUBNM"));
                    }
                    populate_listview();
                }else{
                    // On failure the MSG text itself is shown as the toast.
                    Toast.makeText(Y_SystemInfo.context,c.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                    // v_log_err is set only when LOGERR is not "true"; if the key is absent,
                    // getString throws into the catch block.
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
     * Gives the adapter its own copies of the shared lists, so the next display_data clearing them
     * leaves the rows on screen intact.
     */
    void populate_listview(){
        try{
            ArrayList<String> arr_subnm = new ArrayList<>();
            ArrayList<String> arr_exid = new ArrayList<>();
            // The ID list's size bounds the loop, and the name at each index is read alongside the
            // ID.
            for(int i=0;i<Y_SystemInfo.v_arr_SUBEDOCID.size();i++){
                arr_subnm.add(Y_SystemInfo.v_arr_SUBEDOCNM.get(i));
                arr_exid.add(Y_SystemInfo.v_arr_SUBEDOCID.get(i));
            }
            // If no subjects were parsed, the old adapter stays and the progress dialog is left as
            // it is.
            if (arr_subnm.size()>0){
                CustomAdapter customAdapter = new CustomAdapter(arr_subnm,arr_exid);
                Y_SystemInfo.H0SubjectEDocLstView.setAdapter(customAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // getCount on a fresh Y_Constant_Data_File runs before the default back handling, and
        // go_back on the shared instance runs after it.
        Y_Constant_Data_File constant_data_file=new Y_Constant_Data_File();
        constant_data_file.getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }

    /**
     * Draws one row per document subject; result holds the names and exID holds the IDs at the
     * same indices.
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
            inflater = ( LayoutInflater )Y_SystemInfo.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try{
                // Dismisses the stored progress dialog once a loaded list is ready; if there is
                // none, the exception is only printed.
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
            // Gives back the position rather than the subject string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and ignores convertView, so the Holder belongs to this
            // row alone.
            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.h0_row_subjectedoc, null);
            try
            {
                holder.title=(TextView) rowView.findViewById(R.id.title);
                final String subject=result.get(position);
                String exid=exID.get(position);
                // Only the part before the first colon is displayed: "Physics:Lab" shows
                // "Physics", while result keeps the whole string.
                String[] arr_subject = subject.split(":");
                String[] arr_exid = exid.split(":");
                holder.title.setText(arr_subject[0]);

                try {
                    // Using the position as the view id lets the listener recover it from
                    // v.getId().
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            int id = v.getId();
                            // The full stored name is used for the lookup and the saved name, not
                            // the shortened display text.
                            String v_res = result.get(id);
                            long currentClickTime = System.currentTimeMillis();
                            long elapsedTime = currentClickTime - mLastClickTime;
                            // ignore repeated taps within the double-tap timeout
                            if (elapsedTime < ViewConfiguration.getDoubleTapTimeout()) {
                                return;
                            }
                            // The timestamp moves only for taps that get through, so repeated
                            // quick taps open the next screen once.
                            mLastClickTime = currentClickTime;
                            if (!Y_SystemInfo.v_arr_SUBEDOCID.isEmpty()) {
                                // The ID at this position only decides whether an ID is present; a
                                // non-empty one is then replaced by the ID at the same position in
                                // this adapter's list, so with two "Physics" entries each row
                                // selects its own ID.
                                Y_SystemInfo.v_SelSubEDocID = Y_SystemInfo.v_arr_SUBEDOCID.get(id);
                                if (!Y_SystemInfo.v_SelSubEDocID.equalsIgnoreCase("")) {
                                    Y_SystemInfo.v_SelSubEDocID = exID.get(id);
                                } else {
                                    Y_SystemInfo.v_SelSubEDocID = "";
                                }
                                Y_SystemInfo.v_SelSubEDocNM = v_res;
                                // commit writes synchronously, so the selection is saved before
                                // H1_EDoc is started.
                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsubedocid", Y_SystemInfo.v_SelSubEDocID);
                                editor.putString("selsubedocnm", Y_SystemInfo.v_SelSubEDocNM);
                                editor.commit();
                                // An empty ID is still saved but does not open the document
                                // screen.
                                if (!Y_SystemInfo.v_SelSubEDocID.equalsIgnoreCase("")) {
                                    Intent myIntent = new Intent(Y_SystemInfo.context, H1_EDoc.class);
                                    Y_SystemInfo.context.startActivity(myIntent);
                                    // This screen is finished so back from the documents screen
                                    // does not return here.
                                    finish();
                                }
                            }else{
                                // Happens when the shared lists are empty while rows are still
                                // shown; the selection is cleared and the user is told.
                                Y_SystemInfo.v_SelSubEDocID = "";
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
            // A row is returned for every position even when binding threw.
            return rowView;
        }
    }
}
