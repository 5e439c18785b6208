/*
 * Login screen that first sets up shared state in the static Y_SystemInfo fields (this activity as
 * context, a database handle, package name, app version, root layout, logo view), which later
 * calls here and in other screens read back. A "loggedin" preference of "true" resets two flags
 * and jumps straight to X_Home. Otherwise it wipes the "user_data" preferences, starts the
 * package-detail fetch and asks for runtime permissions. Y_SystemInfo.v_text_1 records what
 * started a fetch: "" from here or callPINAPI, "BTN2_PRSD" from the without-PIN button, "CLD_PCKG"
 * from the login button. callNextClass works through Y_SystemInfo.context rather than this.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_Get_PCKGDTL;
import quavadex.ApiFile.Async_INFOMATTER;
import quavadex.ApiFile.Async_PIN;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Z0_UserPin extends AppCompatActivity {

	EditText edt_pin, edt_password;
	/**
	 * Request code passed to requestPermissions in isPermissionGranted and matched again in
	 * onRequestPermissionsResult; both places must use the same value.
	 */
	final private int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
	TextView txtAccept,txtWebsite,txtLoginInstr;
	Button btn_chk_pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else because the next lines pass Y_SystemInfo.context to
		// helpers, and callNextClass later casts it back to an activity.
		Y_SystemInfo.context = this;
		Y_SystemInfo.sqLiteDatabase = getBaseContext().openOrCreateDatabase("eduapp_database", MODE_PRIVATE, null);
		Y_SystemInfo.v_landHome = "LOGIN";
		Y_SystemInfo.v_package_name = getApplicationContext().getPackageName();
		Y_SystemInfo.v_appVersion = Y_SystemInfo.constant_data_file.get_AppVersion(Y_SystemInfo.context);
		// The login screen always applies "White", whereas Z1A_Register applies the saved
		// "ThemeType" preference.
		Y_SystemInfo.constant_data_file.setTheme("White");
		setContentView(R.layout.z0_userpin);
		getSupportActionBar().hide();
		Y_SystemInfo.linearLayout = (LinearLayout)findViewById(R.id.rootLayout);
		btn_chk_pin = (Button)findViewById(R.id.btn_chk_pin);
		Y_SystemInfo.btn_wthot_pin = (Button)findViewById(R.id.btn_wthot_pin);
		edt_pin = (EditText)findViewById(R.id.edt_pin);
		edt_password = (EditText)findViewById(R.id.edt_password);
		Y_SystemInfo.txtDntPinMsg = (TextView)findViewById(R.id.txtDntPinMsg);
		txtAccept = (TextView)findViewById(R.id.txtAccept);
        txtLoginInstr = (TextView)findViewById(R.id.txtLoginInstr);
        txtWebsite = (TextView)findViewById(R.id.txtWebsite);
        // LinkMovementMethod makes the anchor set below respond to taps; without it the link is
        // only styled text.
        txtWebsite.setMovementMethod(LinkMovementMethod.getInstance());

        // The fee instruction and link are shown only for this one package name; for any other
        // package they keep their layout visibility.
        if(Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.mkclearningapp")){
            txtLoginInstr.setText("To get Username and Password Pay the Course Fee.");
            txtWebsite.setText(Html.fromHtml("<a href='http://www.sample-classes.example'>Click Here</a>"));
            txtLoginInstr.setVisibility(View.VISIBLE);
            txtWebsite.setVisibility(View.VISIBLE);
        }

		// Resetting the typeface and then adding the transformation shows the password masked but
		// in the default font.
		edt_password.setTypeface(Typeface.DEFAULT);
		edt_password.setTransformationMethod(new PasswordTransformationMethod());

		/*Retrieve Shared Preferences*/
		Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);

		/*Get Information um wether loggedin or not*/
		Y_SystemInfo.v_text_1 = Y_SystemInfo.sharedPreferences.getString("loggedin", "");
		
		/*Check Logged in or not*/
		if(Y_SystemInfo.v_text_1.equalsIgnoreCase("true")){
			SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();
			editor.putString("home_call","0");
			editor.putString("callallapi","0");
			// commit writes synchronously, so both "0" flags are stored before X_Home is started.
			editor.commit();
			startActivity(new Intent(Z0_UserPin.this, X_Home.class));
			finish();
		}else{
			Y_SystemInfo.v_cid =0;
			// Every saved user_data value (cid, logo, label and the rest) is removed here, so the
			// logo read further down gives "" unless it has been stored again by then; v_cid 0
			// sends the first login press through getPCKGDTL.
			Y_SystemInfo.sharedPreferences.edit().clear().commit();
			try {
				/*Get Package Detail*/
				Y_SystemInfo.v_text_1 = "";
				getPCKGDTL();
				isPermissionGranted();
			}catch (Exception e){}
		}
		
		/*Login Information*/
		String v_liv =
				"<b>Device/Model Name : "+ new Y_Constant_Data_File().getDeviceName()+"</b>"+
				"<BR /><BR />LOGIN RESTRICTIONS<BR /><BR />One account can be used only on one platform at a time App or Browser."+
				"<BR /><BR />The Device from where you make your first App login is registered. Device can be changed only with permission of Administrator.";

		/*Print The Information*/
		txtAccept.setText(Html.fromHtml(v_liv));

		/*Assign Image or logo*/
		Y_SystemInfo.imgvw_logo = (ImageView)findViewById(R.id.logo);
		// FIT_START scales the logo to fit while keeping its aspect ratio and aligns it to the
		// top/left of the view.
		Y_SystemInfo.imgvw_logo.setScaleType(ImageView.ScaleType.FIT_START);
		/*Retrieve Shared Preferences*/
		Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		/*Get Logo Name if saved*/
		Y_SystemInfo.v_logo = Y_SystemInfo.sharedPreferences.getString("logo","");
		/*Print Available logo*/
		Y_SystemInfo.imgvw_logo.setImageBitmap(Y_SystemInfo.constant_data_file.get_bitmap(Y_SystemInfo.v_logo));

		/*Clear Errors On Click*/
		edt_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_password.setError(null);
			}
		});
		edt_pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_pin.setError(null);
			}
		});

		/*Get Device Id*/
		Y_SystemInfo.v_devID = Y_SystemInfo.constant_data_file.get_WIFIMacAddress(Y_SystemInfo.context);

		/*On Click Listener Online without User Pin*/
		Y_SystemInfo.btn_wthot_pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*Reset Veriables*/
				Y_SystemInfo.v_pin = null;
				Y_SystemInfo.v_pass = null;
				Y_SystemInfo.v_mob_no = null;

				// With no logo read, package details are fetched again tagged "BTN2_PRSD" and
				// Z1A_Register is not opened here; with a logo it opens directly.
				if(Y_SystemInfo.v_logo.length()==0){
					Y_SystemInfo.v_text_1 = "BTN2_PRSD";
					/*Get Package Detail*/
					getPCKGDTL();
				}else{
					startActivity(new Intent(Z0_UserPin.this, Z1A_Register.class));
					finish();
				}
			}
		});

		/*On Click Listener Enter Pin*/
		btn_chk_pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					/*Hide Key Board*/
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus returns null when nothing has focus; the resulting exception
					// is printed and the click still proceeds, since the inner return runs only if
					// printing itself throws.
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
					/*Get Entered Pin And Password*/
					Y_SystemInfo.v_pin = edt_pin.getText().toString();
					Y_SystemInfo.v_pass = edt_password.getText().toString();

					/*Validation Pin*/
					if (Y_SystemInfo.v_pin.length() == 0) edt_pin.setError("Enter Username");

					/*Validation Password*/
					if (Y_SystemInfo.v_pass.length() == 0) edt_password.setError("Enter Password");

					// Both empty checks above run first so both fields can show an error together;
					// the request goes ahead only when each is non-empty.
					if(Y_SystemInfo.v_pin.length()>0 && Y_SystemInfo.v_pass.length()>0){
						/*Is Username Contains # SYMBOL Then Return*/
						if(Y_SystemInfo.v_pin.contains("#") && !Y_SystemInfo.v_package_name.equalsIgnoreCase("eduapplet.com")){
							edt_pin.setError("Invalid Username");
							return;
						}

						/*Check Internet Connectivity*/
						if(Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)){
							/*Check Center Id Already Known*/
							if(Y_SystemInfo.v_cid != 0){
								// v_cid is reset to 0 in onCreate, so this direct call happens
								// only once something has set it non-zero; callPINAPI then
								// re-reads "cid" from preferences anyway.
								callPINAPI();
							}else {
								// Marks the fetch as started from the login button.
								Y_SystemInfo.v_text_1 = "CLD_PCKG";
								/*Get Package Detail*/
								getPCKGDTL();
							}

						}else{
							Y_SystemInfo.constant_data_file.no_network(getApplicationContext());
						}
					}

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns false only when the permission is not granted and no rationale should be shown;
	 * returns true when granted or when a rationale applies. It queues the permission whenever it
	 * is not granted.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}

	private void isPermissionGranted() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			List<String> list = new ArrayList<>();
			List<String> permissionsList = new ArrayList<String>();

			// READ_EXTERNAL_STORAGE is checked and queued only when the write check returned
			// false.
			if(!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				if(!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE)){
					list.add("Storage");
				}
			}
			if (!addPermission(permissionsList, Manifest.permission.CAMERA))
				list.add("CAMERA");
			if (addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
				list.add("AUDIO");

			// Only permissions found not granted are requested; the answer comes to
			// onRequestPermissionsResult with code 124.
			if (permissionsList.size() > 0) {
				requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			}
		}
	}

	/*call_api_when_pin*/
	public void callPINAPI() {
		try {
			/*Get Center Id*/
			Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);

			Y_SystemInfo.v_text_1 = "";

			/*Set Progress Dialog*/
			Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
			// The dialog is created with the current Y_SystemInfo.context and left in the shared
			// field; it is not shown here.
			Y_SystemInfo.progressDialog.setMessage("Please wait...");

			/*Call Login Api*/
			new Async_PIN();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void getPCKGDTL() {
		try {
			if (Y_SystemInfo.isNetworkAvailable(Y_SystemInfo.context)) {
				Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
				Y_SystemInfo.progressDialog.setMessage("Please wait...");

				// Both tasks are constructed back to back after one progress dialog is stored in
				// the shared field.
				new Async_Get_PCKGDTL();
				new Async_INFOMATTER();

			} else {
				Y_SystemInfo.constant_data_file.no_network(getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts Z5_Enter from, and finishes, whatever activity Y_SystemInfo.context holds; a context
	 * that is not an AppCompatActivity makes the cast throw.
	 */
	public void callNextClass(){
		/*Move to Next Activity*/
		Intent intent = new Intent(Y_SystemInfo.context, Z5_Enter.class);
		((AppCompatActivity) Y_SystemInfo.context).startActivity(intent);
		((AppCompatActivity) Y_SystemInfo.context).finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
				// Every checked permission starts as granted, so only permissions actually
				// returned in this result can turn the check below false.
				Map<String, Integer> perms = new HashMap<>();
				// Initial
				perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
				
				
				/*Retrieve Shared Preferences*/
				Y_SystemInfo.sharedPreferences = Y_SystemInfo.context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = Y_SystemInfo.sharedPreferences.edit();


				// Fill with results
				for (int i = 0; i < permissions.length; i++) {
					// Walks permissions and reads grantResults at the same index, relying on both
					// arrays having equal length.
					perms.put(permissions[i], grantResults[i]);
				}
				
				// Check that all permissions are granted
				if (grantResults.length > 0
						&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
				{
					// Within this branch both storage entries are already granted, so StoragePerm
					// is set to true.
					if(perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
						Y_SystemInfo.StoragePerm =true;
						editor.putString("StoragePerm", "true");
					}else{
						Y_SystemInfo.StoragePerm =false;
						editor.putString("StoragePerm", "false");
					}
				}
				else
				{
					// Only the preference is set to "false"; the static Y_SystemInfo.StoragePerm
					// keeps its previous value on this path.
					editor.putString("StoragePerm", "false");
					Toast.makeText(Y_SystemInfo.context, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
				}

				// One commit covers whichever branch ran.
				editor.commit();
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();       // Always call the superclass method first
		finish();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // finishAffinity closes every activity below this one in the task, so back leaves the
            // app instead of returning to an earlier screen.
            finishAffinity();
        }else if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        }
    }
}
