/*
 * Uploads a test's answers or feedback to a server as a form-encoded HTTP POST and returns the
 * server's reply text. call_api runs Save_API and waits for its result; the task shows the shared
 * progress dialog before the upload and dismisses it afterwards. For the FEEDBACK type the form
 * fields are built from shared Y_SystemInfo values, and for other types the map prepared in
 * data_arr_uploadTest is posted. getPostDataString cuts each key at its first '-', so fields that
 * repeat, such as fdqid-0 and fdqid-1, are sent under one name. The reply is XML, and the last
 * text node in it becomes the result.
 */
package quavadex.ProgramFiles;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Y_Save_OLT_OMR_FDBK {

    /**
     * Blocks until the upload finishes. If execute or get throws, the previous value of
     * v_response_str is returned unchanged.
     */
    public String call_api() {

        try {

            Y_SystemInfo.v_response_str = new Save_API().execute().get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Y_SystemInfo.v_response_str;
    }

    private class Save_API extends AsyncTask<String, Void, String> {

        /**
         * Collects the body of the reply; it stays empty when the server does not answer with HTTP
         * 200 or when any step fails.
         */
        String response_str = "";

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // upload.
            Y_SystemInfo.progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String v_stTime = "";
            String v_endTime = "";

            try {
                // check whether start data is empty or not, otherwise use current time
                if (Y_SystemInfo.v_start_data != null && Y_SystemInfo.v_start_data.length() > 0) {
                    if (Y_SystemInfo.v_ExEndTime != null) {
                        v_stTime = Y_SystemInfo.v_ExStTime;
                        v_endTime = Y_SystemInfo.v_ExEndTime;
                    } else {
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        v_stTime = df.format(c.getTime());
                        v_endTime = df.format(c.getTime());
                    }

                } else {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    v_stTime = df.format(c.getTime());
                    v_endTime = df.format(c.getTime());
                }
            }catch (Exception e) {
                e.printStackTrace();
            }


            try {

                // LinkedHashMap keeps insertion order, so the POST body lists the fields in the
                // order they are put below.
                HashMap<String, String> data_arr_saveTest = new LinkedHashMap<String, String>();

                if(Y_SystemInfo.v_test_type.equalsIgnoreCase("FEEDBACK"))
                {
                    data_arr_saveTest.put("SaveType", Y_SystemInfo.v_test_type);
                    data_arr_saveTest.put("cid", Y_SystemInfo.v_cid+"");
                    data_arr_saveTest.put("mid", Y_SystemInfo.v_mid+"");
                    data_arr_saveTest.put("exId", Y_SystemInfo.v_test_id+"");
                    data_arr_saveTest.put("loginCnt", Y_SystemInfo.v_test_attempted+"");
                    data_arr_saveTest.put("exStatus", "0");
                    data_arr_saveTest.put("exStartTime", v_stTime+"");
                    data_arr_saveTest.put("exFinTime", v_endTime+"");

                    // ----------------------------- QUESTION BY QUESTION -----------------------------

                    for (int g=0;g<Y_SystemInfo.arr_saved_qid.size();g++)
                    {
                        // The numeric suffix keeps every question id a separate map key;
                        // getPostDataString removes it, so all of them are posted as fdqid.
                        data_arr_saveTest.put("fdqid-"+g, Y_SystemInfo.arr_saved_qid.get(g));
                    }

                    // ----------------------------- OPTIONS BY OPTIONS -----------------------------

                    for (int g=0;g<Y_SystemInfo.arr_saved_ans.size();g++)
                    {
                        data_arr_saveTest.put("fdOpID-"+g, Y_SystemInfo.arr_saved_ans.get(g));
                    }

                    // Answer-related fields are sent with fixed placeholder values, because
                    // feedback carries only question and option ids.
                    data_arr_saveTest.put("QNo", "0");
                    data_arr_saveTest.put("OpTxt", "0");
                    data_arr_saveTest.put("Qstatus", "0");
                    data_arr_saveTest.put("QTime", "0");
                    data_arr_saveTest.put("DTStatus", "");
                }
                else
                {
                    // Other test types post the map exactly as it was prepared elsewhere, with no
                    // fields added here.
                    data_arr_saveTest = Y_SystemInfo.data_arr_uploadTest;
                }


                URL url = new URL(Y_SystemInfo.api_file.saveOLT_OMR_Feedback());
                HttpURLConnection conn;

                try {
                    conn = (HttpURLConnection) url.openConnection();
                    // Bounded timeouts, so a server that does not answer ends this task with an
                    // error instead of holding it.
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));

                    // For example, a map with cid=5, fdqid-0=12 and fdqid-1=13 becomes
                    // cid=5&fdqid=12&fdqid=13.
                    String data = getPostDataString(data_arr_saveTest);

                    writer.write(data);
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();

                    // Any other status code leaves response_str empty, so the XML parsing below
                    // sees no text.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String line;

                        BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

                        while ((line = br.readLine()) != null) {
                            response_str += line;
                        }
                        br.close();
                        conn.disconnect();
                    }

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(response_str));
                    int eventType = xpp.getEventType();
                    // Every TEXT event overwrites response_str, so the last text node wins; a
                    // reply of <string>OK</string> yields "OK". Whitespace between elements also
                    // counts as text.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if(eventType == XmlPullParser.TEXT) {
                            response_str = xpp.getText();
                        }
                        eventType = xpp.next();
                    }

                    Log.d("fff1213", response_str + "  " + responseCode);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the connection, the upload or the parsing makes the task
                    // return an empty string.
                    response_str = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response_str;
        }

        @Override
        protected void onPostExecute(String response_str) {

            try
            {
                // Exceptions from dismiss are ignored, so a dialog that cannot be dismissed does
                // not affect the result.
                Y_SystemInfo.progressDialog.dismiss();
            }
            catch (Exception e) {
                // Do Nothing
            }

        }
    }

    /**
     * Joins the entries with '&' in map order and URL-encodes both keys and values as UTF-8. A key
     * containing '-' keeps only the part before its first '-', which lets repeated form fields
     * live as distinct keys in the map.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            String key = entry.getKey();
            if (key.indexOf("-") >= 0) {
                result.append(URLEncoder.encode(key.split("-")[0], "UTF-8"));
            } else {
                result.append(URLEncoder.encode(key, "UTF-8"));
            }
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }
}
