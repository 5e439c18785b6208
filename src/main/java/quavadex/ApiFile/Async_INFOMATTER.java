/*
 * Fetches the institute's help texts for the current package and version and caches them in
 * SQLite. The constructor launches the task with the same 20-second watchdog the other requests
 * use. The reply string is kept in a Y_SystemInfo static, and its first element is copied column
 * by column into a table built from v_cols. That one array drives the CREATE, the INSERT column
 * names, the placeholders and the bound values together, so adding a topic means adding its name
 * there and having the service send that key.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Loads the institute's help texts (GETINFOMATTER_2061) into the one row of table matter, where
 * the help dialogs and the test guidelines read them by column. It runs beside the package
 * request, before the cid is known, so the institute is named by the app's package.
 */
public class Async_INFOMATTER {

    // The help texts the screens read from table matter, one column per topic.
    String[] v_cols = {"HOME_MATTER", "COURSE_MATTER", "DOUBT_MATTER", "ASSIGNMENT_MATTER", "TESTS_MATTER", "TESTGUIDE_MATTER",
            "INSTRUCTION_MATTER", "NOTIFICATION_MATTER", "RESULT_MATTER", "HELPDESK_MATTER", "FEEDBACK_MATTER", "PROFILE_MATTER", "ACCOUNTS_MATTER"};


    public Async_INFOMATTER() {

        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // The Handler belongs to the constructing thread's Looper, which is where the timeout
        // check runs 20000 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String statusOfAsyncTask = task.getStatus().toString();
                if (statusOfAsyncTask.equalsIgnoreCase("FINISHED") == false) {
                    Y_SystemInfo.progressDialog.dismiss();
                    // Cancelling keeps onPostExecute from running, so a late reply never
                    // overwrites the cached texts.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000L);
    }


    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        /**
         * Null if the call failed. onPostExecute has no null check, so toString throws there, the
         * catch absorbs it, no message appears and the cached row stays.
         */
        SoapPrimitive response;

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GETINFOMATTER_2061"));

                //Parameters
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("PKGNM");
                propertyInfo.setValue(Y_SystemInfo.v_package_name);
                propertyInfo.setType(double.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("AppVersion");
                propertyInfo1.setValue(Y_SystemInfo.v_appVersion);
                propertyInfo1.setType(double.class);
                request.addProperty(propertyInfo1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                try {
                    // The action uses the same operation key as the request, so the two match.
                    httpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GETINFOMATTER_2061"), envelope);
                    response = (SoapPrimitive) envelope.getResponse();
                    Log.d("aaa", "" + response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Y_SystemInfo.progressDialog.dismiss();

            try {
                // The raw reply is kept in this static before it is parsed, even if MSG later
                // turns out not to be "true".
                Y_SystemInfo.v_responseInofMatter = response.toString();

                JSONObject jsonObject = new JSONObject(Y_SystemInfo.v_responseInofMatter);
                JSONArray jsonArray = jsonObject.getJSONArray("GETINFOMATTER_2061");

                JSONObject jsonObject_data = jsonArray.getJSONObject(0);

                if (jsonObject_data.getString("MSG").equalsIgnoreCase("true")) {

                    // For the first two columns the loop gives names "HOME_MATTER, COURSE_MATTER",
                    // types "HOME_MATTER VARCHAR, COURSE_MATTER VARCHAR" and marks "?, ?". Index 0
                    // gets no separator, so no list starts with a comma.
                    String v_names = "", v_types = "", v_marks = "";
                    Object[] v_values = new Object[v_cols.length];
                    for (int i = 0; i < v_cols.length; i++) {
                        String v_sep = (i == 0 ? "" : ", ");
                        v_names += v_sep + v_cols[i];
                        v_types += v_sep + v_cols[i] + " VARCHAR";
                        v_marks += v_sep + "?";
                        // getString throws if the reply lacks any of the 13 keys. That happens
                        // before the delete, so the old row survives untouched.
                        v_values[i] = jsonObject_data.getString(v_cols[i]);
                    }
                    // IF NOT EXISTS leaves an existing table as it is, so its columns must already
                    // cover every name in v_cols for the insert to work.
                    Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS matter(" + v_types + ");");
                    // Clearing first keeps the table at a single row per successful reply.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from matter");
                    // The values go through bind placeholders, so quotes or commas in a help text
                    // cannot alter the statement.
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO matter(" + v_names + ") VALUES(" + v_marks + ");", v_values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
