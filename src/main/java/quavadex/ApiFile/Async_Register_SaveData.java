/*
 * Sends the registration form to the server as a URL-encoded POST and hands back the text the
 * server returns. call_api starts the inner Save_API task, blocks on its result, stores it in
 * Y_SystemInfo.v_response_str and returns it. The task builds the form from cid, mid and two field
 * collections. It takes them from Y_SystemInfo.map and map_2 when both are set, and otherwise from
 * JSON copies saved in shared preferences. The reply body is run through an XML pull parser, and
 * its last text node becomes the result.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Async_Register_SaveData {
    public String call_api() {
        try {
            Save_API network_api_call = new Save_API();
            // get() blocks the calling thread until doInBackground returns; if it throws, the
            // catch leaves v_response_str holding whatever an earlier call stored, and that older
            // value is returned.
            Y_SystemInfo.v_response_str = network_api_call.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Y_SystemInfo.v_response_str;
    }
    private class Save_API extends AsyncTask<String, Void, String> {
        /**
         * Starts empty, so a failure before the body is read makes the task return an empty
         * string.
         */
        String response_str = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // LinkedHashMap keeps insertion order, so the POST body lists cid, mid and then
                // the fld entries in index order.
                HashMap<String, String> map = new LinkedHashMap<>();
                map.put("cid", Y_SystemInfo.v_cid + "");
                map.put("mid", Y_SystemInfo.v_mid + "");

                if (Y_SystemInfo.map != null && Y_SystemInfo.map_2 != null) {
                    // Fields are numbered by position: with map holding 3 values and map_2 holding
                    // 2, map gives fld-0 to fld-2 and map_2 gives fld-3 and fld-4, because a
                    // starts at map.size() while b restarts at 0.
                    for (int i = 0; i < Y_SystemInfo.map.size(); i++) {
                        Log.d("aaaa", Y_SystemInfo.map.get(i) + "");
                        map.put("fld-" + i, Y_SystemInfo.map.get(i));
                    }
                    int b = 0;
                    for (int a = Y_SystemInfo.map.size(); a < Y_SystemInfo.map_2.size() + Y_SystemInfo.map.size(); a++) {
                        map.put("fld-" + a, Y_SystemInfo.map_2.get(b));
                        b++;
                    }
                }
                else
                {
                    // Used when either in-memory collection is null: both lists are rebuilt from
                    // JSON strings saved under hashString and hashString2, keyed by Integer so
                    // get(i) matches the positional loops below; this also repoints the shared
                    // Y_SystemInfo.sharedPreferences field at the profile_hashmap preferences.
                    Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("profile_hashmap", 0);
                    String mapHashString1 = Y_SystemInfo.sharedPreferences.getString("hashString", "oopsDintWork");
                    String mapHashString2 = Y_SystemInfo.sharedPreferences.getString("hashString2", "oopsDintWork");

                    Type type = new TypeToken<HashMap<Integer, String>>(){}.getType();

                    Gson gson = new Gson();
                    HashMap<Integer, String> myHashMap = gson.fromJson(mapHashString1, type);
                    HashMap<Integer, String> myHashMap2 = gson.fromJson(mapHashString2, type);

                    // Same numbering as the branch above; an exception anywhere in building the
                    // map falls through to the outer catch, and the task returns the empty
                    // response_str.
                    for (int i = 0; i < myHashMap.size(); i++) {
                        Log.d("aaaa", myHashMap.get(i) + "");
                        map.put("fld-" + i, myHashMap.get(i));
                    }
                    int b = 0;
                    for (int a = myHashMap.size(); a < myHashMap2.size() + myHashMap.size(); a++) {
                        map.put("fld-" + a, myHashMap2.get(b));
                        b++;
                    }
                }

                HttpURLConnection connection = null;
                try {
                    URL url = new URL(Y_SystemInfo.api_file.saveRegisterData());
                    connection = (HttpURLConnection) url.openConnection();
                    // Connect and read are each limited to 15 seconds; exceeding either throws
                    // into the catch below, leaving response_str empty.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);

                    //writestream
                    OutputStream node = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(node, "UTF-8"));
                    // getPostDataString turns the ordered map into the request body, which is
                    // written as UTF-8.
                    writer.write(Y_SystemInfo.constant_data_file.getPostDataString(map));
                    writer.flush();
                    writer.close();
                    node.close();

                    //read stream
                    int responseCode = connection.getResponseCode();
                    // Only a 200 reply is read; for any other code the body is not copied into
                    // response_str.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String line;
                        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        try {
                            while ((line = br.readLine()) != null) {
                                // Lines are joined with no separator, so line breaks in the reply
                                // are dropped.
                                response_str += line;
                            }
                        } finally {
                            br.close();
                        }
                    }

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(response_str));
                    int eventType = xpp.getEventType();
                    // Each TEXT event overwrites response_str, so the result is the last text
                    // node; a reply of <string>OK</string> yields OK.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.TEXT) {
                            response_str = xpp.getText();
                        }
                        eventType = xpp.next();
                    }
                    Log.d("fff1213", response_str + "  " + responseCode);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // disconnect runs in finally so the connection is released on both success and
                    // failure.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response_str;
        }
    }
}
