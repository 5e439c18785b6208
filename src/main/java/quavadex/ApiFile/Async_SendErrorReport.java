/*
 * Reports an error to the SOAP service's GetSaveError method in the background, with no dialog or
 * message shown to the user. The constructor starts the inner task and, after 20 seconds, cancels
 * it if it has not finished. The request carries cid, mid, pin, mob, moduleNM and error read from
 * Y_SystemInfo. The reply is written into the shared Y_SystemInfo.v_response_str.
 */
package quavadex.ApiFile;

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

public class Async_SendErrorReport {
    public Async_SendErrorReport() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();
        long waiting_time = 0;
        waiting_time = 20000;
        // new Handler() uses the calling thread's looper, so the constructor must run on a thread
        // that has one.
        Handler handler = new Handler();
        long finalWaiting_time = waiting_time;
        handler.postDelayed(new Runnable() {
            public void run() {
                // Passing true lets cancel interrupt the background thread if the SOAP call is
                // still blocking.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    task.cancel(true);
                }
            }
        }, finalWaiting_time);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Create request
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetSaveError"));

                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                // A null mid, pin or mob is sent as the text 0 so these properties carry a value;
                // cid, moduleNM and error are sent as they are.
                if(Y_SystemInfo.v_mid==null){
                    mid.setValue("0");
                }else{
                    mid.setValue(Y_SystemInfo.v_mid);
                }
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo pin = new PropertyInfo();
                pin.setName("pin");
                if(Y_SystemInfo.v_pin==null){
                    pin.setValue("0");
                }else{
                    pin.setValue(Y_SystemInfo.v_pin);
                }
                pin.setType(double.class);
                request.addProperty(pin);

                PropertyInfo mob = new PropertyInfo();
                mob.setName("mob");
                if(Y_SystemInfo.v_mob_no==null){
                    mob.setValue("0");
                }else {
                    mob.setValue(Y_SystemInfo.v_mob_no);
                }
                mob.setType(double.class);
                request.addProperty(mob);

                PropertyInfo moduleNM = new PropertyInfo();
                moduleNM.setName("moduleNM");
                moduleNM.setValue(Y_SystemInfo.v_moduleNM);
                moduleNM.setType(double.class);
                request.addProperty(moduleNM);


                PropertyInfo error = new PropertyInfo();
                error.setName("error");
                error.setValue(Y_SystemInfo.v_error);
                error.setType(double.class);
                request.addProperty(error);

                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetSaveError"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // This overwrites the same field the scoreboard and registration calls use, so
                // whichever of them finishes last leaves its reply there.
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                // Returns true only when the call and the cast to SoapPrimitive both succeed; any
                // exception yields false.
                return "true";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "false";
            }
        }
    }
}
