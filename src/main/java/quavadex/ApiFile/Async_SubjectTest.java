/*
 * Fetches a subject list over SOAP with HOMESECTION fixed to TEST and mirrors it into the SQLite
 * table subjecttest. The constructor starts an AsyncTask and posts a 20-second timeout check. The
 * worker phase sends seven named fields and keeps the reply in the static
 * Y_SystemInfo.v_responseSubjectTest. The UI phase turns that reply into table rows, sets the
 * callallapi preference and can refresh S0_SubjectTest. The progress dialog, swipe layout,
 * database and preferences are all shared static state in Y_SystemInfo.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.S0_SubjectTest;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_SubjectTest {

    public Async_SubjectTest() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // Timed from construction: if the task has not reached FINISHED 20000 ms later, the dialog
        // is closed, the task is cancelled with interruption and the network message is shown.
        // This is needed because onPostExecute does not run for a cancelled task.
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
                // The same key GETSUBJECTS_2061 names the method, the SOAP action and the reply's
                // JSON array. Every property is declared as double.
                SoapObject xrequest = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("CID");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("MID");
                propertyInfo.setValue(Y_SystemInfo.v_mid);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);


                propertyInfo = new PropertyInfo();
                propertyInfo.setName("PIN");
                propertyInfo.setValue(Y_SystemInfo.v_pin);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);


                propertyInfo = new PropertyInfo();
                propertyInfo.setName("PSW");
                propertyInfo.setValue(Y_SystemInfo.v_pass);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);


                propertyInfo = new PropertyInfo();
                propertyInfo.setName("DEVID");
                propertyInfo.setValue(Y_SystemInfo.v_devID);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("VERSION");
                propertyInfo.setValue(Y_SystemInfo.v_appVersion);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("HOMESECTION");
                // Async_SubjectENote and Async_SubjectLink send Y_SystemInfo.v_HOMESECTION here,
                // while this task always sends TEST.
                propertyInfo.setValue("TEST");
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(xrequest);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                // The reply must be a SoapPrimitive. Its text is kept in the static field because
                // onPostExecute reads it again from there.
                Y_SystemInfo.v_responseSubjectTest = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", "" + Y_SystemInfo.v_responseSubjectTest);
                return Y_SystemInfo.v_responseSubjectTest;
            } catch (Exception exception) {
                // Any failure returns false. A pull-to-refresh call also has its spinner stopped
                // through post(), since this code runs on the worker thread.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    exception.printStackTrace();
                }
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if(!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // A false result, whether from the catch or from the service itself, only shows a
                // toast and leaves the cache and the preference untouched.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    if (!Y_SystemInfo.v_responseSubjectTest.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectTest.toString());
                        // The reply must be an object holding a GETSUBJECTS_2061 array. A missing
                        // key or an empty array throws into the outer catch.
                        JSONObject jsonObject1 = jsonObject.getJSONArray("GETSUBJECTS_2061").getJSONObject(0);
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjecttest(" +
                                "subid VARCHAR, " +
                                "subnm VARCHAR, " +
                                "response_data VARCHAR);");
                        JSONObject json = new JSONObject(Y_SystemInfo.v_responseSubjectTest.toString());
                        int jsonLength = json.getJSONArray("GETSUBJECTS_2061").length();
                        // The table is cleared and refilled only when element 0's MSG is true, one
                        // row per element: 4 elements give 4 rows, each storing its SUBID, SUBNM
                        // and the whole reply. A failed insert leaves the rows written so far.
                        if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {

                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjecttest");
                            for (int i = 0; i < jsonLength; i++) {
                                JSONObject obj = json.getJSONArray("GETSUBJECTS_2061").getJSONObject(i);
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjecttest(subid, subnm, response_data) VALUES(?, ?, ?);",
                                        new Object[]{obj.getString("SUBID"), obj.getString("SUBNM"), Y_SystemInfo.v_responseSubjectTest});
                            }

                        }
                    }

                    // Set for any non-false reply that got this far, including an empty one.
                    // commit() finishes writing before it returns.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();
                    // Only the exact flag CallSubjectApiSwip, ignoring case, redraws the screen.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                         new S0_SubjectTest().display_data();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
