/*
 * Fetches the scoreboard from a SOAP service and caches it in the local scoreboard table before
 * redrawing the result screen. The constructor starts the inner task and arms a watchdog on a
 * Handler, using the same delay as the transport timeout. If the task is still running when the
 * delay ends, the watchdog closes the progress dialog, cancels the task and shows the no-network
 * message. The task shows the shared progress dialog and sends cid and mid. On success it stores
 * the reply in Y_SystemInfo.v_response_str, replaces the cached row and calls
 * F0_Result.display_data.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.F0_Result;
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

public class Async_ScoreBoard {
    public Async_ScoreBoard() {
        AsyncCallWS task = new AsyncCallWS();
        long waiting_time = 0;
        // One package name gets a 200000 ms limit and every other build gets 20000 ms; the value
        // serves both as the SOAP transport timeout and as the watchdog delay.
        if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.edumass.com")) {
            waiting_time = 200000;
        } else {
            waiting_time = 20000;
        }
        task.timeout = (int) waiting_time;
        task.execute();
        // new Handler() binds to the looper of the calling thread, so this constructor has to run
        // on a thread with a looper, such as the UI thread, for the watchdog to fire.
        Handler handler = new Handler();
        final long finalWaiting_time = waiting_time;
        handler.postDelayed(new Runnable() {
            public void run() {
                // A cancelled AsyncTask never reaches onPostExecute, so on a timeout the dialog
                // dismissal and message here are what the user sees.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, finalWaiting_time);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        /**
         * Defaults to true and is set to false by either catch, so it records only whether the
         * call completed.
         */
        String result = "true";
        int timeout;

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Create request
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("NewGetResult2061"));
                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);
                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(Y_SystemInfo.v_mid);
                mid.setType(double.class);
                request.addProperty(mid);
                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL(), timeout);
                try {
                    androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("NewGetResult2061"), envelope);
                    // A reply that is not a SoapPrimitive fails this cast and is handled as a
                    // failure by the catch.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    Y_SystemInfo.v_response_str = response.toString();
                    Log.d("Result", Y_SystemInfo.v_response_str);
                } catch (Exception exception) {
                    result = "false";
                    exception.printStackTrace();
                }
            } catch (Exception ex) {
                result = "false";
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // The table is emptied first, so after a success it holds only the latest
                    // reply as a single row.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from scoreboard");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO scoreboard(response_data) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});
                    new F0_Result().display_data();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
