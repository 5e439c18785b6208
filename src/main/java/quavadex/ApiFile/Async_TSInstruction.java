package quavadex.ApiFile;

import quavadex.ProgramFiles.S2_TestInstr;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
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
 * The test's instructions screen calls the method named by v_text_1 for the test v_test_id:
 * GetTestInst2061 gives the instruction HTML, shown in the screen's web view and kept in the
 * TSINSTRUCTION preference for the test screen; then CheckTestData (S2_TestInstr.log_cnt) gives how
 * many times the student started the test, which the upload sends as loginCnt.
 */
public class Async_TSInstruction {
    public Async_TSInstruction() {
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
        // The method is taken when the call starts: v_text_1 is changed again by the next call.
        final String method = Y_SystemInfo.v_text_1;

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME(method));
                Async_GetServerSwipe.addProperty(request, "cid", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "mid", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "exId", Y_SystemInfo.v_test_id);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION(method), envelope);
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
            try {
                Y_SystemInfo.progressDialog.dismiss();
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                    return;
                }
                JSONObject jobj = new JSONObject(result).getJSONArray(method).getJSONObject(0);
                if (!jobj.getString("MSG").equalsIgnoreCase("true")) {
                    Y_SystemInfo.v_log_err = jobj.getString("LOGERR");
                    return;
                }
                if (method.equalsIgnoreCase("GetTestInst2061")) {
                    Y_SystemInfo.test_Instruction = jobj.getString("INSTRUCTION");
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("TSINSTRUCTION", Y_SystemInfo.test_Instruction);
                    editor.commit();
                    Y_SystemInfo.webView.loadDataWithBaseURL("", Y_SystemInfo.test_Instruction, "text/html", "UTF-8", "");
                    new S2_TestInstr().log_cnt();
                } else {
                    Y_SystemInfo.v_lgnCnt = jobj.getString("LOGINCNT");
                    Y_SystemInfo.v_test_attempted = Integer.parseInt(Y_SystemInfo.v_lgnCnt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
