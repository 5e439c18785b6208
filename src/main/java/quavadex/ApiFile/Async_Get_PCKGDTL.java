/*
 * Asks the SOAP service which institute belongs to this app's package and version, then moves the
 * login screen on according to a mode string set before the call. The constructor starts the
 * background task and arms a 20-second watchdog on the calling thread's Looper. The task shows the
 * shared progress dialog, makes the call off the UI thread, and parses the JSON text of the reply
 * back on the UI thread. Inputs and results both pass through Y_SystemInfo statics, and the
 * preferences written here use the same "user_data" file the login task writes.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z0_UserPin;
import quavadex.ProgramFiles.Z1A_Register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Loads the institute of this package (getPkgDetails2061): its cid, names, theme, logos and form
 * labels go to the preferences, the whole reply to v_responsePkgDetail (the register screen's
 * courses). Then the login screen goes on by v_text_1: "BTN2_PRSD" opens registration,
 * "CLD_PCKG" sends the login, "" shows the logo.
 */
public class Async_Get_PCKGDTL {

    public Async_Get_PCKGDTL() {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // new Handler() binds to the Looper of the thread running this constructor, so the object
        // must be created on a thread that has one, normally the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String statusOfAsyncTask = task.getStatus().toString();
                // The status names are PENDING, RUNNING and FINISHED; anything but FINISHED after
                // 20000 ms counts as a timeout.
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // cancel(true) interrupts the background thread and keeps onPostExecute from
                    // running, so the watchdog has to close the dialog and show the network
                    // message itself.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);
    }


    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        /**
         * Written by doInBackground and read by onPostExecute; it stays null when the call or the
         * cast fails, and onPostExecute treats that as a network failure.
         */
        SoapPrimitive response;

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Namespace, method name and SOAP action all come from api_file, keyed by the
                // operation name, so this lookup and the action lookup below must use the same
                // key.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("getPkgDetails2061"));

                //Parameters
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("PKGNM");
                propertyInfo.setValue(Y_SystemInfo.v_package_name);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("AppVersion");
                propertyInfo1.setValue(Y_SystemInfo.v_appVersion);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write the parameters in the namespace-qualified form a .NET
                // web service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // A failed call is only logged here. It leaves response null instead of throwing
                // out of doInBackground.
                try {
                    httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("getPkgDetails2061"), envelope);
                    response = (SoapPrimitive) envelope.getResponse();
                    Log.d("aaa", "" + response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Closed before any branch, so no path leaves the dialog on screen.
            Y_SystemInfo.progressDialog.dismiss();

            if (response == null) {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                return;
            }

            try {
                // Stored before MSG is checked, so even a refusal reply replaces
                // v_responsePkgDetail.
                Y_SystemInfo.v_responsePkgDetail = response.toString();

                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responsePkgDetail);
                JSONArray jsonArray = jsonObject.getJSONArray("getPkgDetails2061");

                // Only element 0 is read; any further elements are ignored.
                JSONObject jsonObject_data = jsonArray.getJSONObject(0);

                if (jsonObject_data.getString("MSG").equalsIgnoreCase("true")) {

                    // CID arrives as text, for example "12", which becomes 12. A non-numeric CID
                    // throws, the catch below swallows it, and nothing after this line runs, so no
                    // preference is written.
                    Y_SystemInfo.v_cid = Integer.parseInt(jsonObject_data.getString("CID"));
                    Y_SystemInfo.v_logo = jsonObject_data.getString("LOGO");

                    Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = Y_SystemInfo.sharedPreferences.edit();
                    editor1.putInt("cid", Y_SystemInfo.v_cid);
                    editor1.putString("logo", Y_SystemInfo.v_logo);
                    editor1.putString("label", jsonObject_data.getString("LABEL"));
                    editor1.putString("appNM", jsonObject_data.getString("APPNM"));
                    editor1.putString("ThemeType", jsonObject_data.getString("THEMETYPE"));
                    editor1.putString("cname", jsonObject_data.getString("CNAME"));
                    editor1.putString("applogo", jsonObject_data.getString("APPLOGO"));
                    editor1.putString("packageName", jsonObject_data.getString("PACKAGENAME"));
                    // commit() writes synchronously, so the values are stored before the branch
                    // below opens another screen or continues the login.
                    editor1.commit();

                    // v_text_1 must be set before this object is created. A null value would throw
                    // inside equalsIgnoreCase, and the catch would then skip all navigation.
                    if (Y_SystemInfo.v_text_1.equalsIgnoreCase("BTN2_PRSD")) {
                        Intent intent = new Intent(Y_SystemInfo.context, Z1A_Register.class);
                        Y_SystemInfo.context.startActivity(intent);
                        ((AppCompatActivity) Y_SystemInfo.context).finish();
                    } else if (Y_SystemInfo.v_text_1.equalsIgnoreCase("CLD_PCKG")) {
                        // Reached only after v_cid and the preferences above are in place.
                        new Z0_UserPin().callPINAPI();
                    } else {
                        // This runs for any mode that matches neither string, not only for an
                        // empty one.
                        Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));
                    }

                } else {
                    // When MSG is not "true", its text is the message shown, and the preferences
                    // keep their old values.
                    Toast.makeText(Y_SystemInfo.context, jsonObject_data.getString("MSG"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
