/*
 * Shows the user's profile from a cached JSON response and lets the user replace the profile
 * picture with a camera shot. onCreate loads user settings into static fields of Y_SystemInfo and
 * makes sure the local SQLite tables exist. It then renders whatever is cached through show_data
 * and display_data, and fetches fresh data through call_api on a first visit or on
 * swipe-to-refresh. Tapping the picture takes a photo, saves it as a JPEG and sends it through a
 * crop screen. Only on the crop result is a dialog shown whose button uploads the picture. Nearly
 * all views, settings and the database handle live in static fields of Y_SystemInfo, not in this
 * activity.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Profile;
import quavadex.ApiFile.Async_Upd_Prfl_Pic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class J0_Profile extends AppCompatActivity
{
    /**
     * Request code for the camera capture. Both camera launches and the permission dialog use it,
     * and the later crop pass uses 3 instead, which lets show_photo tell the two passes apart.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Shares the value 1 with REQUEST_IMAGE_CAPTURE without conflict, because permission results
     * arrive in onRequestPermissionsResult and never in onActivityResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    /**
     * Keeps the latest captured or cropped bitmap between the two show_photo passes and for the
     * upload button's listener, which runs after show_photo has returned.
     */
    Bitmap photo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //---------------------------------------------------------
        Y_SystemInfo.context = J0_Profile.this;
        // The preferences handle must be set before the theme lookup on the next line reads
        // "ThemeType". An unset theme gives the empty string.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        //---------------------------------------------------------------
        setContentView(R.layout.j0_layout_profile);

        // The table, picture and update button are stored in static fields so that display_data
        // and the click listeners reach them through Y_SystemInfo rather than through local
        // references.
        Y_SystemInfo.tbl_layout = (TableLayout) findViewById(R.id.profile_data);
        Y_SystemInfo.imgvw_logo = (ImageView) findViewById(R.id.prof_pic);
        Y_SystemInfo.btn_1 = (Button)findViewById(R.id.updProfile);

        Y_SystemInfo.context = J0_Profile.this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);

        //---------------------------------------------------------
        Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("cname","");
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid","");
        // Settings that were never saved fall back to "" or 0 here rather than null, so the string
        // comparisons further down cannot fail on a missing key.
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",0);
        Y_SystemInfo.v_st_name = Y_SystemInfo.sharedPreferences.getString("username","");
        // display_data writes "1" to profile_call after a successful render. Only a stored "0"
        // triggers the automatic fetch below; a missing key gives "", which does not match.
        Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("profile_call","");
        //---------------------------------------------------------
        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar("Profile","");

        try
        {
            // Creates the database on first use and keeps the handle open for show_data. The
            // update button closes it before leaving the screen. A failure here is only printed,
            // so show_data later fails inside its own catch and the screen stays empty.
            if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
                Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS profile(responseData varchar);");
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS profileUpdate(mid varchar, responseData varchar, sts varchar);");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Y_SystemInfo.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

        Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE,R.color.SWIPE1_GREEN);
        // A pull-down gesture always goes to call_api, whether or not a cached profile exists.
        Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                call_api();
            }
        });

        // Renders the cached response at once, so the screen has content even while a fetch is
        // running or the device is offline.
        show_data();

        if(Y_SystemInfo.v_call_api.equalsIgnoreCase("0"))
        {
            call_api();
        }

        Y_SystemInfo.v_from_screen = "51";
//-------------------------------------------------------
//-------------------------------------------------------
        Y_SystemInfo.imgvw_logo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Build.VERSION.SDK_INT >= 23)
                {
                    if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(J0_Profile.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                    }
                    else
                    {
                        new AlertDialog.Builder(Y_SystemInfo.context)
                                .setTitle("Click Pix")
                                .setMessage("This picture will be saved as your profile picture in your" +
                                        " institute database. Kindly upload a decent picture suitable for I-Card.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The capture result comes back to onActivityResult with
                                        // REQUEST_IMAGE_CAPTURE and then goes into show_photo's
                                        // first pass, which opens the crop screen.
                                        Intent take_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        take_photo.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                        startActivityForResult(take_photo, REQUEST_IMAGE_CAPTURE);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
                else
                {
                    new AlertDialog.Builder(Y_SystemInfo.context)
                            .setTitle("Click Pix")
                            .setMessage("This picture will be saved as your profile picture in your" +
                                    " institute database. Kindly upload a decent picture suitable for I-Card.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent take_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    take_photo.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                    startActivityForResult(take_photo, REQUEST_IMAGE_CAPTURE);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }
        });

//-------------------------------------------------------
        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the shared database before the web view opens. That is safe here because
                // finish() follows, so show_data never runs again on this closed handle.
                Y_SystemInfo.sqLiteDatabase.close();

                // The web view screen reads its target address, title and return context from
                // these static fields, so they must be set before startActivity.
                Y_SystemInfo.returnPageContext = Y_SystemInfo.context;
                Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.profileUpdateUrl;
                Y_SystemInfo.WebViewSub = "Update Profile";
                startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
                finish();
            }
        });
    }

