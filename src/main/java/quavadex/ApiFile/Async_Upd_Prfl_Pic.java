/*
 * Uploads the profile photo as a URL-encoded form POST over HttpURLConnection instead of ksoap2,
 * then unwraps the XML-wrapped reply by hand. doInBackground writes cid, mid and the base64 photo,
 * reads the body only on HTTP 200, keeps the last XML text node as the JSON answer and returns it,
 * or "false" on any exception. onPostExecute parses the "CandPhotoSave2061" array and toasts
 * RESULT on success or MSG otherwise. As in the other calls, a 20-second watchdog cancels the task
 * if it is still running.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.J0_Profile;
import quavadex.ProgramFiles.Y_SystemInfo;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Posts the new profile photo (cid, mid, photo = v_base64_img) as a form to CandPhotoSave2061,
 * toasts the service's answer and, once the photo is saved, has the profile fetched again.
 */
public class Async_Upd_Prfl_Pic {

    public Async_Upd_Prfl_Pic() {
        final AsyncCallWS task = new AsyncCallWS();
        task.execute();
        new Handler().postDelayed(new Runnable() {
            @Override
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
        /**
         * The body accumulates in this field across readLine calls and is then overwritten by the
         * parser. A task instance runs only once, so the field starts empty.
         */
        String response_str = "";

        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                // The LinkedHashMap keeps cid, mid and photo in insertion order in the form body;
                // appending "" turns the ids into strings.
                HashMap<String, String> map = new LinkedHashMap<>();
                map.put("cid", Y_SystemInfo.v_cid + "");
                map.put("mid", Y_SystemInfo.v_mid + "");
                map.put("photo", Y_SystemInfo.v_base64_img);

                URL url = new URL(Y_SystemInfo.api_file.get_UploadProfilePic());
                connection = (HttpURLConnection) url.openConnection();
                // Each timeout is 15 s and ends in an exception, which becomes "false". The
                // 20-second watchdog can cancel the task before a slow connect and read together
                // run out.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                // The base64 text keeps its percent-encoding: a decoded "+" would arrive as a space.
                OutputStream node = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(node, "UTF-8"));
                writer.write(Y_SystemInfo.constant_data_file.getPostDataString(map));
                writer.flush();
                writer.close();
                node.close();

                int responseCode = connection.getResponseCode();
                // With any other status the body is never read. The result is then either an empty
                // string or "false" from a parser exception, and both end in the no-fresh toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    // readLine drops the line breaks, so the lines are joined without separators,
                    // which does no harm to the XML.
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        response_str += line;
                    }
                    br.close();
                }

                // The JSON answer is the last text node of the <string> reply.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response_str));
                int eventType = xpp.getEventType();
                // Each TEXT event overwrites response_str. For example,
                // <string>{"CandPhotoSave2061":[...]}</string> leaves only the JSON inside.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.TEXT) {
                        response_str = xpp.getText();
                    }
                    eventType = xpp.next();
                }
                Log.d("Result", response_str + "  " + responseCode);
            } catch (Exception e) {
                e.printStackTrace();
                response_str = "false";
            } finally {
                // Runs on both the success and the exception path, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response_str;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Y_SystemInfo.progressDialog.dismiss();
                // The empty check covers a reply in which the parser found no text node.
                if (result.equalsIgnoreCase("false") || result.isEmpty()) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                } else {
                    JSONObject jo = new JSONObject(result).getJSONArray("CandPhotoSave2061").getJSONObject(0);
                    if (jo.getString("MSG").equalsIgnoreCase("true")) {
                        Toast.makeText(Y_SystemInfo.context, "" + jo.getString("RESULT"), Toast.LENGTH_LONG).show();
                        // Only a saved photo leads J0_Profile to call its API again.
                        new J0_Profile().call_api();
                    } else {
                        // On failure the MSG value itself is the text shown to the user.
                        Toast.makeText(Y_SystemInfo.context, "" + jo.getString("MSG"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
