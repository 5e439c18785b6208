/*
 * Shows the member's fee and purchase transactions as a list and opens an online payment page from
 * the Pay button. The data comes from a JSON response cached in the local account table. onCreate
 * stores this activity, its views and the saved preferences in static Y_SystemInfo fields, and the
 * other methods and Async_Account_Trx_Dtls read and write those fields instead of passing values.
 * show_data loads the cached response into Y_SystemInfo.v_response_str, and display_data parses it
 * into four parallel lists that ListViewAdapter renders by index. call_api asks for fresh data
 * when the network is up; the swipe gesture and the account_call preference decide when.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Account_Trx_Dtls;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Q0_Accounts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView because an Android theme only affects views
        // inflated after it is set.
        Y_SystemInfo.context = Q0_Accounts.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.q0_accounts);

        Y_SystemInfo.listView = (ListView) findViewById(R.id.listView1);
        Y_SystemInfo.btnPay=(Button)findViewById(R.id.btnPay);

        Y_SystemInfo.txtNoItemsMsg =(TextView) findViewById(R.id.txtNoItemsMsg);
        // Kept hidden until display_data sees a response whose MSG is not "true".
        Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);

        Y_SystemInfo.context=Q0_Accounts.this;
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Fees & Purchase", "");

        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // cid falls back to 0 and the string settings to the empty string when they were never
        // saved.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid","");
        Y_SystemInfo.paysts = Y_SystemInfo.sharedPreferences.getString("paysts","");
        Y_SystemInfo.payurl = Y_SystemInfo.sharedPreferences.getString("payurl","");
        // Only the exact value "0" (any case) makes onCreate fetch at once, and display_data
        // writes "1" after a successful parse. A missing key reads as "", so it never triggers the
        // automatic fetch.
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("account_call","");

        try {
            // The table keeps only the raw JSON text in one column; a failure to open or create it
            // is only logged.
            if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
                Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS account(responseData varchar);");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                    call_api();

            }
        });


        // Cached data is drawn first, so the list appears without waiting for the network; a fetch
        // may replace it afterwards.
        show_data();

        if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0"))
        {
            call_api();
        }
            Y_SystemInfo.btnPay.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            // With an empty payurl the button does nothing. payurl starts as the saved preference
            // and is replaced by PAYURL whenever display_data parses a response.
            if (!Y_SystemInfo.payurl.isEmpty()) {
                // The URL, page title and return context reach Y_WebView through Y_SystemInfo
                // fields, not Intent extras.
                Y_SystemInfo.WebViewUrl_address=Y_SystemInfo.payurl;
                Y_SystemInfo.WebViewSub="Online Payment";
                Y_SystemInfo.returnPageContext=Y_SystemInfo.context;
                Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context,Y_WebView.class));
            }
        }
    });
        Y_SystemInfo.v_from_screen = "58";
        TextView tv3 = (TextView) findViewById(R.id.txtMemberInfo);
        Y_SystemInfo fh = new Y_SystemInfo();
        fh.MemberInfo(tv3);


    }
    /**
     * Called from onCreate and from the swipe listener. Offline, it falls back to the cache so the
     * swipe spinner still stops.
     */
    public void call_api() {
        try {
                if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                    Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                    Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                    // Only the dialog is prepared here and the constructor takes no arguments, so
                    // Async_Account_Trx_Dtls gets its inputs from the Y_SystemInfo fields set
                    // above.
                    new Async_Account_Trx_Dtls();
                } else {
                    show_data();
                    // Stops the spinner that the swipe gesture started, since no request will
                    // finish it.
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached JSON into Y_SystemInfo.v_response_str and hands it to display_data. With an
     * empty table nothing is redrawn and the list keeps what it showed.
     */
    void show_data()
    {
        try{
            int c = 0;
            Cursor crs = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from account", null);
            c = crs.getCount();
            if(c>0)
            {
                // Each row overwrites the shared field, so only the last row's responseData is
                // parsed.
                while (crs.moveToNext()) {
                    Y_SystemInfo.v_response_str = crs.getString(crs.getColumnIndex("responseData"));
                }
                display_data();
            }
            crs.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Parses v_response_str, fills v_arr_1 to v_arr_4 with one entry per array element, and sets
     * paysts and payurl from the response.
     */
    public void display_data(){
        JSONObject jo = null;
        String v_arr_msg = "ACCOUNTS2061";
        String v_date = "";
        try {
            if (Y_SystemInfo.v_response_str != null) {
                JSONObject json = null;
                json = new JSONObject(Y_SystemInfo.v_response_str);
                JSONArray jsonMainArr = json.getJSONArray(v_arr_msg);
                // The first element's MSG decides whether the whole array is treated as
                // transactions or as an error.
                jo = jsonMainArr.getJSONObject(0);

                if (jo.getString("MSG").equalsIgnoreCase("true")) {
                    // Cleared before the lists are rebuilt and set again from the response below,
                    // so values from an older response do not carry over.
                    Y_SystemInfo.paysts = "";
                    Y_SystemInfo.payurl = "";
                    Y_SystemInfo.v_arr_1.clear();
                    Y_SystemInfo.v_arr_2.clear();
                    Y_SystemInfo.v_arr_3.clear();
                    Y_SystemInfo.v_arr_4.clear();

                    SimpleDateFormat hhmmss = new SimpleDateFormat("dd/MM/yyyy");

                    // The four lists are filled in step, so index i in each refers to the same
                    // transaction.
                    for (int i = 0; i < jsonMainArr.length(); i++) {
                        jo = jsonMainArr.getJSONObject(i);

                        try {
                            if (!jo.getString("TRNDT").isEmpty()) {
                                // new Date(String) reads slash dates month first, so "3/4/2024"
                                // becomes "04/03/2024" in the dd/MM/yyyy pattern of hhmmss.
                                v_date = hhmmss.format(new Date(jo.getString("TRNDT")));
                            }
                            else
                            {
                                v_date = "";
                            }
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                            // An empty or unparseable TRNDT still adds the row, with a blank date.
                            v_date = "";
                        }

                        Y_SystemInfo.v_arr_1.add(v_date);
                        Y_SystemInfo.v_arr_2.add(jo.getString("AMT").trim());
                        Y_SystemInfo.v_arr_3.add(jo.getString("ACT").trim());
                        Y_SystemInfo.v_arr_4.add(jo.getString("DETAILS").trim());
                    }
                    // A new adapter is set on every successful parse, so the list always reflects
                    // the freshly filled lists.
                    Y_SystemInfo.listView.setAdapter(new ListViewAdapter());
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    // Marks the data as loaded, so later openings of this screen show the cache
                    // and fetch only on a swipe.
                    editor.putString("account_call", "1");
                    editor.commit();
                } else {
                    Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);

                    // The LOGERR text is kept only when it is not "true".
                    if(!jo.getString("LOGERR").equalsIgnoreCase("true"))
                    {
                        Y_SystemInfo.v_log_err=jo.getString("LOGERR");
                    }
                }
                // After a successful loop jo is the last array element, and on the error path it
                // is the first. If either key is missing the exception is caught and paysts and
                // payurl stay as they were.
                Y_SystemInfo.paysts = jo.getString("PAYSTS");
                Y_SystemInfo.payurl = jo.getString("PAYURL");
            }
        }
        catch(Exception e)
        {
            // Any JSON error ends parsing here. Lists may be partly filled while the old adapter
            // stays in place.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Get the menu inflater
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selected item, the Up button included, passes its id to open_help_dialog, which
        // decides what to do with it.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"Accounts");

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity's own back handling has already started finishing it.
        Y_SystemInfo.constant_data_file.go_back();
    }




    /**
     * Renders the four shared lists by position. The row count comes from v_arr_1 alone, so the
     * other three lists must be at least as long.
     */
    public class ListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        TextView tv_date;
        TextView tv_amount;
        TextView tv_remarks;

        public int getCount() {
            return Y_SystemInfo.v_arr_1.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView = null;

            // A new row is inflated on every call and convertView is ignored, so the Holder is
            // never reused.
            inflater = (LayoutInflater) Y_SystemInfo.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
            rowView = inflater.inflate(R.layout.q0_accounts_listview, null);

            try {

                holder.tvDate = (TextView) rowView.findViewById(R.id.tv_date);
                holder.tvAmt = (TextView) rowView.findViewById(R.id.tv_amount);
                holder.tvRemark = (TextView) rowView.findViewById(R.id.tv_remarks);

                String v_new_date = (new Y_SystemInfo()).ConvertDateFormat(Y_SystemInfo.v_arr_1.get(position));
                holder.tvDate.setText(v_new_date);

                String v_str_amt=Y_SystemInfo.v_arr_2.get(position);
                Spanned span_v_str_amt;
                // The amount is followed by ACT in brackets, red for "DR" in any case and green
                // otherwise. For example, AMT "500" with ACT "dr" shows "500 (dr)" with the
                // bracketed part in red.
                if(Y_SystemInfo.v_arr_3.get(position).equalsIgnoreCase("DR")) {
                    span_v_str_amt = Html.fromHtml(v_str_amt + "<font color='#990000'> (" + Y_SystemInfo.v_arr_3.get(position) + ")</font>");
                    holder.tvAmt.setText(span_v_str_amt, TextView.BufferType.SPANNABLE);
                }
                else
                {
                    span_v_str_amt = Html.fromHtml(v_str_amt + "<font color='#009900'> (" + Y_SystemInfo.v_arr_3.get(position) + ")</font>");
                    holder.tvAmt.setText(span_v_str_amt, TextView.BufferType.SPANNABLE);
                }

                holder.tvRemark.setText(Y_SystemInfo.v_arr_4.get(position));
                holder.tvRemark.setClickable(false);

                // The row's id is set to its list position.
                rowView.setId(position);
            }
            catch(Exception e)
            {
                // A failure while filling the row is only logged, and the row is still returned,
                // possibly with some fields empty.
                e.printStackTrace();
            }

            return rowView;
        }

        public class Holder
        {
            TextView tvDate;
            TextView tvAmt;
            TextView tvRemark;
        }
    }
}
