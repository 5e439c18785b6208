/*
 * Downloads the student's notifications and rebuilds the local cache that the notification screen
 * draws from. The constructor starts the task and a 20-second watchdog; the task sends cid and mid
 * and returns either the reply text or "false". On the UI thread, a reply whose first element has
 * MSG "true" replaces all rows, one per array element. For any reply that parses, A0_Notification
 * then reloads its table and categories, so an empty fetch still shows the cached rows.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.A0_Notification;
import quavadex.ProgramFiles.Y_SystemInfo;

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

/**
 * Fetches the student's notifications (GetCandComm2061), replaces the local table notification
 * with them and redraws A0_Notification's list and categories. Each row keeps the whole reply in responseData,
 * which PushNotification reads back to find the newest notification id.
 */
public class Async_Notification {

    public Async_Notification() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the task is still unfinished after 20000 ms it is cancelled, and neither the
                // table nor the screen is touched.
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
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetCandComm2061"));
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
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetCandComm2061"), envelope);
                // Kept in v_responseNotification, a static separate from the v_response_str the
                // other requests share.
                Y_SystemInfo.v_responseNotification = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseNotification);
                return Y_SystemInfo.v_responseNotification;
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure becomes the text "false", which onPostExecute checks before
                // parsing.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The spinner is stopped whatever the outcome.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // The array key is "CANDIDATE COMMUNICATIONS", not the operation name.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("CANDIDATE COMMUNICATIONS");
                    // Element 0 carries MSG: any other answer ("No Data Found") keeps the cached rows.
                    if (jsonArray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")) {
                        // The delete and the inserts run without a transaction: if element i lacks
                        // a key, getString throws and the table keeps only rows 0 to i-1.
                        Y_SystemInfo.sqLiteDatabase.execSQL("delete from notification");
                        // Element 0 is inserted too, so it must carry the notification fields as
                        // well as MSG. A reply with 3 elements gives 3 rows, each holding the same
                        // full reply in responseData.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO notification(notid, mid, foldt, remark, c1, c2, c3, grpnm, responseData) VALUES(?,?,?,?,?,?,?,?,?);",
                                    new Object[]{jsonObject.getString("ID"), jsonObject.getString("MID"), jsonObject.getString("FOLDT"),
                                            jsonObject.getString("REMARK"), jsonObject.getString("C1"), jsonObject.getString("C2"),
                                            jsonObject.getString("C3"), jsonObject.getString("GRPNM"), result});
                        }
                    }
                    // Runs whether or not MSG was "true". The next line casts the context to
                    // A0_Notification, so this task must be started from that screen.
                    new A0_Notification().getTableData();
                    ((A0_Notification) Y_SystemInfo.context).fillCategoryDDL();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
