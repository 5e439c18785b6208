/*
 * Downloads the online test list for the current v_cid, v_mid, v_pin and v_devID over SOAP, caches
 * it in the quizpad table and redraws the test list. The constructor starts an AsyncTask and a
 * 20-second watchdog. If the task has not finished by then, the watchdog cancels it, dismisses the
 * shared progress dialog and shows the no-network message. The background step returns the raw
 * reply text, or "false" on any failure. onPostExecute, on the main thread, either shows a
 * no-fresh-data toast or replaces the cached row and calls _TestList.display_data.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.ProgramFiles._TestList;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_QuizPad {
    public Async_QuizPad() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // A task cancelled here skips onPostExecute, so quizpad is not touched and display_data is
        // not called on timeout.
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

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        String result="true";
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // The method name and SOAP action are both looked up from api_file with the key
                // GetOnlTestDetails1, and the four values are sent as named properties in a SOAP
                // 1.1 envelope.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("GetOnlTestDetails1"));
                PropertyInfo propertyInfo=new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);
                PropertyInfo propertyInfo1=new PropertyInfo();
                propertyInfo1.setName("mid");
                propertyInfo1.setValue(Y_SystemInfo.v_mid);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2=new PropertyInfo();
                propertyInfo2.setName("pin");
                propertyInfo2.setValue(Y_SystemInfo.v_pin);
                propertyInfo2.setType(double.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3=new PropertyInfo();
                propertyInfo3.setName("devID");
                propertyInfo3.setValue(Y_SystemInfo.v_devID);
                propertyInfo3.setType(double.class);
                request.addProperty(propertyInfo3);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE  androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetOnlTestDetails1"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_str = response.toString();
                Log.d("Result",""+ Y_SystemInfo.v_response_str);
                // The reply text doubles as the result, so a reply whose text is "false" in any
                // letter case also takes the failure branch in onPostExecute.
                return Y_SystemInfo.v_response_str;
            } catch (Exception e) {
                // The swipe layout is updated on the main thread, and only when it exists.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(Y_SystemInfo.mSwipeRefreshLayout != null){
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                e.printStackTrace();
                // Returning "false" makes onPostExecute show the toast and leave quizpad
                // unchanged.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // Like the profile fetch, a null swipe layout is skipped so the list is still refreshed.
                if(Y_SystemInfo.mSwipeRefreshLayout != null && Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()){
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if(result.equalsIgnoreCase("false")){
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }else {
                    // Deleting first keeps quizpad to the single row inserted next.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from quizpad");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO quizpad(responseData) VALUES(?);", new Object[]{Y_SystemInfo.v_response_str});

                    // Runs after the insert, so the new reply is already stored when display_data
                    // is called.
                    new _TestList().display_data();

                }
            } catch (Exception e) {
                // Any exception in this method is printed, and nothing more is shown to the user.
                e.printStackTrace();
            }
        }
    }
}
