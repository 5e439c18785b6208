/*
 * Verifies an entered verification code with a SOAP web service and, on success, logs the user in.
 * The constructor starts a background task and a 20-second watchdog. The task reads the mobile
 * number, device ID, code and app details from static fields of Y_SystemInfo, calls
 * ChkVcodeUpdate2061 and keeps the raw reply. On the main thread the reply is parsed as JSON. A
 * NOERROR result is copied back into Y_SystemInfo and the user_data preferences before Z5_Enter is
 * opened, while any other non-empty error code is passed to CallLogOut.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z5_Enter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_VCODE {

    /**
     * Creating the object is what sends the request. It must be created on a thread with a Looper,
     * normally the UI thread, because both AsyncTask.execute and the no-argument Handler need one.
     */
    public Async_VCODE() {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Watchdog: if the task has not reached FINISHED 20000 ms after starting, the user gets
        // the no-network message instead of waiting. This check and onPostExecute both run on the
        // main thread, so they never overlap. Once onPostExecute has run, the status is FINISHED
        // and the check does nothing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String statusOfAsyncTask = task.getStatus().toString();
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // cancel(true) interrupts the worker and makes AsyncTask skip onPostExecute. A
                    // reply that arrives after the 20 s limit is therefore dropped, and no login
                    // happens for this attempt.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);


    }


    /**
     * Runs the SOAP call off the main thread. onPreExecute and onPostExecute run on the main
     * thread and read the response field that the worker sets.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        /**
         * Reply from the service. It stays null when any step of the call throws, and
         * onPostExecute reads null as a network failure.
         */
        SoapPrimitive response;


        @Override
        protected void onPreExecute() {
            // Shown before the call, and dismissed either in onPostExecute or by the watchdog.
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                // The namespace, method name, URL and SOAP action all come from api_file, keyed by
                // the same operation name.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("ChkVcodeUpdate2061"));

                //Parameters
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("mob");
                propertyInfo.setValue(Y_SystemInfo.v_mob_no);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("devID");
                // The device ID is appended to an empty string so it is sent as text.
                propertyInfo1.setValue(Y_SystemInfo.v_devID + "");
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("vcode");
                propertyInfo2.setValue(Y_SystemInfo.v_entered_vcode);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("cid");
                propertyInfo3.setValue(Y_SystemInfo.v_cid);
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("AppVersion");
                propertyInfo4.setValue(Y_SystemInfo.v_appVersion);
                propertyInfo4.setType(double.class);
                request.addProperty(propertyInfo4);

                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("APPNM");
                propertyInfo5.setValue(Y_SystemInfo.v_appName);
                propertyInfo5.setType(double.class);
                request.addProperty(propertyInfo5);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode serializes the parameters in the form a .NET service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                try {
                    // The inner catch keeps transport and cast failures from reaching the outer
                    // one. Both catches only print the trace and leave response null.
                    httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("ChkVcodeUpdate2061"), envelope);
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

            Y_SystemInfo.progressDialog.dismiss();

            // Null covers no connection, a transport timeout, and a reply that is not a
            // SoapPrimitive.
            if (response == null) {
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                return;
            }

            try {
                Y_SystemInfo.v_response_str = response.toString();

                // The expected reply is an object holding an array named ChkVcodeUpdate2061, whose
                // first element carries ERRNUM and the user fields. A missing key, an empty array
                // or non-JSON text throws and is only logged, so the dialog closes with no
                // message.
                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_response_str);
                JSONArray jsonArray = jsonObject.getJSONArray("ChkVcodeUpdate2061");

                JSONObject jsonObject_data = jsonArray.getJSONObject(0);

                if (jsonObject_data.getString("ERRNUM").equalsIgnoreCase("NOERROR")) {

                    // The user fields are copied to Y_SystemInfo statics so later screens can read
                    // them without opening the preferences.
                    Y_SystemInfo.v_mid = jsonObject_data.getString("MID");
                    Y_SystemInfo.v_REFID = jsonObject_data.getString("REFID");

                    Y_SystemInfo.v_sname = jsonObject_data.getString("SNAME");
                    Y_SystemInfo.v_MCODE = jsonObject_data.getString("MCODE");
                    Y_SystemInfo.v_SCOURSENM = jsonObject_data.getString("COURSENM");
                    Y_SystemInfo.v_TOKEN = jsonObject_data.getString("TOKEN");
                    Y_SystemInfo.v_ERRNUM = jsonObject_data.getString("ERRNUM");


                    Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = Y_SystemInfo.sharedPreferences.edit();
                    // pin and password are not part of the reply. They are whatever Y_SystemInfo
                    // held when the code was entered.
                    editor1.putString("pin", Y_SystemInfo.v_pin);
                    editor1.putString("password", Y_SystemInfo.v_pass);
                    editor1.putString("mid", Y_SystemInfo.v_mid);
                    editor1.putString("refid", Y_SystemInfo.v_REFID);
                    editor1.putString("mcode", Y_SystemInfo.v_MCODE);

                    // sname and username both end up with the SNAME value: one is read from the
                    // JSON again, the other from the static just set.
                    editor1.putString("sname", jsonObject_data.getString("SNAME"));
                    editor1.putString("username", Y_SystemInfo.v_sname);
                    editor1.putString("SCOURSENM", Y_SystemInfo.v_SCOURSENM);
                    editor1.putString("errnum", "" + Y_SystemInfo.v_ERRNUM);
                    editor1.putString("token", "" + Y_SystemInfo.v_TOKEN);
                    // Stored as the string false, so readers must compare text rather than call
                    // getBoolean.
                    editor1.putString("services_fetched", "false");

                    // commit writes synchronously on the main thread, so the values are on disk
                    // before Z5_Enter starts and may read them.
                    editor1.commit();


                    // Y_SystemInfo.context must be an AppCompatActivity. Otherwise the cast after
                    // startActivity throws inside the try, and the new screen opens while the old
                    // one stays.
                    Intent zoom = new Intent(Y_SystemInfo.context, Z5_Enter.class);
                    Y_SystemInfo.context.startActivity(zoom);
                    ((AppCompatActivity) Y_SystemInfo.context).finish();

                } else {
                    // Only a non-empty ERRNUM leads to CallLogOut. An empty one leaves the user on
                    // the current screen with nothing shown.
                    if (!jsonObject_data.getString("ERRNUM").equalsIgnoreCase("") && !jsonObject_data.getString("ERRNUM").isEmpty() && jsonObject_data.getString("ERRNUM") != null) {
                        Y_SystemInfo.v_ERRNUM= jsonObject_data.getString("ERRNUM");
                        new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);

                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
