/*
 * The quiz pad: every online test of the student with its window, length, question count and
 * status. Opening the screen (or a swipe) fetches the list with Async_QuizPad, which keeps the reply
 * as the single row of the local table quizpad and calls display_data to draw it; without a network
 * the last kept list is shown.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_QuizPad;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class _TestList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // call_api and display_data both use this shared context, so it is set first.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.testlist_layout);

        Y_SystemInfo.listView = findViewById(R.id.TestListView);
        Y_SystemInfo.txtNoItemsMsg = findViewById(R.id.txtNoItemsMsg);

        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Quiz Pad", "");

        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
        Y_SystemInfo.v_devID = Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);

        // An open shared database is reused; it is reopened when missing or closed.
        if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
            Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
        // The table exists before any read, so display_data's query works on a first run.
        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS quizpad(responseData varchar);");

        Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        // A pull reruns the same fetch that opening the screen starts.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_api();
            }
        });

        call_api();

        TextView txtMemberInfo = findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(txtMemberInfo);
    }

    void call_api() {
        try {
            // Offline, the kept list is drawn and nothing is fetched.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_QuizPad();
            } else {
                display_data();
                // No request runs to stop the spinner, so it is stopped here.
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Draws the kept list: one row per test, or the no-items message. */
    public void display_data() {
        try {
            // moveToLast reads the newest row. An empty table, as before any fetch, returns early
            // and leaves the list and message as they were.
            Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("Select responseData from quizpad", null);
            if (!c.moveToLast()) {
                c.close();
                return;
            }
            String responseData = c.getString(0);
            c.close();
            JSONArray tests = new JSONObject(responseData).getJSONArray("GetOnlTestDetails1");
            ArrayList<String> rows = new ArrayList<>();
            // Only the first object's MSG decides. When it is not "true", rows stays empty and the
            // no-items message shows. An empty array throws at getJSONObject(0), and the catch
            // leaves the screen unchanged.
            if (tests.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                Y_SystemInfo systemInfo = new Y_SystemInfo();
                for (int i = 0; i < tests.length(); i++) {
                    JSONObject t = tests.getJSONObject(i);
                    // With EXNM "Physics Mock 1", EXDUR "60" and QCNT "30", the row reads "Physics
                    // Mock 1", then "Start After : … | Start Before : …", then "Length : 60 Min. |
                    // 30 Questions", then the STS text, each on its own line.
                    rows.add(t.getString("EXNM") + "\n"
                            + "Start After : " + systemInfo.ConvertDateTimeFormat(t.getString("EXSTDT"))
                            + " | Start Before : " + systemInfo.ConvertDateTimeFormat(t.getString("EXENDT")) + "\n"
                            + "Length : " + t.getString("EXDUR") + " Min. | " + t.getString("QCNT") + " Questions\n"
                            + t.getString("STS"));
                }
            }
            // The message shows only when no row was built; otherwise it is hidden.
            Y_SystemInfo.txtNoItemsMsg.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            // Each row string fills the title view of testlist_row.
            Y_SystemInfo.listView.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, R.layout.testlist_row, R.id.title, rows));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help dialog is keyed "QuizPad" together with the tapped item's id.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "QuizPad");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
