/*
 * Submits a student's resolution to a notification issue and reports the outcome; nothing is
 * stored locally. The constructor runs the task together with a 20-second watchdog that closes the
 * dialog and cancels the call if it is still running. Company, student, issue id and resolution
 * are read from Y_SystemInfo statics when doInBackground runs, so they must be set before this
 * object is created. The task turns every failure into the text "false", and onPostExecute uses
 * that to choose between a generic toast and the service's message.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends the resolution typed in A0_Notification's dialog (Y_SystemInfo.resolution) for the issue
 * Y_SystemInfo.issueID, and shows the service's answer as a toast.
 */
public class Async_IssueResolution_Submit {

    public Async_IssueResolution_Submit() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only FINISHED counts as done. PENDING or RUNNING after 20000 ms is treated as no
                // network.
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
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("IssueResolutionSubmit2061"));
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                // The variable is reused, but each addProperty call receives a freshly created
                // PropertyInfo.
                propertyInfo = new PropertyInfo();
                propertyInfo.setName("mid");
                propertyInfo.setValue(Y_SystemInfo.v_mid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("issueID");
                propertyInfo.setValue(Y_SystemInfo.issueID);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("resolution");
                propertyInfo.setValue(Y_SystemInfo.resolution);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("IssueResolutionSubmit2061"), envelope);
                // The reply is also left in the shared v_response_str, which the other requests in
                // this package overwrite.
                Y_SystemInfo.v_response_str = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_response_str);
                return Y_SystemInfo.v_response_str;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, from building the request to casting the reply, becomes "false".
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // A "false" result means no usable reply arrived, so the generic toast replaces
                // parsing.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // Example: {"IssueResolutionSubmit2061":[{"MSG":"true","RESULT":"Saved"}]}
                    // toasts "Saved". If MSG were "Invalid issue", that text would be shown
                    // instead.
                    JSONObject jsonObject = new JSONObject(result).getJSONArray("IssueResolutionSubmit2061").getJSONObject(0);
                    Toast.makeText(Y_SystemInfo.context, jsonObject.getString("MSG").equalsIgnoreCase("true")
                            ? jsonObject.getString("RESULT") : jsonObject.getString("MSG"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // JSON errors end here with the dialog already closed and no toast.
                e.printStackTrace();
            }
        }
    }
}
