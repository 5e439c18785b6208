package quavadex.ApiFile;

import quavadex.ProgramFiles.S2_TestInstr;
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
 * Before the questions download, CreateServerTestRecords2061 records the student's attempt at the
 * test v_test_id in the chosen language (SelctdLanguage). The reply (MSG "1000" when recorded,
 * otherwise why the test can't start) is kept in v_responseInsertTestRecStatus, and the instructions
 * screen on show goes on in CheckInsertTestRecApiResponse.
 */
public class Async_CreateServerTestRecords {
    public Async_CreateServerTestRecords() {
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
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CreateServerTestRecords2061"));
                Async_GetServerSwipe.addProperty(request, "cid", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "mid", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "exId", Y_SystemInfo.v_test_id);
                Async_GetServerSwipe.addProperty(request, "setNo", Y_SystemInfo.SelctdLanguage);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CreateServerTestRecords2061"), envelope);
                Y_SystemInfo.v_responseInsertTestRecStatus = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseInsertTestRecStatus);
                return Y_SystemInfo.v_responseInsertTestRecStatus;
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
                } else {
                    // The screen finishes and runs on its UI thread from here, so the live one is called.
                    ((S2_TestInstr) Y_SystemInfo.context).CheckInsertTestRecApiResponse();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
