/*
 * Shows the user's feedback groups as a column of buttons built from a JSON response, taken either
 * from a network call or from the copy cached in a local SQLite table. The activity, its views,
 * the database and the parsed lists all live in static fields of Y_SystemInfo, so onCreate must
 * fill them before call_api runs. call_api constructs Async_Feedback_List when a network is
 * available; otherwise show_data loads the cached row into v_response_str and hands it to
 * display_data. display_data fills parallel id and status lists that the click handler later
 * indexes through each button's tag.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Feedback_List;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class I0_FeedbackList extends AppCompatActivity {

    RelativeLayout ads_layout;
    LinearLayout ads_scroll_linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because call_api, show_data and the click handlers all read
        // Y_SystemInfo.context rather than this.
        Y_SystemInfo.context = I0_FeedbackList.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.i0_layout_feedback);

        // Container that display_data empties and refills with one button per feedback entry.
        Y_SystemInfo.linearLayout = (LinearLayout)findViewById(R.id.feedback_layout);

        Y_SystemInfo.v_text_1 = "FeedBack_List";
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Feedback","");

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data",Context.MODE_PRIVATE);
        Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);

        // display_data writes "1" under this key after a list loads successfully.
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("feedback_call","");

        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // The table has a single column, and show_data keeps only the last row it reads.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS feedback(responseData varchar);");

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE,R.color.SWIPE1_GREEN);
        // Pull-to-refresh runs the same path as the first load.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        call_api();

        Y_SystemInfo.v_from_screen = "48";
        TextView textView = (TextView)findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(textView);
    }

    void call_api()
    {
        try
        {
            if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
            {
                // The dialog is only created and given its message here; this method never shows
                // it.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_Feedback_List();
            }
            else
            {
                show_data();
                // Only the offline branch stops the refresh spinner here.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Shows the response cached in the local database
    public void show_data()
    {
        try
        {
            Cursor msgscursor =  Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from feedback",null);

            if(msgscursor.getCount()>0)
            {
                // Each row overwrites v_response_str, so only the last row is displayed; an empty
                // table leaves v_response_str and the layout unchanged.
                while(msgscursor.moveToNext())
                {
                    Y_SystemInfo.v_response_str = msgscursor.getString(msgscursor.getColumnIndex("responseData"));
                }
                display_data();
            }
            msgscursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void display_data()
    {
        try {
            // A null or malformed response throws here; the catch below stops the spinner and
            // leaves the old buttons in place.
            JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_response_str);
            JSONArray jsonArray = jsonObject.getJSONArray("FEEDBACK LIST");

            // Clearing first keeps a refresh from stacking a second copy of the buttons.
            Y_SystemInfo.linearLayout.removeAllViews();

            LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 25 on the sides, 10 top and bottom.
            layoutParams.setMargins(25,10,25,10);

            // Both lists are rebuilt in step, so index i in each matches the button tagged i.
            Y_SystemInfo.v_arr_feedback_id.clear();
            Y_SystemInfo.v_arr_feedback_sts.clear();

            // Only the first element's MSG decides whether the array is a list; an empty array
            // throws here and is caught.
            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
            String data = jsonObject1.getString("MSG");
            if(data.equalsIgnoreCase("true"))
            {
                for(int i=0;i<jsonArray.length();i++)
                {
                    jsonObject = jsonArray.getJSONObject(i);
                    Y_SystemInfo.v_arr_feedback_id.add(jsonObject.getString("FDBCKID"));
                    Y_SystemInfo.v_arr_feedback_sts.add(jsonObject.getString("FDBKSTS"));

                    Button button = new Button(Y_SystemInfo.context);
                    button.setText(jsonObject.getString("GRPNM"));
                    // the tag holds the index into the feedback id list
                    button.setTag(i);
                    button.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                    button.setPadding(10,30,10,30);
                    button.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.FEEDBACK_PENDING_BGR));

                    // A DONE status gives a different colour and a disabled button, so finished
                    // groups cannot be opened.
                    if(jsonObject.getString("FDBKSTS").equalsIgnoreCase("DONE"))
                    {
                        button.setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.FEEDBACK_DONE_BGR));
                        button.setEnabled(false);
                        button.setClickable(false);
                    }

                    // A new layoutParams object is made at the second button, so the top margin
                    // of 20 applies to it and the buttons after it, but not the first one.
                    if(i == 1)
                    {
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(25,20,25,10);
                    }
                    button.setLayoutParams(layoutParams);
                    button.setOnClickListener(button_clicked(button));
                    Y_SystemInfo.linearLayout.addView(button);
                }

                // Stores the flag that onCreate reads back into v_call_api.
                SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                editor.putString("feedback_call","1");
                editor.commit();

            }
            else
            {
                Toast.makeText(Y_SystemInfo.context, jsonObject1.getString("MSG"), Toast.LENGTH_LONG).show();
                // The server message is shown as a toast, and v_log_err is stored only when LOGERR
                // is something other than "true".
                if(!jsonObject1.getString("LOGERR").equalsIgnoreCase("true"))
                    Y_SystemInfo.v_log_err = jsonObject1.getString("LOGERR");
            }
        }
        catch (Exception e)
        {
            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }
    View.OnClickListener button_clicked(final Button button)
    {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Only user type 0 may open a feedback group; any other type sees v_type_msg
                // instead.
                if(Y_SystemInfo.v_user_typ == 0)
                {
                    // The tag is the Integer index set in display_data; for the third button it is
                    // 2, which selects v_arr_feedback_id.get(2).
                    int position = Integer.parseInt(button.getTag().toString());
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    // The id is saved before the network check, so it is written even when the
                    // questions screen then fails to open.
                    editor.putString("feedback_id", Y_SystemInfo.v_arr_feedback_id.get(position));
                    editor.commit();

                    if(Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
                    {
                        try
                        {
                            Intent intent = new Intent(Y_SystemInfo.context,I1_FeedbackQuestions.class);
                            Bundle bundle = new Bundle();
                            // The group name on the button travels to I1_FeedbackQuestions under
                            // the "button_text" key.
                            bundle.putString("button_text",""+button.getText());
                            intent.putExtras(bundle);
                            Y_SystemInfo.context.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
                else
                {
                    Toast.makeText(Y_SystemInfo.context, Y_SystemInfo.v_type_msg, Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item's id is passed with the "Feedback" label to the shared help dialog.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"Feedback");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity's own back handling.
        Y_SystemInfo.constant_data_file.go_back();
    }

}
