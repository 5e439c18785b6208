/*
 * Serves as the app's home screen. onCreate copies the saved session from the "user_data"
 * preferences into static fields on Y_SystemInfo, sizes grid rows by the screen's diagonal, opens
 * the local database and constructs the home loaders. A tap on the grid reloads the
 * comma-separated service codes and passes the tapped code to callActivity, which sets
 * Y_SystemInfo.v_landHome (and often v_HOMESECTION), starts the matching screen and finishes this
 * one. Nearly all state is shared through Y_SystemInfo statics, so Y_SystemInfo.context and
 * sharedPreferences must be assigned in onCreate before any other method here runs.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_SubjectCourse;
import quavadex.ApiFile.Async_SubjectTest;
import quavadex.ApiFile.Async_Z1_Home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class X_Home extends AppCompatActivity {

	ProgressBar wbVw_progressBar;
	Button close_btn;
	RelativeLayout rootLayout;
	String v_response_str = "";
	/**
	 * Set by the first back press and cleared by a runnable posted 3000 ms later; a second press
	 * while it is still true exits.
	 */
	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned first because every later step here uses this static instead of this, including
		// the dialogs, toasts and intents in callActivity and CallLogOut.
		Y_SystemInfo.context = this;
		Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
		Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences
				.getString("ThemeType", ""));
		Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences
				.getString("mid", "");

		setContentView(R.layout.x_home);

		Y_SystemInfo.gridView = (GridView) findViewById(R.id.gridView1);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		rootLayout.setBackgroundColor(Color
				.parseColor(getResources().getString(R.color.BGR_APP)));

		// Check Screen Size to support in any devices
		DisplayMetrics dm = Y_SystemInfo.context.getResources()
				.getDisplayMetrics();
		// Density times 160 gives dots per inch; pixels divided by that give inches, and the
		// diagonal is the hypotenuse. For example, 1080x1920 at density 3.0 gives 480 dpi, 2.25 by
		// 4 inches and a diagonal of about 4.59 inches, so rows get 180.
		double dpi = dm.density * 160.0F;
		double x = Math.pow(dm.widthPixels / dpi, 2);
		double y = Math.pow(dm.heightPixels / dpi, 2);
		double screenInches = Math.sqrt(x + y);
		double screenInches1 = screenInches;

		// The row height is in raw pixels, not dp: 250 for diagonals over six inches, 180 for all
		// others, including exactly six.
		if (screenInches1 > 6) {
			Y_SystemInfo.Linerlayout_dispParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 250);
		} else {
			Y_SystemInfo.Linerlayout_dispParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 180);
		}
		// Resets the test flag and the three active-button references each time the home screen is
		// created, so nothing carries over from a previous visit.
		Y_SystemInfo.API_TESTON = "FALSE";
		Y_SystemInfo.v_ActiveBtn = null;
		Y_SystemInfo.v_ActiveCourseBtn = null;
		Y_SystemInfo.v_ActiveTestBtn = null;
		Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString(
				"home_call", "");
		Y_SystemInfo.v_CNAME = Y_SystemInfo.sharedPreferences.getString(
				"cname", "");
		Y_SystemInfo.v_SCOURSENM = Y_SystemInfo.sharedPreferences.getString(
				"SCOURSENM", "");
		Y_SystemInfo.v_st_name = Y_SystemInfo.sharedPreferences.getString(
				"username", "");
		Y_SystemInfo.v_appVersion = Y_SystemInfo.constant_data_file
				.get_AppVersion(Y_SystemInfo.context);
		Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob",
				"");
		// Read as an int, with 0 when no "cid" has been stored.
		Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid", 0);
		Y_SystemInfo.v_pin = Y_SystemInfo.sharedPreferences.getString("pin", "");
		Y_SystemInfo.v_pass = Y_SystemInfo.sharedPreferences.getString("password", "");
		Y_SystemInfo.v_REFID = Y_SystemInfo.sharedPreferences.getString(
				"refid", "");
		Y_SystemInfo.applogo = Y_SystemInfo.sharedPreferences.getString(
				"applogo", "");
		Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.sharedPreferences.getString(
				"services", "");
		Y_SystemInfo.v_ACTSERVICE = Y_SystemInfo.sharedPreferences.getString(
				"actservices", "");
		Y_SystemInfo.v_mod_id = Y_SystemInfo.sharedPreferences.getString(
				"modid", "");

		Y_SystemInfo.v_sname = Y_SystemInfo.v_st_name;
		Y_SystemInfo.profilePayUrl = Y_SystemInfo.sharedPreferences
				.getString("payurl", "");
		Y_SystemInfo.profileUpdateUrl = Y_SystemInfo.sharedPreferences
				.getString("profileupdateurl", "");

		Y_SystemInfo.actionBar = this.getSupportActionBar();
		String v_actionbar_txt = "";
		// Called with an empty title and an empty second argument.
		Y_SystemInfo.constant_data_file.set_ActionBar(v_actionbar_txt, "");
		Y_SystemInfo.v_devID = Y_SystemInfo.constant_data_file
				.get_WIFIMacAddress(Y_SystemInfo.context);

		// Create Database..
		if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen()) {
			Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase(
					"eduapp_database", MODE_PRIVATE, null);
		}

		Y_SystemInfo.v_callNotify = 1;
		Y_SystemInfo.v_callNotServ = 0;
		Y_SystemInfo.v_HOMESECTION = "";

		TextView txt_MemberInfo = (TextView) findViewById(R.id.txtMemberInfo);
		(new Y_SystemInfo()).MemberInfo(txt_MemberInfo);

		if (Y_SystemInfo.v_call_api.equalsIgnoreCase("0")) {
			try {
				if (Y_SystemInfo.check_internet_connectivity
						.isNetworkAvailable(Y_SystemInfo.context)) {
					// Only schedules the preference writes; they land about two seconds later,
					// after the rest of onCreate has run.
					reset_val_mdl(Y_SystemInfo.context);
					Y_SystemInfo.progressDialog = new ProgressDialog(
							this);
					Y_SystemInfo.progressDialog.setMessage("Please wait...");
					// Cleared here; the click path does not read this null, because
					// get_chk_service reloads the value from preferences first.
					Y_SystemInfo.v_SHOWSERVICE = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Async_Z1_Home is constructed in both branches. The subject course and test loaders are
		// added only when the network is up and the last landing was "LOGIN", and v_text_1 is set
		// only on the connected path.
		if (Y_SystemInfo.check_internet_connectivity
				.isNetworkAvailable(Y_SystemInfo.context)) {
			if (Y_SystemInfo.v_landHome.equalsIgnoreCase("LOGIN")) {
				Y_SystemInfo.v_CallSubjectApiSwip = "";
				new Async_SubjectCourse();
				new Async_SubjectTest();
			}
			Y_SystemInfo.v_text_1 = "fromHomeScreen";
			new Async_Z1_Home();
		} else {
			new Async_Z1_Home();
		}

		Y_SystemInfo.v_from_screen = "40";
		Y_SystemInfo.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Any exception, including a position past the end of the list, is caught and
				// printed, so a failed tap opens nothing.
				try {
					get_chk_service();
					callActivity(Y_SystemInfo.arr_gridArray.get(position).serviceCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	// Reloads the enabled service codes and the module id from preferences. A tap opens the
	// code its tile carries, since the grid leaves out codes it does not know.
	void get_chk_service() {
		try {
			Y_SystemInfo.v_SHOWSERVICE = Y_SystemInfo.sharedPreferences
					.getString("services", "");
			Y_SystemInfo.v_mod_id = Y_SystemInfo.sharedPreferences.getString(
					"modid", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// call Activity
	void callActivity(String v_service_name) {
		try {

			// Trims spaces left by the split, so a stored "A, U" still yields "U".
			v_service_name = v_service_name.trim();
			// A non-empty result is shown as a toast and nothing is opened.
			String v_caps = (new Y_SystemInfo()).checkLMSServicesAct(Y_SystemInfo.v_package_name, v_service_name);
			if (!v_caps.equalsIgnoreCase("")) {
				Toast.makeText(Y_SystemInfo.context, v_caps, Toast.LENGTH_LONG).show();
				return;
			}
			// Cleared before every dispatch, so only the test case can leave a locked exam id set.
			Y_SystemInfo.LockedEXID="";
			// Each case sets its landing state, starts its screen and finishes this activity. "T"
			// only shows a toast and stays here; an unknown code matches no case and does nothing.
			switch (v_service_name) {
				case "A": // NOTIFICATION
					Y_SystemInfo.v_push_notiCall = "";
					Y_SystemInfo.v_landHome = "NOTIFICATION";
					startActivity(new Intent(Y_SystemInfo.context, A0_Notification.class));
					finish();
					break;
				case "U": // COURSE
					Y_SystemInfo.v_landHome = "COURSE";
					Y_SystemInfo.v_HOMESECTION = "COURSE";
					startActivity(new Intent(Y_SystemInfo.context, U0_SubjectCourse.class));
					finish();
					break;
				case "C": // VIDEO
					Y_SystemInfo.v_landHome = "VIDEO";
					Y_SystemInfo.v_HOMESECTION = "VIDEO";
					startActivity(new Intent(Y_SystemInfo.context, C0_SubjectVideo.class));
					finish();
					break;
				case "G": // ENOTES
					Y_SystemInfo.v_landHome = "ENOT";
					Y_SystemInfo.v_HOMESECTION = "ENOT";
					startActivity(new Intent(Y_SystemInfo.context, G0_SubjectENote.class));
					finish();
					break;
				case "H": // EDOCS
					Y_SystemInfo.v_landHome = "EDOC";
					Y_SystemInfo.v_HOMESECTION = "EDOC";
					startActivity(new Intent(Y_SystemInfo.context, H0_SubjectEDoc.class));
					finish();
					break;
				case "R": // LINK
					Y_SystemInfo.v_landHome = "LINK";
					Y_SystemInfo.v_HOMESECTION = "LINK";
					startActivity(new Intent(Y_SystemInfo.context, R0_SubjectLink.class));
					finish();
					break;
				case "T": // INTERACTIVE
					Y_SystemInfo.v_landHome = "Interactive";
					Toast.makeText(Y_SystemInfo.context, "Interactive Video Sessions. Coming Soon...", Toast.LENGTH_LONG).show();

					break;
				case "M": // ASSIGNMENT
					Y_SystemInfo.v_landHome = "Assignments";
					Y_SystemInfo.v_HOMESECTION = "ASSIGNMENTS";
					startActivity(new Intent(Y_SystemInfo.context, M0_SubjectAssignment.class));
					finish();

					break;
				case "N": // DOUBT
					Y_SystemInfo.v_landHome = "DOUBT";
					Y_SystemInfo.v_HOMESECTION = "DOUBT";
					startActivity(new Intent(Y_SystemInfo.context, N0_SubjectDoubt.class));
					finish();
					break;
				case "S": // TEST
					Y_SystemInfo.v_LABMODE = "TRUE";
					Y_SystemInfo.v_callNotify =0;
					Y_SystemInfo.v_landHome = "TESTS";
					Y_SystemInfo.v_HOMESECTION = "TEST";
					// commit writes synchronously, so "lockedexid" is stored before either test
					// screen is started.
					Y_SystemInfo.LockedEXID= (new Y_SystemInfo()).GetLockedExid();

					SharedPreferences.Editor Shared_var = Y_SystemInfo.sharedPreferences.edit();
					Shared_var.putString("lockedexid",Y_SystemInfo.LockedEXID);
					Shared_var.commit();

					  // With no locked id the subject test list opens; otherwise S1_Test opens
					  // directly.
					  if (Y_SystemInfo.LockedEXID.equalsIgnoreCase("")){
						  startActivity(new Intent(Y_SystemInfo.context,S0_SubjectTest.class));
					  }
					  else{
						  startActivity(new Intent(Y_SystemInfo.context, S1_Test.class));
					  }

					finish();
					break;
				case "F": // RESULT
					Y_SystemInfo.v_landHome = "RESULTS";
					startActivity(new Intent(Y_SystemInfo.context, F0_Result.class));
					finish();

					break;
				case "V": // LEARNING SCORE
					Y_SystemInfo.v_landHome = "LSCORE";
					// Y_WebView gets its address and title through statics, which must be set
					// before it starts.
					Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.v_LRNSCOREURL;
					Y_SystemInfo.WebViewSub = "Attendance";
					startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
					finish();
					break;
				case "K": // HELPDESK
					Y_SystemInfo.v_landHome = "HELPDESK";
					startActivity(new Intent(Y_SystemInfo.context, K0_HelpDesk.class));
					finish();
					break;
				case "I": // FEEDBACK
					Y_SystemInfo.v_landHome = "FEEDBACK";
					startActivity(new Intent(Y_SystemInfo.context, I0_FeedbackList.class));
					finish();
					break;
				case "J": // PROFILE
					Y_SystemInfo.v_landHome = "PROFILE";
					startActivity(new Intent(Y_SystemInfo.context, J0_Profile.class));
					finish();
					break;
				case "Q": // ACCOUNTS
					Y_SystemInfo.v_landHome = "ACCOUNTS";
					startActivity(new Intent(Y_SystemInfo.context, Q0_Accounts.class));
					finish();

					break;

				case "L": // APPLICATIONS
					Y_SystemInfo.v_landHome = "APPLICATION";
					Y_SystemInfo.WebViewUrl_address = Y_SystemInfo.profilePayUrl;
					Y_SystemInfo.WebViewSub = "Fees & Purchase";
					startActivity(new Intent(Y_SystemInfo.context, Y_WebView.class));
					finish();

					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_help_icon, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Passes the tapped item id and the screen name "Home".
		Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),
				"Home");
		return super.onOptionsItemSelected(item);
	}

	/**
	 * ERRNUM 2 gives the new-version message; any other value gives the account-altered message.
	 * The dialog cannot be cancelled, so its single button is the only way out, and that button
	 * always ends the app.
	 */
	public void CallLogOut(final long ERRNUM) {
		try {
			// setup the alert builder
			// get intent/message according to error code
			String v_ERRMSG = ERRNUM == 2 ? "An update version of "
					+ Y_SystemInfo.v_appName
					+ " has been released. Please download the update to use this app."
					: "Your App Account Services/Status/Device has been altered. You are required to logout and login again.";
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Y_SystemInfo.context);
			builder.setTitle("Update");
			builder.setMessage(v_ERRMSG);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setCancelable(false);
			builder.setPositiveButton("Update",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A failure while cleaning is printed and the rest of the handler
							// still runs.
							try {
								(new Y_SystemInfo()).CleanDevice();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Tries the store app's market URI first; if no activity handles it,
							// the ActivityNotFoundException branch opens the web store address for
							// the same saved "packageName".
							if (ERRNUM == 2) {
								// -----Open Google Play store to make a
								// update----------
								try {
									Y_SystemInfo.context
											.startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ Y_SystemInfo.sharedPreferences
															.getString(
																	"packageName",
																	""))));
								} catch (ActivityNotFoundException e) {
									Y_SystemInfo.context
											.startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
													.parse("http://play.google.com/store/apps/details?id="
															+ Y_SystemInfo.sharedPreferences
															.getString(
																	"packageName",
																	""))));
								}
							}

							// finish followed by System.exit(0) ends the process, even after the
							// store intent was started.
							finish();
							System.exit(0);
						}
					});
			builder.show();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Shows a "Refreshing..." dialog, then after 2000 ms on the calling thread's looper dismisses
	 * it and rewrites the flags in one commit. Every per-section "_call" flag becomes "0",
	 * "home_call" becomes "1" and "services_fetched" becomes "false".
	 */
	public void reset_val_mdl(final Context context) {
		try {
			final ProgressDialog progressDialog = new ProgressDialog(
					Y_SystemInfo.context);
			progressDialog.setMessage("Refreshing...");
			progressDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					// Preferences are fetched again from the passed context, so this also works
					// when the static was not yet set.
					Y_SystemInfo.sharedPreferences = context
							.getSharedPreferences("user_data",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor Shared_var = Y_SystemInfo.sharedPreferences
							.edit();
					Shared_var.putString("opportunity_call", "0");
					Shared_var.putString("notification_call", "0");
					Shared_var.putString("profile_call", "0");
					Shared_var.putString("feedback_call", "0");
					Shared_var.putString("quizpad_call", "0");
					Shared_var.putString("scorebooard_call", "0");

					Shared_var.putString("feedback_call", "0");
					Shared_var.putString("quizpad_call", "0");
					Shared_var.putString("ticket_call", "0");
					Shared_var.putString("attendance_call", "0");
					Shared_var.putString("download_call", "0");
					Shared_var.putString("usefull_link_call", "0");
					Shared_var.putString("home_call", "1");

					Shared_var.putString("ads_call", "0");
					Shared_var.putString("discussion_call", "0");
					Shared_var.putString("elearning_call", "0");
					Shared_var.putString("account_call", "0");
					Shared_var.putString("student_attendance_call", "0");

					Shared_var.putString("services_fetched", "false");
					Shared_var.commit();

				}
			}, 2000);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Queries every activity that answers MAIN with LAUNCHER and returns the class name of the
	 * first one whose package matches this app, ignoring case. It returns null when none matches.
	 */
	public static String getLauncherClassName(Context context) {

		PackageManager pm = context.getPackageManager();

		// create the intent with default start activity for your application
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				String className = resolveInfo.activityInfo.name;
				return className;
			}
		}

		return null;
	}

	@Override
	public void onBackPressed() {

		try {
			// On the second press within three seconds the normal back handling runs,
			// "services_fetched" is reset to "false" and the whole task is closed.
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();

				SharedPreferences.Editor Shared_var = Y_SystemInfo.sharedPreferences.edit();
				Shared_var.putString("services_fetched", "false");
				Shared_var.commit();

				// Your system level call to exit the app:
				if (Build.VERSION.SDK_INT >= 16) {
					// finishAffinity also closes any activities below this one that share its
					// affinity.
					finishAffinity();
				} else if (Build.VERSION.SDK_INT >= 21) {
					finishAndRemoveTask();
				}


				return;
			}


			// The first press only arms the flag and shows a toast built from the saved "appNM";
			// the posted runnable disarms it after 3000 ms.
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(Y_SystemInfo.context, "Press again to close " + Y_SystemInfo.sharedPreferences.getString("appNM", ""), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 3000);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

}
