/*
 * Holds app-wide helpers that Android screens call: toasts, device and package details, Base64 and
 * bitmap conversion, action bar setup, navigation and help dialogs, local SQLite counts and status
 * updates, and uploading a submitted test. Most methods work through static state in Y_SystemInfo:
 * the current screen in Y_SystemInfo.context, the open database in Y_SystemInfo.sqLiteDatabase,
 * shared preferences and the action bar, so these must be set before any such method is called.
 * getCount and FillEXDATES hand back their results by writing Y_SystemInfo fields rather than
 * returning values. UploadTest chains a network check, an API call through Y_Save_OLT_OMR_FDBK,
 * preference updates, UpdateLocalStatus and SHOWALERTONFINALSUBMIT. Many methods catch every
 * Exception and only print the stack trace, so a failure reaches the caller only as a default
 * return value or a missing effect.
 */
package quavadex.ProgramFiles;

import quavadex.pushNotification.PushNotification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields, so every instance behaves the same; the code both makes throwaway instances
 * with new and calls the shared one in Y_SystemInfo.constant_data_file.
 */
public class Y_Constant_Data_File {


    /**
     * Uses the application context, so the toast does not depend on the calling screen staying
     * alive. A failure such as a null context is printed and then ignored. no_network shows this
     * same text.
     */
    public void no_fresh_toast(Context v_context_ref) {
        try {
            Toast.makeText(v_context_ref.getApplicationContext(), "Inconsistent Connectivity", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long toast telling the user that access is limited. Any exception is printed and
     * ignored.
     */
    public void no_click_toast(Context v_context_ref) {
        try {
            Toast.makeText(v_context_ref.getApplicationContext(), "Access Limited for this user", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the same text as no_fresh_toast. Callers pick between the two by the situation, not by
     * the wording.
     */
    public void no_network(Context v_context_ref) {
        try {
            Toast.makeText(v_context_ref.getApplicationContext(), "Inconsistent Connectivity", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long toast when a refresh finds no new rows. Exceptions are printed and ignored.
     */
    public void no_record_toast(Context v_context_ref) {
        try {
            Toast.makeText(v_context_ref.getApplicationContext(), "No Fresh Data Found", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the capitalized manufacturer in front of the model unchanged. For example, manufacturer
     * "xYZ" and model "M1" give "Xyz M1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Returns "" for null or empty input. Otherwise it lowercases the whole string and then
     * uppercases only the first character, so "hELLO" becomes "Hello".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        String lower = s.toLowerCase();
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    /**
     * Reads versionName for this app's own package. It returns "" when the lookup throws, so
     * callers should be ready for an empty version.
     */
    public String get_AppVersion(Context v_context) {
        String version = "";
        try {
            PackageManager pm = v_context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(v_context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Tells two failures apart: if the package lookup finds no entry the label becomes
     * "(unknown)", while any other exception leaves the result as "".
     */
    public String get_AppName(Context v_context) {
        String applicationName = "";
        try {
            final PackageManager pm = v_context.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(v_context.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            // Falls back to the literal "(unknown)" when ai was set to null by the
            // NameNotFoundException branch above.
            final String applicationName1 = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
            applicationName = applicationName1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return applicationName;
    }

    /**
     * Returns "<device name>, <mac>", for example "Xyz M1, " followed by the address. If the Wi-Fi
     * service or its connection info throws, the prefix is never added and the result stays "".
     * The combined value is also logged under the tag "devID".
     */
    public String get_WIFIMacAddress(Context v_context) {
        String m_szWLANMAC = "";

        try {
            WifiManager m_wm = (WifiManager) v_context.getSystemService(Context.WIFI_SERVICE);
            m_szWLANMAC = m_wm.getConnectionInfo().getMacAddress();
            m_szWLANMAC = getDeviceName() + ", " + m_szWLANMAC;
            Log.d("devID", "" + m_szWLANMAC);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m_szWLANMAC;
    }


    /**
     * Decodes a Base64 string into a bitmap and scales it by the screen's scaledDensity, so a
     * 100x50 image at density 2.0 comes out 200x100. It returns null when decoding fails, because
     * decodeByteArray yields null for unreadable bytes and the getWidth call then throws inside
     * the try. Y_SystemInfo.context must be set for the display metrics lookup.
     */
    public Bitmap get_bitmap(String imageData) {
        Bitmap yourSelectedImage = null;
        try {
            byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
            Bitmap bitmappic = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            DisplayMetrics dm = Y_SystemInfo.context.getResources().getDisplayMetrics();

            final float densityMultiplier = dm.scaledDensity;

            Matrix m = new Matrix();
            m.postScale(densityMultiplier, densityMultiplier);

            // width and height values are set maintaining the aspect ratio
            yourSelectedImage = Bitmap.createBitmap(bitmappic, 0, 0,
                    bitmappic.getWidth(), bitmappic.getHeight(), m, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return yourSelectedImage;
    }

    /**
     * Sets the title to Y_SystemInfo.v_CNAME first and replaces it only when v_title is non-empty,
     * so passing "" keeps the company-name title. If v_title is null the equalsIgnoreCase call
     * throws after the first setTitle, so the subtitle and home indicator are never set.
     */
    public void set_ActionBar(String v_Sub_title, String v_title) {
        try {
            Y_SystemInfo.actionBar.setTitle(Y_SystemInfo.v_CNAME);
            if (!v_title.equalsIgnoreCase("")) {
                Y_SystemInfo.actionBar.setTitle(v_title);
            }
            Y_SystemInfo.actionBar.setSubtitle(v_Sub_title);
            Y_SystemInfo.actionBar.setDisplayHomeAsUpEnabled(true);
            Y_SystemInfo.actionBar.setHomeAsUpIndicator(R.mipmap.ic_launcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops every activity in the task, so X_Home becomes the
     * only screen left and Back does not return here. This method has no try/catch, so
     * Y_SystemInfo.context must be an AppCompatActivity or the cast on the finish call throws to
     * the caller.
     */
    public void go_back() {
        Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Y_SystemInfo.context.startActivity(intent);
        ((AppCompatActivity) Y_SystemInfo.context).finish();
    }

    /**
     * Reads every row of table "matter" and returns the value of column v_col_info from the last
     * row read, so the table is expected to hold one row. An empty table, or any exception,
     * returns "".
     */
    public String GetInfoMatter(String v_col_info) {
        String abt_info = "";
        try {
            String abt_pre;
            abt_pre = "Select * from " + "matter";
            Cursor infoCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(abt_pre, null);
            // Closes and returns early for an empty table, because the loop below would leave
            // abt_info as "" anyway.
            if (infoCursor.getCount() <= 0) {
                infoCursor.close();
                return abt_info;
            } else {
                while (infoCursor.moveToNext()) {
                    abt_info = infoCursor.getString(infoCursor.getColumnIndex(v_col_info));
                }
            }
            // Closes the cursor only if it is still open, since the early-return branch above has
            // already closed it.
            if (!infoCursor.isClosed()) {
                infoCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abt_info;
    }




    /**
     * Checks sqlite_master with a bound parameter, so table names are matched exactly. Nothing
     * here catches exceptions; they reach the caller, and inside getCount they land in its catch.
     */
    public boolean checkForTableExists(String tablename) {
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(tablename)});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


    /**
     * Counts the rows active now for the page named by pg_type, matched case-insensitively, and
     * stores texts such as "3 Remain on " + txtdte in the matching Y_SystemInfo.v_updtSubTtl*
     * field. A field is written only when its count is above zero, so a zero count leaves whatever
     * text was there before. Any type with no matching branch does nothing beyond resetting the
     * two counters.
     */
    public void getCount(String pg_type) {
        boolean table_exist;
        try {
            // date and tmpdate are the same "yyyy-MM-dd HH:mm" text. Locale.US keeps the digits
            // ASCII so SQLite's date() and datetime() can parse them; txtdte is the display form
            // taken from Y_SystemInfo.ConvertDateTimeFormat.
            java.util.Date curDte = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            String date = df.format(curDte);

            String tmpdate = df.format(curDte);
            String txtdte = new Y_SystemInfo().ConvertDateTimeFormat(tmpdate);

            String activity_check_pre;
            long count_activity;
            // Resets both shared counters to zero on every call; nothing later in this method sets
            // them again.
            Y_SystemInfo.v_cntActivity = 0;
            Y_SystemInfo.v_cntPending = 0;

            Cursor activityCursor;
            // The ASSIGNMENTS and COURSE checks start new if statements rather than continuing the
            // else-if chain, so "ABOUT" runs the TEST, assignment and course counts in turn.
            if (pg_type.equalsIgnoreCase("NOTIFICATION")) {
                // Counts notification rows whose foldt falls on today's calendar day, because
                // date() strips the time from both sides before comparing.
                activity_check_pre = "Select count(foldt) from " + "notification" +
                        " where date('" + date + "')=date(foldt) ";
                activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                if (activityCursor.getCount() > 0) {
                    activityCursor.moveToFirst();
                    count_activity = activityCursor.getInt(0);
                } else {
                    count_activity = 0;
                }
                activityCursor.close();
                // With no messages today the subtitle keeps its earlier text rather than being
                // cleared.
                if (count_activity > 0) {
                    Y_SystemInfo.v_updtSubTtlNOTIFICATION = count_activity + " Messages Today";
                }


            } else if (pg_type.equalsIgnoreCase("TEST") || pg_type.equalsIgnoreCase("ABOUT")) {
                 // Runs only when the table exists, so a fresh database without testlist gives no
                 // count and no error. The window test uses date(), so a test is active on every
                 // whole day from exstdt to exendt, inclusive. The pgtype check matches the first
                 // four characters, so any pgtype starting with TEST counts.
                 String tblName = "testlist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName +
                            " where substr(pgtype,1,4) in('TEST') " + "and date(exstdt)<=" + "date('" + date + "') " +
                            "and date(exendt)>=" + "date('" + date + "') " +
                            "and sts in('COMING', 'PENDING','LOCKED','SUBMITTED') ";
                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();
                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlTEST = count_activity + " Remain on " + txtdte;
                }
            }
            // Counts like the TEST branch, but over assignmentlist and with pgtype starting with
            // ASGN.
            if (pg_type.equalsIgnoreCase("ASSIGNMENTS") || pg_type.equalsIgnoreCase("ABOUT")) {
                String tblName = "assignmentlist";
                table_exist = checkForTableExists(tblName);

                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where substr(pgtype,1,4) in('ASGN') " +
                            "and date(exstdt)<=" + "date('" + date + "') " + "and date(exendt)>=" + "date('" + date + "') " +
                            "and sts in('COMING', 'PENDING','LOCKED','SUBMITTED') ";
                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlASSIGNMENTS = count_activity + " Remain on " + txtdte;
                }

            }
            // Unlike the TEST and ASSIGNMENTS windows, this one compares full datetime() values
            // with BETWEEN, so the current minute must fall inclusively within exstdt and exendt.
            // It covers all five content pgtypes and includes DONE in the statuses.
            if (pg_type.equalsIgnoreCase("ABOUT") || pg_type.equalsIgnoreCase("COURSE")) {
                String tblName = "courselist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where " +
                            "datetime('" + date + "') between datetime(exstdt) and datetime(exendt) and " +
                            "pgtype in('RVID', 'LVID', 'EDOC', 'ENOT','LINK') and sts in('PENDING','COMING','DONE') ";


                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlCOURSE = count_activity + " Remain on " + txtdte;
                }

            } else if (pg_type.equalsIgnoreCase("VIDEO")) {
                // The else-if chain from here hangs off the ABOUT/COURSE check, so VIDEO, ENOT,
                // EDOC, LINK and DOUBT each run only their own count, and ABOUT never reaches
                // them.
                String tblName = "videolist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where " +
                            "datetime('" + date + "') between datetime(exstdt) and datetime(exendt) and " +
                            "pgtype in('RVID', 'LVID') and sts in('PENDING','COMING','DONE') ";


                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlVIDEO = count_activity + " Remain on " + txtdte;
                }

            } else if (pg_type.equalsIgnoreCase("ENOT")) {
                // Counts like VIDEO over enotelist, restricted to pgtype ENOT.
                String tblName = "enotelist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where " +
                            "datetime('" + date + "') between datetime(exstdt) and datetime(exendt) and " +
                            "pgtype in('ENOT') and sts in('PENDING','COMING','DONE') ";


                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlENOT = count_activity + " Remain on " + txtdte;
                }

            } else if (pg_type.equalsIgnoreCase("EDOC")) {
                // Counts like VIDEO over edoclist, restricted to pgtype EDOC.
                String tblName = "edoclist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where " +
                            "datetime('" + date + "') between datetime(exstdt) and datetime(exendt) and " +
                            "pgtype in('EDOC') and sts in('PENDING','COMING','DONE') ";


                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlEDOC = count_activity + " Remain on " + txtdte;
                }

            } else if (pg_type.equalsIgnoreCase("LINK")) {
                // Counts like VIDEO over linklist, restricted to pgtype LINK.
                String tblName = "linklist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where " +
                            "datetime('" + date + "') between datetime(exstdt) and datetime(exendt) and " +
                            "pgtype in('LINK') and sts in('PENDING','COMING','DONE') ";


                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlLINK = count_activity + " Remain on " + txtdte;
                }

            } else if (pg_type.equalsIgnoreCase("DOUBT")) {
                // Matches pgtype by the DOUB prefix and labels the count "Sessions on" rather than
                // "Remain on".
                String tblName = "doubtlist";
                table_exist = checkForTableExists(tblName);
                if (table_exist) {
                    activity_check_pre = "Select count(exid) from " + tblName + " where " +
                            "datetime('" + date + "') between datetime(exstdt) and datetime(exendt) and " +
                            "substr(pgtype,1,4) in('DOUB') and sts in('PENDING','COMING','DONE') ";


                    activityCursor = Y_SystemInfo.sqLiteDatabase.rawQuery(activity_check_pre, null);
                    if (activityCursor.getCount() > 0) {
                        activityCursor.moveToFirst();
                        count_activity = activityCursor.getInt(0);
                    } else {
                        count_activity = 0;
                    }

                    activityCursor.close();

                    if (count_activity > 0)
                        Y_SystemInfo.v_updtSubTtlDOUBT = count_activity + " Sessions on " + txtdte;
                }

            }

        } catch (Exception e) {
            // A failure in one query ends the whole method, so for ABOUT the counts that already
            // ran keep their new subtitles and the later ones are skipped.
            e.printStackTrace();
        }
    }

    /**
     * When v_optn_id is the toolbar home id, source picks the activity to open; a home press with
     * an unlisted source goes through go_back. Any other option id opens a help dialog whose HTML
     * text comes from the matter table. If v_optn_id is null, unboxing for the == comparison
     * throws, and the catch only prints it.
     */
    public void open_help_dialog(Integer v_optn_id, String source) {
        String dialog_msg = source;
        try {
            if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Home"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_About.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Course"))) {
                Intent intent = new Intent(Y_SystemInfo.context, U0_SubjectCourse.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Video"))) {
                Intent intent = new Intent(Y_SystemInfo.context, C0_SubjectVideo.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("ENot"))) {
                Intent intent = new Intent(Y_SystemInfo.context, G0_SubjectENote.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("EDoc"))) {
                Intent intent = new Intent(Y_SystemInfo.context, H0_SubjectEDoc.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Link"))) {
                Intent intent = new Intent(Y_SystemInfo.context, R0_SubjectLink.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Doubt"))) {
                Intent intent = new Intent(Y_SystemInfo.context, N0_SubjectDoubt.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("DoubtChat"))) {
                Intent intent = new Intent(Y_SystemInfo.context, N1_Doubt.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("CourseSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("VideoSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("EDocSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("ENoteSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("LinkSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("DoubtSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Assignments"))) {
                Intent intent = new Intent(Y_SystemInfo.context, M0_SubjectAssignment.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Tests"))) {
                // A non-empty LockedEXID sends the user to X_Home instead of the test list;
                // UploadTest clears it after a successful upload.
                if(Y_SystemInfo.LockedEXID.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Y_SystemInfo.context, S0_SubjectTest.class);
                    Y_SystemInfo.context.startActivity(intent);
                }else{
                    Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                    Y_SystemInfo.context.startActivity(intent);
                }
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("TestSubject"))) {
                Intent intent = new Intent(Y_SystemInfo.context, X_Home.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("Instruction"))) {
                Intent intent = new Intent(Y_SystemInfo.context, S1A_OpInstruction.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if ((v_optn_id == android.R.id.home) && (source.equalsIgnoreCase("TestGuide"))) {
                Intent intent = new Intent(Y_SystemInfo.context, S1_Test.class);
                Y_SystemInfo.context.startActivity(intent);
            } else if (v_optn_id == android.R.id.home) {
                Y_SystemInfo.constant_data_file.go_back();
            } else {

                // Built with Y_SystemInfo.context, so the dialog belongs to the current screen.
                final Dialog dialog_abt = new Dialog(Y_SystemInfo.context);
                dialog_abt.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                dialog_abt.setContentView(R.layout.all_help_dlg);
                TextView mytv_abt = (TextView) dialog_abt.findViewById(R.id.matter_txtvw);
                // Maps related sources onto one help key. Sources not mapped here keep their own
                // name, so "Home" becomes "HOME" and then "HOME_MATTER".
                if (source.equalsIgnoreCase("TestSubject")) {
                    dialog_msg = "TESTS";
                } else if (source.equalsIgnoreCase("CourseSubject") || source.equalsIgnoreCase("VideoSubject")
                        || source.equalsIgnoreCase("ENoteSubject") || source.equalsIgnoreCase("EDocSubject")
                        || source.equalsIgnoreCase("LinkSubject") || source.equalsIgnoreCase("Video")
                        || source.equalsIgnoreCase("ENot") || source.equalsIgnoreCase("EDoc")
                        || source.equalsIgnoreCase("Link")) {
                    dialog_msg = "COURSE";
                } else if (source.equalsIgnoreCase("DoubtSubject") || source.equalsIgnoreCase("Doubt") || source.equalsIgnoreCase("DoubtChat")) {
                    dialog_msg = "DOUBT";
                } else if (source.equalsIgnoreCase("AssignmentSubject") || source.equalsIgnoreCase("Assignments")) {
                    dialog_msg = "ASSIGNMENT";
                }

                // For example, "Assignments" maps to "ASSIGNMENT" and becomes "ASSIGNMENT_MATTER",
                // which is then used as a column name in the matter table.
                dialog_msg = dialog_msg.toUpperCase() + "_MATTER";
                // Returns "" if the matter table is empty or has no such column, so the dialog
                // then opens with blank text.
                String mySource = new Y_Constant_Data_File().GetInfoMatter(dialog_msg);

                // The stored text is treated as HTML, so tags in the matter column are rendered
                // rather than shown as text.
                mytv_abt.setText(Html.fromHtml(mySource));
                dialog_abt.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an application/x-www-form-urlencoded body of key=value pairs joined with "&". Pairs
     * come out in HashMap iteration order, which is unspecified, so the server must not rely on
     * their order. For example, {"id-1":"a b","id-2":"c"} gives "id=a+b&id=c" in one order or the
     * other, because URLEncoder turns a space into "+".
     */
    public String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            // keys may carry a "-suffix" to stay unique in the map; only the part before it is sent
            String key = entry.getKey();
            // split("-")[0] keeps only the text before the first hyphen, so "a-b-c" sends "a", and
            // a key starting with "-" sends an empty name.
            if(key.indexOf("-") >= 0){
                result.append(URLEncoder.encode(key.split("-")[0], "UTF-8"));
            }else {
                result.append(URLEncoder.encode(key, "UTF-8"));
            }
            result.append("=");
            // A null value makes URLEncoder.encode throw, so the pair is sent as "key=" with
            // nothing after it and the loop continues.
            try {
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                result.append("");
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Starts the PushNotification service through the shared context. A failure to start is
     * printed and ignored.
     */
    public void startPushNotification() {
        try {
            Y_SystemInfo.context.startService(new Intent(Y_SystemInfo.context, PushNotification.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the HTML stored under the TSINSTRUCTION preference in a WebView dialog. A missing
     * preference gives "", so the dialog opens with a blank page.
     */
    public void ts_instruction() {
        try {

            String tsinstruction = Y_SystemInfo.sharedPreferences.getString("TSINSTRUCTION", "");
            final Dialog ts_instruction_dialog = new Dialog(Y_SystemInfo.context);
            ts_instruction_dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            ts_instruction_dialog.setContentView(R.layout.s2_testinstr);
            ts_instruction_dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_question);
            ts_instruction_dialog.setTitle("Test Instructions");

            WebView v_WebView = (WebView) ts_instruction_dialog.findViewById(R.id.webView2);
            // The inner try lets the dialog still open when the WebView lookup or load fails.
            try {
                v_WebView.getSettings().setJavaScriptEnabled(true);
                // Loads the string with an empty base URL and declares it as UTF-8 HTML, so the
                // text is rendered in place rather than fetched.
                v_WebView.loadDataWithBaseURL("", tsinstruction, "text/html", "UTF-8", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ts_instruction_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets sts on the rows whose exid matches, with both values bound. The table name is
     * concatenated because SQLite cannot bind identifiers. A missing exid updates nothing and
     * raises no error; a missing table throws and is printed.
     */
    public void UpdateLocalStatus(String Tbl, String sts, String ExId) {
        try {

            String pre = "";
            pre =
                    "Update " + Tbl + " set sts=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(pre, new Object[]{sts, ExId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes is_submitted and ExEndTime for the given exid into Tbl, using the same binding rules
     * as UpdateLocalStatus.
     */
    public void UpdateTestParam(String Tbl, String ExId , String IsSubmitted , String EndTime) {
        try {

            String pre = "";
            pre = "Update " + Tbl + " set is_submitted=?, ExEndTime=? where exid=? ";
            Y_SystemInfo.sqLiteDatabase.execSQL(pre, new Object[]{IsSubmitted, EndTime, ExId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a dialog the user cannot cancel, so OK is the only way out. Pressing OK opens S1_Test
     * and finishes the current screen, which must be an AppCompatActivity.
     */
    public void SHOWALERTONFINALSUBMIT(String title, String msg) {
        try {
            AlertDialog myQuittingDialogBox = new AlertDialog.Builder(Y_SystemInfo.context)
                    // set message, title, and icon
                    .setTitle(title)
                    .setMessage(msg)
                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .setCancelable(false)

                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                            ((AppCompatActivity) Y_SystemInfo.context).finish();
                        }

                    })

                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the stored answers and then either marks the test UPLOADED locally or shows
     * SHOWALERTONFINALSUBMIT with a reason. Every failure path dismisses
     * Y_SystemInfo.progressDialog, so the caller must have set it before calling. ttl is the title
     * used when the server rejects the upload or the network is down.
     */
    public void UploadTest(String ttl, String msg) {
        String title = ttl, message = msg;
        try {
            // Without a network, no API call is made and the user is told to upload by hand.
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
                // Loads the test id and number from preferences into Y_SystemInfo before call_api
                // runs; v_test_id is also the exid marked UPLOADED below.
                Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");
                Y_SystemInfo.v_test_no = Y_SystemInfo.sharedPreferences.getString("TestNo", "");
                String responce;
                Y_Save_OLT_OMR_FDBK save_olt_omr_dbk = new Y_Save_OLT_OMR_FDBK();
                // Sets v_test_type to "OLT" before call_api runs.
                Y_SystemInfo.v_test_type = "OLT";
                responce = save_olt_omr_dbk.call_api();
                try {
                    // Expects a JSON object holding the array UploadAns2061 and reads MSG from its
                    // first element. A missing key or malformed text throws into the catch below.
                    JSONObject json_obj = new JSONObject(responce);
                    JSONArray json_arry = json_obj.getJSONArray("UploadAns2061");
                    json_obj = json_arry.getJSONObject(0);
                    String status = json_obj.getString("MSG");
                    // MSG equal to "true", ignoring case, means success. Any other MSG text is
                    // shown to the user as the failure message.
                    if (status.equalsIgnoreCase("true")) {
                        SharedPreferences.Editor edit11 = Y_SystemInfo.sharedPreferences.edit();
                        edit11.putString("scorebooard_call", "0");
                        edit11.putString("TestSubmit", "1");
                        edit11.commit();
                        // Reassigns Y_SystemInfo.sharedPreferences to the "user_data" file before
                        // clearing lockedexid, so later reads anywhere use that file.
                        Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", 0);
                        SharedPreferences.Editor edit33 = Y_SystemInfo.sharedPreferences.edit();
                        edit33.putString("lockedexid", "");
                        edit33.commit();
                        try {
                            // Marks the row UPLOADED and clears LockedEXID, which lets
                            // open_help_dialog send the Tests home button back to the test list.
                            new Y_Constant_Data_File().UpdateLocalStatus("testlist", "UPLOADED", Y_SystemInfo.v_test_id);
                            Y_SystemInfo.LockedEXID = "";
                            Toast.makeText(Y_SystemInfo.context, "Test Uploaded Successfully", Toast.LENGTH_LONG).show();
                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                            ((AppCompatActivity) Y_SystemInfo.context).finish();
                        } catch (Exception e) {
                            Y_SystemInfo.progressDialog.dismiss();
                            Y_SystemInfo.context.startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
                            ((AppCompatActivity) Y_SystemInfo.context).finish();
                            e.printStackTrace();
                        }
                    } else {
                        message = json_obj.getString("MSG");
                        Y_SystemInfo.progressDialog.dismiss();
                        Y_SystemInfo.constant_data_file.SHOWALERTONFINALSUBMIT(title, message);

                    }
                } catch (Exception e) {
                    Y_SystemInfo.progressDialog.dismiss();
                    title = "Upload Test";
                    message = "Test not Uploaded, click on the Test to Upload Manually.";
                    Y_SystemInfo.constant_data_file.SHOWALERTONFINALSUBMIT(title, message);
                    e.printStackTrace();
                }
            } else {
                Y_SystemInfo.progressDialog.dismiss();
                Y_SystemInfo.constant_data_file.SHOWALERTONFINALSUBMIT(title, "Inconsistent Internet, click on the Test to Upload Manually.");
            }

        } catch (Exception e) {
            // Catches failures outside the parsing block, such as in the network check or
            // call_api, and shows the same manual-upload alert.
            Y_SystemInfo.progressDialog.dismiss();
            title = "Upload Test";
            message = "Test not Uploaded, click on the Test to Upload Manually.";
            Y_SystemInfo.constant_data_file.SHOWALERTONFINALSUBMIT(title, message);
            e.printStackTrace();
        }
    }

    /**
     * Copies exstdt and exendt for the given exid into Y_SystemInfo.v_start_data and v_end_data.
     * When no row matches, both fields keep their earlier values.
     */
    public void FillEXDATES(String ExId) {
        try {

            String pre_entry_condition = "Select * from " + "testlist" +
                    " where exid=? ";

            String pre = pre_entry_condition;
            // With several rows for one exid, the loop leaves the values of the last row in
            // exstdt, ord, exid order.
            pre = pre + "order by exstdt, ord, exid";
            Cursor edi_cursor = Y_SystemInfo.sqLiteDatabase.rawQuery(pre, new String[]{ExId});
            if (edi_cursor.getCount() <= 0) {
                edi_cursor.close();
                return;
            } else {
                edi_cursor.moveToFirst();
                while (!edi_cursor.isAfterLast()) {
                    Y_SystemInfo.v_start_data = edi_cursor.getString(edi_cursor.getColumnIndex("exstdt"));
                    Y_SystemInfo.v_end_data = edi_cursor.getString(edi_cursor.getColumnIndex("exendt"));
                    edi_cursor.moveToNext();
                }
            }
            edi_cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stamps the end time with seconds and records the given status in testparam by testid, then
     * marks the same id SUBMITTED in testlist. This SimpleDateFormat has no locale argument,
     * unlike the one in getCount, so it uses the device default.
     */
    public void SaveFinalTest(String Status) {
        try {
            java.util.Date curDte = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String endTime = df.format(curDte);

            Y_SystemInfo.sqLiteDatabase.execSQL("Update testparam set is_submitted = ?, " +
                    "ExEndTime=? where testid = ?", new Object[]{Status, endTime, Y_SystemInfo.v_test_id});
            UpdateLocalStatus("testlist", "SUBMITTED", Y_SystemInfo.v_test_id);  // v_test_id is the exid
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warns that the test cannot be left before it is submitted. Cancel only closes the dialog, so
     * the user stays on the current screen.
     */
    public void showAlertTest() {
        try {
            new AlertDialog.Builder(Y_SystemInfo.context)
                    .setTitle("Alert")
                    .setMessage("You cannot exit test unless you submit.")
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only "White", matched ignoring case, changes anything: it applies AppBaseThemeWhite and
     * paints the window background white. Any other name leaves the screen as it is.
     */
    public void setTheme(String ThemeCurrent) {
        String CurrentTheme= ThemeCurrent;
        try {
            if(CurrentTheme.equalsIgnoreCase("White")) {
                Y_SystemInfo.context.setTheme(R.style.AppBaseThemeWhite);
                ((AppCompatActivity) Y_SystemInfo.context).getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scales to exactly 95x110 without keeping the aspect ratio, so a 190x220 bitmap is halved and
     * a 100x100 one is stretched. It then encodes JPEG at quality 100 to Base64 with no line
     * breaks.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 95, 110, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Same encoding as getEncoded64ImageStringFromBitmap, but it keeps the original size, so the
     * string grows with the image.
     */
    public String getEncoded64DoubtsImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);

        return imgString;
    }

    public void RestrictScreenshot() {
    }
}
