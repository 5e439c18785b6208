/*
 * Final device check before a test starts. Tapping Next reads the airplane-mode and wifi settings
 * and moves on to S3_OLT only when airplane mode is on and the wifi setting is not 2. Otherwise it
 * shows an alert whose Open Settings button tries the specific settings screen, then the general
 * wireless settings, and finally a non-cancelable alert whose OK returns to S1_Test. Setup follows
 * the guideline screen: preferences and theme, then layout, screen-capture blocking and the action
 * bar title. Any exception while checking or building the dialogs also sends the user back to
 * S1_Test.
 */
package quavadex.ProgramFiles;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class S2A_CheckNetwork extends AppCompatActivity {
    TextView txtGuideMatter;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We get here for the first time
        // Pickup Values
        Y_SystemInfo.context = this;
        // The theme from these preferences is applied before setContentView, since it must be in
        // place before the views are inflated.
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);

        // Set Theme before Page Load
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        Y_SystemInfo.v_test_name = Y_SystemInfo.sharedPreferences.getString("test_name", "");
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");

        // Init
        // call the content layout
        setContentView(R.layout.s2a_checknetwork);

        // Disable screen captures except for the main package
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")) {
            // Disable screen captures
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // FLAG_SECURE blocks screenshots and recordings of this screen, only for package
                // names other than the main one and only on Honeycomb or later.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        btnNext = (Button) findViewById(R.id.btnCheckNetwork);

        // Get Action Bar
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The subtitle is the test name followed by v_test_no in parentheses; for example, name
        // "Unit 1" with number 3 gives "Unit 1 (3)".
        Y_SystemInfo.constant_data_file.set_ActionBar("Begin Test", Y_SystemInfo.v_test_name + " (" + Y_SystemInfo.v_test_no + ")");

        // Next
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both settings are read fresh on every tap, so changes made in Settings take
                // effect when the user returns and taps Next again.
                Boolean airplanemode = false, wifimode = false;
                try {
                    // Check for Airplane Mode
                    airplanemode = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                    // Wifi
                    wifimode = Settings.System.getInt(getContentResolver(), Settings.Global.WIFI_ON, 0) == 2;

                    // Airplane mode is checked first, so the wifi alert can only appear once
                    // airplane mode is on; while airplane mode is off, the wifi value is not
                    // considered.
                    if (!airplanemode) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Y_SystemInfo.context);
                        alertDialog.setMessage("Downloading Complete.\n" +
                                "\n" +
                                "Prepare your device for test.\n" +
                                "1. Close all unwanted Apps.\n" +
                                "2. Clean your Memory.\n" +
                                "3. Turn on Airplane Mode.")
                                .setTitle("Alert!")
                                .setPositiveButton("Open Settings",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // Settings opens on top of this screen without
                                                    // finishing it, so the user can come back and tap
                                                    // Next again.
                                                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException anfe) {
                                                    try {
                                                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException anfe2) {
                                                        // When neither settings screen exists, this
                                                        // non-cancelable alert leaves OK as the only way
                                                        // out, which opens the test list and finishes this
                                                        // screen.
                                                        new AlertDialog.Builder(Y_SystemInfo.context)
                                                                .setMessage("Unable to set Airplane Mode")
                                                                .setTitle("Alert!")
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                                        Intent intent = new Intent(S2A_CheckNetwork.this, S1_Test.class);
                                                                        startActivity(intent);
                                                                        finish();

                                                                    }
                                                                })
                                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                                .show();
                                                    }
                                                }
                                            }
                                        })
                                .setIcon(android.R.drawable.ic_dialog_alert);
                        // The button is styled only after show(), because an AlertDialog creates
                        // its buttons on show and getButton returns null before that.
                        AlertDialog alertDialog2 = alertDialog.create();
                        alertDialog2.show();

                        //set the Button elevation to 5
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // setElevation exists only from Lollipop, so older devices skip it.
                            alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
                        }

                        // Change Properties of Button
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(270);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                    } else if (wifimode) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Y_SystemInfo.context);
                        alertDialog.setMessage("Downloading Complete.\n" +
                                "\n" +
                                "Prepare your device for test.\n" +
                                "1. Close all unwanted Apps.\n" +
                                "2. Clean your Memory.\n" +
                                "3. Turn off Wifi Network.")
                                .setTitle("Alert!")
                                .setPositiveButton("Open Settings",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // Tries the wifi settings screen first, then the
                                                    // general wireless settings, then a blocking alert,
                                                    // in the same order as the airplane branch.
                                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException anfe) {
                                                    try {
                                                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException anfe2) {
                                                        new AlertDialog.Builder(Y_SystemInfo.context)
                                                                .setMessage("Unable to set Wifi Network")
                                                                .setTitle("Alert!")
                                                                .setCancelable(false)
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                                        Intent intent = new Intent(S2A_CheckNetwork.this, S1_Test.class);
                                                                        startActivity(intent);
                                                                        finish();

                                                                    }
                                                                })
                                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                                .show();
                                                    }
                                                }
                                            }
                                        })
                                .setIcon(android.R.drawable.ic_dialog_alert);

                        // As in the airplane branch, the button is styled after show() so that
                        // getButton returns the created button.
                        AlertDialog alertDialog2 = alertDialog.create();
                        alertDialog2.show();

                        //set the Button elevation to 5
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setElevation(5);
                        }

                        // Change Properties of Button
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(2, 2, 2, 2);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setHeight(20);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(270);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(true);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setMaxLines(1);
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_TXTCOLOR));
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Y_SystemInfo.context.getResources().getColor(R.color.BTN_BGRCOLOR));

                    } else {
                        // Move to next page
                        Intent intent = new Intent(S2A_CheckNetwork.this, S3_OLT.class);
                        // Airplane mode is on and the wifi setting is not 2, so the test itself
                        // opens. Finishing keeps this check out of the back stack.
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Return to the test list
                    Intent intent = new Intent(S2A_CheckNetwork.this, S1_Test.class);
                    // Any failure reading the settings or building the dialogs returns to the test
                    // list instead of leaving the user on this screen.
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    /**
     * Menu item selected here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Show dialog for selected topic
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "TestGuide");

        // Uses the same "TestGuide" help topic as the guideline screen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and go_back then opens S1_Test, so Back always
        // returns to the test list.
        go_back();
    }

    void go_back() {
        Intent intent = new Intent(this, S1_Test.class);
        startActivity(intent);
        finish();
    }
}
