/*
 * The questions of one feedback group: the group's id is the "feedback_id" preference that
 * I0_FeedbackList writes before opening this screen, its name the "button_text" extra. The
 * questions come from GetFdBckQuestion2061 as one element per option and fill the sticky list (the
 * question as header, its options as rows). A tap on an option keeps it as the answer to its
 * question in arr_saved_qid / arr_saved_ans, and Submit posts those pairs through
 * Y_Save_OLT_OMR_FDBK as a FEEDBACK upload for the group.
 */
package quavadex.ProgramFiles;

import quavadex.listViewAdapter.Feedback_StickyListView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Every piece of state this screen uses sits in Y_SystemInfo statics shared with other screens:
 * the option lists, saved answers, adapter, progress dialog and reply string.
 */
public class I1_FeedbackQuestions extends AppCompatActivity {

    Button submit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first: the progress dialog, toasts and no-network message below all use
        // Y_SystemInfo.context, so they attach to this screen.
        Y_SystemInfo.context = I1_FeedbackQuestions.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.i1_layout_feedbackquestions);

        Y_SystemInfo.stickyListView = (StickyListHeadersListView) findViewById(R.id.stickyListView);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar(getIntent().getStringExtra("button_text"), "");

        // cid defaults to 0 and mid and feedback_id to "" when the preferences lack them, and
        // those defaults are sent as they are.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
        Y_SystemInfo.v_feedback_id = Y_SystemInfo.sharedPreferences.getString("feedback_id", "");

        // Answers of an earlier group or test must not go out with this one.
        Y_SystemInfo.arr_saved_qid.clear();
        Y_SystemInfo.arr_saved_ans.clear();

        // position indexes the parallel v_arrls lists filled by display_data, one entry per option
        // row.
        Y_SystemInfo.stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One answer per question: another option of an answered question replaces it.
                int saved = Y_SystemInfo.arr_saved_qid.indexOf(Y_SystemInfo.v_arrls_QID.get(position));
                // arr_saved_qid and arr_saved_ans are parallel, and indexOf compares QIDs as
                // strings. For example, tapping option "12" and then "13" of question "3" leaves
                // ["3"] and ["13"], not two entries.
                if (saved >= 0) {
                    Y_SystemInfo.arr_saved_ans.set(saved, Y_SystemInfo.v_arrls_OPTID.get(position));
                } else {
                    Y_SystemInfo.arr_saved_qid.add(Y_SystemInfo.v_arrls_QID.get(position));
                    Y_SystemInfo.arr_saved_ans.add(Y_SystemInfo.v_arrls_OPTID.get(position));
                }
                // The adapter redraws its rows after the saved answers change.
                Y_SystemInfo.listViewAdapter.notifyDataSetChanged();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        call_api();

        TextView textView = (TextView) findViewById(R.id.txtMemberInfo);
        new Y_SystemInfo().MemberInfo(textView);
    }

    void call_api() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                // A new dialog is made for each call because onPreExecute shows whatever
                // progressDialog holds when the task starts.
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                final AsyncCallWS task = new AsyncCallWS();
                task.execute();
                // After 20000 ms, a task that has not finished is cancelled with interruption, so
                // display_data never runs for it, and the no-network message is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                            Y_SystemInfo.progressDialog.dismiss();
                            task.cancel(true);
                            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                        }
                    }
                }, 20000);
            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills the option rows (QID, OPID, OPTXT and the question of each) and shows them. */
    void display_data() {
        try {
            // The array key "FEEDBACK QUESTIONS", with its space, is not the method name used in
            // the request.
            JSONArray jsonArray = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("FEEDBACK QUESTIONS");
            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
            if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {
                // All four lists are cleared together and grow together, so index i of each one
                // describes the same option row. For example, a question with three options adds
                // three entries, each carrying the same QUESTION text.
                Y_SystemInfo.v_arrls_QID.clear();
                Y_SystemInfo.v_arrls_OPTID.clear();
                Y_SystemInfo.v_arrls_OPTXT.clear();
                Y_SystemInfo.v_arr_1.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Y_SystemInfo.v_arrls_QID.add(jsonObject.getString("QID"));
                    Y_SystemInfo.v_arrls_OPTID.add(jsonObject.getString("OPID"));
                    Y_SystemInfo.v_arrls_OPTXT.add(jsonObject.getString("OPTXT"));
                    Y_SystemInfo.v_arr_1.add(jsonObject.getString("QUESTION"));
                }
                // A new adapter is built on every successful load rather than the old one being
                // refreshed.
                Y_SystemInfo.listViewAdapter = new Feedback_StickyListView();
                Y_SystemInfo.stickyListView.setAdapter(Y_SystemInfo.listViewAdapter);
            } else {
                Toast.makeText(Y_SystemInfo.context, jsonObject1.getString("MSG"), Toast.LENGTH_LONG).show();
                // LOGERR is kept only when it is not "true".
                if (!jsonObject1.getString("LOGERR").equalsIgnoreCase("true"))
                    Y_SystemInfo.v_log_err = jsonObject1.getString("LOGERR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the saved answers as SaveType FEEDBACK for this group and reads the reply as
     * UploadTest does: MSG "true" shows RESULT and returns to the list, which then shows the group
     * as done; any other MSG is shown and the answers stay for another try.
     */
    void submit() {
        try {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                // call_api takes no arguments, so the type and the group id are put on the shared
                // fields first; v_test_id keeps the feedback id afterwards.
                Y_SystemInfo.v_test_type = "FEEDBACK";
                Y_SystemInfo.v_test_id = Y_SystemInfo.v_feedback_id;
                // The reply string comes back directly and is parsed right here.
                String responce = new Y_Save_OLT_OMR_FDBK().call_api();

                JSONObject json_obj = new JSONObject(responce).getJSONArray("UploadAns2061").getJSONObject(0);
                if (json_obj.getString("MSG").equalsIgnoreCase("true")) {
                    Toast.makeText(Y_SystemInfo.context, json_obj.getString("RESULT"), Toast.LENGTH_LONG).show();
                    // Starting the list and then finishing takes this screen off the back stack.
                    Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, I0_FeedbackList.class));
                    finish();
                } else {
                    Toast.makeText(Y_SystemInfo.context, json_obj.getString("MSG"), Toast.LENGTH_LONG).show();
                }
            } else {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            // Any exception, including an unparsable or null reply, gets the same no-fresh toast
            // as a failed call.
            Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            e.printStackTrace();
        }
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // status stays "true" unless an exception flips it; the reply itself goes to
            // v_response_str, which display_data reads.
            String status = "true";
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetFdBckQuestion2061"));
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                // All three values are declared as double in the request.
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);
                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("mid");
                propertyInfo1.setValue(Y_SystemInfo.v_mid);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);
                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("fdbckId");
                propertyInfo2.setValue(Y_SystemInfo.v_feedback_id);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetFdBckQuestion2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
            } catch (Exception e) {
                e.printStackTrace();
                status = "false";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String v_status) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // A "false" status gets the toast; otherwise display_data parses the stored reply.
                if (v_status.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    display_data();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help dialog receives the tapped item's id with the "Feedback" section name.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Feedback");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the group list and closes this screen, as the other detail screens do.
        Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, I0_FeedbackList.class));
        finish();
    }
}
