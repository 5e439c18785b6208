/*
 * Fetches the home-screen service list and session fields from a SOAP service, stores them in
 * shared static state on Y_SystemInfo, and renders the home grid from them. The constructor starts
 * a network call only while v_SHOWSERVICE is still null; otherwise it goes straight to setHomeView
 * using the values already held. The background task keeps the raw reply in
 * Y_SystemInfo.v_response_home, and onPostExecute parses it, copies fields into Y_SystemInfo and
 * SharedPreferences, then either resets the home screen for a fresh login or calls setHomeView. A
 * 20-second timer cancels the task and reports no network if it has not finished by then.
 */
package quavadex.ApiFile;

import quavadex.ProgramFiles.R;
import quavadex.ProgramFiles.X_Home;
import quavadex.ProgramFiles.Y_SystemInfo;
import quavadex.gridViewHelperClass.Home_Grid;
import quavadex.gridViewHelperClass.Home_Item;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Async_Z1_Home {

    /**
     * Decides between fetching and rendering. A null v_SHOWSERVICE means nothing has been fetched
     * yet; any non-null value, even an empty one, goes straight to setHomeView with the cached
     * fields.
     */
    public Async_Z1_Home() {
        if (Y_SystemInfo.v_SHOWSERVICE == null) {
            final AsyncCallWS task = new AsyncCallWS();
            task.execute();
            // Give up on the call if it hasn't finished within 20 seconds
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!task.getStatus().toString().equalsIgnoreCase("FINISHED")) {
                        Y_SystemInfo.progressDialog.dismiss();
                        // Cancelling an AsyncTask makes it call onCancelled instead of
                        // onPostExecute, so none of the parsing or preference writes below run
                        // after a timeout.
                        task.cancel(true);
                        Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
                    }
                }
            }, 20000);
        } else {
            setHomeView();
        }
    }


    /**
     * Runs the SOAP call off the main thread. doInBackground signals success with "true" and
     * failure with null. The reply itself travels through the static v_response_home, not through
     * the result string.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Any exception from showing the dialog is printed and ignored, so the network call
            // still goes ahead without a visible dialog.
            try {
                Y_SystemInfo.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The method name and SOAP action are both looked up with the same key,
                // "CheckHome_2061". The reply is parsed later under that same key as a JSON array
                // name.
                SoapObject request = new SoapObject(Y_SystemInfo.api_file.getNAMESPACE(), Y_SystemInfo.api_file.getMETHOD_NAME("CheckHome_2061"));

                // Each parameter is sent under the exact name given to setName, so the names must
                // match what the service expects. Seven are always sent, in this order.
                PropertyInfo mob = new PropertyInfo();
                mob.setName("mob");
                mob.setValue(Y_SystemInfo.v_mob_no);
                mob.setType(double.class);
                request.addProperty(mob);

                PropertyInfo cid = new PropertyInfo();
                cid.setName("cid");
                cid.setValue(Y_SystemInfo.v_cid);
                cid.setType(double.class);
                request.addProperty(cid);

                PropertyInfo mid = new PropertyInfo();
                mid.setName("mid");
                mid.setValue(Y_SystemInfo.v_mid);
                mid.setType(double.class);
                request.addProperty(mid);

                PropertyInfo pin = new PropertyInfo();
                pin.setName("pin");
                pin.setValue(Y_SystemInfo.v_pin);
                pin.setType(double.class);
                request.addProperty(pin);

                PropertyInfo psw = new PropertyInfo();
                psw.setName("psw");
                psw.setValue(Y_SystemInfo.v_pass);
                psw.setType(double.class);
                request.addProperty(psw);

                PropertyInfo devID = new PropertyInfo();
                devID.setName("devID");
                // Concatenating with "" turns the value into a String; a null field becomes the
                // text "null" rather than a missing value.
                devID.setValue("" + Y_SystemInfo.v_devID);
                devID.setType(double.class);
                request.addProperty(devID);

                PropertyInfo appVersn = new PropertyInfo();
                appVersn.setName("UserAppVersn");
                appVersn.setValue("" + Y_SystemInfo.v_appVersion);
                appVersn.setType(double.class);
                request.addProperty(appVersn);


                // The memory-usage text is optional. If GetMemoryUsage throws or returns null or
                // empty, APPRESOURCES is left out of the request instead of failing the call.
                String app_resources = "";
                try {
                    app_resources = new Y_SystemInfo().GetMemoryUsage(Y_SystemInfo.context);
                } catch (Exception e) {
                    e.printStackTrace();
                    app_resources = "";
                }
                if (app_resources != null && !app_resources.isEmpty() && !app_resources.equalsIgnoreCase("")) {
                    PropertyInfo APPRESOURCES = new PropertyInfo();
                    APPRESOURCES.setName("APPRESOURCES");
                    APPRESOURCES.setValue("" + app_resources);
                    APPRESOURCES.setType(String.class);
                    request.addProperty(APPRESOURCES);
                }


                // A SOAP 1.1 envelope with dotNet set to true. The reply is read with getResponse
                // and cast to SoapPrimitive, so a reply that is not a simple value throws
                // ClassCastException and ends in the null result.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Y_SystemInfo.api_file.getURL());
                androidHttpTransport.call(Y_SystemInfo.api_file.getSOAP_ACTION("CheckHome_2061"), envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Y_SystemInfo.v_response_home = response.toString();
                return "true";
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure, including transport errors, faults and a bad cast, collapses into
                // null. onPostExecute treats that the same way in all cases: a toast, and no
                // parsing.
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // A null result skips parsing, but control still falls through to the preference
                // writes below. Those then save whatever values Y_SystemInfo already holds,
                // including services_fetched set to "true".
                if (result != null) {

                    // Expects an object whose "CheckHome_2061" array holds at least one element;
                    // only the first element is read. A missing key or an empty array throws
                    // JSONException, which is caught below. In that case no preferences are
                    // written; the dialog is dismissed and a toast is shown.
                    JSONArray jsonarray = new JSONObject(Y_SystemInfo.v_response_home).getJSONArray("CheckHome_2061");
                    JSONObject jsonObject = jsonarray.getJSONObject(0);

                    // Any ERRNUM other than NOERROR (the comparison ignores case) clears the
                    // session and service fields. The dialog is dismissed, and the return below
                    // skips the preference writes that follow.
                    if (!jsonObject.getString("ERRNUM").equalsIgnoreCase("NOERROR")) {
                        Y_SystemInfo.v_SHOWSERVICE = "";
                        Y_SystemInfo.v_ACTSERVICE = "";
                        Y_SystemInfo.v_mod_id = "";
                        Y_SystemInfo.profilePayUrl = "";
                        Y_SystemInfo.profileUpdateUrl = "";
                        Y_SystemInfo.v_ver_msg = "";
                        Y_SystemInfo.v_mid = "";
                        Y_SystemInfo.v_LOGEXPDT = "";
                        Y_SystemInfo.v_ERRNUM = "";
                        Y_SystemInfo.v_TOKEN = "";
                        Y_SystemInfo.v_TKALL = "";
                        if (!jsonObject.getString("ERRNUM").equalsIgnoreCase("") &&
                                !jsonObject.getString("ERRNUM").isEmpty() &&
                                jsonObject.getString("ERRNUM") != null) {
                            Y_SystemInfo.v_ERRNUM = jsonObject.getString("ERRNUM");
                            new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
                        }
                        Y_SystemInfo.progressDialog.dismiss();
                        return;
                    }

                    // VERMSG, SHOWSERVICE, TOKEN and MODID are read with getString, so any of them
                    // being absent throws JSONException. Fields assigned before that point keep
                    // their new values, but no preferences are written.
                    Y_SystemInfo.v_ver_msg = jsonObject.getString("VERMSG");
                    Y_SystemInfo.v_LABMODE = "OFF";
                    Y_SystemInfo.API_TESTON = "FALSE";
                    Y_SystemInfo.v_SHOWSERVICE = jsonObject.getString("SHOWSERVICE");

                    // ACTSERVICE, LRNSCOREURL and ASSIGNMENTURL are only overwritten when present
                    // and non-empty. If the reply omits one or sends "", its previous static value
                    // is kept.
                    if (jsonObject.has("ACTSERVICE") && jsonObject.getString("ACTSERVICE") != null && !jsonObject.getString("ACTSERVICE").equalsIgnoreCase("")
                            && !jsonObject.getString("ACTSERVICE").isEmpty()) {
                        Y_SystemInfo.v_ACTSERVICE = jsonObject.getString("ACTSERVICE");
                    }

                    if (jsonObject.has("LRNSCOREURL") && jsonObject.getString("LRNSCOREURL") != null && !jsonObject.getString("LRNSCOREURL").equalsIgnoreCase("")
                            && !jsonObject.getString("LRNSCOREURL").isEmpty()) {
                        Y_SystemInfo.v_LRNSCOREURL = jsonObject.getString("LRNSCOREURL");
                    }

                    if (jsonObject.has("ASSIGNMENTURL") && jsonObject.getString("ASSIGNMENTURL") != null && !jsonObject.getString("ASSIGNMENTURL").equalsIgnoreCase("")
                            && !jsonObject.getString("ASSIGNMENTURL").isEmpty()) {
                        Y_SystemInfo.v_ASSIGNMENTURL = jsonObject.getString("ASSIGNMENTURL");
                    }

                    Y_SystemInfo.v_TOKEN = jsonObject.getString("TOKEN");
                    Y_SystemInfo.v_mod_id = jsonObject.getString("MODID");
                    // TKALL, PAYURL and PROFILEUPDATEURL are copied whenever the key exists, even
                    // when the value is empty. When the key is absent, the earlier value stays.
                    if (jsonObject.has("TKALL")) {
                        Y_SystemInfo.v_TKALL = jsonObject.getString("TKALL");
                    }
                    if (jsonObject.has("PAYURL")) {
                        Y_SystemInfo.profilePayUrl = jsonObject.getString("PAYURL");
                    }
                    if (jsonObject.has("PROFILEUPDATEURL")) {
                        Y_SystemInfo.profileUpdateUrl = jsonObject.getString("PROFILEUPDATEURL");
                    }

                    // On this path ERRNUM has already matched NOERROR, ignoring case, so v_ERRNUM
                    // ends up holding that text in the reply's own case. setHomeView later tests
                    // that value.
                    if (jsonObject.has("ERRNUM") &&
                            !jsonObject.getString("ERRNUM").equalsIgnoreCase("") &&
                            !jsonObject.getString("ERRNUM").isEmpty() &&
                            jsonObject.getString("ERRNUM") != null) {
                        Y_SystemInfo.v_ERRNUM = jsonObject.getString("ERRNUM");
                    }

                    // After a fresh login the home screen is reset and greeted by name instead of
                    // the grid being rebuilt here. v_CNAME falls back to the saved "appNM"
                    // preference, or "" if that is unset, when it is null or empty.
                    if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromLoginScreen")) {
                        new X_Home().reset_val_mdl(Y_SystemInfo.context);
                        Y_SystemInfo.textView1.setText("Welcome,\n" + Y_SystemInfo.v_sname);
                        if (Y_SystemInfo.v_CNAME == null || Y_SystemInfo.v_CNAME.length() == 0) {
                            Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("appNM", "");
                        }
                    } else {
                        setHomeView();
                    }
                } else {
                    // Reached when doInBackground returned null. Only the toast is shown here; the
                    // dialog is dismissed after the preference writes that follow.
                    Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
                }
                // Saves the fetched session so later launches can read it. The "" + prefix stores
                // the text "null" for null fields, while the fields without it are written as-is.
                SharedPreferences.Editor e = Y_SystemInfo.sharedPreferences.edit();

                // The "home_call" flag is only set for the login path and is never cleared here.
                if (Y_SystemInfo.v_text_1.equalsIgnoreCase("fromLoginScreen"))
                    e.putString("home_call", "1");

                e.putString("modid", Y_SystemInfo.v_mod_id);
                e.putString("services", Y_SystemInfo.v_SHOWSERVICE);
                e.putString("services_fetched", "true");
                e.putString("type", "" + Y_SystemInfo.v_user_typ);
                e.putString("type_msg", "" + Y_SystemInfo.v_type_msg);
                e.putString("logexpdt", "" + Y_SystemInfo.v_LOGEXPDT);
                e.putString("actservices", Y_SystemInfo.v_ACTSERVICE);
                e.putString("payurl", Y_SystemInfo.profilePayUrl);
                e.putString("profileupdateurl", Y_SystemInfo.profileUpdateUrl);
                e.putString("errnum", "" + Y_SystemInfo.v_ERRNUM);
                e.putString("token", "" + Y_SystemInfo.v_TOKEN);
                e.putString("tkall", "" + Y_SystemInfo.v_TKALL);
                e.commit();
                Y_SystemInfo.progressDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                Y_SystemInfo.progressDialog.dismiss();
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        }
    }


    /**
     * Builds the home grid from the comma-separated codes in v_SHOWSERVICE. Each recognised code
     * picks one index k, used for the icon, the title and a v_updtSubTtl field. Unrecognised codes
     * add nothing.
     */
    public void setHomeView() {
        try {
            // A non-NOERROR v_ERRNUM triggers CallLogOut, but the grid is still built afterwards
            // in the same call.
            if (!Y_SystemInfo.v_ERRNUM.equalsIgnoreCase("NOERROR")) {
                new Y_SystemInfo().CallLogOut(Y_SystemInfo.v_ERRNUM);
            }
            // Holds one bitmap per position in the split list. A list with more than 20 entries
            // indexes past the end, and the exception is caught at the bottom, leaving the grid
            // cleared and without a new adapter.
            Bitmap bmp[] = new Bitmap[20];
            // Clearing first means each call replaces the grid contents rather than appending to
            // them.
            Y_SystemInfo.arr_gridArray.clear();
            // Icon index k and title index k must describe the same service. Every branch below
            // reads index k from both arrays, for k from 0 through 16.
            Y_SystemInfo.arr_navMenuIcons = Y_SystemInfo.context.getResources().obtainTypedArray(R.array.home_drawer_icons);
            Y_SystemInfo.arr_navMenuTitle = Y_SystemInfo.context.getResources().getStringArray(R.array.home_menu_data);

            ArrayList<String> arr_icon_name = new ArrayList<>();
            ArrayList<String> arr_sub_title = new ArrayList<>();
            ArrayList<String> arr_refer = new ArrayList<>();
            // Codes are trimmed and matched ignoring case, so " u" and "U" both select index 1. An
            // empty v_SHOWSERVICE splits into a single "" and yields an empty grid. A code that
            // appears twice gives two tiles.
            String arry[] = Y_SystemInfo.v_SHOWSERVICE.split(",");
            for (int i = 0; i < arry.length; i++) {
                arry[i] = arry[i].trim();
                if (arry[i].equalsIgnoreCase("A")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(0, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[0]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlNOTIFICATION);
                } else if (arry[i].equalsIgnoreCase("U")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(1, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[1]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlCOURSE);
                } else if (arry[i].equalsIgnoreCase("C")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(2, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[2]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlVIDEO);
                } else if (arry[i].equalsIgnoreCase("G")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(3, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[3]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlENOT);
                } else if (arry[i].equalsIgnoreCase("H")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(4, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[4]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlEDOC);
                } else if (arry[i].equalsIgnoreCase("R")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(5, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[5]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlLINK);
                } else if (arry[i].equalsIgnoreCase("T")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(6, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[6]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlLIVECLASS);
                } else if (arry[i].equalsIgnoreCase("M")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(7, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[7]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlASSIGNMENTS);
                } else if (arry[i].equalsIgnoreCase("N")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(8, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[8]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlDOUBT);
                } else if (arry[i].equalsIgnoreCase("S")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(9, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[9]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlTEST);
                } else if (arry[i].equalsIgnoreCase("F")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(10, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[10]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlRESULT);
                } else if (arry[i].equalsIgnoreCase("V")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(11, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[11]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlLSCORE);
                } else if (arry[i].equalsIgnoreCase("K")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(12, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[12]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlHELPDESK);
                } else if (arry[i].equalsIgnoreCase("I")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(13, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[13]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlFEEDBACK);
                } else if (arry[i].equalsIgnoreCase("J")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(14, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[14]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlPROFILE);
                } else if (arry[i].equalsIgnoreCase("Q")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(15, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[15]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlACCOUNTS);
                } else if (arry[i].equalsIgnoreCase("L")) {
                    bmp[i] = BitmapFactory.decodeResource(Y_SystemInfo.context.getResources(),
                            Y_SystemInfo.arr_navMenuIcons.getResourceId(16, -1));
                    arr_icon_name.add(Y_SystemInfo.arr_navMenuTitle[16]);
                    arr_sub_title.add(Y_SystemInfo.v_updtSubTtlAPPLICATION);
                }
                // Packs the bitmaps for recognised codes into the front of bmp. arr_icon_name
                // grows only on a match, so it outruns arr_refer by one exactly when this code
                // matched. Example "A,X,U": A puts bmp[0] at 0; X is skipped; U moves bmp[2] to
                // bmp[1]; arr_refer becomes [A, U].
                if (arr_icon_name.size() > arr_refer.size()) {
                    bmp[arr_refer.size()] = bmp[i];
                    arr_refer.add(arry[i]);
                }
            }

            // After the packing above, index i of bmp, arr_icon_name, arr_sub_title and arr_refer
            // all describe the same service. The stored code keeps the trimmed text in its
            // original case.
            for (int i = 0; i < arr_icon_name.size(); i++) {
                Y_SystemInfo.arr_gridArray.add(new Home_Item(bmp[i], arr_icon_name.get(i),
                        arr_sub_title.get(i), arr_refer.get(i)));
            }

            // The adapter reads the shared arr_gridArray list, so later changes to that list
            // affect what this grid shows.
            Home_Grid customGridAdapter = new Home_Grid(Y_SystemInfo.context, R.layout.x_row_home, Y_SystemInfo.arr_gridArray);
            Y_SystemInfo.gridView.setAdapter(customGridAdapter);
            // The action bar title is skipped when v_sname is the literal text "null", which is
            // what concatenating a null field with a string produces.
            if (!Y_SystemInfo.v_sname.equalsIgnoreCase("null"))
                Y_SystemInfo.constant_data_file.set_ActionBar(Y_SystemInfo.v_sname, "");
            // Push notifications start only when v_LABMODE is "OFF", a value that a successful
            // fetch always sets.
            if (Y_SystemInfo.v_LABMODE.equalsIgnoreCase("OFF")) {
                Y_SystemInfo.constant_data_file.startPushNotification();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
