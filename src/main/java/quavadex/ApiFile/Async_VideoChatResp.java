/*
 * Sends one chat message about the selected video to the GetVideoChatRespSubmit2061 SOAP
 * operation. The constructor starts a background task and a 20-second watchdog, which cancels the
 * task and shows the no-network message if it has not finished. The task takes the message text
 * and type when it is created, adds the cid, mid, selected content ID and name from Y_SystemInfo,
 * and returns the reply text or "false". On the main thread the progress dialog and the
 * pull-to-refresh spinner are stopped. A failure shows a toast, while a success clears the shared
 * message fields.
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

public class Async_VideoChatResp {

    public Async_VideoChatResp() {

        // Must be created on a thread with a Looper. The message and type are read here, when the
        // task object is built, not when the worker runs.
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String statusOfAsyncTask = task.getStatus().toString();
                // This check and onPostExecute both run on the main thread and never overlap. A
                // task cancelled here skips onPostExecute, so the shared message fields stay set
                // for another try.
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);


    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        // the message as it was sent: a second send before this task runs sets the shared ones again
        final String msg = Y_SystemInfo.VdoChatResp, typ = Y_SystemInfo.v_ChatRespTyp;


        @Override
        protected void onPreExecute() {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 2000);  //2000MS i.e 2 Sec
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetVideoChatRespSubmit2061"));

                //Parameters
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

                PropertyInfo propertyInfo11 = new PropertyInfo();
                propertyInfo11.setName("vid");
                propertyInfo11.setValue( Y_SystemInfo .v_selContentID);
                propertyInfo11.setType(double.class);
                request.addProperty(propertyInfo11);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("msg");
                propertyInfo2.setValue(msg);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("snm");
                propertyInfo3.setValue(Y_SystemInfo.v_sname);
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("cat");
                // The category is fixed to VIDEO, so this path only posts video chat messages.
                propertyInfo4.setValue("VIDEO");
                propertyInfo4.setType(double.class);
                request.addProperty(propertyInfo4);

                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("TYP");
                propertyInfo5.setValue(typ);
                propertyInfo5.setType(double.class);
                request.addProperty(propertyInfo5);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetVideoChatRespSubmit2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // The reply is also kept in v_VdoChatStsResponse for other code. It is set before
                // the return, so it changes even if the task is cancelled afterwards.
                Y_SystemInfo.v_VdoChatStsResponse = response.toString();

                Log.d("Result",Y_SystemInfo.v_VdoChatStsResponse);

                return Y_SystemInfo.v_VdoChatStsResponse;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception, including a null or non-primitive reply, returns the text false. A
            // reply whose own text is false, in any letter case, is handled the same way.
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                // The dismiss has its own try, so a failure there does not stop the spinner and
                // result handling below.
                Y_SystemInfo.progressDialog.dismiss();
                
            }catch (Exception e)
            {
                e.printStackTrace();
                
            }
            try {

                // The spinner is stopped for both outcomes, before the result is checked.
                if (Y_SystemInfo .mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo .mSwipeRefreshLayout.setRefreshing(false);
                }

                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo .constant_data_file.no_fresh_toast(Y_SystemInfo .context);
                } else {
                    
                        // Clearing after a non-false reply means the next send starts empty. A
                        // failed send keeps the text.
                        Y_SystemInfo.VdoChatResp = "";
                        Y_SystemInfo.v_ChatRespTyp = "";
                        
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
