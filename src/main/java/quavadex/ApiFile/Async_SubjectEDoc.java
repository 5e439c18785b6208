/*
 * Downloads a subject list from a SOAP web service in the background and stores it in the SQLite
 * table subjectedoc. Building the object starts the task and a 20-second watchdog that cancels it
 * and reports no network if it is still unfinished. The worker sends identity values held in
 * Y_SystemInfo and keeps the raw reply in Y_SystemInfo.v_responseSubjectEDoc. On the UI thread a
 * reply with MSG true replaces the table inside one transaction and sets callallapi, and a
 * swipe-triggered call redraws through H0_SubjectEDoc. Any failure in that step shows the no-fresh
 * toast. All state is static on Y_SystemInfo and must be ready before construction.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.H0_SubjectEDoc;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_SubjectEDoc {

    public Async_SubjectEDoc() {

       // The task starts from the constructor, so each new instance sends one request; only the
       // watchdog keeps a reference to it.
       final AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // The Handler uses the constructing thread's looper, so construction must happen on a
        // looper thread, normally the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // FINISHED is set only after onPostExecute returns, so any run not fully completed
                // within 20000 ms is treated as a network failure.
                if (!(task.getStatus().toString().equalsIgnoreCase("FINISHED"))) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // A cancelled task gets onCancelled instead of onPostExecute, so a timeout
                    // leaves the table and preference untouched.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result = "true";

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // One key selects the remote method, the SOAP action and the JSON array read in
                // onPostExecute.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));

                // Seven properties are added in the order CID, MID, PIN, PSW, DEVID, VERSION,
                // HOMESECTION, each declared as double.class.
                PropertyInfo unameProp =new PropertyInfo();
                unameProp.setName("CID");
                unameProp.setValue(Y_SystemInfo.v_cid);
                unameProp.setType(double.class);
                request.addProperty(unameProp);

                PropertyInfo upassProp =new PropertyInfo();
                upassProp.setName("MID");
                upassProp.setValue(Y_SystemInfo.v_mid);
                upassProp.setType(double.class);
                request.addProperty(upassProp);

                PropertyInfo pinProp =new PropertyInfo();
                pinProp.setName("PIN");
                pinProp.setValue(Y_SystemInfo.v_pin);
                pinProp.setType(double.class);
                request.addProperty(pinProp);

                PropertyInfo pswProp =new PropertyInfo();
                pswProp.setName("PSW");
                pswProp.setValue(Y_SystemInfo.v_pass);
                pswProp.setType(double.class);
                request.addProperty(pswProp);

                PropertyInfo devIDProp =new PropertyInfo();
                devIDProp.setName("DEVID");
                devIDProp.setValue(Y_SystemInfo.v_devID);
                devIDProp.setType(double.class);
                request.addProperty(devIDProp);

                PropertyInfo verProp =new PropertyInfo();
                verProp.setName("VERSION");
                verProp.setValue(Y_SystemInfo.v_appVersion);
                verProp.setType(double.class);
                request.addProperty(verProp);

                PropertyInfo HOMESECTIONProp =new PropertyInfo();
                HOMESECTIONProp.setName("HOMESECTION");
                HOMESECTIONProp.setValue(Y_SystemInfo.v_HOMESECTION);
                HOMESECTIONProp.setType(double.class);
                request.addProperty(HOMESECTIONProp);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 use the .NET web-service encoding conventions.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                // A reply that is not a single primitive fails the cast and lands in the catch.
                // The static copy is what onPostExecute parses.
                Y_SystemInfo.v_responseSubjectEDoc = ((SoapPrimitive)envelope.getResponse()).toString();

                Log.d("Result",Y_SystemInfo.v_responseSubjectEDoc);

                return Y_SystemInfo.v_responseSubjectEDoc;
            }

            catch (Exception e)
            {
                // The spinner reset is queued on the UI thread with View.post because this code
                // runs on the worker; the reset and the trace happen only when
                // v_CallSubjectApiSwip is non-empty.
                if(!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    e.printStackTrace();
                }
                // Every exception becomes the sentinel false; a reply whose text is false,
                // ignoring case, takes the same path.
                return "false";
            }
        }
        @Override
        protected void onPostExecute(String result) {

            try{

                // The dialog and spinner are cleared before parsing, so the UI is released even if
                // an exception follows.
                Y_SystemInfo.progressDialog.dismiss();
                if(!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                if(result.equalsIgnoreCase("false")){

                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }
                else {

                    if (!Y_SystemInfo.v_responseSubjectEDoc.equalsIgnoreCase("")) {

                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectEDoc.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                        // MSG is read from element 0 only; an empty array throws here, which
                        // reaches the catch and shows the toast.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        // Create a new table
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectedoc(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

                        // The reply is parsed again and its length bounds the insert loop, so 5
                        // elements mean 5 rows.
                        jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectEDoc.toString());
                        jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                        int no_of_record = jsonArray.length();

                        // DELETE ALL RECORD
                        if(jsonObject1.getString("MSG").equalsIgnoreCase("true")){

                            // Replacement happens only when MSG is "true", inside a transaction, so
                            // a failing getString leaves the previous table in place.
                            Y_SystemInfo.sqLiteDatabase.beginTransaction();
                            // The delete and all inserts form one unit; for example, 3 elements
                            // yield exactly 3 rows, each storing SUBID, SUBNM and the full reply
                            // in response_data.
                            try {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectedoc");
                            // INSERT ALL LATEST RECORD
                            for (int i = 0; i < no_of_record; i++) {
                                jsonObject1 = jsonArray.getJSONObject(i);

                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectedoc(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{jsonObject1.getString("SUBID"),
                                                jsonObject1.getString("SUBNM"),
                                                Y_SystemInfo.v_responseSubjectEDoc});
                            }
                            // Reached only after every insert succeeds; without it, endTransaction
                            // rolls back the delete as well.
                            Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                            } finally {
                                // endTransaction runs on both paths; after an exception the
                                // rollback completes first, and the exception then propagates to
                                // the outer catch.
                                Y_SystemInfo.sqLiteDatabase.endTransaction();
                            }
                        }
                    }

                    // The preference is set for any non-false reply that parses, even if it is
                    // empty or its MSG is not true.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi","1");
                    editor.commit();

                    // Only this exact flag value, ignoring case, redraws from the refreshed table.
                    if(Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")){

                        new H0_SubjectEDoc().display_data();
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
                // The user sees the same toast for a parse or database failure as for a failed
                // request, and the preference and redraw are skipped.
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }

        }
    }
}
