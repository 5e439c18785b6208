/*
 * Downloads the subject list for the current user from the SOAP service's GETSUBJECTS_2061 method
 * and caches it in the local subjectassignment table. The constructor starts the inner task and
 * runs a 20 second watchdog. If the task is still running then, the watchdog closes the dialog,
 * cancels the task and shows the no-network message. The reply string doubles as the task result.
 * v_CallSubjectApiSwip decides whether the swipe indicator is reset and whether the subject screen
 * is redrawn afterwards.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.M0_SubjectAssignment;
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

public class Async_SubjectAssignment {
    public Async_SubjectAssignment() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        long waiting_time = 20000;
        Handler handler = new Handler();
        // An unfinished task is cancelled here; cancellation skips onPostExecute, so this runnable
        // is the only place the dialog is closed on a timeout.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, waiting_time);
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
                // Create request
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));

                // Seven upper-case properties are sent, including the password, device id and app
                // version, all read from Y_SystemInfo at the moment the task runs.
                PropertyInfo cid = new PropertyInfo();
                cid.setName("CID");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("MID");
                mid.setValue(Y_SystemInfo.v_mid);
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo pin = new PropertyInfo();
                pin.setName("PIN");
                pin.setValue(Y_SystemInfo.v_pin);
                pin.setType(double.class);
                request.addProperty(pin);

                PropertyInfo psw = new PropertyInfo();
                psw.setName("PSW");
                psw.setValue(Y_SystemInfo.v_pass);
                psw.setType(double.class);
                request.addProperty(psw);

                PropertyInfo DEVID = new PropertyInfo();
                DEVID.setName("DEVID");
                DEVID.setValue(Y_SystemInfo.v_devID);
                DEVID.setType(double.class);
                request.addProperty(DEVID);

                PropertyInfo VERSION = new PropertyInfo();
                VERSION.setName("VERSION");
                VERSION.setValue(Y_SystemInfo.v_appVersion);
                VERSION.setType(double.class);
                request.addProperty(VERSION);

                PropertyInfo HOMESECTION = new PropertyInfo();
                HOMESECTION.setName("HOMESECTION");
                HOMESECTION.setValue(Y_SystemInfo.v_HOMESECTION);
                HOMESECTION.setType(double.class);
                request.addProperty(HOMESECTION);

                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // The reply is kept in its own field rather than v_response_str, and it is also
                // what doInBackground returns as the task result.
                Y_SystemInfo.v_responseSubjectAssignment = response.toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectAssignment);
            } catch (Exception ex) {
                // In this catch block, the swipe indicator reset is posted to the UI thread,
                // and only when v_CallSubjectApiSwip is non-empty.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    // Posting is needed because this code runs on a worker thread, and the view
                    // may only be changed on the thread that owns it.
                    Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    ex.printStackTrace();
                }
                // Returning false sends onPostExecute to the failure toast.
                return "false";
            }
            return Y_SystemInfo.v_responseSubjectAssignment;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                } else {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // On success the result is the reply text itself, so a reply that reads false, in
                // any letter case, is also treated as a failure.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // An empty reply skips the cache update but still goes on to save callallapi
                    // and, on the swipe path, redraw.
                    if (!Y_SystemInfo.v_responseSubjectAssignment.equalsIgnoreCase("")) {
                        JSONObject jsonObj1 = new JSONObject(Y_SystemInfo.v_responseSubjectAssignment.toString());
                        JSONArray jsonArray1 = jsonObj1.getJSONArray("GETSUBJECTS_2061");
                        // The first array element carries MSG; an empty array makes
                        // getJSONObject(0) throw, which lands in the catch below with a toast and
                        // without callallapi being saved.
                        JSONObject jobj1 = jsonArray1.getJSONObject(0);
                        // The table is created before the MSG check, so it exists even when the
                        // reply reports failure.
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectassignment(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
                        JSONObject jsonObj = new JSONObject(Y_SystemInfo.v_responseSubjectAssignment.toString());
                        JSONArray jsonArray = jsonObj.getJSONArray("GETSUBJECTS_2061");
                        int jlength = jsonArray.length();
                        // Old rows are deleted and each element inserted only when MSG is true;
                        // for example, an array of one element with SUBID 7 and SUBNM Maths gives
                        // one row (7, Maths, full reply text).
                        if (jobj1.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectassignment");
                            for (int i = 0; i < jlength; i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectassignment(subid, subnm, response_data) VALUES(?,?,?);", new Object[]{jobj.getString("SUBID"), jobj.getString("SUBNM"), Y_SystemInfo.v_responseSubjectAssignment});
                            }
                        }
                    }
                    // Saved on each non-failing path, whether or not rows were replaced, into
                    // whichever preferences object Y_SystemInfo.sharedPreferences currently holds;
                    // commit writes synchronously.
                    SharedPreferences.Editor localEditor = Y_SystemInfo.sharedPreferences.edit();
                    localEditor.putString("callallapi", "1");
                    localEditor.commit();
                    // The subject screen is redrawn only when the flag holds exactly this value,
                    // compared without regard to case.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                        M0_SubjectAssignment fragobject = new M0_SubjectAssignment();
                        fragobject.display_data();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
    }
}
