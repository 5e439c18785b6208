package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_ProfileInsert;
import quavadex.ApiFile.Async_Register;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * The profile update form: the registration form (GetRegister) filled with the student's current
 * values; after a save the cached profile (table profile) is fetched again, so the profile screen
 * shows what was saved.
 */
public class J1_UpdateProfile extends Z1B_Register {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
                Y_SystemInfo.sqLiteDatabase = openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE, null);
            Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS profile(responseData varchar);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    String getSubTitle() {
        return "Update Profile";
    }

    @Override
    void call_api() {
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please wait...");
            new Async_Register();
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    @Override
    void saved() {
        Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
        Y_SystemInfo.progressDialog.setMessage("Please wait...");
        new Async_ProfileInsert();
    }
}
