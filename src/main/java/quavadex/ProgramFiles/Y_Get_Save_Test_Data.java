/*
 * Downloads an online test's questions one at a time through SOAP calls and stores each one in the
 * local SQLite table testquestion. call_api checks the network, runs AsyncCallWS and waits for its
 * result. The background task finds the highest question number already stored, so a download
 * resumes after it, and loops up to the test's question count. For each question it sends cid, mid
 * and exId, plus qno, setNo and GETLABMODE for the GetOLTQNO2061 method, then parses the JSON
 * reply and inserts the question if it is not already stored. Progress, errors and the last
 * response pass through shared Y_SystemInfo fields: progressDialog, v_resErr, v_retMsg and
 * v_response_str.
 */
package quavadex.ProgramFiles;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Y_Get_Save_Test_Data {

    /**
     * Read only by the delayed check in call_api, which uses its status to decide whether to
     * cancel the download.
     */
    AsyncCallWS asyncCallWS;

    /**
     * Returns the shared v_response_str after the download task has run. If the network is
     * unavailable the task is not started, and the value returned is whatever v_response_str
     * already held.
     */
    public String call_api() {

        try {

            // Resets the shared error state so that after this call v_resErr and v_retMsg describe
            // only this download; doInBackground sets them on failure and callers read them.
            Y_SystemInfo.v_resErr = false;
            Y_SystemInfo.v_retMsg = "";

            // Check Internet Connectivity

            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context) == true) {

                try {
                    //call AsyncTask to perform network operation on separate thread
                    Y_Get_Save_Test_Data.AsyncCallWS task = new Y_Get_Save_Test_Data.AsyncCallWS();
                    // get() blocks the calling thread until doInBackground returns, so this method
                    // gives back the final response only after every question has been attempted.
                    Y_SystemInfo.v_response_str = task.execute().get();

                    Handler someHandler = new Handler();
                    // Runs 20 seconds later on this thread's looper. If asyncCallWS is not in the
                    // FINISHED state, it dismisses the progress dialog, cancels the task and shows
                    // a toast.
                    someHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (asyncCallWS.getStatus().toString().equalsIgnoreCase("FINISHED"))
                                {

                                }
                                else
                                {
                                    Y_SystemInfo.progressDialog.dismiss();
                                    asyncCallWS.cancel(true);
                                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }, 20 * 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // show no network toast in case of failure
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Y_SystemInfo.v_response_str;
    }

    // Asynchronous Call to WebService
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        /**
         * Fetches and stores each question from the first one not yet saved up to v_test_Qqnt. It
         * stops at the first failed question and returns the last response string, or null after
         * an unexpected error.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                // An empty string is the default when no lab mode is saved; the value is sent as
                // the GETLABMODE property.
                Y_SystemInfo.v_RECVD_API_LABMODE = Y_SystemInfo.sharedPreferences.getString("apiLABMODE", "");

                // GET THE MAX QUESTION NO FROM THE DATABASE

                Cursor q = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from testquestion where testid = "+Y_SystemInfo.v_test_id+" order by qno desc LIMIT 1", null);
                // Starts at 1 so that an empty table downloads from the first question; if the
                // highest stored qno is 7, quesNo becomes 8 and the download resumes there.
                int quesNo = 1;

                if ((q != null) && (q.getCount() > 0)) {
                    while (q.moveToNext()) {

                        String v_qno = q.getString(q.getColumnIndex("qno"));

                        // A blank qno leaves quesNo at 1 instead of failing in parseInt.
                        if (!v_qno.equalsIgnoreCase("")) {
                            quesNo = Integer.parseInt(q.getString(q.getColumnIndex("qno"))) + 1;
                        }
                    }
                }
                if (q != null) {
                    q.close();
                }

                String v_text = "0";
                int v_question_no = 1;

                // The bound is inclusive. If every question is already stored, quesNo is greater
                // than v_test_Qqnt, the loop body never runs and the dialog is simply dismissed.
                for (int qNo = quesNo; qNo <= Y_SystemInfo.v_test_Qqnt; qNo++) {

                    // The method name comes from v_text_1. The qno, setNo and GETLABMODE
                    // properties and the JSON parsing below apply only when it equals
                    // GetOLTQNO2061.
                    v_text = Y_SystemInfo.v_text_1;
                    v_question_no = qNo;

                    // Cleared before each call so that a failed call leaves null, not the previous
                    // question's response.
                    Y_SystemInfo.v_response_str = null;

                    //Create request
                    SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(v_text));

                    // cid, mid and exId are added to every request, in this order, before any
                    // method-specific properties.
                    PropertyInfo pi = new PropertyInfo();
                    pi.setName("cid");
                    pi.setValue(Y_SystemInfo.v_cid);
                    pi.setType(double.class);
                    request.addProperty(pi);

                    pi = new PropertyInfo();
                    pi.setName("mid");
                    pi.setValue(Y_SystemInfo.v_mid);
                    pi.setType(double.class);
                    request.addProperty(pi);

                    pi = new PropertyInfo();
                    pi.setName("exId");
                    pi.setValue(Y_SystemInfo.v_test_id);
                    pi.setType(double.class);
                    request.addProperty(pi);

                    // For Get Method
                    if (v_text.equalsIgnoreCase("GetOLTQNO2061")) {

                        // To get Question One by One
                        pi = new PropertyInfo();
                        pi.setName("qno");
                        pi.setValue(v_question_no);
                        pi.setType(double.class);
                        request.addProperty(pi);

                        // setNo is sent only when a language has been selected; otherwise the
                        // request omits it.
                        if (Y_SystemInfo.SelctdLanguage != null) {
                            pi = new PropertyInfo();
                            pi.setName("setNo");
                            pi.setValue(Y_SystemInfo.SelctdLanguage);
                            pi.setType(double.class);
                            request.addProperty(pi);
                        }

                        pi = new PropertyInfo();
                        pi.setName("GETLABMODE");
                        pi.setValue(Y_SystemInfo.v_RECVD_API_LABMODE);
                        pi.setType(double.class);
                        request.addProperty(pi);

                    }

                    //Property which holds input parameters
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);//SoapEnvelope.VER11

                    //Set output SOAP object
                    envelope.setOutputSoapObject(request);

                    // ksoap2's dotNet flag makes the envelope serialize in the form expected by
                    // .NET SOAP services.
                    envelope.dotNet = true;
                    //Create HTTP call object
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                    try {
                        //Invoke web service
                        androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(v_text), envelope);
                        // The SOAP result is a single primitive string holding the JSON text that
                        // is parsed below.
                        Y_SystemInfo.v_response_str = ((SoapPrimitive) envelope.getResponse()).toString();
                        Log.d("Result", Y_SystemInfo.v_response_str);

                        // JSON DATA ---->>>>> START

                        try {

                            String retMsg = "";
                            JSONObject obj = new JSONObject(Y_SystemInfo.v_response_str.toString());

                            JSONArray arr = null;
                            JSONObject jsnObj = null;

                            if (v_text.equalsIgnoreCase("GetOLTQNO2061")) {
                                // Only the first element of the array is used. For any other
                                // method name jsnObj stays null, so the next line throws and the
                                // catch below records a failure for this question.
                                arr = obj.getJSONArray("ONLINE TEST QUESTIONS");
                                jsnObj = arr.getJSONObject(0);
                            }

                            retMsg = jsnObj.getString("MSG");

                            // A MSG value of "true" means the question data is present and can be
                            // saved; any other value is treated as the server's error message.
                            if (retMsg.equalsIgnoreCase("true")) {
                                // SAVE QUESTION TO DB
                                Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from testquestion where testid = "+Y_SystemInfo.v_test_id+" and qno="+v_question_no, null);
                                // Checked before inserting, so that re-running a download never
                                // stores the same test and question number twice. A null cursor
                                // counts as not empty, and the insert is then skipped.
                                boolean v_no_row = (c != null) && (c.getCount() == 0);
                                if (c != null) {
                                    c.close();
                                }

                                // The first twelve values are bound: qorder and qid both take the
                                // question number, and timeleft takes the test duration. The last
                                // five columns start empty or at their defaults: no answer text,
                                // ans_id 0, qtime 0, UNANSWER status and white colour.
                                if (v_no_row) {

                                    // values are bound so quotes in the response text don't break the statement
                                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO testquestion(testid , qno, response_data, qorder, qid, timeleft,  qsub, qset, BLKTYP,ANSKEY,MATROW,MATCOL,ans_txt, ans_id, qtime, qstatus, qcolor) " +
                                            "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                                            "'', " +
                                            "'0', " +
                                            "'0', " +
                                            "'UNANSWER', " +
                                            "'#ffffff');",
                                            new Object[] {
                                                    ""+Y_SystemInfo.v_test_id,
                                                    v_question_no,
                                                    Y_SystemInfo.v_response_str,
                                                    ""+v_question_no,
                                                    v_question_no,
                                                    ""+Y_SystemInfo.v_test_duration,
                                                    jsnObj.getString("QFULSUB"),
                                                    jsnObj.getString("QSET"),
                                                    jsnObj.getString("BLKTYP"),
                                                    jsnObj.getString("ANSKEY"),
                                                    jsnObj.getString("MATROW"),
                                                    jsnObj.getString("MATCOL")
                                            });
                                }
                            } else {
                                // Stores the server's MSG text as the error message; the finally
                                // block then ends the task.
                                Y_SystemInfo.progressDialog.dismiss();
                                Y_SystemInfo.v_resErr = true;
                                Y_SystemInfo.v_retMsg = jsnObj.getString("MSG");
                            }

                        } catch (Exception ee) {
                            // A malformed reply, for example a missing field, is reported with the
                            // failing question's number, such as "Download failed at Question 5."
                            Y_SystemInfo.v_resErr = true;
                            Y_SystemInfo.v_retMsg = "Download failed at Question "+v_question_no+".\n\nDownload again.";
                            ee.printStackTrace();
                        }

                        // JSON DATA ---->> END

                    } catch (Exception e) {
                        // The same message is used when the SOAP call itself fails, so the user is
                        // told to download again from that point.
                        Y_SystemInfo.v_resErr = true;
                        Y_SystemInfo.v_retMsg = "Download failed at Question "+v_question_no+".\n\nDownload again.";
                        e.printStackTrace();
                    } finally {
                        // Runs after every question. Returning from finally ends the loop at the
                        // first error, while each success advances the progress bar by one step,
                        // so the bar counts the questions saved.
                        if (Y_SystemInfo.v_resErr)
                        {
                            Y_SystemInfo.progressDialog.dismiss();
                            return Y_SystemInfo.v_response_str;
                        }
                        else
                        {
                            Y_SystemInfo.progressDialog.incrementProgressBy(1);
                        }
                    }

                }
            } catch (Exception e) {
                // Errors outside the per-question handling, such as a failing database query or an
                // unparsable qno, clear the response so that the caller receives null.
                Y_SystemInfo.v_response_str = null;
                e.printStackTrace();
            }

            // Dismissed here on every path that completes the loop, including the case where no
            // question needed downloading.
            Y_SystemInfo.progressDialog.dismiss();

            return Y_SystemInfo.v_response_str;
        }

        /**
         * Left empty because call_api receives the result directly from get().
         */
        @Override
        protected void onPostExecute(String response_str) {

        }
    }
}
