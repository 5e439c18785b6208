/*
 * Fetches the student's profile through one SOAP call that runs in the background, while a
 * 20-second watchdog on the main thread waits on it. The background step sends v_cid and v_mid,
 * puts the raw reply in the shared Y_SystemInfo.v_response_str and returns only "true" or "false".
 * The main-thread step then closes the progress dialog and the swipe spinner, and on "true"
 * replaces the cached profile row and has J0_Profile redraw. Y_SystemInfo.progressDialog,
 * mSwipeRefreshLayout, sqLiteDatabase and context must be set before construction, because every
 * step reads them with no null check.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.J0_Profile;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches the student's profile (GetCandInfo2061), keeps the reply as the one row of table profile
 * and redraws J0_Profile from it.
 */
public class Async_Profile {

    public Async_Profile() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // The runnable fires after 20000 ms and acts only if the task has not reached FINISHED. It
        // then cancels the task with interruption, so onPostExecute never runs for it, and shows
        // the no-network message in its place.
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
                // Both ids are added as separate PropertyInfo entries declared as double; the
                // method name and SOAP action are both built from the same key, "GetCandInfo2061".
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetCandInfo2061"));
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("mid");
                propertyInfo.setValue(Y_SystemInfo.v_mid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetCandInfo2061"), envelope);
                // The payload does not travel through the return value but through the shared
                // v_response_str, which the post step stores. Anything that writes that field
                // between the two steps changes what gets cached.
                Y_SystemInfo.v_response_str = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                return "true";
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The pull-to-refresh spinner is stopped only when it is showing, on success and
                // failure alike.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // Deleting before inserting keeps at most one row, the latest reply, stored as
                    // unparsed text.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from profile");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO profile(responseData) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});
                    // A fresh J0_Profile instance is made only to call display_data once the row
                    // is written.
                    new J0_Profile().display_data();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
