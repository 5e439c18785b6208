/*
 * Requests a subject list from a SOAP web service in the background and mirrors it into the SQLite
 * table subjectdoubt. The constructor launches the task and schedules a 20-second check that
 * cancels it and reports no network if it has not finished. The request carries identity fields
 * from Y_SystemInfo, and the reply text is kept in Y_SystemInfo.v_responseSubjectDoubt. On success
 * the table is rebuilt and the callallapi preference set; when the swipe flag matches, the list is
 * redrawn through N0_SubjectDoubt. Every value used is a static Y_SystemInfo field that must be
 * set before construction.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.N0_SubjectDoubt;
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

public class Async_SubjectDoubt {

    public Async_SubjectDoubt() {

       // The request is sent as soon as the object is built; the task reference lives only in this
       // constructor and its watchdog.
       final AsyncCallWS task = new AsyncCallWS();
        //Call execute
        task.execute();
        // The Handler takes the constructing thread's looper, so that thread must have one for the
        // 20000 ms callback to run.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The status reads FINISHED only after onPostExecute has completed, so a slow
                // request or a still-running post-processing step both count as a timeout.
                if (!(task.getStatus().toString().equalsIgnoreCase("FINISHED"))) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // A cancelled AsyncTask skips onPostExecute, so after a timeout neither the
                    // table nor the preference changes.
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

                // The same key also names the SOAP action and the JSON array parsed later, so all
                // three must stay in step.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));

                // The seven properties follow in a fixed order (CID, MID, PIN, PSW, DEVID,
                // VERSION, HOMESECTION), each typed double.class.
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
                // dotNet = true applies ksoap2's .NET web-service conventions to the envelope.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                // A non-primitive response makes the cast throw, which is handled as a failure.
                // The static copy is what onPostExecute parses.
                Y_SystemInfo.v_responseSubjectDoubt = ((SoapPrimitive)envelope.getResponse()).toString();

                Log.d("Result",Y_SystemInfo.v_responseSubjectDoubt);

                return Y_SystemInfo.v_responseSubjectDoubt;
            }

            catch (Exception e)
            {
                if(!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    // View.post queues the spinner reset on the UI thread, because this catch runs
                    // on the worker thread; both the reset and the trace depend on
                    // v_CallSubjectApiSwip being non-empty.
                    Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    e.printStackTrace();
                }
                // The literal false signals failure, so a reply whose text equals false, ignoring
                // case, is also reported as a failed refresh.
                return "false";
            }
        }
        @Override
        protected void onPostExecute(String result) {

            try{

                // Dismissing first releases the UI whatever happens in the parsing that follows.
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

                    if (!Y_SystemInfo.v_responseSubjectDoubt.equalsIgnoreCase("")) {

                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectDoubt.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                        // Element 0 supplies MSG; an empty array throws here, so the table,
                        // preference and redraw are all skipped.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        // Create a new table
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectdoubt(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");

                        // The reply is parsed a second time; its length sets the loop bound, so 4
                        // elements mean 4 inserts.
                        jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectDoubt.toString());
                        jsonArray = jsonObject.getJSONArray("GETSUBJECTS_2061");
                        int no_of_record = jsonArray.length();

                        // DELETE ALL RECORD
                        if(jsonObject1.getString("MSG").equalsIgnoreCase("true")){

                            // The table is emptied only when MSG is true; each inserted row stores
                            // SUBID, SUBNM and the whole reply text. A missing key on a later
                            // element leaves the earlier rows in place.
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectdoubt");
                            // INSERT ALL LATEST RECORD
                            for (int i = 0; i < no_of_record; i++) {
                                jsonObject1 = jsonArray.getJSONObject(i);

                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectdoubt(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{jsonObject1.getString("SUBID"),
                                                jsonObject1.getString("SUBNM"),
                                                Y_SystemInfo.v_responseSubjectDoubt});
                            }
                        }
                    }

                    // The flag is written for every non-false reply that parses, including an
                    // empty reply or one whose MSG is not true.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi","1");
                    editor.commit();

                    // Only this exact value, ignoring case, triggers a redraw from the new rows.
                    if(Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")){

                        new N0_SubjectDoubt().display_data();
                    }

                }

            }catch (Exception e){
                // Failures here are only logged; no message reaches the user.
                e.printStackTrace();
            }

        }
    }
}
