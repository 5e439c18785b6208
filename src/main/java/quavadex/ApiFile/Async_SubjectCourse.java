/*
 * Fetches a subject list from a SOAP web service on a background thread and caches it in the
 * SQLite table subjectcourse. Constructing the object starts the task at once and arms a 20-second
 * watchdog. The task shows the shared progress dialog, sends identity values read from
 * Y_SystemInfo, and keeps the raw reply in Y_SystemInfo.v_responseSubjectCourse. Back on the UI
 * thread, a usable reply replaces the cached rows and sets the callallapi preference, and a
 * swipe-triggered call then redraws through U0_SubjectCourse. All state is static on Y_SystemInfo
 * and must be initialised before construction, because the task reads it without null checks.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.U0_SubjectCourse;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_SubjectCourse {

    public Async_SubjectCourse() {

       // Starting the task inside the constructor means that creating the object is enough to send
       // the request; the watchdog below holds the only reference that can cancel it.
       final AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // new Handler() binds to the calling thread's looper, so the constructor must run on a
        // thread that has one, normally the UI thread, for the timeout to fire there.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // AsyncTask sets FINISHED only after onPostExecute returns, so a request still
                // pending or running after 20000 ms is treated as a network failure.
                if (!(task.getStatus().toString().equalsIgnoreCase("FINISHED"))) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // After cancellation AsyncTask calls onCancelled instead of onPostExecute, so
                    // a timed-out run never touches the cache or the preference.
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

                // The same key selects the remote method, the SOAP action, and the JSON array read
                // in onPostExecute.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));

                // Seven properties are added in this order, each declared as double.class and
                // carrying the current value of its Y_SystemInfo field.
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
                // dotNet = true makes ksoap2 follow the encoding conventions of .NET web services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                // The cast expects a single primitive reply; anything else throws into the catch
                // below. onPostExecute reads the reply from this static field, not from its
                // parameter.
                Y_SystemInfo.v_responseSubjectCourse = ((SoapPrimitive)envelope.getResponse()).toString();

                Log.d("Result",Y_SystemInfo.v_responseSubjectCourse);

                return Y_SystemInfo.v_responseSubjectCourse;
            }

            catch (Exception e)
            {
                // The swipe spinner is reset, and the trace printed, only when
                // v_CallSubjectApiSwip is non-empty; the reset is posted to the main looper
                // because this code runs off the UI thread.
                if(!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    e.printStackTrace();
                }
                // Every failure maps to the sentinel false; a server reply whose text is false, in
                // any case, takes the same path.
                return "false";
            }
        }
        @Override
        protected void onPostExecute(String result) {

            try{

                // The dialog and spinner are cleared first, so the UI is released even if parsing
                // below throws.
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

                    if (!Y_SystemInfo.v_responseSubjectCourse.equalsIgnoreCase("")) {

                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectCourse.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                        // The first element's MSG decides whether the cache is replaced; an empty
                        // array makes getJSONObject(0) throw, so nothing is stored and callallapi
                        // stays unset.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        // Create a new table
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectcourse(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

                        jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectCourse.toString());
                        jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                        int no_of_record = jsonArray.length();

                        // DELETE ALL RECORD
                        if(jsonObject1.getString("MSG").equalsIgnoreCase("true")){

                            // Each element becomes one row; for example, 3 subjects yield 3 rows,
                            // each holding the full reply in response_data. If element i lacks
                            // SUBID or SUBNM, the rows inserted before it remain.
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectcourse");
                            // INSERT ALL LATEST RECORD
                            for (int i = 0; i < no_of_record; i++) {
                                jsonObject1 = jsonArray.getJSONObject(i);

                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectcourse(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{jsonObject1.getString("SUBID"),
                                                jsonObject1.getString("SUBNM"),
                                                Y_SystemInfo.v_responseSubjectCourse});
                            }
                        }
                    }

                    // This runs for any non-false reply that parses, whether or not MSG was true;
                    // commit writes synchronously.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi","1");
                    editor.commit();

                    // Only this exact flag value, ignoring case, redraws from the refreshed table;
                    // other non-empty values stop the spinner without a redraw.
                    if(Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")){

                        new U0_SubjectCourse().display_data();
                    }

                }

            }catch (Exception e){
                // Parse and SQL errors are only logged; the dialog is already gone and no toast is
                // shown.
                e.printStackTrace();
            }

        }
    }
}
