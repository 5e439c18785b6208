/*
 * Shows the video subjects of the current course as a list and opens the video screen for the one
 * tapped. onCreate loads shared Y_SystemInfo state from the "user_data" preferences and makes sure
 * the local subjectvideo table exists. Depending on v_HOMESECTION, it then either takes the server
 * path through call_api or reads cached JSON through show_data. Cached JSON goes through
 * display_data, which fills the shared parallel lists v_arr_SUBVIDEOID and v_arr_SUBVIDEONM, and
 * then populate_listview, which copies them into a CustomAdapter. Tapping a row stores the chosen
 * id and name in globals and preferences before starting C1_Video.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectVideo;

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

public class C0_SubjectVideo extends AppCompatActivity
{
    TextView txtSubNM;
    Spinner ddlMonth;
    /**
     * Time in milliseconds of the last accepted row tap, shared by every row, so a second tap on
     * any row inside the double tap timeout is ignored; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The shared context is pointed at this activity first, so the helpers called below work
        // on this screen.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = this.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.c0_layout_subjectvideo);
        Y_SystemInfo.context = this;
        Y_SystemInfo.v_ActiveVideoBtn = null;
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The stored course name is compared with the text "null", and when it matches the title
        // is just "Videos"; it must not be a real null, or this call throws.
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null"))
            Y_SystemInfo.constant_data_file.set_ActionBar("Videos: " + Y_SystemInfo.v_SCOURSENM, "");
        else
            Y_SystemInfo.constant_data_file.set_ActionBar("Videos", "");
        Y_SystemInfo.C0SubjectVideoLstView = (ListView) findViewById(R.id.C0SubjectVideoListView);
        // Missing preferences give cid 0 and empty mid and pin.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        txtSubNM = (TextView) findViewById(R.id.txtSubNM);
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database",Context.MODE_PRIVATE,null);
        // Only response_data is read back, by show_data; subid and subnm serve for sorting and
        // storage.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectvideo(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

        //for swipe refresh layout
        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A swipe always takes the server path; call_api stops the spinner itself only when
        // offline.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        if(Y_SystemInfo.v_HOMESECTION != null) {
            // VIDEO, EDOC and LINK sections go straight to the server, while any other section or
            // a null section shows cached data first.
            if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC") || Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK"))
            {
                call_api();
            }
            else
            {
                show_data();
            }
        }
        else
        {
            show_data();
        }

        //show member info
        TextView txtMemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
        Y_SystemInfo member_info = new Y_SystemInfo();
        member_info.MemberInfo(txtMemberInfo);
    }

    //----------------------------BEGIN-----------------------------------------------------------------------------------------------
    //for setting help menu icon in action bar options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //for opening help page when click on help menu icon in action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow is counted the same way as the back button, and every item id is then
        // passed on to the help dialog handler.
        if (item.getItemId() == android.R.id.home)
        {
            //add and get count for back button
            Y_Constant_Data_File get_count = new Y_Constant_Data_File();
            get_count.getCount(Y_SystemInfo.v_HOMESECTION);
        }

        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"VideoSubject");
        return super.onOptionsItemSelected(item);
    }
    //----------------------------END-----------------------------------------------------------------------------------------------

    //call to api to get data from server
    void call_api()
    {
        try
        {
            //check internet connectivity before proceeding to the API call
            if(Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context))
            {
                // The dialog is created with its message but not shown here; CustomAdapter's
                // constructor is what dismisses it.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");

                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                //calling asynctask for subjects
                Async_SubjectVideo objAsync =new Async_SubjectVideo();
            }
            else
            {
                // Offline, the cached copy is shown instead, then the spinner stops and a
                // no-refresh message appears.
                show_data();

                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false); //stop spinning refresh icon
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context); //show no refresh message
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //method to show local data if already downloaded
    void show_data()
    {
        try
        {
            // Rows are sorted by subnm, and the loop below keeps overwriting the response, so with
            // rows "Art" and "Biology" the JSON stored under "Biology" is the one displayed.
            Cursor cursor=Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectvideo order by subnm",null);
            if(cursor.getCount()<=0)
            {
                cursor.close();

                Y_SystemInfo.C0SubjectVideoLstView.setAdapter(null);
                Toast toast = Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {
                while(cursor.moveToNext())
                {
                    Y_SystemInfo.v_responseSubjectVideo = cursor.getString(cursor.getColumnIndex("response_data"));
                }

                //display subject list
                display_data();
                // display_data catches its own exceptions, so this close is still reached when
                // parsing fails.
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //populate subject list
    public void display_data()
    {
        try
        {
            // Both lists are cleared first, so repeated refreshes do not append duplicate
            // subjects.
            Y_SystemInfo.v_arr_SUBVIDEOID.clear();
            Y_SystemInfo.v_arr_SUBVIDEONM.clear();

            //check if data is empty
            if(Y_SystemInfo.v_responseSubjectVideo.equalsIgnoreCase(""))
            {
                Y_SystemInfo.C0SubjectVideoLstView.setAdapter(null);
                Toast toast = Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG);
                toast.show();
            }
            else
            {
                //create new jsonobject for entire dataset
                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectVideo);
                //create new jsonobject array from above object to get header msg
                JSONArray jarray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                // The first element carries the MSG status, but the loop starts at index 0, so
                // that element must also hold SUBID and SUBNM; if any element lacks them,
                // getString throws and the catch shows the no-record toast.
                JSONObject jb = jarray.getJSONObject(0);

                //check if success
                if(jb.getString("MSG").equalsIgnoreCase("true"))
                {
                    for(int i=0; i<jarray.length(); i++)
                    {
                        //setting value of jb to point to new location
                        jb = jarray.getJSONObject(i);
                        //assigning array values to header variables
                        Y_SystemInfo.v_arr_SUBVIDEOID.add(jb.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBVIDEONM.add(jb.getString("SUBNM"));
                    }
                    //call method to populate listview
                    populate_listview();
                }
                else
                {
                    // On failure the server's MSG text is shown exactly as received.
                    Toast toast = Toast.makeText(Y_SystemInfo.context, jb.getString("MSG").toString(), Toast.LENGTH_LONG);
                    toast.show();

                    //store log error unless it is "true"
                    if(!jb.getString("LOGERR").equalsIgnoreCase("true"))
                    {
                        // LOGERR is kept in shared state only when it is not "true".
                        Y_SystemInfo.v_log_err = jb.getString("LOGERR");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any parse or lookup failure stops the refresh spinner before telling the user no
            // records were found.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            ex.printStackTrace();
        }
    }

    //listview for subject
    void populate_listview()
    {
        try
        {
            ArrayList<String> result = new ArrayList<String>();
            ArrayList<String> prgmid = new ArrayList<String>();

            // Both lists are walked with one index; they have the same length because display_data
            // adds to them in pairs.
            for (int i = 0; i < Y_SystemInfo.v_arr_SUBVIDEOID.size(); i++)
            {
                result.add(Y_SystemInfo.v_arr_SUBVIDEONM.get(i));
                prgmid.add(Y_SystemInfo.v_arr_SUBVIDEOID.get(i));
            }
            // With no entries the adapter is not replaced, so whatever list was already showing
            // stays, and the progress dialog is not dismissed on this path.
            if(result.size() > 0)
            {
                Y_SystemInfo.C0SubjectVideoLstView.setAdapter(new CustomAdapter(result, prgmid));
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //add and get count for back button
        Y_Constant_Data_File get_count = new Y_Constant_Data_File();
        get_count.getCount(Y_SystemInfo.v_HOMESECTION);

        // The back count is recorded before the activity's normal back handling, and go_back runs
        // after it.
        super.onBackPressed();

        Y_SystemInfo.constant_data_file.go_back();
    }
    //custom adapter for subject list
    public class CustomAdapter extends BaseAdapter
    {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater=null;

        public CustomAdapter(ArrayList<String> namelst, ArrayList<String> examidlst)
        {
            result = namelst;
            exID = examidlst;
            // The inflater comes from the shared context rather than from the adapter's parent.
            inflater = ( LayoutInflater )Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //dismissing progress dialog
            try {
                // This is wrapped in try because on the cached path the shared dialog may never
                // have been created, and dismiss would then throw.
                Y_SystemInfo.progressDialog.dismiss();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned, not the subject name; clicks read positions through
            // view ids instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final Holder holder = new Holder();
            View rowView;
            // A fresh row is inflated on every call and convertView is never reused, so each
            // visible row gets its own click listener.
            rowView = inflater.inflate(R.layout.c0_row_subjectvideo, null);
            try
            {
                holder.title = (TextView) rowView.findViewById(R.id.title);
                final String title = result.get(position);
                final String id = exID.get(position);
                // Only the text before the first colon is shown: "Algebra:Part 1" displays
                // "Algebra", and a name with no colon is shown whole.
                final String tit[]=title.split(":");
                final String idd[]=id.split(":");

                holder.title.setText(tit[0]);

                try{

                    // The row's id is its position, which the click handler reads back through
                    // v.getId().
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int row_id = v.getId();
                            final String selectedSubject = result.get(row_id);

                            long currentTime = System.currentTimeMillis();
                            //ignore repeated clicks within the double tap timeout
                            if (currentTime - mLastClickTime < ViewConfiguration.getDoubleTapTimeout())
                            {

                            }
                            else
                            {
                                mLastClickTime = currentTime;

                                if(!Y_SystemInfo.v_arr_SUBVIDEOID.isEmpty()) {
                                    // The id taken is the one at the row's own position, so
                                    // subjects sharing a name each keep their own id.
                                    Y_SystemInfo.v_SelSubVideoID = (!Y_SystemInfo.v_arr_SUBVIDEOID.get(row_id).equalsIgnoreCase("")) ? Y_SystemInfo.v_arr_SUBVIDEOID.get(row_id) : "";
                                    Y_SystemInfo.v_SelSubVideoNM = selectedSubject;
                                    //storing in sharedpreferences for use later
                                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                    editor.putString("selsubvideoid", Y_SystemInfo.v_SelSubVideoID);
                                    editor.putString("selsubvideonm", Y_SystemInfo.v_SelSubVideoNM);
                                    // commit writes synchronously, so both values are stored by
                                    // the time the next screen starts.
                                    editor.commit();

                                    // An empty id opens nothing, and the list stays on screen.
                                    if (!Y_SystemInfo.v_SelSubVideoID.equalsIgnoreCase("")) {
                                        Intent intent = new Intent(Y_SystemInfo.context, C1_Video.class);
                                        Y_SystemInfo.context.startActivity(intent);
                                        // The activity finishes after starting C1_Video, so it is
                                        // removed from the back stack.
                                        finish();
                                    }
                                }
                                else
                                {
                                    // The selection is cleared when the shared id list is empty,
                                    // which can happen after a failed refresh has cleared it while
                                    // old rows are still showing.
                                    Y_SystemInfo.v_SelSubVideoID = "";
                                    Toast toast = Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        }
                    });
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return rowView;
        }

        public class Holder
        {
            TextView title;
        }
    }
}
