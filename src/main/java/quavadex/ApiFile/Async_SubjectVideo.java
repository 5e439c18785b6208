/*
 * Loads the subject list for the section in v_HOMESECTION through a SOAP call that also sends the
 * credentials, device id and app version. The background step keeps the raw JSON in
 * v_responseSubjectVideo and returns it, or "false" on any exception. The main-thread step parses
 * the "GETSUBJECTS_2061" array, rewrites the subjectvideo cache when the first element's MSG is
 * "true", and sets the "callallapi" preference. v_CallSubjectApiSwip works as a shared switch. Any
 * non-empty value makes both steps stop the swipe spinner, and only the exact value
 * "CallSubjectApiSwip" redraws C0_SubjectVideo.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C0_SubjectVideo;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The subjects of the video section: GETSUBJECTS_2061 with HOMESECTION (VIDEO), the reply kept in
 * v_responseSubjectVideo and cached in the subjectvideo table, then C0_SubjectVideo shows it.
 */
public class Async_SubjectVideo {

    public Async_SubjectVideo() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // Cancel the call and report no network if it has not finished after 20 seconds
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

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));
                Async_GetServerSwipe.addProperty(request, "CID", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "MID", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "PIN", Y_SystemInfo.v_pin);
                Async_GetServerSwipe.addProperty(request, "PSW", Y_SystemInfo.v_pass);
                Async_GetServerSwipe.addProperty(request, "DEVID", Y_SystemInfo.v_devID);
                Async_GetServerSwipe.addProperty(request, "VERSION", Y_SystemInfo.v_appVersion);
                Async_GetServerSwipe.addProperty(request, "HOMESECTION", Y_SystemInfo.v_HOMESECTION);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                Y_SystemInfo.v_responseSubjectVideo = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseSubjectVideo);
                // Here the body itself is returned, not a flag, so a reply whose whole text is
                // "false" in any letter case would be taken as a failure.
                return Y_SystemInfo.v_responseSubjectVideo;
            } catch (Exception e) {
                // The spinner is stopped through post() because this runs off the main thread and
                // views may only be touched on the UI thread. Both the post and the stack trace
                // happen only when v_CallSubjectApiSwip is non-empty.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    e.printStackTrace();
                }
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // This is the same guard as in the failure path: with an empty
                // v_CallSubjectApiSwip the spinner is left alone.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // An empty reply skips parsing and leaves the cache as it is, yet callallapi
                    // is still set and the redraw below can still run.
                    if (!Y_SystemInfo.v_responseSubjectVideo.equalsIgnoreCase("")) {
                        JSONArray jsonArray = new JSONObject(Y_SystemInfo.v_responseSubjectVideo).getJSONArray("GETSUBJECTS_2061");
                        // Only element 0 is checked for MSG, but each element supplies one row.
                        // For example,
                        // [{"MSG":"true","SUBID":"4","SUBNM":"Physics"},{"SUBID":"5","SUBNM":"Maths"}]
                        // gives two rows.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        // The table is created here when it is missing, so the delete and insert
                        // below also work on a first run.
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectvideo(subid VARCHAR, subnm VARCHAR, response_data VARCHAR);");
                        // The cached rows are replaced only when MSG is "true"
                        if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectvideo");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject1 = jsonArray.getJSONObject(i);
                                // Each row stores the whole reply in response_data, so n subjects
                                // keep n copies of the same JSON.
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectvideo(subid, subnm, response_data) VALUES(?,?,?);",
                                        new Object[]{jsonObject1.getString("SUBID"),
                                                jsonObject1.getString("SUBNM"),
                                                Y_SystemInfo.v_responseSubjectVideo});
                            }
                        }
                    }

                    // The flag is written for any result other than "false", even when MSG was not
                    // "true"; commit() writes synchronously on the main thread.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();

                    // Other non-empty values of v_CallSubjectApiSwip stop the spinner above but
                    // skip this redraw.
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                        new C0_SubjectVideo().display_data();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
