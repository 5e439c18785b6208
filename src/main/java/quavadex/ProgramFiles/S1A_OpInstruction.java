/*
 * Shows the test guidelines for the selected test and leads on to S2_TestInstr. It reads the test
 * name and id from preferences into Y_SystemInfo and applies the theme before the layout is set.
 * It blocks screen captures unless the package name matches the main one, and renders the
 * guideline HTML returned by GetInfoMatter("TESTGUIDE_MATTER"). Both Next and Back finish this
 * screen, going forward to S2_TestInstr or back to S1_Test.
 */
package quavadex.ProgramFiles;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class S1A_OpInstruction extends AppCompatActivity {

    Button btnNext;
    TextView txtGuideMatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We get here for the first time
        // Pickup Values
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);

        // Set Theme before Page Load
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));

        Y_SystemInfo.v_test_name = Y_SystemInfo.sharedPreferences.getString("test_name", "");
        Y_SystemInfo.v_test_id = Y_SystemInfo.sharedPreferences.getString("test_id", "");

        // call the content layout
        setContentView(R.layout.s1a_opinstruction);

        // Disable screen captures except for the main package
        if (!Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")) {
            // Disable screen captures
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // FLAG_SECURE stops screenshots and keeps the window content out of recent-app
                // previews. The SDK check only passes on Honeycomb and later.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        btnNext = (Button) findViewById(R.id.btnNext);
        txtGuideMatter = (TextView) findViewById(R.id.txtGuideMatter);

        // Get Action Bar
        Y_SystemInfo.actionBar = getSupportActionBar();
        // The subtitle pairs the test name read above with v_test_no, which this screen reads but
        // does not set.
        Y_SystemInfo.constant_data_file.set_ActionBar("Test System Guidelines", Y_SystemInfo.v_test_name + " (" + Y_SystemInfo.v_test_no + ")");

        // Display GuideMatter from Constant File
        txtGuideMatter.setText(Html.fromHtml(new Y_Constant_Data_File().GetInfoMatter("TESTGUIDE_MATTER")));


        // Next
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(S1A_OpInstruction.this, S2_TestInstr.class);
                startActivity(intent);
                // Finishing here keeps the guideline screen out of the back stack once the user
                // moves on.
                finish();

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

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, then go_back opens S1_Test explicitly, so Back
        // always lands on the test list.
        go_back();
    }

    void go_back() {
        Intent intent = new Intent(this, S1_Test.class);
        startActivity(intent);
        finish();
    }
}
