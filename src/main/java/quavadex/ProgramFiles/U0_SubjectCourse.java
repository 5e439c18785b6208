/*
 * Lists subjects from a JSON response cached in the SQLite table subjectcourse and refreshes it
 * when the user swipes down. onCreate loads preferences into static Y_SystemInfo fields, opens the
 * database and calls show_data, which reads the cached response; display_data parses it into the
 * shared ID and name lists, and populate_listview hands copies of them to CustomAdapter. A swipe
 * calls call_api, which either creates Async_SubjectCourse or, when offline, reloads the cache.
 * Tapping a row saves the chosen subject in memory and in preferences, then opens U1_Course and
 * finishes this activity. All state is shared through static fields, so v_responseSubjectCourse
 * must be set before display_data runs.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectCourse;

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

public class U0_SubjectCourse extends AppCompatActivity {

    /**
     * Looked up nowhere in this class; only txtSubNM and the list view are bound from the layout.
     */
    Spinner ddlMonth;
    TextView txtSubNM;
    /**
     * Time of the last accepted row tap, in milliseconds, used to drop rapid repeat taps; 0 means
     * the first tap always passes.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context, preferences and username go into static Y_SystemInfo fields; the rest of
        // this class reaches the context, database and list view only through such fields.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("username","");
        // The theme name comes from preferences and is applied before setContentView inflates the
        // layout.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.u0_layout_subjectcourse);
        Y_SystemInfo.context = this;

        Y_SystemInfo.v_ActiveCourseBtn = null;

        Y_SystemInfo.actionBar = getSupportActionBar();
        // The course name is compared with the literal text "null", so the title shows only a real
        // name.
        if(!Y_SystemInfo.v_SCOURSENM.equalsIgnoreCase("null")) {
            Y_SystemInfo.constant_data_file.set_ActionBar("Course: "+Y_SystemInfo.v_SCOURSENM,"");
        } else {
            Y_SystemInfo.constant_data_file.set_ActionBar("Course","");
        }
        Y_SystemInfo.U0SubjectCourseLstView = findViewById(R.id.U0SubjectCourseListView);

        // The cid, mid and pin values default to 0 or an empty string when the user has never
        // stored them.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid","");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin","");

        txtSubNM = findViewById(R.id.txtSubNM);

        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // response_data holds the whole JSON reply; show_data reads only that column.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectcourse(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        // Cached data appears at once on start; the network is contacted only when the user
        // swipes.
        show_data();
        TextView mailid = findViewById(R.id.txtMemberInfo);
        Y_SystemInfo y_systemInfo = new Y_SystemInfo();
        y_systemInfo.MemberInfo(mailid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button calls getCount with v_HOMESECTION, as onBackPressed does.
            new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        }
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "CourseSubject");
        return super.onOptionsItemSelected(item);
    }

    void call_api() {
        try {
            // When offline the cache is shown again and the spinner is stopped here, since no
            // request will end it.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // The flag is set before Async_SubjectCourse is constructed; this method does not
                // handle the reply itself.
                Y_SystemInfo.v_CallSubjectApiSwip = "CallSubjectApiSwip";
                new Async_SubjectCourse();
            } else {
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void show_data() {
        try {
            // Rows are sorted by subnm and the loop below keeps the last one, so with rows Art and
            // Math only Math's response_data is used.
            Cursor resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from subjectcourse order by subnm", null);
            if (resultSet.getCount() <= 0) {
                resultSet.close();
                // Clearing the adapter removes stale rows when the table is empty.
                Y_SystemInfo.U0SubjectCourseLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else {
                while (resultSet.moveToNext()) {
                    Y_SystemInfo.v_responseSubjectCourse = resultSet.getString(resultSet.getColumnIndex("response_data"));
                }
                display_data();
                resultSet.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void display_data() {
        try {
            // Both lists are cleared first so that parsing again does not add to the entries from
            // the last parse.
            Y_SystemInfo.v_arr_SUBCOURSEID.clear();
            Y_SystemInfo.v_arr_SUBCOURSENM.clear();

            if (Y_SystemInfo.v_responseSubjectCourse.equalsIgnoreCase("")) {
                Y_SystemInfo.U0SubjectCourseLstView.setAdapter(null);
                Toast.makeText(Y_SystemInfo.context, "No Local Data. Swipe down to Refresh.", Toast.LENGTH_LONG).show();
            } else {
                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectCourse);
                JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");

                // The first element carries the MSG status; an empty array makes this throw, and
                // the catch below shows the no-record toast.
                JSONObject object = jsonArray.getJSONObject(0);

                String result = object.getString("MSG");
                if (result.equalsIgnoreCase("true")) {
                    // When MSG is true every element, the first included, is read as a subject
                    // row, so the ID and name lists always have the same length.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObject = jsonArray.getJSONObject(i);
                        Y_SystemInfo.v_arr_SUBCOURSEID.add(subObject.getString("SUBID"));
                        Y_SystemInfo.v_arr_SUBCOURSENM.add(subObject.getString("SUBNM"));
                    }
                    populate_listview();
                } else {
                    Toast.makeText(Y_SystemInfo.context, object.getString("MSG").toString(), Toast.LENGTH_LONG).show();
                    // LOGERR is stored only when its value is not "true".
                    if(!object.getString("LOGERR").equalsIgnoreCase("true")) {
                        Y_SystemInfo.v_log_err = object.getString("LOGERR");
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure also stops the refresh spinner, because a swipe may have started
            // it.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            Y_SystemInfo.constant_data_file.no_record_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    void populate_listview() {
        try {
            ArrayList<String> subDetails = new ArrayList<>();
            ArrayList<String> subId = new ArrayList<>();
            // Copies are indexed by the ID list, which display_data fills in step with the name
            // list.
            for(int k=0; k < Y_SystemInfo.v_arr_SUBCOURSEID.size(); k++) {
                subDetails.add(Y_SystemInfo.v_arr_SUBCOURSENM.get(k));
                subId.add(Y_SystemInfo.v_arr_SUBCOURSEID.get(k));
            }
            // With no rows the current adapter is left as it is.
            if (subDetails.size() > 0) {
                Y_SystemInfo.U0SubjectCourseLstView.setAdapter(new CustomAdapter(subDetails, subId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Same getCount call as the toolbar home button, made before the activity is closed.
        new Y_Constant_Data_File().getCount(Y_SystemInfo.v_HOMESECTION);
        super.onBackPressed();

        Y_SystemInfo.constant_data_file.go_back();
    }

    /**
     * Row adapter over parallel name and ID lists; row position is the index into both.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> result;
        ArrayList<String> exID;
        private LayoutInflater inflater = null;

        public CustomAdapter(ArrayList<String> prgmNameList, ArrayList<String> prgmNameID)
        {
            result = prgmNameList;
            exID = prgmNameID;

            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // Building the adapter dismisses the progress dialog; if none was ever created the
                // exception is caught and only printed.
                Y_SystemInfo.progressDialog.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public int getCount()
        {
            return result.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the subject name.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public class Holder
        {
            TextView title;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            Holder holder = new Holder();
            View rowView;
            // A new row is inflated on every call; convertView is not reused.
            rowView = inflater.inflate(R.layout.u0_row_subjectcourse, null);
            try {
                holder.title = rowView.findViewById(R.id.title);

                String subNM = result.get(position);
                String subID = exID.get(position);
                // Only the part before the first colon is shown, so a name "Physics:101" appears
                // as "Physics".
                String[] spSubNM = subNM.split(":");
                String[] spSubID = subID.split(":");

                holder.title.setText(spSubNM[0]);
                try {
                    // The row id is set to its position so the click listener can read it back
                    // from v.getId() and index the lists.
                    rowView.setId(position);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            final String subNM = result.get(id);
                            long currentClickTime = System.currentTimeMillis();
                            // Ignore repeated taps within the double-tap timeout
                            if((currentClickTime-mLastClickTime) < ViewConfiguration.getDoubleTapTimeout()) {
                                return;
                             }
                            // The time is updated only for accepted taps, so the timeout counts
                            // from the last tap that went through.
                            mLastClickTime = currentClickTime;

                            if (!Y_SystemInfo.v_arr_SUBCOURSEID.isEmpty()) {
                                // The ID is taken from the tapped row's position: with names Art
                                // and Math and IDs S1 and S2, tapping Math uses index 1 and gives
                                // S2. An empty ID at the tapped row stores an empty string.
                                Y_SystemInfo.v_SelSubCourseID = !Y_SystemInfo.v_arr_SUBCOURSEID.get(id).equalsIgnoreCase("") ? Y_SystemInfo.v_arr_SUBCOURSEID.get(id) : "";
                                Y_SystemInfo.v_SelSubCourseNM = subNM;

                                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                                editor.putString("selsubcourseid", Y_SystemInfo.v_SelSubCourseID);
                                editor.putString("selsubcoursenm", Y_SystemInfo.v_SelSubCourseNM);
                                // commit writes synchronously, so the selection is saved before
                                // the next activity starts.
                                editor.commit();

                                // Navigation happens only for a non-empty ID; otherwise the user
                                // stays on this list.
                                if(!Y_SystemInfo.v_SelSubCourseID.equalsIgnoreCase("")) {
                                    Intent goToIntent = new Intent(Y_SystemInfo.context, U1_Course.class);
                                    Y_SystemInfo.context.startActivity(goToIntent);
                                    // This activity is finished, so pressing back in U1_Course
                                    // does not return here.
                                    finish();
                                }
                            } else {
                                Y_SystemInfo.v_SelSubCourseID = "";
                                Toast.makeText(Y_SystemInfo.context, "Subject not found!", Toast.LENGTH_LONG).show();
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
    }
}
