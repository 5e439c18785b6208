/*
 * Refreshes the current section's items after a pull-to-refresh, and also holds the addProperty
 * helper that the other calls in this package use. The constructor starts the task and a 20-second
 * watchdog. The background step sends credentials, the date mode, MAXEXID, the section name and,
 * when set, the subject id chosen by v_HOMESECTION. It stores the raw reply in
 * v_responseSwipeQuery and returns it. onPostExecute stops the dialog and spinner, then calls the
 * handler of the screen that v_HOMESECTION names.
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Pull-to-refresh of a section's items: asks GetSwipQuery_2061 for the current state of every
 * item of the selected subject (the same parameters as Async_GetServerCourse), keeps the reply in
 * v_responseSwipeQuery and lets the screen of v_HOMESECTION update its rows from it.
 */
public class Async_GetServerSwipe {
    /**
     * Needs the UI thread or another Looper thread, for both execute and new Handler().
     */
    public Async_GetServerSwipe() {
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Cancel the call and report no network if it has not finished after 20 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // This watchdog also stops the refresh spinner, because onPostExecute does not
                    // run after cancel and would otherwise never clear it.
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    /**
     * Builds one named parameter and appends it to the request. The value is passed as given and
     * tagged double.class whatever its Java type. The order of calls sets the order of parameters
     * in the request.
     */
    static void addProperty(SoapObject request, String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        property.setType(double.class);
        request.addProperty(property);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetSwipQuery_2061"));
                addProperty(request, "CID", Y_SystemInfo.v_cid);
                addProperty(request, "MID", Y_SystemInfo.v_mid);
                addProperty(request, "PIN", Y_SystemInfo.v_pin);
                addProperty(request, "PSW", Y_SystemInfo.v_pass);
                addProperty(request, "DEVID", Y_SystemInfo.v_devID);
                addProperty(request, "VERSION", Y_SystemInfo.v_appVersion);
                addProperty(request, "DTMODE", Y_SystemInfo.v_selDate);
                addProperty(request, "MAXEXID", Y_SystemInfo.v_MAXEXID);
                addProperty(request, "HOMESECTION", Y_SystemInfo.v_HOMESECTION);
                // The selected subject of the section, as Async_GetServerCourse sends it.
                String section = Y_SystemInfo.v_SelSubCourseID;
                // Ignoring case, the section name picks its subject id, and any name outside the
                // seven listed keeps v_SelSubCourseID. For example, for VIDEO, SECTION carries
                // v_SelSubVideoID.
                if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                    section = Y_SystemInfo.v_SelSubTestID;
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                    section = Y_SystemInfo.v_SelSubDoubtID;
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    section = Y_SystemInfo.v_SelSubVideoID;
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    section = Y_SystemInfo.v_SelSubENoteID;
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    section = Y_SystemInfo.v_SelSubEDocID;
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    section = Y_SystemInfo.v_SelSubLinkID;
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                    section = Y_SystemInfo.v_SelSubAssignmentID;
                }
                // A null or empty id leaves SECTION out of the request altogether instead of
                // sending an empty value.
                if (section != null && !section.isEmpty()) {
                    addProperty(request, "SECTION", section);
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetSwipQuery_2061"), envelope);
                Y_SystemInfo.v_responseSwipeQuery = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", Y_SystemInfo.v_responseSwipeQuery);
                // Because the reply itself is returned, onPostExecute handles a reply of exactly
                // "false" as a failed call.
                return Y_SystemInfo.v_responseSwipeQuery;
            } catch (Exception e) {
                e.printStackTrace();
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The dialog and spinner are stopped before routing, on success and failure alike.
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                // On failure no screen method is called, only the toast is shown.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                    new S1_Test().OnSwipeDataRecieved();
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                    // The doubt list has no swipe handler; it is redrawn from its table.
                    new N1_Doubt().getLocalCourse();
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                    new C1_Video().OnSwipeDataRecieved();
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                    new G1_ENote().OnSwipeDataRecieved();
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                    new H1_EDoc().OnSwipeDataRecieved();
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                    new R1_Link().OnSwipeDataRecieved();
                } else if (Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                    new M1_Assignment().OnSwipeDataRecieved();
                } else {
                    // Any section name not matched above reaches the course screen, matching the
                    // default subject id chosen for the request.
                    new U1_Course().OnSwipeDataRecieved();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
