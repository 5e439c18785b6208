/*
 * Checks the student's credentials with the SOAP service and, on success, turns the reply into the
 * session state the other requests use. The constructor starts the task and arms a 20-second
 * watchdog that cancels it and shows the network message if it is still running. Inputs are read
 * from Y_SystemInfo statics (v_cid, v_pin, v_pass, v_devID, v_appVersion), so v_cid must be known
 * first, for example from Async_Get_PCKGDTL. Results land in the same statics, including the v_mid
 * and v_mob_no that the ticket and notification requests send, and in the "user_data" preferences.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z0_UserPin;

import android.content.Context;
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

/**
 * Logs the student in with user name and password (CheckLOGIN_2061) from this device. On NOERROR
 * the student is kept in the preferences and the login screen goes on to the welcome screen;
 * any other ERRNUM (USERPASSFAILED, DEVICEMISMATCHED...) ends in CallLogOut.
 */
public class Async_PIN {

    public Async_PIN() {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // The Handler uses the constructing thread's Looper, and the check runs there 20000 ms
        // later whatever the task is doing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String statusOfAsyncTask = task.getStatus().toString();
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // After cancel(true) onPostExecute is skipped, so no login state is written
                    // for a call that timed out.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);


    }


    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        /**
         * Null until a reply is cast successfully; onPostExecute reads a null as no network.
         */
        SoapPrimitive response;


        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckLOGIN_2061"));

                //Parameters
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("pin");
                propertyInfo1.setValue(Y_SystemInfo.v_pin);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("psw");
                propertyInfo2.setValue(Y_SystemInfo.v_pass);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("devID");
                // Appending "" sends v_devID in its string form, whatever its declared type.
                propertyInfo3.setValue(Y_SystemInfo.v_devID + "");
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("AppVersion");
                propertyInfo4.setValue(Y_SystemInfo.v_appVersion);
                propertyInfo4.setType(double.class);
                request.addProperty(propertyInfo4);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                try {
                    httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckLOGIN_2061"), envelope);
                    response = (SoapPrimitive) envelope.getResponse();
                    Log.d("aaa", "" + response);

                } catch (Exception e) {
                    // Transport or cast errors are only logged, so onPostExecute sees response
                    // still null.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Closed first, so every path below, including the early return, leaves no dialog on
            // screen.
            Y_SystemInfo.progressDialog.dismiss();

            if (response == null) {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                return;
            }

            try {
                // The raw reply overwrites the shared v_response_str before parsing.
                Y_SystemInfo.v_response_str = response.toString();

                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_response_str);
                JSONArray jsonArray = jsonObject.getJSONArray("CheckLOGIN_2061");

                JSONObject jsonObject_data = jsonArray.getJSONObject(0);

                // Only ERRNUM decides the outcome; MSG is not read for this operation.
                if (jsonObject_data.getString("ERRNUM").equalsIgnoreCase("NOERROR")) {

                    // MID and MOB become v_mid and v_mob_no, the values the ticket and
                    // notification requests send as mid and mob.
                    Y_SystemInfo.v_mid = jsonObject_data.getString("MID");
                    Y_SystemInfo.v_REFID = jsonObject_data.getString("REFID");

                    Y_SystemInfo.v_sname = jsonObject_data.getString("SNAME");
                    Y_SystemInfo.v_MCODE = jsonObject_data.getString("MCODE");
                    Y_SystemInfo.v_SCOURSENM = jsonObject_data.getString("COURSENM");
                    Y_SystemInfo.v_TOKEN = jsonObject_data.getString("TOKEN");
                    Y_SystemInfo.v_ERRNUM = jsonObject_data.getString("ERRNUM");
                    Y_SystemInfo.v_mob_no = jsonObject_data.getString("MOB");


                    Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = Y_SystemInfo.sharedPreferences.edit();
                    // The pin and password are written back as entered, next to the session values
                    // taken from the reply.
                    editor1.putString("pin", Y_SystemInfo.v_pin);
                    editor1.putString("password", Y_SystemInfo.v_pass);
                    editor1.putString("mid", Y_SystemInfo.v_mid);
                    editor1.putString("refid", Y_SystemInfo.v_REFID);
                    editor1.putString("mcode", Y_SystemInfo.v_MCODE);

                    // sname and username both receive SNAME, once straight from the reply and once
                    // through v_sname.
                    editor1.putString("sname", jsonObject_data.getString("SNAME"));
                    editor1.putString("username", Y_SystemInfo.v_sname);
                    editor1.putString("SCOURSENM", Y_SystemInfo.v_SCOURSENM);
                    editor1.putString("errnum", "" + Y_SystemInfo.v_ERRNUM);
                    editor1.putString("token", "" + Y_SystemInfo.v_TOKEN);
                    editor1.putString("mob", Y_SystemInfo.v_mob_no);
                    // services_fetched is reset to "false" on every successful login.
                    editor1.putString("services_fetched", "false");

                    // commit() finishes writing before callNextClass runs, so the next screen
                    // finds the stored values.
                    editor1.commit();


                    // Runs only after the session statics and preferences are set.
                    new Z0_UserPin().callNextClass();

                } else {
                    // An empty ERRNUM ends here with the dialog closed and nothing shown. Any
                    // other code is first stored in v_ERRNUM and then handed to CallLogOut.
                    if (!jsonObject_data.getString("ERRNUM").equalsIgnoreCase("") && !jsonObject_data.getString("ERRNUM").isEmpty() && jsonObject_data.getString("ERRNUM") != null) {
                        Y_SystemInfo.v_ERRNUM= jsonObject_data.getString("ERRNUM");
                        new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);

                    }

                }


            } catch (Exception e) {
                // A reply missing a key, for example MID on NOERROR, lands here. Nothing after the
                // failing getString runs, and no message is shown.
                e.printStackTrace();
            }

        }
    }

}
