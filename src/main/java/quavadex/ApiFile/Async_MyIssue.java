/*
 * Refreshes the logged-in student's help-desk ticket list and caches the raw reply. The
 * constructor starts the task plus a 20-second watchdog. The task sends cid, mid and mobile number
 * from Y_SystemInfo and reports its outcome only as the text "true" or "false". On success,
 * onPostExecute replaces the table content and asks K0_HelpDesk to redraw, so the screen reads
 * from the cache; on failure the cache is left as it was.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.K0_HelpDesk;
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
 * Fetches the student's help-desk tickets (GetCandComplnt2061), keeps the reply as the one row of
 * table MyIssue and redraws K0_HelpDesk from it.
 */
public class Async_MyIssue {

    public Async_MyIssue() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An unfinished task after 20000 ms is cancelled, which also skips onPostExecute
                // and its cache update.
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
            // Starts as "true" and flips to "false" only in the catch, so onPostExecute tells the
            // outcomes apart by this flag, not by the reply text.
            String status = "true";
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetCandComplnt2061"));
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);
                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("mid");
                propertyInfo1.setValue(Y_SystemInfo.v_mid);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);
                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("mob");
                propertyInfo2.setValue(Y_SystemInfo.v_mob_no);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetCandComplnt2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // The reply goes to the shared v_response_str rather than to the return value, and
                // onPostExecute reads it back from there.
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
            } catch (Exception e) {
                e.printStackTrace();
                status = "false";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String v_status) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // Stops the pull-to-refresh spinner on both outcomes. mSwipeRefreshLayout must be
                // set, or the catch would skip everything below.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (v_status.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // MyIssue is not created here, so it must already exist. Deleting and then
                    // inserting keeps exactly one row holding the unparsed reply.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from MyIssue");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO MyIssue(responseData) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});
                    // Runs after the insert, so the redraw sees the new row.
                    new K0_HelpDesk().display_data();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
