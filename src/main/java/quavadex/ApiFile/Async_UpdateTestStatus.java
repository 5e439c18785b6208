package quavadex.ApiFile;

import quavadex.ProgramFiles.S2_TestInstr;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Once the questions are downloaded, CheckUpdateTestStatus2061 tells the service that the test
 * v_test_id is locked to the student (status 1001, the code of a locked test) until its answers
 * are uploaded. On MSG "true" the instructions screen on show locks the test locally and moves on
 * (CheckApiResponse); any other MSG is shown.
 */
public class Async_UpdateTestStatus {
    public Async_UpdateTestStatus() {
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
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckUpdateTestStatus2061"));
                Async_GetServerSwipe.addProperty(request, "cid", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "mid", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "exId", Y_SystemInfo.v_test_id);
                Async_GetServerSwipe.addProperty(request, "status", "1001");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckUpdateTestStatus2061"), envelope);
                Y_SystemInfo.v_responseTestStatus = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseTestStatus);
                return Y_SystemInfo.v_responseTestStatus;
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    return;
                }
                JSONObject jobj = new JSONObject(result).getJSONArray("CheckUpdateTestStatus2061").getJSONObject(0);
                if (jobj.getString("MSG").equalsIgnoreCase("true")) {
                    // The screen finishes from here, so the live one is called.
                    ((S2_TestInstr) Y_SystemInfo.context).CheckApiResponse();
                } else {
                    new Y_SystemInfo().SHOWALERT("Alert!", jobj.getString("MSG"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