//------------------------------------------------------
    public void call_api()
    {
        try
        {
            if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context))
            {
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                new Async_Profile();
            }
            else
            {
                show_data();
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
//------------------------------------------------------
    //method for showing profile
    void show_data()
    {
        try
        {
            Cursor resultSet;
            resultSet = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from profile",null);

            if(resultSet.getCount()>0)
            {
                while (resultSet.moveToNext())
                {
                    Y_SystemInfo.v_response_str = resultSet.getString(resultSet.getColumnIndex("responseData"));
                }

                display_data();
            }

            resultSet.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

//------------------------------------------------------
    //method for displaying profile data fetched from api call
    public void display_data()
    {
        try
        {
            JSONObject jsonObject;
            jsonObject = new JSONObject(Y_SystemInfo.v_response_str);

            JSONArray main_array = jsonObject.getJSONArray("CANDIDATE INFORMATION");
            JSONObject json = main_array.getJSONObject(0);

            if(json.getString("MSG").equalsIgnoreCase("true"))
            {
                // CP falls back to the default icon when it is empty or holds the literal text
                // "null". Otherwise it is Base64 decoded into a bitmap.
                if(json.getString("CP").length()>0 && !json.getString("CP").equalsIgnoreCase("null"))
                {
                    byte[] decodedString = Base64.decode(json.getString("CP"), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    Y_SystemInfo.imgvw_logo.setImageBitmap(decodedByte);
                }
                else
                {
                    Y_SystemInfo.imgvw_logo.setImageResource(R.drawable.icon_profile_pic);
                }

                // Clears the old rows before rebuilding, so a refresh replaces the table instead
                // of appending to it.
                Y_SystemInfo.map = new HashMap<Integer, String>();
                Y_SystemInfo.tbl_layout.removeAllViews();

                JSONArray profile_array = json.getJSONArray("CANDVAL2061");

                for(int a=0;a<profile_array.length();a++)
                {
                    JSONObject c = profile_array.getJSONObject(a);

                    // Each row is laid out as label, a padded ":" separator and the value. For the
                    // entry {"LBLTTL":"Name","VAL":"Asha"}, the row reads "Name : Asha".
                    TableRow tableRow = new TableRow(Y_SystemInfo.context);

                    TextView col_1 = new TextView(Y_SystemInfo.context);
                    col_1.setText(c.getString("LBLTTL"));
                    tableRow.addView(col_1);

                    TextView col_2 = new TextView(Y_SystemInfo.context);
                    col_2.setText(":");
                    col_2.setPadding(10, 10, 10, 10);
                    tableRow.addView(col_2);

                    TextView col_3 = new TextView(Y_SystemInfo.context);
                    col_3.setText(c.getString("VAL"));
                    tableRow.addView(col_3);

                    tableRow.setBackgroundResource(R.drawable.row_border);
                    // Column index 2 is the value column, so long values wrap instead of pushing
                    // the row wider than the screen.
                    Y_SystemInfo.tbl_layout.setColumnShrinkable(2, true);
                    Y_SystemInfo.tbl_layout.addView(tableRow);

                    // The update button is disabled as soon as one profile row is drawn. With an
                    // empty CANDVAL2061 array it keeps its previous state.
                    Y_SystemInfo.btn_1.setEnabled(false);
                }

                // Marks the profile as loaded, so the next onCreate does not fetch automatically.
                // commit() writes synchronously before returning.
                SharedPreferences.Editor prf_editor = Y_SystemInfo.sharedPreferences.edit();
                prf_editor.putString("profile_call", "1");
                prf_editor.commit();
            }
            else
            {
                // When MSG is not "true", the LOGERR text is kept in v_log_err unless it is "true"
                // itself. Nothing is redrawn in that case.
                if(!json.getString("LOGERR").equalsIgnoreCase("true"))
                {
                    Y_SystemInfo.v_log_err = json.getString("LOGERR");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
//------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results go to show_photo with their request code; cancelled captures
        // and crops are ignored.
        if(resultCode == RESULT_OK)
        {
            show_photo(data,requestCode);
        }
    }
//------------------------------------------------------
    //method for showing the captured photo: sends it to the crop screen first, then shows the cropped photo in a dialog for upload
    void show_photo(final Intent data, final int requestCode)
    {
        try
        {
            final Dialog dialog = new Dialog(Y_SystemInfo.context);
            dialog.setTitle("Click Pix");
            dialog.setContentView(R.layout.j0_camera_photo_view);

            Button share_btn = (Button) dialog.findViewById(R.id.share_btn);
            ImageView image = (ImageView) dialog.findViewById(R.id.imageView1);

            try
            {
                if(data != null)
                {
                    // The bitmap is read from the "data" extra of the camera or crop result. When
                    // data is null, the bitmap from the previous pass is kept.
                    photo = (Bitmap) data.getExtras().get("data");
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 100 into memory. These bytes are what is written to the file
                // below, which the crop screen then opens.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                image.setImageBitmap(photo);

                long time= System.currentTimeMillis();

                // Creates the "<appNM>" folder and then its "Images" child, one level at a time,
                // under external storage. mkdir creates a single level, so the parent must exist
                // first.
                File f = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM",""));

                if(!f.exists())
                {
                    f.mkdir();
                }

                f = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM","") + "/Images");

                if(!f.exists())
                {
                    f.mkdir();
                }

                // The file is named after the current time in milliseconds, so each pass writes a
                // new file. For example, time 12345 gives "<appNM>/Images/IMG-12345.jpg".
                Y_SystemInfo.file_nm = new File(Environment.getExternalStorageDirectory() + "/" + Y_SystemInfo.sharedPreferences.getString("appNM","") + "/Images" + java.io.File.separator + "IMG-"+time+".jpg");

                try
                {
                    Y_SystemInfo.file_nm.createNewFile();
                    FileOutputStream fo = new FileOutputStream(Y_SystemInfo.file_nm);
                    try
                    {
                        fo.write(baos.toByteArray());
                    }
                    finally
                    {
                        fo.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if(requestCode != 3)
                    {
                        return;
                    }
                }

                // Only the camera pass starts cropping. The crop result comes back with code 3 and
                // skips this block, so cropping is not repeated endlessly.
                if(requestCode != 3)
                {
                    try
                    {
                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                        cropIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        if(Build.VERSION.SDK_INT >= 24)
                        {
                            cropIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", Y_SystemInfo.file_nm), "image/*");
                            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        else
                        {
                            cropIntent.setDataAndType(Uri.fromFile(Y_SystemInfo.file_nm), "image/*");
                        }

                        cropIntent.putExtra("crop", "true");

                        // "return-data" asks the crop screen to return the bitmap in the result's
                        // "data" extra, which the second pass reads at the top of this method.
                        cropIntent.putExtra("return-data", true);

                        // indicate aspect of desired crop
                        cropIntent.putExtra("aspectX", 19);
                        cropIntent.putExtra("aspectY", 22);

                        cropIntent.putExtra("scale", true);

                        // Request code 3 routes the crop result back through onActivityResult into
                        // this method's second pass.
                        startActivityForResult(cropIntent, 3);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

//-------------------------------------------------------
                share_btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Uploads only on the crop pass. The picture view is updated first, then
                        // the bitmap is Base64 encoded with spaces stripped into v_base64_img, a
                        // fresh progress dialog is created, and Async_Upd_Prfl_Pic is constructed.
                        if(requestCode == 3)
                        {
                            dialog.dismiss();

                            Y_SystemInfo.imgvw_logo.setImageBitmap(photo);

                            Y_SystemInfo.v_base64_img = Y_SystemInfo.constant_data_file.getEncoded64ImageStringFromBitmap(photo).replace(" ","");

                            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                            Y_SystemInfo.progressDialog.setMessage("Please Wait...");
                            new Async_Upd_Prfl_Pic();
                        }
                    }
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

//------------------------------------------------------
            try
            {
                if(requestCode == 3)
                {
                    // The dialog opens only when a bitmap was set on its image view, so a failure
                    // earlier in this pass leaves it hidden.
                    if(image.getDrawable() != null)
                    {
                        dialog.show();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
//-------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // CAMERA is preset to denied and then overwritten by each returned permission
                // result. For a normal reply such as permissions [CAMERA] with grantResults [-1]
                // (denied), the lookup sees -1 and shows the toast.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // If granted, the same notice dialog and capture intent as the click listener are
                // shown, so the user does not need to tap the picture again.
                if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                {
                    new AlertDialog.Builder(Y_SystemInfo.context)
                            .setTitle("Click Pix")
                            .setMessage("This picture will be saved as your profile picture in your" +
                                    " institute database. Kindly upload a decent picture suitable for I-Card.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent take_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    take_photo.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                    startActivityForResult(take_photo, REQUEST_IMAGE_CAPTURE);
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                else
                {
                    Toast.makeText(Y_SystemInfo.context, "Camera Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                // Other request codes are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
//-------------------------------------------
    //creating options menu on action bar to explain the screen functionality to user through help dialog
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_icon, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, not only the help icon, is passed with the "Profile" screen name to
        // open_help_dialog, which decides what to show from the item id.
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"Profile");
        return super.onOptionsItemSelected(item);
    }
//----------------------------------------------
    @Override
    public void onBackPressed()
    {
        // The superclass finishes the activity first, and go_back runs afterwards.
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
//----------------------------------------------
}
