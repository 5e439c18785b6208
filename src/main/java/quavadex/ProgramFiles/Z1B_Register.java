/*
 * Sets up the shared statics and starts Async_RegisterMain to fetch the form, or shows the
 * no-network notice when there is no connection. createLayout reads the REGISTER array from
 * Y_SystemInfo.v_response_str and fills rootLayout with a label plus a text box or dropdown per
 * field, tagging each input with its field index. Submit collects every input into
 * Y_SystemInfo.map under those indices, sends them through Async_Register_SaveData, and goes back
 * only when the reply's MSG is "true". createLayout uses the context and layout that onCreate
 * stored, so onCreate must have run first.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_RegisterMain;
import quavadex.ApiFile.Async_Register_SaveData;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The institute's registration form. Opening it requests the form's fields (GetRegister);
 * createLayout, called on a new instance once they arrive, builds one input per field into
 * rootLayout from statics only, and Submit sends the entries to SaveRegister.
 */
public class Z1B_Register extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later steps use this shared context: the progress dialog, the views built in
        // createLayout, and the toasts.
        Y_SystemInfo.context = this;
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The stored theme name is handed over before setContentView inflates the layout.
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
        setContentView(R.layout.z1b_register);

        // createLayout clears and refills this container, so it has to be set before the fetch
        // finishes.
        Y_SystemInfo.linearLayout = (LinearLayout) findViewById(R.id.rootLayout);

        // Missing keys give "" or 0 here rather than null.
        Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString("cname", "");
        Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
        Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");

        Y_SystemInfo.actionBar = getSupportActionBar();
        Y_SystemInfo.constant_data_file.set_ActionBar(getSubTitle(), "");

        // The fetch starts last, once every static it reads has been filled in.
        call_api();
    }

    String getSubTitle() {
        return "Registration";
    }

    void call_api() {
        if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
            Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
            Y_SystemInfo.progressDialog.setMessage("Please wait...");
            // Constructing the object starts the request; no reference to it is kept.
            new Async_RegisterMain();
        } else {
            Y_SystemInfo.constant_data_file.no_network(Y_SystemInfo.context);
        }
    }

    /** Builds the form from the "REGISTER" reply in v_response_str: a label and an input per field. */
    public void createLayout() {
        try {
            // If the reply is not JSON or has no REGISTER key, this throws before removeAllViews,
            // so the old form stays on screen.
            JSONArray fields = new JSONObject(Y_SystemInfo.v_response_str).getJSONArray("REGISTER");
            // New lists on every build, so inputs from an earlier form are not sent again.
            Y_SystemInfo.editTextList = new ArrayList<EditText>();
            Y_SystemInfo.spinnerList = new ArrayList<Spinner>();
            Y_SystemInfo.linearLayout.removeAllViews();

            // An empty REGISTER array leaves only the Submit button.
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                TextView label = new TextView(Y_SystemInfo.context);
                label.setText(field.getString("LBLTTL"));
                Y_SystemInfo.linearLayout.addView(label);

                // The field's position is kept on its input, so the values go out in the form's
                // order whatever their kind.
                if (field.getString("TYP").equalsIgnoreCase("DDL")) {
                    // "Male,Female" gives two options in that order. "A,,B" keeps an empty middle
                    // option, and String.split drops trailing empty entries.
                    List<String> options = Arrays.asList(field.getString("OPTIONS").split(","));
                    Spinner spinner = new Spinner(Y_SystemInfo.context);
                    spinner.setAdapter(new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, options));
                    // VAL is preselected only on an exact match; otherwise the first option stays
                    // selected.
                    if (options.contains(field.getString("VAL"))) {
                        spinner.setSelection(options.indexOf(field.getString("VAL")));
                    }
                    spinner.setTag(i);
                    Y_SystemInfo.spinnerList.add(spinner);
                    Y_SystemInfo.linearLayout.addView(spinner);
                } else {
                    EditText editText = new EditText(Y_SystemInfo.context);
                    editText.setText(field.getString("VAL"));
                    editText.setTag(i);
                    Y_SystemInfo.editTextList.add(editText);
                    Y_SystemInfo.linearLayout.addView(editText);
                }
            }

            Button submit = new Button(Y_SystemInfo.context);
            submit.setText("Submit");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save_data();
                }
            });
            Y_SystemInfo.linearLayout.addView(submit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends every field's value, keyed by its position in the form, through map (map_2 stays empty). */
    void save_data() {
        try {
            // Rebuilt on each press, so values from an earlier attempt do not linger.
            Y_SystemInfo.map = new HashMap<Integer, String>();
            Y_SystemInfo.map_2 = new HashMap<Integer, String>();
            for (EditText editText : Y_SystemInfo.editTextList) {
                // The cast holds because createLayout tagged each input with a boxed int.
                Y_SystemInfo.map.put((Integer) editText.getTag(), editText.getText().toString().trim());
            }
            for (Spinner spinner : Y_SystemInfo.spinnerList) {
                Y_SystemInfo.map.put((Integer) spinner.getTag(), String.valueOf(spinner.getSelectedItem()));
            }

            // The reply string comes back from call_api and is parsed here, in this method.
            String result = new Async_Register_SaveData().call_api();
            JSONObject jsonObject = new JSONObject(result).getJSONArray("SaveRegister").getJSONObject(0);
            // A "true" MSG in any case means success: RESULT is shown and the screen leaves.
            // Otherwise MSG itself is shown and the form stays open for correction.
            if (jsonObject.getString("MSG").equalsIgnoreCase("true")) {
                Toast.makeText(Y_SystemInfo.context, jsonObject.getString("RESULT"), Toast.LENGTH_LONG).show();
                saved();
            } else {
                Toast.makeText(Y_SystemInfo.context, jsonObject.getString("MSG"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This is reached on any failure, whether a parse error, a missing key or a failed
            // call.
            Toast.makeText(Y_SystemInfo.context, "Registration could not be saved. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /** After a save the registration is done: back to home. */
    void saved() {
        Y_SystemInfo.constant_data_file.go_back();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help_icon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(), "Profile");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // go_back runs after the default back handling.
        super.onBackPressed();
        Y_SystemInfo.constant_data_file.go_back();
    }
}
