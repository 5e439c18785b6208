/*
 * Activity that shows the user's help-desk issues in an expandable list and lets them file a new
 * one. On create, it copies values from the "user_data" preferences into static Y_SystemInfo
 * fields and opens a local SQLite table of stored responses. It shows that stored data first. Only
 * then does it call call_api, and only if the "ticket_call" flag is "0"; a swipe also calls
 * call_api. display_data parses the JSON text in Y_SystemInfo.v_response_str into the shared
 * static lists the adapter reads, so v_response_str must be set before it runs. After a successful
 * parse it stores "1" in the flag.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_MyIssue;
import quavadex.ApiFile.Async_MyIssue_Submit;
import quavadex.listViewAdapter.ExpandableListAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Help Desk - My Issue

public class K0_HelpDesk extends AppCompatActivity {
    /**
     * Child rows for one issue; display_data makes a new list for each issue so every map entry
     * keeps its own list.
     */
    List<String> child_item;
    LinearLayout ads_scroll_linearLayout;
    RelativeLayout ads_layout;
    Button create_nw_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data",0);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.k0_layout_helpdesk);

        Y_SystemInfo.expandableListView=(ExpandableListView)findViewById(R.id.expandableListView);



        create_nw_btn=(Button) findViewById(R.id.submit_btn);
        create_nw_btn.setText("Create New Ticket");


        Y_SystemInfo.txtNoItemsMsg=(TextView)findViewById(R.id.txtNoItemsMsg);
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        // Missing keys fall back to "" or 0, so with no "ticket_call" stored v_call_api is "" and
        // the check below starts no call.
        Y_SystemInfo.sharedPreferences=getSharedPreferences("user_data",0);
        Y_SystemInfo.v_mob_no= Y_SystemInfo.sharedPreferences.getString("mob", "");
        Y_SystemInfo.v_cid= Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid= Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_st_name= Y_SystemInfo.sharedPreferences.getString("username", "");
        Y_SystemInfo.v_call_api= Y_SystemInfo.sharedPreferences.getString("ticket_call", "");


        Y_SystemInfo.context = this;
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Help Desk", "");



        // for offline data
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase =Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);

        // One text column; show_data keeps only the value of the last row it reads.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MyIssue(responseData varchar);");// table

        Y_SystemInfo.mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A swipe goes through call_api, whose no-network branch turns the spinner off itself.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        call_api();
                    }
                }
        );


        // Stored data fills the list before any call_api runs, so something shows even offline.
        show_data();

        // Only the exact flag "0", in any case, starts a call; display_data then writes "1", so
        // later opens skip it until "0" is stored again.
        if(Y_SystemInfo.v_call_api.equalsIgnoreCase("0"))
            call_api();


        create_nw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_submit_dialog();
            }
        });

        Y_SystemInfo.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, final View v, int groupPosition, long id) {

                // Returning false lets the list expand the group; returning true consumes the
                // click. So only rows whose STSNM at that position is "Resolved" open to show
                // their response.
                if(groupPosition < Y_SystemInfo.v_arr_2.size() && Y_SystemInfo.v_arr_2.get(groupPosition).equalsIgnoreCase("Resolved"))
                    return false;

                return true;
            }
        });

        Y_SystemInfo.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one group open at a time; -1 means none was opened yet. Example: group 2
                // is open, group 5 expands, so 2 collapses and 5 is stored.
                if (Y_SystemInfo.lastExpandedPosition != -1 && groupPosition != Y_SystemInfo.lastExpandedPosition) {

                    Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
                }
                Y_SystemInfo.lastExpandedPosition = groupPosition;
            }
        });

        Y_SystemInfo.v_from_screen="52";
        TextView member_info_textview = (TextView) findViewById(R.id.txtMemberInfo);
        Y_SystemInfo y_systemInfo = new Y_SystemInfo();
        y_systemInfo.MemberInfo(member_info_textview);


    }
    /**
     * With a network, it builds a progress dialog, which is not shown here, and constructs
     * Async_MyIssue. Without one, it stops the spinner, redraws the stored data and calls
     * no_network. Exceptions are only printed.
     */
    void call_api(){
        try {
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");


                new Async_MyIssue();

            } else {

                // Its own try, so a failure on the spinner still lets show_data and the notice
                // run.
                try {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                show_data();
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * It walks every row, so v_response_str ends with the last row's text. display_data runs only
     * if there is at least one row, so an empty table leaves the list as it was.
     */
    void show_data(){
        try {
            Cursor mCursor = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from MyIssue", null);
            Log.d("aaaaa", "aaaa  " + mCursor.getCount());

            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    Y_SystemInfo.v_response_str = mCursor.getString(mCursor.getColumnIndex("responseData"));
                }
                display_data();
            }

            mCursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void display_data() {

        try {


            // All nine shared arrays are emptied and the group list and map are replaced, so
            // repeated calls never stack duplicate rows.
            Y_SystemInfo.v_arr_1.clear();
            Y_SystemInfo.v_arr_2.clear();
            Y_SystemInfo.v_arr_3.clear();
            Y_SystemInfo.v_arr_4.clear();
            Y_SystemInfo.v_arr_5.clear();
            Y_SystemInfo.v_arr_6.clear();
            Y_SystemInfo.v_arr_7.clear();
            Y_SystemInfo.v_arr_8.clear();
            Y_SystemInfo.v_arr_9.clear();

            Y_SystemInfo.list_1 = new ArrayList<String>();
            Y_SystemInfo.listDataChild = new HashMap<String, List<String>>();


            JSONObject reader = new JSONObject(Y_SystemInfo.v_response_str);
            // The first element's MSG decides success for the whole array. An empty array throws
            // at getJSONObject(0) and ends in the catch below.
            JSONArray arrayObj = reader.getJSONArray("CANDIDATE COMPLAINTS");
            JSONObject arrayData = arrayObj.getJSONObject(0);
            String status_msg =arrayData.getString("MSG");

            if (status_msg.equalsIgnoreCase("true")) {

                for (int i = 0; i < arrayObj.length(); i++) {

                    JSONObject table1 = arrayObj.getJSONObject(i);

                    // Index i in v_arr_1 and v_arr_2 matches group position i, which the group
                    // click listener relies on.
                    Y_SystemInfo.v_arr_1.add(table1.getString("ISSUID"));
                    Y_SystemInfo.v_arr_2.add(table1.getString("STSNM"));

                    String date =table1.getString("DT");
                    // The group key joins date, ISSUID and ISSUE with "¡", for example
                    // "DT¡ISSUID¡ISSUE". If two rows give the same key, the later child list
                    // replaces the earlier one in the map while list_1 keeps both.
                    Y_SystemInfo.list_1.add(date+"¡"+Y_SystemInfo.v_arr_1.get(i)+"¡"+table1.getString("ISSUE"));

                        child_item = new ArrayList<String>();
                        // One child row per issue: the "Response ¡ " prefix followed by COMMENT.
                        child_item.add("Response ¡ "+table1.getString("COMMENT"));


                    Y_SystemInfo.listDataChild.put(Y_SystemInfo.list_1.get(i), child_item);


                }


                // The adapter is built with no arguments, so this tag and the static lists must be
                // set before it.
                Y_SystemInfo.v_text_1 = "frm_issue_activity";

                // A list replaces the no-items message an earlier empty reply left showing.
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

                Y_SystemInfo.expandableListView.setAdapter(new ExpandableListAdapter());




                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                reset_sh_value("1");


            } else {
                // If MSG is not "true", the no-items message shows. LOGERR goes into v_log_err
                // only when it is not "true".
                Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);

                if (!arrayData.getString("LOGERR").equalsIgnoreCase("true"))
                    Y_SystemInfo.v_log_err = arrayData.getString("LOGERR");



            }
        } catch (Exception e) {
            // Any parse or lookup failure still stops the spinner.
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();

        }

    }


    /**
     * Builds a titleless dialog with subject and issue fields each time it is called; a failure
     * while building it is only printed.
     */
    void open_submit_dialog(){
        try{
            final Dialog DialogVideoUpload = new Dialog(this);
            DialogVideoUpload.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogVideoUpload.setContentView(R.layout.k0_issue_submit);

            Button submit_btn = (Button) DialogVideoUpload.findViewById(R.id.submit_btn);
            final EditText issue_edittext = (EditText) DialogVideoUpload.findViewById(R.id.issue_edittext);
            final EditText subject_edittext = (EditText) DialogVideoUpload.findViewById(R.id.subject_edittext);


            // Tapping either field clears the error mark left by a failed submit.
            subject_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subject_edittext.setError(null);
                }
            });
            issue_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    issue_edittext.setError(null);
                }
            });

            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both texts go into static fields before the checks. Subject is checked
                    // before issue, so only one error shows. Example: subject "Login" with an
                    // empty issue marks only the issue field.
                    Y_SystemInfo.v_text_3 = issue_edittext.getText().toString();
                    Y_SystemInfo.v_text_2 = subject_edittext.getText().toString();
                    if(Y_SystemInfo.v_text_2.length()>0) {
                        if (Y_SystemInfo.v_text_3.length() > 0) {

                            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                                Y_SystemInfo.progressDialog.setMessage("Please Wait...");


                                // The dialog closes only after Async_MyIssue_Submit is
                                // constructed. With no network it stays open and keeps the typed
                                // text.
                                new Async_MyIssue_Submit();

                                DialogVideoUpload.dismiss();
                            } else {

                                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                            }

                        } else {
                            issue_edittext.setError("Field cannot be empty");
                        }
                    }else {
                        subject_edittext.setError("Field cannot be empty");
                    }

                }
            });
            DialogVideoUpload.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commit writes the flag synchronously. "0" also starts call_api at once, while "1" only
     * stores the value.
     */
    public void reset_sh_value(String from_val){
        try {
            SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
            editor.putString("ticket_call",from_val);
            editor.commit();

            if(from_val.equalsIgnoreCase("0"))
                call_api();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item id, whatever it is, is passed with the "HelpDesk" key.
        Y_SystemInfo.constant_data_file.open_help_dialog(menuItem.getItemId(), "HelpDesk");
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before go_back.
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
