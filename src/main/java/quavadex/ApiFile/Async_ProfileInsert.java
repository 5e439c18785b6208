/*
 * Fetches the current profile from a SOAP service and caches it in the local profile table. The
 * constructor starts an AsyncTask and arms a 20-second watchdog. The task shows the shared
 * progress dialog and calls the service on a background thread with v_cid and v_mid. Back on the
 * main thread it either shows a no-fresh-data toast or replaces the cached row. For one package
 * name it also rewrites the profileUpdate table, depending on the sts flag already stored for
 * v_mid. The dialog, database, context and swipe layout are all static fields of Y_SystemInfo and
 * must be set before construction.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_ProfileInsert {
    public Async_ProfileInsert() {
        // The constructor must run on a thread with a Looper, normally the main thread, because
        // both execute and the no-argument Handler depend on it.
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        // After 20000 ms the status is PENDING, RUNNING or FINISHED, and anything but FINISHED
        // counts as a timeout. Cancelling means onPostExecute never runs, so the profile table
        // keeps its old contents and the user gets only the no-network message.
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
        /**
         * Set only on success, so it stays null when doInBackground failed.
         */
        private String profileResponse;
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // The result is the text "true" or "false", which onPostExecute tests
            // case-insensitively. Any exception, including a ClassCastException when the reply is
            // not a SoapPrimitive, turns it to "false".
            String status = "true";
            try {
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(),Y_SystemInfo.api_file.getMETHOD_NAME("GetCandInfo2061"));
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

                // The method name and SOAP action are both looked up from api_file with the same
                // key, and dotNet selects ksoap2's .NET-style encoding for the SOAP 1.1 body.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE  androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetCandInfo2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // The response is also kept in this task's own field, which onPostExecute reads,
                // because a later call from another class can overwrite the shared static field.
                profileResponse = response.toString();
                Y_SystemInfo.v_response_str = profileResponse;
                Log.d("Result",""+ Y_SystemInfo.v_response_str);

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
                // The null check lets this fetch run from screens that have no swipe layout.
                if (Y_SystemInfo.mSwipeRefreshLayout != null && Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                if(v_status.equalsIgnoreCase("false")){
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }else {
                    // Deleting before inserting leaves profile with exactly the one row this reply
                    // supplies.
                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from profile");
                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO profile(responseData) VALUES(?);", new Object[]{profileResponse});

                    if (Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.concepteducations")){
                        String sts_value= "";
                        try {
                            // If several rows match v_mid, the loop keeps the sts of the last one
                            // read.
                            Cursor cursor_select_profileUpdate= Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from profileUpdate where mid=?",new String[]{String.valueOf(Y_SystemInfo.v_mid)});
                            if(cursor_select_profileUpdate.getCount()>0) {
                                while (cursor_select_profileUpdate.moveToNext()) {
                                    sts_value = cursor_select_profileUpdate.getString(cursor_select_profileUpdate.getColumnIndex("sts"));
                                }
                            }
                            cursor_select_profileUpdate.close();
                            // sts_value keeps its initial literal when no row matched, which sends
                            // control to the else branch and seeds profileUpdate. When a row was
                            // read, the table is replaced only if that sts equals 1. The new row
                            // is written with sts 0 and v_mid as text.
                            if(sts_value!=""){
                                if(sts_value.equalsIgnoreCase("1")){
                                    Y_SystemInfo.sqLiteDatabase.execSQL("delete from profileUpdate");
                                    Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO profileUpdate(mid,responseData,sts) VALUES(?, ?,0);", new Object[]{String.valueOf(Y_SystemInfo.v_mid), profileResponse});
                                }
                            }else {
                                Y_SystemInfo.sqLiteDatabase.execSQL("delete from profileUpdate");
                                Y_SystemInfo.sqLiteDatabase.execSQL("INSERT INTO profileUpdate(mid,responseData,sts) VALUES(?, ?,0);", new Object[]{String.valueOf(Y_SystemInfo.v_mid), profileResponse});
                            }


                        }catch (Exception e){
                            // A failure here is only printed, and the profile row inserted above
                            // stays in place.
                            e.printStackTrace();
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
