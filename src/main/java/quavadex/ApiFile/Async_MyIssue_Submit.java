/*
 * Files a new help-desk ticket for the logged-in student and reports the result. The constructor
 * starts the task and a 20-second watchdog that treats an unfinished call as no network. The
 * request takes cid, mid, mobile number and student name from Y_SystemInfo along with the two form
 * texts. The raw reply travels from doInBackground to onPostExecute through the shared
 * v_response_str, while the return value only carries "true" or "false". Nothing is written to the
 * local database here.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.K0_HelpDesk;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Files a help-desk ticket (GetCandComplntSubmit2061) with the subject in v_text_2 and the issue in
 * v_text_3, toasts the service's answer and, once the ticket is stored, has K0_HelpDesk fetch the
 * list again.
 */
public class Async_MyIssue_Submit {

    public Async_MyIssue_Submit() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After cancel(true) onPostExecute is skipped, so a timed-out call shows only the
                // network message and no ticket toast.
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
            // Stays "true" unless an exception is thrown; the reply's own MSG is judged later, in
            // onPostExecute.
            String status = "true";
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetCandComplntSubmit2061"));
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
                PropertyInfo propertyInfo2 = new PropertyInfo();
                propertyInfo2.setName("mob");
                propertyInfo2.setValue(Y_SystemInfo.v_mob_no);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);
                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("sname");
                propertyInfo3.setValue(Y_SystemInfo.v_st_name);
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);
                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("subject");
                propertyInfo4.setValue(Y_SystemInfo.v_text_2);
                propertyInfo4.setType(double.class);
                request.addProperty(propertyInfo4);
                PropertyInfo propertyInfo5 = new PropertyInfo();
                propertyInfo5.setName("issue");
                propertyInfo5.setValue(Y_SystemInfo.v_text_3);
                propertyInfo5.setType(double.class);
                request.addProperty(propertyInfo5);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // The call and the action use the same operation key as the request.
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetCandComplntSubmit2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Kept in v_response_str for onPostExecute. Any other request that writes this
                // static before then replaces it.
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
            } catch (Exception e) {
                e.printStackTrace();
                status = "false";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String v_status) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // A "false" status means no reply was obtained, so a generic toast is shown and no
                // JSON is parsed.
                if (v_status.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // The reply array is keyed by the operation name, and only element 0 is read.
                    JSONArray jsonArray = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("GetCandComplntSubmit2061");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // MSG "true" carries the service's confirmation in RESULT; any other MSG is
                    // the reason the ticket was refused.
                    if (jsonObject.getString("MSG").equalsIgnoreCase("true")) {
                        Toast.makeText(Y_SystemInfo.context, jsonObject.getString("RESULT"), Toast.LENGTH_LONG).show();
                        // Reached only when the ticket is accepted, so a refused ticket leaves the
                        // help-desk screen as it is.
                        new K0_HelpDesk().reset_sh_value("0");
                    } else {
                        Toast.makeText(Y_SystemInfo.context, jsonObject.getString("MSG"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // A reply missing MSG or RESULT lands here after the dialog is closed, with no
                // toast.
                e.printStackTrace();
            }
        }
    }
}
