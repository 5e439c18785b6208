/*
 * Fetches one section's item list from a SOAP service, caches it in a local SQLite table and then
 * redraws that section's screen from the table. The constructor starts an AsyncTask and sets a 20
 * second watchdog. onPreExecute shows the shared progress dialog. doInBackground builds the
 * request from static Y_SystemInfo fields and keeps the raw reply in
 * Y_SystemInfo.v_responseAllData. onPostExecute parses that JSON, checks the error code and server
 * time, inserts the rows in one transaction and calls the section screen's methods.
 * Y_SystemInfo.v_HOMESECTION chooses the SECTION parameter, the table and the screen class, so it
 * must not change while a call is running.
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

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteStatement;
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
 * Creating an instance is the whole interface: the constructor sends the request at once and
 * returns nothing, and the results show up only in Y_SystemInfo fields, the database and the
 * current screen. The constructor must run on a thread with a Looper, normally the UI thread,
 * because it calls new Handler() with no arguments.
 */
public class Async_GetServerCourse {
    public Async_GetServerCourse() {
        // Each instance starts exactly one task, and an AsyncTask object can be executed only
        // once, so every refresh needs a new Async_GetServerCourse.
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

        // Cancel the call and report no network if it has not finished after 20 seconds
        new Handler().postDelayed(new Runnable() {
            // The watchdog always fires after 20000 ms, but it acts only when the task has not
            // finished by then.
            public void run() {
                // AsyncTask.Status.toString() gives the enum name, so a task that is still PENDING
                // or RUNNING takes this branch and a FINISHED one is left alone.
                if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                    // The dialog is dismissed here because a cancelled AsyncTask gets onCancelled
                    // instead of onPostExecute, so the dismiss in onPostExecute would never run.
                    Y_SystemInfo.progressDialog.dismiss();
                    // cancel(true) interrupts the worker thread. If the blocking SOAP call then
                    // throws, doInBackground still returns "false", but that value is dropped
                    // because the task is cancelled.
                    task.cancel(true);
                    Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                }
            }
        }, 20000);
    }

    /**
     * The String parameters are never used, because execute() is called with no arguments and
     * every input is read from Y_SystemInfo statics.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        String result = "true";
        /**
         * Runs on the UI thread before doInBackground, so the dialog is visible for the whole
         * network call. Either onPostExecute or the watchdog closes it.
         */
        @Override
        protected void onPreExecute() {
            Y_SystemInfo.progressDialog.show();
        }

        /**
         * Runs off the UI thread. It returns "false" if any step throws, and otherwise returns the
         * response text, which is also kept in Y_SystemInfo.v_responseAllData because
         * onPostExecute reads the data from that field rather than from its argument.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // The method name is looked up with the key "GetServerCourse_2061", and the same
                // key selects the SOAP action at the call below. The JSON reply is also unwrapped
                // under that name, so all three must change together.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("GetServerCourse_2061"));
                // Parameters are added in a fixed order: CID, MID, PIN, PSW, DEVID, VERSION,
                // DTMODE, MAXEXID and HOMESECTION, then an optional SECTION. Each value comes from
                // a static Y_SystemInfo field, which must already be set before the constructor
                // runs.
                PropertyInfo unameProp = new PropertyInfo();
                unameProp.setName("CID");
                unameProp.setValue(Y_SystemInfo.v_cid);
                unameProp.setType(double.class);
                request.addProperty(unameProp);

                PropertyInfo passProp = new PropertyInfo();
                passProp.setName("MID");
                passProp.setValue(Y_SystemInfo.v_mid);
                passProp.setType(double.class);
                request.addProperty(passProp);

                PropertyInfo pinProp = new PropertyInfo();
                pinProp.setName("PIN");
                pinProp.setValue(Y_SystemInfo.v_pin);
                pinProp.setType(double.class);
                request.addProperty(pinProp);

                PropertyInfo coursePass = new PropertyInfo();
                coursePass.setName("PSW");
                coursePass.setValue(Y_SystemInfo.v_pass);
                coursePass.setType(double.class);
                request.addProperty(coursePass);

                PropertyInfo deviceId = new PropertyInfo();
                deviceId.setName("DEVID");
                deviceId.setValue(Y_SystemInfo.v_devID);
                deviceId.setType(double.class);
                request.addProperty(deviceId);

                PropertyInfo version = new PropertyInfo();
                version.setName("VERSION");
                version.setValue(Y_SystemInfo.v_appVersion);
                version.setType(double.class);
                request.addProperty(version);

                PropertyInfo date = new PropertyInfo();
                date.setName("DTMODE");
                // DTMODE is filled from v_selDate.
                date.setValue(Y_SystemInfo.v_selDate);
                date.setType(double.class);
                request.addProperty(date);

                PropertyInfo maxEXID = new PropertyInfo();
                maxEXID.setName("MAXEXID");
                maxEXID.setValue(Y_SystemInfo.v_MAXEXID);
                maxEXID.setType(double.class);
                request.addProperty(maxEXID);

                PropertyInfo homeSection = new PropertyInfo();
                homeSection.setName("HOMESECTION");
                // HOMESECTION sends the same v_HOMESECTION value that later picks the table and
                // the screen, so the server's reply and the local storage always refer to the same
                // section.
                homeSection.setValue(Y_SystemInfo.v_HOMESECTION);
                homeSection.setType(double.class);
                request.addProperty(homeSection);

                // Picks which selected-subject id is sent as SECTION. The comparison ignores case,
                // so "test" and "TEST" match alike.
                if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")){
                    // SECTION is sent only when the id is non-empty. The id field must not be
                    // null, because equalsIgnoreCase is called on it first and would throw, and
                    // the catch below turns that into a "false" result.
                    if (!(Y_SystemInfo.v_SelSubTestID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubTestID.isEmpty()) && !(Y_SystemInfo.v_SelSubTestID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubTestID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")){
                    if (!(Y_SystemInfo.v_SelSubDoubtID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubDoubtID.isEmpty()) && !(Y_SystemInfo.v_SelSubDoubtID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubDoubtID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")){
                    if (!(Y_SystemInfo.v_SelSubVideoID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubVideoID.isEmpty()) && !(Y_SystemInfo.v_SelSubVideoID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubVideoID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")){
                    if (!(Y_SystemInfo.v_SelSubENoteID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubENoteID.isEmpty()) && !(Y_SystemInfo.v_SelSubENoteID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubENoteID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")){
                    if (!(Y_SystemInfo.v_SelSubEDocID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubEDocID.isEmpty()) && !(Y_SystemInfo.v_SelSubEDocID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubEDocID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")){
                    if (!(Y_SystemInfo.v_SelSubLinkID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubLinkID.isEmpty()) && !(Y_SystemInfo.v_SelSubLinkID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubLinkID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")){
                    if (!(Y_SystemInfo.v_SelSubAssignmentID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubAssignmentID.isEmpty()) && !(Y_SystemInfo.v_SelSubAssignmentID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubAssignmentID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }else {
                    if (!(Y_SystemInfo.v_SelSubCourseID.equalsIgnoreCase("")) && !(Y_SystemInfo.v_SelSubCourseID.isEmpty()) && !(Y_SystemInfo.v_SelSubCourseID == null)) {
                        PropertyInfo subjectType = new PropertyInfo();
                        subjectType.setName("SECTION");
                        subjectType.setValue(Y_SystemInfo.v_SelSubCourseID);
                        subjectType.setType(double.class);
                        request.addProperty(subjectType);
                    }
                }

                // A SOAP 1.1 envelope wraps the request.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 encode the request the way ASP.NET web services
                // expect, so the server reads the named parameters correctly.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                // This is a blocking HTTP call, which is why it runs in doInBackground. The 20
                // second watchdog is the only time limit applied from this class.
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("GetServerCourse_2061"), envelope);
                // The reply is cast to SoapPrimitive, so the service must return one plain string,
                // namely the JSON text. A structured reply would throw ClassCastException and end
                // in the catch as "false".
                Y_SystemInfo.v_responseAllData = ((SoapPrimitive) envelope.getResponse()).toString();
                Log.d("Result", "GetServerCourse_2061 response received");
            } catch (Exception e) {
                // doInBackground is off the UI thread, so the swipe-refresh spinner is stopped by
                // posting a Runnable to the view instead of calling it directly.
                Y_SystemInfo.mSwipeRefreshLayout.post(new Runnable() {
                    public void run() {
                        Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
                e.printStackTrace();
                // "false" is the failure sentinel. A successful reply whose text is exactly
                // "false" (in any case) would be treated as a failure too.
                return "false";
            }
            return Y_SystemInfo.v_responseAllData;
        }

        /**
         * Runs on the UI thread with the value doInBackground returned. It is skipped entirely
         * when the watchdog cancelled the task.
         */
        @Override
        protected void onPostExecute(String result) {
            // Any exception here, whether bad JSON, a missing key or an SQL error, is printed and
            // swallowed. The dialog is already gone by then, but the preference update and the
            // screen redraw below do not happen.
            try {
                Y_SystemInfo.progressDialog.dismiss();
                JSONArray jsonMainArr;
                if (Y_SystemInfo.mSwipeRefreshLayout.isRefreshing()) {
                    Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                }
                // On failure only a toast is shown. The table, the preference and the screen are
                // all left as they were.
                if (result.equalsIgnoreCase("false")) {
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }else{
                    // An empty reply skips parsing and storage but still reaches the preference
                    // update and the redraw, so the screen is rebuilt from whatever the table
                    // already holds.
                    if (!Y_SystemInfo.v_responseAllData.equalsIgnoreCase("")) {
                        // The reply must be a JSON object holding an array under
                        // "GetServerCourse_2061". Element 0 carries the status fields ERRNUM,
                        // SERVERDATE and MSG. When MSG is "true", element 0 is also inserted as
                        // the first row, because the insert loop starts at index 0.
                        jsonMainArr = new JSONObject(Y_SystemInfo.v_responseAllData.toString()).getJSONArray("GetServerCourse_2061");
                        JSONObject jobj = jsonMainArr.getJSONObject(0);
                        if (jobj.has("ERRNUM")) {
                            // v_ERRNUM is overwritten only with a non-empty value. If ERRNUM is
                            // present but empty, the check below uses whatever v_ERRNUM already
                            // held.
                            if (!(jobj.getString("ERRNUM").equalsIgnoreCase("")) && !(jobj.getString("ERRNUM").isEmpty()) && !(jobj.getString("ERRNUM") == null)) {
                                Y_SystemInfo.v_ERRNUM = jobj.getString("ERRNUM");
                            }
                            if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                                // Any code other than "NOERROR" (in any case) is passed to
                                // CallLogOut. Processing is not stopped here, so the rows below
                                // are still stored unless CallLogOut throws.
                                new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
                            }
                        }

                        if(jobj.has("SERVERDATE")) {
                            Y_SystemInfo.v_ApiSERVERDATE = jobj.getString("SERVERDATE");
                            // VALIDATETIME returns text containing "false" when the device clock
                            // is acceptable. Any other text is treated as the device time and
                            // placed into the warning.
                            String result_msg = new Y_SystemInfo().VALIDATETIME(jobj.getString("SERVERDATE"));
                            if (!result_msg.contains("false")) {
                                new U1_Course().ShowInvalidTimeMsg("Device Time is far from Server Time.\nDevice Time "+result_msg+"\nServer Time "+ Y_SystemInfo.v_ApiSERVERDATE+".\nCorrect your device time.");
                                // Returning here skips storing the rows, setting callallapi and
                                // redrawing the screen, and leaves only the time warning visible.
                                return;
                            }
                        }

                        // Each section has its own table. testlist and assignmentlist have 23
                        // columns, ending in response_data and urlassignment respectively, and the
                        // others have 22. The column count must match the placeholders and binds
                        // below.
                        if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS testlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, response_data VARCHAR);");
                        }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS doubtlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                            // Only doubtlist is emptied before the insert. The other tables keep
                            // their earlier rows, and this call's rows are appended to them.
                            Y_SystemInfo.sqLiteDatabase.execSQL("delete from doubtlist");
                        }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS videolist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                        }
                        else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS enotelist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                        }
                        else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS edoclist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                        }
                        else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS linklist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                        }
                        else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assignmentlist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR, urlassignment VARCHAR);");
                        }else {
                            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS courselist(exid VARCHAR, exnm VARCHAR, exstdt VARCHAR, exendt VARCHAR, pgtype VARCHAR, category VARCHAR, sdt VARCHAR, edt VARCHAR, section VARCHAR, sectionid VARCHAR, ord VARCHAR, qtime VARCHAR, edetails VARCHAR, url VARCHAR,qcnt VARCHAR, sts VARCHAR, exsettings VARCHAR, flnm VARCHAR, setno VARCHAR, finishbeforetime VARCHAR, uploadbeforetime VARCHAR, exdur VARCHAR);");
                        }
                        // getString throws if MSG is missing, which skips everything to the outer
                        // catch. Rows are inserted only when MSG equals "true" ignoring case; any
                        // other value stores nothing but still redraws.
                        if (jobj.getString("MSG").equalsIgnoreCase("true")) {
                            SQLiteStatement stmt = null;
                            String sqliteQuery = "";
                            int len = jsonMainArr.length();
                            if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                                // There are 23 placeholders for testlist, matching its 23 columns
                                // in declared order, because the INSERT gives no column names.
                                sqliteQuery = "INSERT INTO testlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                                sqliteQuery = "INSERT INTO doubtlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                                sqliteQuery = "INSERT INTO videolist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                                sqliteQuery = "INSERT INTO enotelist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                                sqliteQuery = "INSERT INTO edoclist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                                sqliteQuery = "INSERT INTO linklist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                                sqliteQuery = "INSERT INTO assignmentlist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            else{
                                sqliteQuery = "INSERT INTO courselist VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            }
                            // The statement is compiled once and reused for every row. Running all
                            // the inserts in one transaction avoids a commit per row and makes the
                            // batch all-or-nothing.
                            stmt = Y_SystemInfo.sqLiteDatabase.compileStatement(sqliteQuery);
                            Y_SystemInfo.sqLiteDatabase.beginTransaction();
                            try {
                                for (int i = 0; i < len; i++) {
                                    JSONObject jsonobject = jsonMainArr.getJSONObject(i);
                                    // Bindings are cleared so that no value from the previous row
                                    // carries over into a parameter that this row leaves unbound.
                                    stmt.clearBindings();
                                    if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                                        // Tests belonging to several sections are stored with section id 0
                                        String SECTIONID = jsonobject.getString("SECTIONID");
                                        // A SECTIONID such as "3,7" lists several sections and is
                                        // stored as "0", while "5" is stored as it is. The
                                        // SECTIONS value is kept unchanged in column 9.
                                        if (jsonobject.getString("SECTIONID").contains(",")) {
                                            SECTIONID = "0";
                                        }
                                        stmt.bindString(1, jsonobject.getString("EXID"));
                                        stmt.bindString(2, jsonobject.getString("EXNM"));
                                        stmt.bindString(3, jsonobject.getString("EXSTDT"));
                                        stmt.bindString(4, jsonobject.getString("EXENDT"));
                                        stmt.bindString(5, jsonobject.getString("PGTYPE"));
                                        stmt.bindString(6, jsonobject.getString("CATEGORY"));
                                        stmt.bindString(7, jsonobject.getString("SDT"));
                                        stmt.bindString(8, jsonobject.getString("EDT"));
                                        stmt.bindString(9, jsonobject.getString("SECTIONS"));
                                        stmt.bindString(10, SECTIONID);
                                        stmt.bindString(11, jsonobject.getString("ORD"));
                                        stmt.bindString(12, jsonobject.getString("QTIME"));
                                        stmt.bindString(13, jsonobject.getString("EDETAILS"));
                                        stmt.bindString(14, jsonobject.getString("URL"));
                                        stmt.bindString(15, jsonobject.getString("QCNT"));
                                        stmt.bindString(16, jsonobject.getString("STS"));
                                        stmt.bindString(17, jsonobject.getString("EXSETTINGS"));
                                        stmt.bindString(18, jsonobject.getString("FLNM"));
                                        stmt.bindString(19, jsonobject.getString("SETNO"));
                                        // The JSON keys FINBEFORETIME and UPLDBEFORETIME fill the
                                        // finishbeforetime and uploadbeforetime columns, so the
                                        // key names and column names differ.
                                        stmt.bindString(20, jsonobject.getString("FINBEFORETIME"));
                                        stmt.bindString(21, jsonobject.getString("UPLDBEFORETIME"));
                                        stmt.bindString(22, jsonobject.getString("EXDUR"));
                                        // The whole raw reply is stored in each test row's
                                        // response_data column. A reply with 10 tests therefore
                                        // stores 10 copies of the full reply text.
                                        stmt.bindString(23, Y_SystemInfo.v_responseAllData);
                                    }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                                        stmt.bindString(1, jsonobject.getString("EXID"));
                                        stmt.bindString(2, jsonobject.getString("EXNM"));
                                        stmt.bindString(3, jsonobject.getString("EXSTDT"));
                                        stmt.bindString(4, jsonobject.getString("EXENDT"));
                                        stmt.bindString(5, jsonobject.getString("PGTYPE"));
                                        stmt.bindString(6, jsonobject.getString("CATEGORY"));
                                        stmt.bindString(7, jsonobject.getString("SDT"));
                                        stmt.bindString(8, jsonobject.getString("EDT"));
                                        stmt.bindString(9, jsonobject.getString("SECTIONS"));
                                        stmt.bindString(10, jsonobject.getString("SECTIONID"));
                                        stmt.bindString(11, jsonobject.getString("ORD"));
                                        stmt.bindString(12, jsonobject.getString("QTIME"));
                                        stmt.bindString(13, jsonobject.getString("EDETAILS"));
                                        stmt.bindString(14, jsonobject.getString("URL"));
                                        stmt.bindString(15, jsonobject.getString("QCNT"));
                                        stmt.bindString(16, jsonobject.getString("STS"));
                                        stmt.bindString(17, jsonobject.getString("EXSETTINGS"));
                                        stmt.bindString(18, jsonobject.getString("FLNM"));
                                        stmt.bindString(19, jsonobject.getString("SETNO"));
                                        stmt.bindString(20, jsonobject.getString("FINBEFORETIME"));
                                        stmt.bindString(21, jsonobject.getString("UPLDBEFORETIME"));
                                        stmt.bindString(22, jsonobject.getString("EXDUR"));
                                        // Assignment rows take a 23rd value from URLASSIGNMENT for
                                        // the urlassignment column.
                                        stmt.bindString(23, jsonobject.getString("URLASSIGNMENT"));
                                    }else{
                                        // This branch serves DOUBT, VIDEO, ENOT, EDOC, LINK and
                                        // the course default, all of which bind the same 22 keys.
                                        // A missing key throws and aborts the batch.
                                        stmt.bindString(1, jsonobject.getString("EXID"));
                                        stmt.bindString(2, jsonobject.getString("EXNM"));
                                        stmt.bindString(3, jsonobject.getString("EXSTDT"));
                                        stmt.bindString(4, jsonobject.getString("EXENDT"));
                                        stmt.bindString(5, jsonobject.getString("PGTYPE"));
                                        stmt.bindString(6, jsonobject.getString("CATEGORY"));
                                        stmt.bindString(7, jsonobject.getString("SDT"));
                                        stmt.bindString(8, jsonobject.getString("EDT"));
                                        stmt.bindString(9, jsonobject.getString("SECTIONS"));
                                        stmt.bindString(10, jsonobject.getString("SECTIONID"));
                                        stmt.bindString(11, jsonobject.getString("ORD"));
                                        stmt.bindString(12, jsonobject.getString("QTIME"));
                                        stmt.bindString(13, jsonobject.getString("EDETAILS"));
                                        stmt.bindString(14, jsonobject.getString("URL"));
                                        stmt.bindString(15, jsonobject.getString("QCNT"));
                                        stmt.bindString(16, jsonobject.getString("STS"));
                                        stmt.bindString(17, jsonobject.getString("EXSETTINGS"));
                                        stmt.bindString(18, jsonobject.getString("FLNM"));
                                        stmt.bindString(19, jsonobject.getString("SETNO"));
                                        stmt.bindString(20, jsonobject.getString("FINBEFORETIME"));
                                        stmt.bindString(21, jsonobject.getString("UPLDBEFORETIME"));
                                        stmt.bindString(22, jsonobject.getString("EXDUR"));
                                    }
                                    stmt.execute();

                                }
                                // This marks the transaction for commit, and it is reached only if
                                // every row was bound and executed without an exception.
                                Y_SystemInfo.sqLiteDatabase.setTransactionSuccessful();
                            } finally {
                                // endTransaction commits only when setTransactionSuccessful was
                                // reached and otherwise rolls back every row of this call. The
                                // statement is closed in both cases, and any exception then
                                // carries on to the outer catch.
                                Y_SystemInfo.sqLiteDatabase.endTransaction();
                                stmt.close();
                            }
                        }
                    }
                    // callallapi is set to "1" after any non-failed reply, including an empty one
                    // or one whose MSG is not "true". commit() writes it synchronously on the UI
                    // thread.
                    SharedPreferences.Editor loginPreferencesEditor = Y_SystemInfo.sharedPreferences.edit();
                    loginPreferencesEditor.putString("callallapi", "1");
                    loginPreferencesEditor.commit();
                    // The matching screen is rebuilt from the local table. TEST and DOUBT each
                    // make one call. The other sections first call fillCategoryDDL and then
                    // BTNCLICK with that section's stored active button, so the previously chosen
                    // filter is applied again.
                    if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("TEST")) {
                        new S1_Test().BTNCLICK(Y_SystemInfo.v_ActiveTestBtn);
                    }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("DOUBT")) {
                        new N1_Doubt().getLocalCourse();
                    }else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("VIDEO")) {
                        C1_Video videoClassObj =new C1_Video();
                        videoClassObj.fillCategoryDDL();
                        videoClassObj.BTNCLICK(Y_SystemInfo.v_ActiveVideoBtn);
                    }
                    else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ENOT")) {
                        G1_ENote eNoteClassObj =new G1_ENote();
                        eNoteClassObj.fillCategoryDDL();
                        eNoteClassObj.BTNCLICK(Y_SystemInfo.v_ActiveENoteBtn);
                    }
                    else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("EDOC")) {
                        H1_EDoc eDocClassObj =new H1_EDoc();
                        eDocClassObj.fillCategoryDDL();
                        eDocClassObj.BTNCLICK(Y_SystemInfo.v_ActiveEDocBtn);
                    }
                    else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("LINK")) {
                        R1_Link linkClassObj =new R1_Link();
                        linkClassObj.fillCategoryDDL();
                        linkClassObj.BTNCLICK(Y_SystemInfo.v_ActiveLinkBtn);
                    }
                    else if(Y_SystemInfo.v_HOMESECTION.equalsIgnoreCase("ASSIGNMENTS")) {
                        M1_Assignment assignmentClassObj =new M1_Assignment();
                        assignmentClassObj.fillCategoryDDL();
                        assignmentClassObj.BTNCLICK(Y_SystemInfo.v_ActiveAssignmentBtn);
                    }
                    else {
                        // Any unmatched HOMESECTION redraws the course screen, which matches the
                        // courselist table chosen above.
                        U1_Course u1_CourseClassObj =new U1_Course();
                        u1_CourseClassObj.fillCategoryDDL();
                        u1_CourseClassObj.BTNCLICK(Y_SystemInfo.v_ActiveCourseBtn);
                    }
                }
            } catch (Exception exc) {
                // The exception is only printed, so a parse or database error leaves the screen
                // showing its earlier content with no message to the user.
                exc.printStackTrace();
            }
        }
    }
}
