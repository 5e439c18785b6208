/*
 * Runs the GetRegister SOAP call for v_cid and builds the Z1B_Register layout when the reply
 * reports success. The constructor starts an AsyncTask and a 20-second watchdog that cancels it
 * and shows the no-network message if it has not finished. The mid sent to the service depends on
 * the package name. The reply text reaches onPostExecute through the static v_response_str, which
 * is null after a failed call. There it is parsed into v_msg and v_loger, which decide between the
 * layout and a toast.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles.Z1B_Register;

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

public class Async_RegisterMain {
    public Async_RegisterMain() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // If this timer cancels the task, onPostExecute is skipped, so no layout or toast follows
        // the no-network message.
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
                // For the six listed package names, mid is sent as the text "0" instead of v_mid;
                // every other build sends v_mid. Either way mid is the second property, after cid.
                if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.jiwaji.edu") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.jiwajiuniversity") || Y_SystemInfo.v_package_name.equalsIgnoreCase("quavadex.facilitymanagement") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.edumass.com")
                        || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.missioninstituteallahabad") || Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.dastakcareercoachingallahabad")) {
                    PropertyInfo propertyInfo1 = new PropertyInfo();
                    propertyInfo1.setName("mid");
                    propertyInfo1.setValue("0");
                    propertyInfo1.setType(double.class);
                    request.addProperty(propertyInfo1);
                }else {

                    PropertyInfo propertyInfo1 = new PropertyInfo();
                    propertyInfo1.setName("mid");
                    propertyInfo1.setValue(Y_SystemInfo.v_mid);
                    propertyInfo1.setType(double.class);
                    request.addProperty(propertyInfo1);
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE  androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetRegister"), envelope);
                // A failed call clears the shared response string so onPostExecute does not
                // parse an earlier one.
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
                // Null here marks a failed call, which gets the no-network message instead of
                // parsing.
                if(Y_SystemInfo.v_response_str!=null) {
                    // The reply must be a JSON object holding a REGISTER array with at least one
                    // entry, and only the first entry is read.
                    JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("REGISTER").getJSONObject(0);
                    Y_SystemInfo.v_msg = jsonObject.getString("MSG");
                    Y_SystemInfo.v_loger = jsonObject.getString("LOGERR");
                    // Both MSG and LOGERR must be true, in any letter case. Otherwise LOGERR is
                    // used as the toast text, so MSG "true" with LOGERR "no" shows "no".
                    if (Y_SystemInfo.v_msg.equalsIgnoreCase("true") && Y_SystemInfo.v_loger.equalsIgnoreCase("true")) {
                       new Z1B_Register().createLayout();
                    }
                    else {

                        Toast.makeText(Y_SystemInfo.context,Y_SystemInfo.v_loger,Toast.LENGTH_LONG).show();
                    }
                } else {
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                } }catch (JSONException e){
                // Only JSONException is caught here, so after a malformed or incomplete reply the
                // user sees nothing beyond the dismissed dialog.
                e.printStackTrace();}

        }
    }
}
