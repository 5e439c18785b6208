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

/**
 * Sends the student's doubt (DoubtChatResp: text, or base64 of a photo or voice clip as
 * v_DoubtChatRespTyp tells) to the session v_selContentID, through the chat submit method with
 * cat "DOUBT", as Async_VideoChatResp does for the video chat.
 */
public class Async_DoubtChatResp {

    public Async_DoubtChatResp() {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String statusOfAsyncTask = task.getStatus().toString();
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);


    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {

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
                propertyInfo2.setValue(Y_SystemInfo.DoubtChatResp);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("snm");
                propertyInfo3.setValue(Y_SystemInfo.v_sname);
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("cat");
                propertyInfo4.setValue("DOUBT");
                propertyInfo4.setType(double.class);
                request.addProperty(propertyInfo4);

                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("TYP");
                propertyInfo5.setValue(Y_SystemInfo.v_DoubtChatRespTyp);
                propertyInfo5.setType(double.class);
                request.addProperty(propertyInfo5);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());

                httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetVideoChatRespSubmit2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                String v_response = response.toString();

                Log.d("Result",v_response+" "+request);

                return v_response;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo .constant_data_file.no_fresh_toast(Y_SystemInfo .context);
                } else {
                    Y_SystemInfo.DoubtChatResp = "";
                    Y_SystemInfo.v_DoubtChatRespTyp = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
