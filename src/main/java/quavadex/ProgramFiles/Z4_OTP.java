/*
 * Shows a code box and a Next button. Pressing Next stores the trimmed code in
 * Y_SystemInfo.v_entered_vcode. If the code is not empty and a network is present, it creates the
 * shared progress dialog and starts Async_VCODE. The app name is loaded in onCreate so it is in
 * place before any press. Back opens Z0_UserPin and closes this screen.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_VCODE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Code entry after registration (Async_Reg_Mbl opens it): the code the student types is checked by
 * ChkVcodeUpdate2061 (Async_VCODE), which opens Z5_Enter when it is right.
 */
public class Z4_OTP extends AppCompatActivity {

    EditText edit_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.z4_otp);
        getSupportActionBar().hide();

        edit_otp = (EditText) findViewById(R.id.edit_otp);
        Y_SystemInfo.btn_1 = (Button) findViewById(R.id.next_btn);

        // Sent as APPNM with the code.
        Y_SystemInfo.v_appName = Y_SystemInfo.sharedPreferences.getString("appNM", "");

        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.v_entered_vcode = edit_otp.getText().toString().trim();
                // An empty box only shows an error and sends no request.
                if (Y_SystemInfo.v_entered_vcode.length() == 0) {
                    edit_otp.setError("Enter Code");
                    return;
                }
                if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                    Y_SystemInfo.progressDialog = new ProgressDialog(Z4_OTP.this);
                    Y_SystemInfo.progressDialog.setMessage("Please wait...");
                    new Async_VCODE();
                } else
                    Y_SystemInfo.constant_data_file.no_network(Z4_OTP.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Z4_OTP.this, Z0_UserPin.class));
        // finish() takes this screen off the back stack, so going back from Z0_UserPin does not
        // return here.
        finish();
    }
}
