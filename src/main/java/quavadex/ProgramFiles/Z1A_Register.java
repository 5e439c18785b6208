/*
 * Registration screen opened from Z0_UserPin. onCreate fills the course spinner from the
 * package-detail JSON held in Y_SystemInfo.v_responsePkgDetail and uses the comma-separated
 * "label" preference to hide or title the name, mobile and email fields. The Next button validates
 * only visible fields and the spinner, copies the values into Y_SystemInfo statics and starts
 * Async_Reg_Mbl. call_NextApi is a separate public entry that starts Async_VCODE, and back returns
 * to Z0_UserPin.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Reg_Mbl;
import quavadex.ApiFile.Async_VCODE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class Z1A_Register extends AppCompatActivity {

    /**
     * spinnerIDString and spinnerItemString follow the spinner selection; only the ID is copied on
     * to Y_SystemInfo.v_CourseID.
     */
    String dateString,spinnerItemString,spinnerIDString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the helpers and the adapter below get this activity as
        // Y_SystemInfo.context.
        Y_SystemInfo.context = this;
        /*Retrieve Shared Preferences*/
        Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);

        /*Retrive Theme Selection*/
        Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));
        setContentView(R.layout.z1a_register);

        /*Assign Button*/
        Y_SystemInfo.linearLayout = (LinearLayout)findViewById(R.id.rootLayout);
        Y_SystemInfo.btn_1 = (Button)findViewById(R.id.next_btn);

        /*Assign Edittext*/
        Y_SystemInfo.editText1 = (EditText)findViewById(R.id.edit_name);
        Y_SystemInfo.editMoblie = (EditText)findViewById(R.id.edit_mobile);
        Y_SystemInfo.editEmail = (EditText)findViewById(R.id.edit_email);

        Y_SystemInfo.spinner_class = (Spinner)findViewById(R.id.spinner_Class);

        /*Hid ActionBar*/
        getSupportActionBar().hide();

        // These lists are static and shared, so they are emptied before parsing; otherwise each
        // visit to this screen would append the courses again.
        Y_SystemInfo.v_arr_SpinnerCourseValue.clear();
        Y_SystemInfo.v_arr_SpinnerCourseText.clear();
        try {

            /*Parse Package Detail Response*/
            if(Y_SystemInfo.v_responsePkgDetail != null){
                JSONObject jsonObjects = new JSONObject(Y_SystemInfo.v_responsePkgDetail);
                JSONArray jsonArray = jsonObjects.getJSONArray("getPkgDetails2061");
                // Only the first element's "MSG" is checked; if it is not "true" both lists stay
                // empty and the spinner has no entries.
                if(jsonArray.getJSONObject(0).getString("MSG").equalsIgnoreCase("true")){
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                        if (jsonObject.has("CRSVAL")) {
                            // A "CRSVAL" that reads as "" is skipped; otherwise it is read as an
                            // array, so {"CRSVAL":[{"ID":"5","VAL":"Class 5"}]} adds "5" to the
                            // value list and "Class 5" to the text list.
                            if (!jsonObject.getString("CRSVAL").equalsIgnoreCase("")) {
                                JSONArray jsonArrayCourse = jsonObject.getJSONArray("CRSVAL");
                                if (jsonArrayCourse.length() > 0) {
                                    for (int j = 0; j < jsonArrayCourse.length(); j++) {
                                        JSONObject jsonObjCrs = jsonArrayCourse.getJSONObject(j);
                                        Y_SystemInfo.v_arr_SpinnerCourseValue.add(jsonObjCrs.getString("ID"));
                                        Y_SystemInfo.v_arr_SpinnerCourseText.add(jsonObjCrs.getString("VAL"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // The adapter shows the text list; entry i of the text list and entry i of the value list
        // come from the same course object, which onItemSelected relies on.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(Y_SystemInfo.context, android.R.layout.simple_spinner_dropdown_item, Y_SystemInfo.v_arr_SpinnerCourseText);
        Y_SystemInfo.spinner_class.setAdapter(adp);
        Y_SystemInfo.spinner_class.setVisibility(View.VISIBLE);

        Y_SystemInfo.spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected position indexes both lists, so selecting "Class 5" yields ID "5".
                spinnerIDString = Y_SystemInfo.v_arr_SpinnerCourseValue.get(position);
                spinnerItemString = Y_SystemInfo.v_arr_SpinnerCourseText.get(position);
                Y_SystemInfo.v_CourseID = spinnerIDString;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        try {
            /*Get Registraion Field which are to be use.*/
            String v_fields = Y_SystemInfo.sharedPreferences.getString("label", "");
            // Entries 0, 1 and 2 configure name, mobile and email; an entry that is exactly one
            // space hides that field, anything else becomes its hint. "Name, ,Email" hides the
            // mobile field. With fewer than three entries, such as an empty "label" that splits to
            // [""], indexing throws, is caught below, and the remaining fields keep their layout
            // state.
            String[] values = v_fields.split(",");

            String strTitleName = values[0];
            if (strTitleName.equalsIgnoreCase(" ")) {
                Y_SystemInfo.editText1.setVisibility(View.GONE);
                findViewById(R.id.textInputLayout1).setVisibility(View.GONE);
            } else {
                TextInputLayout filledTextField = (TextInputLayout) findViewById(R.id.textInputLayout1);
                filledTextField.setHint(strTitleName);
            }


            strTitleName = values[1];
            if (strTitleName.equalsIgnoreCase(" ")) {
                Y_SystemInfo.editMoblie.setVisibility(View.GONE);
                findViewById(R.id.textInputLayout2).setVisibility(View.GONE);
            } else {
                TextInputLayout filledTextField = (TextInputLayout) findViewById(R.id.textInputLayout2);
                filledTextField.setHint(strTitleName);
            }


            strTitleName = values[2];
            if (strTitleName.equalsIgnoreCase(" ")) {
                Y_SystemInfo.editEmail.setVisibility(View.GONE);
                findViewById(R.id.textInputLayout3).setVisibility(View.GONE);
            } else {
                TextInputLayout filledTextField = (TextInputLayout) findViewById(R.id.textInputLayout3);
                filledTextField.setHint(strTitleName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        /*Assign Image or logo*/
        Y_SystemInfo.imgvw_logo = (ImageView)findViewById(R.id.logo);
        Y_SystemInfo.imgvw_logo.setScaleType(ImageView.ScaleType.FIT_START);
        // Uses Y_SystemInfo.v_logo as last read by Z0_UserPin.
        Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));

        Y_SystemInfo.editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.editText1.setError(null);
            }
        });
        Y_SystemInfo.editMoblie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.editMoblie.setError(null);
            }
        });
        Y_SystemInfo.editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Y_SystemInfo.editEmail.setError(null);
            }
        });


        Y_SystemInfo.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {/*Hide Key Board*/
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // If nothing has focus the exception is printed and validation continues.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                    try{
                        e.printStackTrace();
                    }catch (Exception k){
                        k.printStackTrace();
                        return;
                    }
                }
                try {
                    String v_rName = Y_SystemInfo.editText1.getText().toString();
                    String v_mName = Y_SystemInfo.editMoblie.getText().toString();
                    String v_eName = Y_SystemInfo.editEmail.getText().toString();
                    /*Name Validation*/
                    if (Y_SystemInfo.editText1.getVisibility() == View.VISIBLE && v_rName.length() == 0) {
                        Y_SystemInfo.editText1.setError("Enter Name");
                        return;
                    }

                    /*Number Validation*/
                    if (Y_SystemInfo.editMoblie.getVisibility() == View.VISIBLE) {
                        if (v_mName.length() == 0) {
                            Y_SystemInfo.editMoblie.setError("Enter Mobile No. can not be blank");
                            return;
                        } else if (v_mName.trim().length() != 10) {
                            Y_SystemInfo.editMoblie.setError("Mobile No. should be 10 Digits");
                            return;
                        }
                    }
                    /*Email Validation*/
                    if (Y_SystemInfo.editEmail.getVisibility() == View.VISIBLE) {
                        if (v_eName.length() == 0) {
                            Y_SystemInfo.editEmail.setError("Email can not be blank");
                            return;
                        } else if (!v_eName.trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                            Y_SystemInfo.editEmail.setError("Invalid Email");
                            return;
                        }
                    }
                    /*Class Select Validation*/
                    if (Y_SystemInfo.spinner_class.getSelectedItemPosition() == 0) {
                        setSpinnerError(Y_SystemInfo.spinner_class, "Class");
                        return;
                    }

                    // v_mob_no keeps the mobile text as entered, while v_s1NM gets it trimmed.
                    Y_SystemInfo.v_mob_no = v_mName;

                    /*Assign Values it's Static address*/
                    Y_SystemInfo.v_st_name = v_rName.trim();
                    Y_SystemInfo.v_s1NM = v_mName.trim();
                    Y_SystemInfo.v_s2NM = v_eName.trim();
                    // v_CourseID was set by the spinner listener from the value list.
                    Y_SystemInfo.v_s3C1N = Y_SystemInfo.v_CourseID;

                    /*Check Network Access*/
                    if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                        /*Set Progress Dialog*/
                        Y_SystemInfo.progressDialog = new ProgressDialog(Z1A_Register.this);
                        Y_SystemInfo.progressDialog.setMessage("Please wait...");

                        /*Call Async Task Registration API*/
                        new Async_Reg_Mbl();
                    } else
                        Y_SystemInfo.constant_data_file.no_network(Z1A_Register.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the spinner's selected TextView with an error, recolors it, replaces its text with the
     * given word and opens the dropdown; when the selected view is null or not a TextView nothing
     * changes.
     */
    private void setSpinnerError(Spinner spinner, String error){
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView instanceof TextView)
        {
            spinner.requestFocus();
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView.setError("error");  // any name of the error will do
            selectedTextView.setTextColor(Y_SystemInfo.context.getResources().getColor(R.color.SYS_ERRTXT)); //text color in which you want your error message to be displayed
            selectedTextView.setText(error); // actual error message
            spinner.performClick(); // to open the spinner list if error is found.

        }
    }

    public void call_NextApi() {
        try {   /*Check Network Access*/
            if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
                /*Set Progress Dialog*/
                Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
                Y_SystemInfo.progressDialog.setMessage("Please wait...");
                // v_vcode is copied into v_entered_vcode only when non-null and non-empty;
                // otherwise v_entered_vcode keeps its earlier value.
                if(Y_SystemInfo.v_vcode != null && !Y_SystemInfo.v_vcode.isEmpty() && !Y_SystemInfo.v_vcode.equalsIgnoreCase("")){
                    Y_SystemInfo.v_entered_vcode = Y_SystemInfo.v_vcode;
                }
                /*Call Async Task VCODE API*/
                new Async_VCODE();
            } else {
                /*Refresh False*/
                Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
                Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starting Z0_UserPin re-runs its onCreate, which clears the user_data preferences unless
        // "loggedin" is "true".
        startActivity(new Intent(Z1A_Register.this, Z0_UserPin.class));
        finish();
    }

}
