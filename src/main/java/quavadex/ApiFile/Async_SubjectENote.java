/*
 * Downloads the subject list from a SOAP web service and caches it in the SQLite table
 * subjectenote. The constructor starts a background task and arms a 20-second watchdog. The task
 * shows the shared progress dialog and sends the request on a worker thread. Back on the UI thread
 * it rewrites the table, sets the callallapi preference and, for a pull-to-refresh call, redraws
 * the screen. The raw reply passes between the two phases through the static field
 * Y_SystemInfo.v_responseSubjectENote, and the dialog, swipe layout and database are also shared
 * statics.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.G0_SubjectENote;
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

public class Async_SubjectENote {

    public Async_SubjectENote() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // The Handler binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, normally the UI thread. The delay counts from here, not from when
        // the request is sent.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Anything but FINISHED after 20000 ms is treated as a timeout. A cancelled
                // AsyncTask never reaches onPostExecute, so the dialog is dismissed here and the
                // network message is shown instead.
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
                // The key GETSUBJECTS_2061 selects the method name here, the SOAP action at the
                // call and the JSON array read later. Seven properties follow in a fixed order,
                // each declared as double.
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
                propertyInfo.setValue(Y_SystemInfo.v_HOMESECTION);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(xrequest);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                // The reply is stored in the static field before returning because onPostExecute
                // parses that field, not its argument. A reply that is not a SoapPrimitive throws,
                // and the catch handles it as a failure.
                Y_SystemInfo.v_responseSubjectENote = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", "" + Y_SystemInfo.v_responseSubjectENote);
                return Y_SystemInfo.v_responseSubjectENote;
            } catch (Exception exception) {
                // A non-empty swipe flag marks a pull-to-refresh call. The spinner is stopped
                // through post() because this code runs off the UI thread.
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
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // An empty reply skips caching but still reaches the preference write below.
                    if (!Y_SystemInfo.v_responseSubjectENote.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectENote.toString());
                        // Element 0 carries the MSG status. An empty array makes this throw, so
                        // the outer catch skips both the cache and the preference write.
                        JSONObject jsonObject1 = jsonObject.getJSONArray("GETSUBJECTS_2061").getJSONObject(0);
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectenote(" +
                                "subid VARCHAR, " +
                                "subnm VARCHAR, " +
                                "response_data VARCHAR);");
                        JSONObject json = new JSONObject(Y_SystemInfo.v_responseSubjectENote.toString());
                        int jsonLength = json.getJSONArray("GETSUBJECTS_2061").length();
                        // Only MSG equal to true, in any case, replaces the cache: the old rows
                        // are deleted, then one row is inserted per element. A reply with 3
                        // subjects leaves 3 rows, each with its SUBID and SUBNM plus the full
                        // reply text. A missing key throws after the delete, keeping only the rows
                        // already inserted.
                        if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectenote");
                            for (int i = 0; i < jsonLength; i++) {
                                JSONObject obj = json.getJSONArray("GETSUBJECTS_2061").getJSONObject(i);
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectenote(subid, subnm, response_data) VALUES(?, ?, ?);",
                                        new Object[]{obj.getString("SUBID"), obj.getString("SUBNM"), Y_SystemInfo.v_responseSubjectENote});
                            }
                        }
                    }

                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();
                    // Only this exact flag value, ignoring case, re-renders the list.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                         new G0_SubjectENote().display_data();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
