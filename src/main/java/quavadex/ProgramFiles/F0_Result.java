/*
 * Shows the user's exam scores in an expandable list, with one group per exam and its detail rows
 * beneath. onCreate loads saved user values and stores views in the shared Y_SystemInfo statics.
 * show_data then reads the last cached response from the local scoreboard table and hands it to
 * display_data, which parses the JSON into headers and child lists and attaches the adapter. A
 * swipe-to-refresh, or a stored scorebooard_call flag of "0", goes through call_api, which falls
 * back to the cached data when there is no network. Only one group is kept open at a time, and on
 * newer Android versions expanding a group also needs storage permission.
 */
package quavadex.ProgramFiles;

import quavadex.ApiFile.Async_ScoreBoard;
import quavadex.listViewAdapter.ExpandableListAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class F0_Result extends AppCompatActivity {
	Bundle bundle;
	RelativeLayout ads_layout;
	LinearLayout ads_scroll_linearLayout;
	/**
	 * Request code that onRequestPermissionsResult matches to tell this storage request apart from
	 * any other.
	 */
	private final int REQUEST_CODE_EXTERNAL_PERMISSIONS = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Y_SystemInfo.context = this;
		Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data",MODE_PRIVATE);
		Y_SystemInfo.constant_data_file.setTheme(Y_SystemInfo.sharedPreferences.getString("ThemeType",""));

		setContentView(R.layout.f0_layout_result);

		Y_SystemInfo.expandableListView = findViewById(R.id.expandableListView);
		Y_SystemInfo.linearLayout = findViewById(R.id.linearLayout1);
		Y_SystemInfo.txtNoItemsMsg = findViewById(R.id.txtNoItemsMsg);
		Y_SystemInfo.txtNoItemsMsg.setVisibility(View.GONE);
		Y_SystemInfo.context = this;

		Y_SystemInfo.v_text_1 = "ScoreBoard";

		/* LOADING THE ACTIONBAR */
		Y_SystemInfo.actionBar = getSupportActionBar();
		Y_SystemInfo.constant_data_file.set_ActionBar("Scores", "");

		/* TO RETRIEVE CURRENT USER DATA */
		Y_SystemInfo.sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
		Y_SystemInfo.v_mob_no = Y_SystemInfo.sharedPreferences.getString("mob", "");
		Y_SystemInfo.v_mid = Y_SystemInfo.sharedPreferences.getString("mid", "");
		Y_SystemInfo.v_cid = Y_SystemInfo.sharedPreferences.getInt("cid",  0);
		Y_SystemInfo.v_call_api = Y_SystemInfo.sharedPreferences.getString("scorebooard_call", "");

		/* CREATING DYNAMIC DATABASE IF NOT EXIST */
		if (Y_SystemInfo.sqLiteDatabase == null || !Y_SystemInfo.sqLiteDatabase.isOpen())
			Y_SystemInfo.sqLiteDatabase = Y_SystemInfo.context.openOrCreateDatabase("eduapp_database", Context.MODE_PRIVATE,null);
		// One text column holding a raw JSON response, which show_data reads back so the list can
		// be shown from the cache without a network.
		Y_SystemInfo.sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS scoreboard(response_data varchar);");

		/* swipe to refresh */
		Y_SystemInfo.mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
		Y_SystemInfo.mSwipeRefreshLayout.setColorSchemeResources(R.color.SWIPE1_BLUE, R.color.SWIPE1_GREEN);
		Y_SystemInfo.mSwipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// method to call api to reload new data in layout
						call_api();
					}
				}
		);

		// Cached data is shown before any refresh, so the screen is filled even when call_api
		// cannot reach the network.
		show_data();

		// Only the exact value "0" (in any case) triggers a load, and the default empty string
		// does not. display_data writes "1" after a successful parse, so later visits rely on the
		// cache.
		if(Y_SystemInfo.v_call_api.equalsIgnoreCase("0")){
			call_api();
		}

		/**************** MEMBER INFO ****************/
		Y_SystemInfo.v_from_screen = "46";
		TextView Board = findViewById(R.id.txtMemberInfo);
		Y_SystemInfo systemInfo = new Y_SystemInfo();
		systemInfo.MemberInfo(Board);

		Y_SystemInfo.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// From Android 6.0 storage needs a runtime grant, while older versions got it at
				// install time, so the else branch just marks it granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int hasWriteExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// While the grant is missing the group still opens and Score_groupPosition is
					// saved, but lastExpandedPosition keeps its old value.
					if (hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
						Y_SystemInfo.Score_groupPosition = groupPosition;
						ActivityCompat.requestPermissions(F0_Result.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_EXTERNAL_PERMISSIONS);
					} else {
						// Collapses the previously open group so at most one exam is expanded. The
						// -1 check skips this on the first expansion.
						if (Y_SystemInfo.lastExpandedPosition != -1
								&& groupPosition != Y_SystemInfo.lastExpandedPosition) {
							Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
						}
						Y_SystemInfo.lastExpandedPosition = groupPosition;
						Y_SystemInfo.Score_groupPosition = groupPosition;
						Y_SystemInfo.StoragePerm = true;
					}
				} else {
					Y_SystemInfo.StoragePerm = true;
					if (Y_SystemInfo.lastExpandedPosition != -1
							&& groupPosition != Y_SystemInfo.lastExpandedPosition) {
						Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
					}
					Y_SystemInfo.lastExpandedPosition = groupPosition;
					Y_SystemInfo.Score_groupPosition = groupPosition;
				}
			}
		});

	}

	void call_api()
	{
		try{
			/* checking internet connection */
			if (Y_SystemInfo.check_internet_connectivity.isNetworkAvailable(Y_SystemInfo.context)) {
				/* CALL THE API IN BACKGROUND */
				Y_SystemInfo.progressDialog = new ProgressDialog(Y_SystemInfo.context);
				Y_SystemInfo.progressDialog.setMessage("Please Wait...");
				@SuppressLint("StaticFieldLeak") Async_ScoreBoard async_score_board = new Async_ScoreBoard();
			} else {
				show_data();
				Y_SystemInfo.constant_data_file.no_fresh_toast(Y_SystemInfo.context);
				Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads every row of scoreboard but keeps only the last response_data, since each row
	 * overwrites v_response_str. An empty table skips display_data and leaves the current list
	 * untouched.
	 */
	void show_data()
	{
		try{
			/*  RETRIEVE ROOT TABLE */
			Cursor c = Y_SystemInfo.sqLiteDatabase.rawQuery("Select * from scoreboard", null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					Y_SystemInfo.v_response_str = c.getString(c.getColumnIndex("response_data"));
				}
				/* 1) CALL (display_data) FUNCTION TO CREATE LAYOUT AND SHOW DATA  */
				display_data();
			}
			c.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/* 1) CREATE LAYOUT AND ALSO SHOW DATA */
	public void display_data() {
		// Rebuilds every list from the current v_response_str on each call, so a refresh replaces
		// the previous content instead of adding to it.
		try {
			Y_SystemInfo.list_1 = new ArrayList<String>();
			Y_SystemInfo.list_2 = new ArrayList<String>();
			Y_SystemInfo.listDataChild = new HashMap<String, List<String>>();
			// Cleared so that v_arr_1 to v_arr_9 stay index-aligned with list_1, holding one entry
			// per exam at position i.
			Y_SystemInfo.v_arr_1.clear();
			Y_SystemInfo.v_arr_2.clear();
			Y_SystemInfo.v_arr_3.clear();
			Y_SystemInfo.v_arr_4.clear();
			Y_SystemInfo.v_arr_5.clear();
			Y_SystemInfo.v_arr_6.clear();
			Y_SystemInfo.v_arr_7.clear();
			Y_SystemInfo.v_arr_8.clear();
			Y_SystemInfo.v_arr_9.clear();

			JSONObject starting_object = new JSONObject(Y_SystemInfo.v_response_str);
			JSONArray menu_array = starting_object.getJSONArray("ONLINERESULT");
			// Only the first element's MSG decides whether the whole array is treated as results.
			// An empty ONLINERESULT array throws here and ends in the catch below.
			JSONObject ft_Ohj = menu_array.getJSONObject(0);
			String cnd = ft_Ohj.getString("MSG");
			if (cnd.equalsIgnoreCase("true")) {
				for (int i = 0; i < menu_array.length(); i++) {
					JSONObject sub_object = menu_array.getJSONObject(i);
					Y_SystemInfo.v_arr_1.add(sub_object.getString("EXNO"));
					Y_SystemInfo.v_arr_2.add(sub_object.getString("EXTYP"));
					Y_SystemInfo.v_arr_3.add(sub_object.getString("SOLBTNSTS"));
					Y_SystemInfo.v_arr_4.add(sub_object.getString("SOLBTNTTL"));
					Y_SystemInfo.v_arr_5.add(sub_object.getString("MCODE"));
					Y_SystemInfo.v_arr_6.add(sub_object.getString("REFID"));
					Y_SystemInfo.v_arr_7.add(sub_object.getString("SHEETURL"));
					Y_SystemInfo.v_arr_8.add(sub_object.getString("ANLYSURL"));
					Y_SystemInfo.v_arr_9.add(sub_object.getString("SOLURL"));

					String v_percentage = "";
					try {
						// Example: MYSCORE "45" and MAX "60" give 45/60*100 = 75.00, shown as
						// "(75.00%)". A score of 0 or below gives "(0.00%)". If MYSCORE is not an
						// integer, the exception is swallowed and the suffix stays empty.
						if (Integer.parseInt(sub_object.getString("MYSCORE")) > 0) {
							String v_score = sub_object.getString("MYSCORE");
							String v_max = sub_object.getString("MAX");
							v_percentage = String.format("%.2f", (float) (Float.parseFloat(v_score) / Float.parseFloat(v_max)) * 100);
							v_percentage = "(" + v_percentage + "%)";
						} else {
							v_percentage = "(0.00%)";
						}
					}catch (Exception e){e.printStackTrace();}
					// The group header joins fields with "¡", so exam 12 scoring 45 of 60 becomes
					// "12¡<EXDT>¡45/60 (75.00%)". It is also the key into listDataChild, so exams
					// with identical headers share one entry and the later one wins.
					Y_SystemInfo.list_1.add(sub_object.getString("EXNO") + "¡" + sub_object.getString("EXDT") + "¡"+ sub_object.getString("MYSCORE") + "/" + sub_object.getString("MAX")+" "+v_percentage);

					/**************************************** LOADING SUB DATA *************************************************/
					Y_SystemInfo.list_2 = new ArrayList<>();
					Y_SystemInfo.list_2.add("Test Name ¡ " + sub_object.getString("EXNM"));
					// A value of "0" for percentile or rank is shown as NA instead of as a number.
					if (sub_object.getString("PRTILE").equalsIgnoreCase("0")) {
						Y_SystemInfo.list_2.add("Percentile ¡ NA");
					} else {
						Y_SystemInfo.list_2.add("Percentile ¡ " + sub_object.getString("PRTILE") + "%");
					}
					if (sub_object.getString("RANK").equalsIgnoreCase("0")) {
						Y_SystemInfo.list_2.add("Rank ¡ NA");
					} else {
						Y_SystemInfo.list_2.add("Rank ¡ " + sub_object.getString("RANK") + "/"+ sub_object.getString("EXSTCOUNT"));
					}
					JSONArray subject_array = sub_object.getJSONArray("RM");
					// Subject names and marks are reset for each exam and stay paired by index,
					// giving rows such as "Physics ¡ 32".
					Y_SystemInfo.v_arr_10 = new ArrayList<>();
					Y_SystemInfo.v_arr_11 = new ArrayList<>();
					if(subject_array.length()>0){
						for (int j = 0; j < subject_array.length(); j++) {
							JSONObject bd_o = subject_array.getJSONObject(j);
							Y_SystemInfo.v_arr_10.add(bd_o.getString("SNM"));
							Y_SystemInfo.v_arr_11.add(bd_o.getString("SMK"));
						}
					}

					for(int j=0;j<Y_SystemInfo.v_arr_10.size();j++){
						Y_SystemInfo.list_2.add(Y_SystemInfo.v_arr_10.get(j)+" ¡ "+Y_SystemInfo.v_arr_11.get(j));
					}
					// EXDT is parsed with the Date(String) constructor and reformatted as
					// day/month/two-digit year. A value that cannot be parsed throws, which ends
					// display_data before the adapter is set.
					Y_SystemInfo.list_2.add("Date ¡ " + new SimpleDateFormat("dd/MM/yy").format(new Date(sub_object.getString("EXDT"))));
					/************************************* LOADING SUB DATA END ******************************************/

					Y_SystemInfo.listDataChild.put(Y_SystemInfo.list_1.get(i), Y_SystemInfo.list_2);
				}
				// Attached only after every exam has been parsed, so a failure partway through
				// leaves the previous adapter in place.
				ExpandableListAdapter listAdapter = new ExpandableListAdapter();
				Y_SystemInfo.expandableListView.setAdapter(listAdapter);
				Y_SystemInfo.linearLayout.setVisibility(View.VISIBLE);
				Y_SystemInfo.linearLayout.setBackgroundColor(Color.parseColor(Y_SystemInfo.context.getResources().getString(R.color.BGR_CONTENT)));
				// Marks a successful load so onCreate no longer calls the API on its own. commit
				// writes the change synchronously.
				SharedPreferences.Editor spe = Y_SystemInfo.sharedPreferences.edit();
				spe.putString("scorebooard_call", "1");
				spe.commit();
			} else {
				// Shown when the first item's MSG is not "true". LOGERR is saved into v_log_err
				// only when its value is something other than "true".
				Y_SystemInfo.txtNoItemsMsg.setVisibility(View.VISIBLE);
				if(!ft_Ohj.getString("LOGERR").equalsIgnoreCase("true")){
					Y_SystemInfo.v_log_err = ft_Ohj.getString("LOGERR");
				}
			}
		} catch (Exception e) {
			// Stops the refresh spinner on any parse or view failure so the user can swipe again.
			Y_SystemInfo.mSwipeRefreshLayout.setRefreshing(false);
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_EXTERNAL_PERMISSIONS:
				// Prefilled as denied, so if the result arrays come back empty the check below
				// treats storage as denied.
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);

				for (int i = 0; i < permissions.length; i++) {
					perms.put(permissions[i], grantResults[i]);
				}

				// On a grant, applies the same one-open-group rule as the expand listener, using
				// the position saved in Score_groupPosition.
				if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					Y_SystemInfo.StoragePerm = true;
					if (Y_SystemInfo.lastExpandedPosition != -1
							&& Y_SystemInfo.Score_groupPosition != Y_SystemInfo.lastExpandedPosition) {
						Y_SystemInfo.expandableListView.collapseGroup(Y_SystemInfo.lastExpandedPosition);
					}
					Y_SystemInfo.lastExpandedPosition = Y_SystemInfo.Score_groupPosition;
				} else {
					Toast.makeText(Y_SystemInfo.context, "Storage Permission is Denied", Toast.LENGTH_SHORT).show();
					Y_SystemInfo.StoragePerm = false;
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

		// Handle action bar item clicks here.
		Y_SystemInfo.constant_data_file.open_help_dialog(item.getItemId(),"RESULT");
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// go_back runs after the default back handling has finished.
		Y_SystemInfo.constant_data_file.go_back();
	}
}
