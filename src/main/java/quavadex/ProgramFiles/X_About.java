package quavadex.ProgramFiles;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen, opened by the app icon of the home screen: the app's logo, name and version and
 * the institute's name. Back and Up return to the home screen, which stays open below.
 */
public class X_About extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Y_SystemInfo.context = this;
		Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
		Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType", ""));
		setContentView(R.layout.x_about);

		Y_SystemInfo.actionBar = getSupportActionBar();
		Y_SystemInfo.constant_data_file.set_ActionBar("About", "");

		ImageView imgAppLogo = (ImageView) findViewById(R.id.imgAppLogo);
		imgAppLogo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.applogo));
		TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
		txtAppName.setText(Y_SystemInfo.sharedPreferences.getString("appNM", "") + "\nVersion " + Y_SystemInfo.constant_data_file.get_AppVersion(this));
		TextView txtCName = (TextView) findViewById(R.id.txtCName);
		txtCName.setText(Y_SystemInfo.sharedPreferences.getString("cname", ""));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
