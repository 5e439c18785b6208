/*
 * Runs as a started background service that polls a SOAP endpoint for new notifications, saves
 * each new row in a local SQLite table and shows one system notification summing them up.
 * onStartCommand loads the user ids, picks the last known notification id from the table and
 * starts a repeating Handler loop that runs MyTask. MyTask fetches in the background, then stores
 * rows and builds the text in onPostExecute, which calls sendNotification. All state passes
 * through static fields imported from Y_SystemInfo, so the order matters: MyTask needs v_cid,
 * v_mid, v_devID and v_notifyID set first, and sendNotification needs v_push_id and v_text_2 from
 * onPostExecute.
 */
package quavadex.pushNotification;

import quavadex.ProgramFiles.A0_Notification;
import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import static quavadex.ProgramFiles.Y_SystemInfo.*;

public class PushNotification extends Service {

    /**
     * Set in onStartCommand and used by the poll Runnable for the network check, so it stays null
     * until the first start command.
     */
    Context context;

    /**
     * Kept as a field so that a later onStartCommand and onDestroy can both cancel the loop that
     * is already scheduled.
     */
    private Handler pollHandler;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through startService, as
        // the boot receiver does.
        return null;
    }

    @Override
    public void onDestroy() {
        if (pollHandler != null) {
            // A null token removes every pending Runnable, so the poll loop does not keep firing
            // after the service is gone.
            pollHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // These values go into shared static fields, which MyTask later sends as the SOAP
            // parameters.
            sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            v_mid = sharedPreferences.getString("mid", "");
            v_cid = sharedPreferences.getInt("cid",0);
            v_devID = constant_data_file.get_WIFIMacAddress(this);
            v_package_name = getPackageName();
            context = this;

            sqLiteDatabase = getBaseContext().openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS notification(notid INTEGER,  mid INTEGER, foldt varchar, remark varchar, c1 varchar, c2 varchar, c3 varchar, grpnm varchar, responseData varchar);");


            // The loop below overwrites v_response_str on each row, so with descending order it
            // ends holding the responseData of the row with the lowest notid.
            Cursor cursor = sqLiteDatabase.rawQuery("Select * from notification order by notid desc", null);

            int length = cursor.getCount();
            if (length > 0) {
                while (cursor.moveToNext()) {
                    v_response_str = cursor.getString(cursor.getColumnIndex("responseData"));
                }
                cursor.close();
                if (v_response_str != null) {
                    JSONObject jsonObject = new JSONObject(v_response_str);
                    // The stored responseData is a JSON object with a "CANDIDATE COMMUNICATIONS"
                    // array (rows of a refresh) or a "PopUpNotify2061" one (rows of a poll). Any
                    // other shape throws and is caught by the outer handler.
                    JSONArray success = jsonObject.has("CANDIDATE COMMUNICATIONS") ? jsonObject.getJSONArray("CANDIDATE COMMUNICATIONS") : jsonObject.getJSONArray("PopUpNotify2061");

                    // The first element's ID becomes v_notifyID, which the next poll sends so the
                    // server can answer relative to it.
                    JSONObject jsonObject1 = success.getJSONObject(0);

                    v_notifyID = jsonObject1.getString("ID");

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notifylastid", jsonObject1.getString("ID"));
                    editor.commit();
                }
            } else {
                cursor.close();

                // With an empty table there is no id to resume from, so a fetch starts at once
                // instead of waiting for the first timed poll.
                try {
                    if (isNetworkAvailable(context)) {

                        MyTask Notify_Task = new MyTask();
                        Notify_Task.execute();

                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        final Handler mHandler = new Handler();
        pollHandler = mHandler;
        // Polls the server every ten minutes while notifications are enabled and lab mode is off
        final Runnable r = new Runnable() {
            public void run() {

                // If either flag is off, the Runnable does not post itself again, so polling stays
                // stopped until onStartCommand runs again.
                if (v_callNotify == 1 && v_LABMODE.equalsIgnoreCase("OFF")) {

                    if (isNetworkAvailable(context)) {

                        MyTask Notify_Task = new MyTask();
                        Notify_Task.execute();

                    }
                    mHandler.postDelayed(this, 600000);
                }
            }
        };

        // The first check runs 5 seconds after start. Each onStartCommand call replaces the
        // previous handler chain, so only one loop runs at a time.
        mHandler.postDelayed(r, 5000);
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and restarts the loop.
        return START_STICKY;
    }

    private void sendNotification() {

        // This skips posting when the newest id has already been shown; both fields are set to
        // v_push_id at the end, so repeated polls returning the same top id stay silent.
        if (!v_push_id.equalsIgnoreCase(v_newNotifyId)) {
            try {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notification_call", "0");
                editor.commit();

                Intent resultIntent = new Intent(getBaseContext(), A0_Notification.class);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so
                // tapping always opens A0_Notification with this intent.
                PendingIntent pending = PendingIntent.getActivity(getBaseContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // A channel id derived from the package keeps apps built from this code from
                // sharing a channel.
                String CHANNEL_ID = "MyNotifications_" + v_package_name;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setShowBadge(true);

                    // Creating a channel whose id already exists does not add a second one, so
                    // calling this on every notification is harmless.
                    getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);

                    Notification.Builder notificationBuilder = new Notification.Builder(this, CHANNEL_ID)
                            .setContentIntent(pending)
                            .setContentTitle(sharedPreferences.getString("appNM", ""))
                            .setContentTitle("Notification from " + sharedPreferences.getString("appNM", ""))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(NotificationCompat.DEFAULT_SOUND)
                            .setAutoCancel(true)
                            .setContentText(Html.fromHtml(v_text_2))
                            .setNumber(v_arLenCount);

                    // The fixed id 999 makes each new notification replace the previous one rather
                    // than stack.
                    NotificationManagerCompat.from(this).notify(999, notificationBuilder.build());


                } else {

                    // Before Android O, channels do not exist, so the compat builder is used
                    // without one.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext());
                    notificationBuilder.setContentIntent(pending)
                            .setContentTitle(sharedPreferences.getString("appNM", ""))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(NotificationCompat.DEFAULT_SOUND)
                            .setAutoCancel(true)
                            .setContentText(Html.fromHtml(v_text_2))
                            .setNumber(v_arLenCount);


                    NotificationManagerCompat.from(this).notify(999, notificationBuilder.build());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the response means a later onPostExecute with a failed fetch does nothing
            // until new data arrives.
            v_push_noti_str = null;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // This runs even if building the notification threw, so an id is marked as seen once
            // posting was tried.
            editor.putString("notifylastid", v_push_id);
            editor.commit();

            v_notifyID = v_push_id;
            v_newNotifyId = v_push_id;
        }
    }

    public class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                SoapObject request = new SoapObject(api_file.getNAMESPACE(), api_file.getMETHOD_NAME("PopNotify2061"));
                PropertyInfo propertyhap = new PropertyInfo();
                propertyhap.setName("cid");
                propertyhap.setValue(v_cid);
                // Every parameter is declared as double, including mid, which holds a string and
                // is sent in that form.
                propertyhap.setType(double.class);
                request.addProperty(propertyhap);

                propertyhap = new PropertyInfo();
                propertyhap.setName("mid");
                propertyhap.setValue(v_mid);
                propertyhap.setType(double.class);
                request.addProperty(propertyhap);

                propertyhap = new PropertyInfo();
                propertyhap.setName("notifyID");
                propertyhap.setValue(v_notifyID);
                propertyhap.setType(double.class);
                request.addProperty(propertyhap);

                propertyhap = new PropertyInfo();
                propertyhap.setName("devID");
                propertyhap.setValue(v_devID);
                propertyhap.setType(double.class);
                request.addProperty(propertyhap);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write the request in the namespace style that .NET services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE transportSE = new HttpTransportSE(api_file.getURL());
                transportSE.call(api_file.getSOAP_ACTION("PopNotify2061"), envelope);

                final SoapPrimitive sa;
                sa = (SoapPrimitive) envelope.getResponse();
                // The service returns its JSON as one string primitive, which onPostExecute
                // parses.
                v_push_noti_str = sa.toString();
                Log.d("Result", v_push_noti_str);
            } catch (Exception e) {
                e.printStackTrace();
                // The return value only tells null from empty; onPostExecute ignores it and checks
                // v_push_noti_str instead.
                return null;
            }
            return "";

        }

        // Runs in UI after background thread finishes
        @Override
        public void onPostExecute(String result) {

            try {

                if (v_push_noti_str != null) {

                    JSONObject jsonObject;

                    JSONObject jsonParentObject = new JSONObject(v_push_noti_str);
                    JSONArray jsonArray = jsonParentObject.getJSONArray("PopUpNotify2061");

                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    // Only when the first row's MSG is "true" are the rows treated as real
                    // notifications; otherwise v_push_id keeps its earlier value.
                    if (jsonObject1.getString("MSG").equalsIgnoreCase("true")) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject = jsonArray.getJSONObject(i);

                            // Row 0's ID becomes both the id to announce and the id sent on the
                            // next poll.
                            if (i == 0) {
                                v_push_id = jsonObject.getString("ID");
                                v_notifyID = jsonObject.getString("ID");
                            }


                            // The lookup by notid skips duplicates, so repeated polls insert each
                            // id only once. Each new row stores the whole response, which is what
                            // onStartCommand reads back.
                            Cursor cursor = sqLiteDatabase.rawQuery("Select * from notification where notid=?", new String[]{jsonObject.getString("ID")});

                            int length = cursor.getCount();
                            cursor.close();
                            if (length <= 0) {
                                sqLiteDatabase.execSQL("INSERT INTO notification(notid, mid, foldt, remark, c1, c2, c3, grpnm, responseData) VALUES(?,?,?,?,?,?,?,?,?);",
                                        new Object[]{jsonObject.getString("ID"), jsonObject.getString("MID"), jsonObject.getString("FOLDT"),
                                                jsonObject.getString("REMARK"), jsonObject.getString("C1"), jsonObject.getString("C2"),
                                                jsonObject.getString("C3"), jsonObject.getString("GRPNM"), v_push_noti_str});
                            }
                        }
                    }

                    // The literal string "null" is what org.json getString returns for a JSON null
                    // ID. The count grows only when the newest id differs from the one last marked
                    // as seen.
                    if (!v_push_id.equalsIgnoreCase("null") && !sharedPreferences.getString("notifylastid", "").equalsIgnoreCase(v_push_id)) {
                        if (v_arLenCount != 0) {
                            // Nothing in this class resets the count, so it accumulates: with
                            // v_arLenCount 2 and a 3-row reply it becomes 5.
                            v_arLenCount += jsonArray.length();
                        } else {
                            v_arLenCount = jsonArray.length();
                        }
                    }

                    // With a single row, the text is either the running total, such as "5 new
                    // Notifications.", or that row's REMARK when the total is 1. With several rows
                    // it shows only this reply's size, such as "3 new Notifications.", while the
                    // badge number shows the running total.
                    if (jsonArray.length() == 1) {

                        if (v_arLenCount > 1) {
                            v_text_2 = v_arLenCount + " new Notifications.";
                        } else {
                            v_text_2 = jsonObject1.getString("REMARK");
                        }
                    } else {
                        v_text_2 = jsonArray.length() + " new Notifications.";
                    }

                    if (!v_push_id.equalsIgnoreCase("null")) {
                        sendNotification();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
