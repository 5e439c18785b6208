package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Z1_Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Welcome screen after a log in (user name and password, or registration and OTP). The log in is
 * complete here, so "loggedin" is saved and later launches go straight home. The student's home
 * services are fetched on the "fromLoginScreen" path of Async_Z1_Home, which greets the student in
 * textView1; Enter then opens X_Home, which draws them.
 */
public class Z5_Enter extends AppCompatActivity {

	Button btn_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Y_SystemInfo.context = this;
		Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
		Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
		setContentView(R.layout.z5_enter);
		getSupportActionBar().hide();
		Y_SystemInfo.textView1 = (TextView) findViewById(R.id.txtWelcome);
		btn_enter = (Button) findViewById(R.id.btn_enter);

		/*Login Completed*/
		SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
		editor.putString("loggedin", "true");
		editor.commit();

		/*Parameters of the Home Call*/
		Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob", "");
		Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
		Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
		Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
		Y_SystemInfo.v_pass = Y_SystemInfo.sharedPreferences.getString("password", "");
		Y_SystemInfo.v_sname = Y_SystemInfo.sharedPreferences.getString("sname", "");
		Y_SystemInfo.v_appVersion = Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
		Y_SystemInfo.v_devID = Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);

		/*Get Home Services*/
		Y_SystemInfo.v_text_1 = "fromLoginScreen";
		Y_SystemInfo.v_SHOWSERVICE = null;
		Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
		Y_SystemInfo.progressDialog.setMessage("Please wait...");
		new Async_Z1_Home();

		/*Enter Home*/
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Z5_Enter.this, X_Home.class));
				finish();
			}
		});
	}
}
