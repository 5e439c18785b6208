/*
 * Requests the subject list from the SOAP service and, when the reply reports success, rebuilds
 * the local SQLite table subjectlink from it. Construction launches an AsyncTask whose three
 * phases run in order. onPreExecute shows the shared progress dialog on the UI thread, and
 * doInBackground makes the network call and stashes the reply in
 * Y_SystemInfo.v_responseSubjectLink. onPostExecute parses that reply, writes the table and the
 * callallapi preference, then may redraw R0_SubjectLink. A Handler check 20 seconds after
 * construction cancels the task if it has not finished.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.R0_SubjectLink;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_SubjectLink {

    public Async_SubjectLink() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // getStatus() gives PENDING, RUNNING or FINISHED. cancel(true) interrupts the
                // worker thread, and because cancellation suppresses onPostExecute, this branch
                // dismisses the dialog and notifies the user itself. A task that finished in time
                // is left alone.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    Y_SystemInfo.progressDialog.dismiss();
                    task.cancel(true);
                     Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    private class AsyncCallWS extends AsyncTask<String, Void, String> {

        String result = "true";

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request names the method by the key GETSUBJECTS_2061 and carries CID, MID,
                // PIN, PSW, DEVID, VERSION and HOMESECTION in that order.
                SoapObject xrequest = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GETSUBJECTS_2061"));
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("CID");
                propertyInfo.setValue(Y_SystemInfo.v_cid);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("MID");
                propertyInfo.setValue(Y_SystemInfo.v_mid);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);


                propertyInfo = new PropertyInfo();
                propertyInfo.setName("PIN");
                propertyInfo.setValue(Y_SystemInfo.v_pin);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);


                propertyInfo = new PropertyInfo();
                propertyInfo.setName("PSW");
                propertyInfo.setValue(Y_SystemInfo.v_pass);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("DEVID");
                propertyInfo.setValue(Y_SystemInfo.v_devID);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("VERSION");
                propertyInfo.setValue(Y_SystemInfo.v_appVersion);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("HOMESECTION");
                propertyInfo.setValue(Y_SystemInfo.v_HOMESECTION);
                propertyInfo.setType(double.class);
                xrequest.addProperty(propertyInfo);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // This is a SOAP 1.1 envelope with the ksoap2 dotNet flag set, which makes the
                // serializer use the encoding .NET services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(xrequest);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETSUBJECTS_2061"), envelope);
                // Any transport failure, SOAP fault or cast failure here ends in the catch, which
                // returns false.
                Y_SystemInfo.v_responseSubjectLink = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", "" + Y_SystemInfo.v_responseSubjectLink);
                return Y_SystemInfo.v_responseSubjectLink;
            } catch (Exception exception) {
                // Only a pull-to-refresh call, marked by a non-empty flag, stops the spinner.
                // post() moves that UI change onto the UI thread.
                if (!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    exception.printStackTrace();
                }
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // Runs on the UI thread after a normal finish. The dialog and any refresh spinner
                // are cleared first, so they stop even if parsing throws later.
                if(!Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("")) {
                    if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // The match ignores case, so a literal service reply of FALSE is treated the same
                // as the catch's failure value and only shows the toast.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    if (!Y_SystemInfo.v_responseSubjectLink.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseSubjectLink.toString());
                        JSONObject jsonObject1 = jsonObject.getJSONArray("GETSUBJECTS_2061").getJSONObject(0);
                        Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subjectlink(" +
                                "subid VARCHAR, " +
                                "subnm VARCHAR, " +
                                "response_data VARCHAR);");
                        JSONObject json = new JSONObject(Y_SystemInfo.v_responseSubjectLink.toString());
                        int jsonLength = json.getJSONArray("GETSUBJECTS_2061").length();
                        // The success flag is read only from MSG on element 0. When it is true,
                        // the table is emptied and refilled: a reply of 5 subjects yields 5 rows,
                        // all sharing the same response_data text. Otherwise the old rows remain.
                        if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {

                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from subjectlink");
                            for (int i = 0; i < jsonLength; i++) {
                                JSONObject obj = json.getJSONArray("GETSUBJECTS_2061").getJSONObject(i);
                                // Values are bound as parameters. A missing SUBID or SUBNM throws
                                // mid-loop, after the delete has already run.
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO subjectlink(subid, subnm, response_data) VALUES(?, ?, ?);",
                                        new Object[]{obj.getString("SUBID"), obj.getString("SUBNM"), Y_SystemInfo.v_responseSubjectLink});
                            }

                        }
                    }

                    // Reached for any non-false reply, even an empty one or one whose MSG is not
                    // true, unless something above threw. commit() writes synchronously.
                    SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
                    editor.putString("callallapi", "1");
                    editor.commit();
                    if (Y_SystemInfo.v_CallSubjectApiSwip.equalsIgnoreCase("CallSubjectApiSwip")) {
                         new R0_SubjectLink().display_data();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
