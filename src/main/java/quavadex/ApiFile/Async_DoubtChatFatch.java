/*
 * Fetches one doubt session's messages in the background and caches the raw reply as the single
 * row of DoubtChatResponse. There is no onPreExecute, so this call never shows the progress
 * dialog, yet both the watchdog and onPostExecute dismiss it. The reply passes through the static
 * v_DoubtsChatResponses, and onPostExecute writes that field to the table rather than its result
 * parameter.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.N2_DoubtChat;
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
 * The messages of one doubt session: GetAllDoubtsChat2061 for v_selContentID, kept in
 * v_DoubtsChatResponses and in the table DoubtChatResponse, as Async_VidoChatFatch does for the
 * video chat. N2_DoubtChat is redrawn only when its poll set v_doubtChatFatchCall; the fetch
 * N1_Doubt starts before the chat screen exists leaves it empty.
 */
public class Async_DoubtChatFatch {
    public Async_DoubtChatFatch() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Cancel the call and report no network if it has not finished after 20 seconds
        new Handler().postDelayed(new Runnable() {
            // After 20 s a running fetch is cancelled and onPostExecute is skipped, so the table
            // keeps its previous contents.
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
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetAllDoubtsChat2061"));
                Async_GetServerSwipe.addProperty(request, "cid", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "mid", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "vid", Y_SystemInfo.v_selContentID);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetAllDoubtsChat2061"), envelope);
                Y_SystemInfo.v_DoubtsChatResponses = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_DoubtsChatResponses);
                return Y_SystemInfo.v_DoubtsChatResponses;
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Kept in its own try so that a failure while dismissing the dialog cannot stop
                // the reply being stored.
                Y_SystemInfo.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    // Creating the table if it is absent lets the delete and insert work on first
                    // use. Deleting then inserting keeps one row, the newest reply.
                    Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DoubtChatResponse(response_data VARCHAR);");
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from DoubtChatResponse");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO DoubtChatResponse(response_data) VALUES(?);", new Object[]{Y_SystemInfo.v_DoubtsChatResponses});
                    // An empty flag stores the reply without redrawing. A null flag throws and is
                    // caught, after the row has already been written.
                    if (!Y_SystemInfo.v_doubtChatFatchCall.equalsIgnoreCase("")) {
                        new N2_DoubtChat().display_data();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
