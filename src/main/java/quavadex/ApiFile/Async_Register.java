/*
 * Fetches the registration status for v_cid and v_mid from the GetRegister SOAP method and builds
 * the update-profile layout when it succeeds. The constructor starts an AsyncTask and a 20-second
 * watchdog that cancels it and shows the no-network message if it has not finished. The background
 * step leaves the reply text in v_response_str, or null after a failed call. onPostExecute parses
 * it into v_msg and v_loger, then chooses between J1_UpdateProfile.createLayout and a toast.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.J1_UpdateProfile;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_Register {
    public Async_Register() {
        final Async_Register.AsyncCallWS task = new Async_Register.AsyncCallWS();
        task.execute();
        // Cancellation on timeout means onPostExecute does not run, so v_msg and v_loger keep
        // their earlier values.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String status = task.getStatus().toString();
                if(!(status.equalsIgnoreCase("FINISHED"))){
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        },20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        /**
         * Written in doInBackground, while the reply text is read back through v_response_str.
         */
        SoapPrimitive response;

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("GetRegister"));
                PropertyInfo propertyInfo=new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);
                PropertyInfo propertyInfo1=new PropertyInfo();
                propertyInfo1.setName("mid");
                propertyInfo1.setValue(Y_SystemInfo.v_mid);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE  androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetRegister"), envelope);
                // On failure the shared response string is cleared, so no earlier reply is parsed
                // below.
                response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str=response.toString();
                Log.d("aaa",""+response);
            } catch (Exception e) {
                Y_SystemInfo.v_response_str = null;
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            try{
                Y_SystemInfo.progressDialog.dismiss();
                // A null reply means the call failed, so the no-network message is shown instead
                // of parsing.
                if(Y_SystemInfo.v_response_str!=null) {
                    // Reads the first object of the REGISTER array and keeps its MSG and LOGERR in
                    // statics.
                    JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("REGISTER").getJSONObject(0);
                    Y_SystemInfo.v_msg = jsonObject.getString("MSG");
                    Y_SystemInfo.v_loger = jsonObject.getString("LOGERR");
                    // Both fields must equal true, in any letter case, before the layout is built;
                    // otherwise the toast shows LOGERR, not MSG. For example, MSG "true" with
                    // LOGERR "blocked" shows "blocked".
                    if (Y_SystemInfo.v_msg.equalsIgnoreCase("true") && Y_SystemInfo.v_loger.equalsIgnoreCase("true")) {
                      new J1_UpdateProfile().createLayout();
                    }
                    else {

                        Toast.makeText(Y_SystemInfo.context,Y_SystemInfo.v_loger,Toast.LENGTH_LONG).show();
                    }
                } else {
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                } }catch (JSONException e){
                e.printStackTrace();}



        }
    }
}
