package quavadex.ApiFile;

import quavadex.ProgramFiles.N2_DoubtChat;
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
 * Fetches every message of one doubt session (v_selContentID) into v_DoubtsChatResponses and keeps
 * it in DoubtChatResponse. N2_DoubtChat is redrawn only when its poll set v_doubtChatFatchCall.
 */
public class Async_DoubtChatFatch {

    public Async_DoubtChatFatch()
    {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                String statusOfAsyncTask = task.getStatus().toString();
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo .progressDialog.dismiss();
                    task.cancel(true);
                    Y_SystemInfo .constant_data_file.no_network(Y_SystemInfo .context);
                }
            }
        }, 20000L);


    }

    private class AsyncCallWS extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... params)
        {
            try {

                SoapObject request = new SoapObject(Y_SystemInfo .api_file.getNAMESPACE(), Y_SystemInfo .api_file.getMETHOD_NAME("GetAllDoubtsChat2061"));

                //Parameters
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("cid");
                propertyInfo.setValue(Y_SystemInfo .v_cid);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("mid");
                propertyInfo1.setValue(Y_SystemInfo .v_mid);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo11 = new PropertyInfo();
                propertyInfo11.setName("vid");
                propertyInfo11.setValue( Y_SystemInfo .v_selContentID);
                propertyInfo11.setType(double.class);
                request.addProperty(propertyInfo11);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo .api_file.getURL());

                httpTransport.call(Y_SystemInfo .api_file.getSOAP_ACTION("GetAllDoubtsChat2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo .v_DoubtsChatResponses = response.toString();

                Log.d("Result",Y_SystemInfo .v_DoubtsChatResponses+" "+request);

                return Y_SystemInfo .v_DoubtsChatResponses;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                Y_SystemInfo.progressDialog.dismiss();

            }catch (Exception e)
            {
                e.printStackTrace();

            }
            try {

                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo .constant_data_file.no_fresh_toast(Y_SystemInfo .context);
                } else {
                    Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DoubtChatResponse(response_data VARCHAR);");
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from DoubtChatResponse");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO DoubtChatResponse(response_data) VALUES(?);", new Object[]{Y_SystemInfo .v_DoubtsChatResponses});

                    // Only N2_DoubtChat's poll sets the flag; the fetch N1_Doubt starts before the
                    // chat screen exists leaves it empty and draws nothing.
                    if (!Y_SystemInfo .v_doubtChatFatchCall.equalsIgnoreCase("")) {
                        new N2_DoubtChat().display_data();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
