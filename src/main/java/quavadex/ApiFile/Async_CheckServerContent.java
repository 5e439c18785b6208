/*
 * Checks one tapped item with the server before it opens, then routes the result to the matching
 * section screen. The constructor starts the task and a 20-second watchdog. The background step
 * sends nine fields taken from Y_SystemInfo statics and returns the raw reply, or "false" on any
 * failure. onPostExecute parses the reply, logs out on an error code and compares the server date
 * with the device clock. It then calls one method on the screen that v_HOMESECTION selects.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.C1_Video;
import quavadex.ProgramFiles.G1_ENote;
import quavadex.ProgramFiles.H1_EDoc;
import quavadex.ProgramFiles.M1_Assignment;
import quavadex.ProgramFiles.N1_Doubt;
import quavadex.ProgramFiles.R1_Link;
import quavadex.ProgramFiles.S1_Test;
import quavadex.ProgramFiles.U1_Course;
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
 * The check made before a tapped item opens: CheckServerContent2061 for v_selContentID (of type
 * v_selTyp) returns the item's details and status now. The reply is kept in
 * v_responseValidContent. An ERRNUM other than NOERROR logs out, a SERVERDATE out of step with the
 * device shows the screen's ShowInvalidTimeMsg; otherwise the screen of v_HOMESECTION handles it in
 * ServerContentRecieved.
 */
public class Async_CheckServerContent {
    /**
     * Needs a Looper thread, normally the UI thread, for execute and for the Handler.
     */
    public Async_CheckServerContent() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Cancel the call and report no network if it has not finished after 20 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A task still running at 20 s is cancelled, so AsyncTask skips onPostExecute. No
                // screen receives the item and only the no-network notice appears.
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
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckServerContent2061"));
                // Each parameter is built by the shared helper in Async_GetServerSwipe. The names
                // here are upper-case, unlike the lower-case cid and mid of the account and
                // feedback calls.
                Async_GetServerSwipe.addProperty(request, "CID", Y_SystemInfo.v_cid);
                Async_GetServerSwipe.addProperty(request, "MID", Y_SystemInfo.v_mid);
                Async_GetServerSwipe.addProperty(request, "PIN", Y_SystemInfo.v_pin);
                Async_GetServerSwipe.addProperty(request, "PSW", Y_SystemInfo.v_pass);
                Async_GetServerSwipe.addProperty(request, "DEVID", Y_SystemInfo.v_devID);
                Async_GetServerSwipe.addProperty(request, "VERSION", Y_SystemInfo.v_appVersion);
                Async_GetServerSwipe.addProperty(request, "HOMESECTION", Y_SystemInfo.v_HOMESECTION);
                Async_GetServerSwipe.addProperty(request, "EXID", Y_SystemInfo.v_selContentID);
                Async_GetServerSwipe.addProperty(request, "PGTYPE", Y_SystemInfo.v_selTyp);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckServerContent2061"), envelope);
                // The whole reply becomes the result, so onPostExecute treats a reply of exactly
                // "false" (any case) as a failed call.
                Y_SystemInfo.v_responseValidContent = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseValidContent);
                return Y_SystemInfo.v_responseValidContent;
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
                // The reply must be a JSON object whose CheckServerContent2061 array has at least
                // one element, and only the first element is read. Bad JSON, a missing key or an
                // empty array throws JSONException, which is caught below. Nothing opens, and the
                // only visible effect is the dismissed dialog.
                JSONObject jobj = new JSONObject(result).getJSONArray("CheckServerContent2061").getJSONObject(0);
                // A missing ERRNUM counts as no error. Any other value, compared ignoring case, is
                // saved and passed to CallLogOut, and handling ends there.
                if (jobj.has("ERRNUM") && !jobj.getString("ERRNUM").equalsIgnoreCase("NOERROR")) {
                    Y_SystemInfo.v_ERRNUM = jobj.getString("ERRNUM");
                    new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
                    return;
                }
                // Stays "false" when the reply has no SERVERDATE, so the item opens with no clock
                // check.
                String timeMsg = "false";
                if (jobj.has("SERVERDATE")) {
                    Y_SystemInfo.v_ApiSERVERDATE = jobj.getString("SERVERDATE");
                    timeMsg = new Y_SystemInfo().VALIDATETIME(Y_SystemInfo.v_ApiSERVERDATE);
                    // VALIDATETIME's result is tested by substring: anything containing "false"
                    // means the clocks agree, and anything else is the device time to show. For a
                    // result of 10:42, the message has four lines: "Device Time is far from Server
                    // Time.", "Device Time 10:42", "Server Time" followed by SERVERDATE, and
                    // "Correct your device time.".
                    if (!timeMsg.contains("false")) {
                        timeMsg = "Device Time is far from Server Time.\nDevice Time " + timeMsg + "\nServer Time " + Y_SystemInfo.v_ApiSERVERDATE + ".\nCorrect your device time.";
                    }
                }
                // Section names are compared ignoring case, and any value not listed, including
                // empty, goes to U1_Course. A null v_HOMESECTION throws and is caught below.
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                    S1_Test screen = new S1_Test();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                    N1_Doubt screen = new N1_Doubt();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    C1_Video screen = new C1_Video();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    G1_ENote screen = new G1_ENote();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    H1_EDoc screen = new H1_EDoc();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    R1_Link screen = new R1_Link();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                    M1_Assignment screen = new M1_Assignment();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                } else {
                    U1_Course screen = new U1_Course();
                    if (timeMsg.contains("false")) screen.ServerContentRecieved(); else screen.ShowInvalidTimeMsg(timeMsg);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
