package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends the student's doubt to the session v_selContentID: DoubtChatResp, typed text or the base64
 * of a photo or voice clip as v_DoubtChatRespTyp ("", "IMAGE", "AUDIO") tells, through the chat
 * submit method with cat "DOUBT", as Async_VideoChatResp does for the video chat.
 */
public class Async_DoubtChatResp {
    public Async_DoubtChatResp() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Cancel the call and report no network if it has not finished after 20 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        // the doubt as it was sent: a second send before this task runs sets the shared ones again
        final String msg = Y_SystemInfo.DoubtChatResp, typ = Y_SystemInfo.v_DoubtChatRespTyp;
        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetVideoChatRespSubmit2061"));
                Async_GetServerSwipe.addProperty(request, "cid", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "mid", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "vid", Y_SystemInfo.v_selContentID);
                Async_GetServerSwipe.addProperty(request, "msg", msg);
                Async_GetServerSwipe.addProperty(request, "snm", Y_SystemInfo.v_sname);
                Async_GetServerSwipe.addProperty(request, "cat", "DOUBT");
                Async_GetServerSwipe.addProperty(request, "TYP", typ);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetVideoChatRespSubmit2061"), envelope);
                String response = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("false")) {
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            } else {
                Y_SystemInfo.DoubtChatResp = "";
                Y_SystemInfo.v_DoubtChatRespTyp = "";
            }
        }
    }
}
