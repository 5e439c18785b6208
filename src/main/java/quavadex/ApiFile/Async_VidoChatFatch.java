/*
 * Fetches all chat responses for the selected video from the GetAllVideosChat2061 SOAP operation
 * and caches them in the local database. The constructor starts the request and a 20-second
 * watchdog, which cancels it and shows the no-network message if it is still unfinished. The
 * worker sends cid, mid and the selected content ID, and returns the reply text or "false". On the
 * main thread a success replaces the cached row in VideoChatResponse. If v_vdochatFatchCall is
 * non-empty, it also asks C2_PlayVideo to display the data.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C2_PlayVideo;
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

public class Async_VidoChatFatch {

    public Async_VidoChatFatch()
    {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                String statusOfAsyncTask = task.getStatus().toString();
                // A cancelled task never reaches onPostExecute, so the cached table keeps its
                // previous contents.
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
        protected void onPreExecute()
        {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 2000);  //2000MS i.e 2 Sec
        }

        @Override
        protected String doInBackground(String... params)
        {
            try {

                SoapObject request = new SoapObject(Y_SystemInfo .api_file.getNAMESPACE(), Y_SystemInfo .api_file.getMETHOD_NAME("GetAllVideosChat2061"));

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

                httpTransport.call(Y_SystemInfo .api_file.getSOAP_ACTION("GetAllVideosChat2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Stored in the shared field as well as returned, because onPostExecute inserts
                // the field, not its result argument.
                Y_SystemInfo .v_VdoChatResponses = response.toString();

                Log.d("Result",Y_SystemInfo .v_VdoChatResponses);

                return Y_SystemInfo .v_VdoChatResponses;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception returns the text false, which onPostExecute treats as no fresh data.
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

                if (Y_SystemInfo .mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo .mSwipeRefreshLayout.setRefreshing(false);
                }

                if (result.equalsIgnoreCase("false")) {
                    // On failure the table is left untouched, so earlier cached responses remain
                    // readable.
                    Y_SystemInfo .constant_data_file.no_fresh_toast(Y_SystemInfo .context);
                } else {
                    // Deleting before inserting leaves exactly one row from this path: the table
                    // holds only the latest full reply.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from VideoChatResponse");
                    // Bound argument so quotes in the response cannot break the statement
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO VideoChatResponse(response_data) VALUES(?);", new Object[]{Y_SystemInfo .v_VdoChatResponses});

                    // An empty v_vdochatFatchCall stores the data without displaying it. Any other
                    // value calls display_data on a new C2_PlayVideo object.
                    if (!Y_SystemInfo .v_vdochatFatchCall.equalsIgnoreCase("")) {
                        C2_PlayVideo mObj= new C2_PlayVideo();
                        mObj.display_data();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
