/*
 * Holds the app's shared runtime state as public static fields, which one screen writes and
 * another later reads: session and login values, raw server responses, exam and subject lists,
 * widget references, and the shared Context, database and preferences. The instance methods are
 * helpers built on that state. They check connectivity, format RAM and storage sizes, map a
 * package name to a server host, check whether a service is active, reformat date strings, show
 * alerts, and run the logout flow, which wipes local data. `context`, `sqLiteDatabase` and
 * `sharedPreferences` must be assigned before CallLogOut, SHOWALERT, CleanDevice or GetLockedExid
 * run, because each of those dereferences them. ClearAllGlobalVariables resets most of the static
 * fields in place between sessions.
 */
package quavadex.ProgramFiles;

import quavadex.gridViewHelperClass.Home_Item;
import quavadex.listViewAdapter.Feedback_StickyListView;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Almost every field is static, so one value is shared by all screens and all instances. Only
 * RetService, DomainNm and ProjectNM belong to a particular instance.
 */
public class Y_SystemInfo {
    /**
     * ClearAllGlobalVariables resets every field here except v_cnf to null; v_cnf keeps its value
     * across a reset.
     */
    public static String v_mob_no, v_devID,v_msg, v_entered_vcode,v_vcode;
    public static String v_pin,v_pass;
    public static boolean v_cnf;

    /**
     * Raw response text and call markers carried between screens. ClearAllGlobalVariables sets
     * each of these to null.
     */
    public static String v_response_str, v_response_str_ads,
            v_push_id, v_log_err, v_push_noti_str, v_push_notiCall, v_call_api, v_callAllApi,
            v_call_notSer_api, v_moduleNM, v_appVersion;
    public static View view;
    /**
     * v_radio_id starts at 1, and ClearAllGlobalVariables puts it back to 1 rather than 0.
     */
    public static int v_type, v_radio_id = 1;
    /**
     * Counters that ClearAllGlobalVariables resets to 0.
     */
    public static int v_callNotify = 0,v_callNotServ=0, v_swipNotSer=0;
    /**
     * ClearAllGlobalVariables resets only part of this group. The v_updtSubTtl fields and
     * v_CallSubjectApiSwip are nulled, and of the subject responses only v_responseSubjectCourse
     * and v_responseSubjectTest are nulled. The other subject responses keep their values across a
     * reset.
     */
    public static String v_call_ads_api, v_responseInofMatter, v_responsePkgDetail,
            v_responseNotification, v_responseValidContent,v_updtSubTtlPROFILE,v_updtSubTtlHELPDESK,v_updtSubTtlFEEDBACK,v_CallSubjectApiSwip,v_CallSwipeQuery,
            v_responseSubjectCourse,v_responseSubjectVideo,v_responseSubjectENote,v_responseSubjectEDoc,v_responseSubjectLink,v_responseSubjectDoubt,v_responseSubjectAssignment,
        v_responseSubjectTest,v_responseSwipeQuery,v_updtSubTtlCOURSE,v_updtSubTtlVIDEO,v_updtSubTtlENOT,v_updtSubTtlEDOC,v_updtSubTtlLINK,v_updtSubTtlLIVECLASS,
        v_updtSubTtlASSIGNMENTS,v_updtSubTtlDOUBT,v_updtSubTtlRESULT,v_updtSubTtlTEST,v_updtSubTtlLSCORE,v_updtSubTtlACCOUNTS,v_updtSubTtlATTENDANCE,v_updtSubTtlAPPLICATION,v_updtSubTtlNOTIFICATION;
    public static String v_responseAllData, v_responseAllTest, v_responseTestStatus, v_responseInsertTestRecStatus, v_response_GetLockExidAttStatus,
            v_VdoStsResponse_str, v_VdoChatStsResponse, v_VdoChatResponses, v_DoubtsChatResponses, v_ChatRespTyp, v_DoubtChatRespTyp, v_retMsg;

    public static String v_ENQUIRY;
    public static String v_mid;
    public static String v_REFID;
    public static String v_USRFLD;
    public static String v_MCODE;
    public static String v_TOKEN;
    public static String v_SERVERIP;
    public static String v_ISADDMENHOST;
    public static String QzPad_Act, QzPad_TestIds, QzPad_OnlyTestId;
    public static String API_TESTON, v_CourseID, v_ERRNUM, v_LOGEXPDT, v_CNAME, v_RCDCNT, v_CIDCNT;
    public static String paysts, payurl, admcrdSts, admcrdUrl, v_ASSIGNMENTURL, v_PRIVACYURL, v_URLDEVSEIZE;


    public static String v_landHome, v_HOMESECTION;
    public static String v_sname;
    public static String v_SCOURSENM;
    public static String v_mod_id, v_logo, v_theme, v_media_path, v_label_cap, v_hlp_alt_ttl, v_text_1, v_text_2, v_text_3, v_API_KEY;
    public static String v_loger, v_url_address,applogo, v_error, v_txtAccept, v_txtEnter;
    /**
     * Starts false and is set back to false by ClearAllGlobalVariables.
     */
    public static boolean v_resErr = false;
    public static ActionBar actionBar;
    public static EditText editText1, editText2, editText3, editMoblie, editEmail;
    public static TextView textView1, textView2;
    public static Button btnClearTestList,btnToday,btnPrevWk,btnNxtWk,btnComing,btn_1,btn_2,btnActive,btnPassed,btnPay,eduPinsAllot;
    public static ExpandableListView expandableListView;

    public static HashMap<String, List<String>> listDataChild;
    /**
     * Starts at -1, and ClearAllGlobalVariables restores -1. Score_groupPosition follows the same
     * rule.
     */
    public static int lastExpandedPosition = -1;

    public static LinearLayout.LayoutParams Linerlayout_dispParam;

    public static HashMap<String, List<String>> NotificationListDetailChild;
    public static int Score_groupPosition = -1;
    public static File file_nm;
    public static String test_Instruction;

    public static String v_test_name, v_test_id, v_test_no, v_test_type, v_test_duration, test_attempted,
            v_getTestDuration,v_test_setNO,v_getFINBEFORETIME,v_getUPLDBEFORETIME,v_test_QNO,v_lgnCnt,v_notifyID, v_remainig_time, v_newNotifyId, v_start_data, v_end_data,
            v_DTStatus, v_test_ques_no, v_STESTNM;
    public static String[] v_arr_SubString;
    public static int v_cntActivity;

    public static int v_cntPending;
    public static String v_getEXID,v_getEXNO, v_getEXNM, v_getEXSTDT, v_getEXENDT, v_getCATEGORY, v_getSECTION, v_getSECTIONID, v_getPGTYPE, v_getSDT, v_getEDT, v_getQTIME, v_getEDETAILS, v_getURL, v_getURLASSIGNMENT, v_getQCNT, v_getDUR, v_getSERVERDATE;
    public static String v_response_home,SelctdLanguage,v_ExStTime,v_ExEndTime;
    /**
     * CleanDevice and GetLockedExid both call rawQuery on this handle, so it must be opened before
     * either runs. If it is null, each method catches the resulting exception and returns without
     * effect.
     */
    public static SQLiteDatabase sqLiteDatabase;
    public static Button btn_wthot_pin;
    public static TypedArray arr_navMenuIcons;
    public static String[] arr_navMenuTitle;
    public static ProgressDialog progressDialog;
    /**
     * CallLogOut and SHOWALERT build their dialogs on this Context and start activities from it,
     * and CleanDevice opens preferences through it. It must be set before those methods run.
     */
    public static Context context;
    /**
     * A single recorder is created when the class loads and is shared by every user of this field.
     */
    public static MediaRecorder recorder = new MediaRecorder();
    public static GridView gridView;
    public static String v_from_screen, v_getFLNM, v_getSTS;
    public static LinearLayout main_ads_layout, ads_layout;
    public static TableLayout tbl_layout;
    /**
     * ClearAllGlobalVariables empties this list in place instead of replacing it. Any code holding
     * a reference to it sees the now-empty list.
     */
    public static ArrayList<Home_Item> arr_gridArray = new ArrayList<Home_Item>();

    public static String v_EXSETTINGS, v_SUBID, v_Question, v_INSTR, v_OP1, v_OP2, v_OP3, v_OP4, v_OP5,
            v_OPLBL1, v_OPLBL2, v_OPLBL3, v_OPLBL4, v_OPLBL5, v_BlkTyp, v_AnsKey, v_MATROW, v_MATCOL, v_OPTID, v_OPTXT;


    public static WebView webView;

    public static ListView listView, lstView;
    public static Spinner spinner_class;
    public static String  v_Sel_Category;


    public static String v_ver_msg, v_appName, v_SHOWSERVICE, v_ACTSERVICE, v_LRNSCOREURL, v_package_name, v_LABMODE,v_vdochatFatchCall,v_doubtChatFatchCall,v_ApiSERVERDATE;
    public static String v_GVDOLSTID, vCallIntervalMethod, vCallDoubtIntervalMethod, v_CurrRecorededVoice, v_chatTempImgNm;
    public static String G_CAT, G_VID, G_VNAME, G_VDESCR, G_VKEY, G_STS, G_VSDT, G_STSTXT, G_VDOCHATSET, G_VDOPLAYERSET, G_PLAYER, G_PLAYERURL;
    public static String v_videoId, v_VideoNm, v_VideoDesc, v_avid, v_feedback_id;
    /**
     * These lists are created when the class loads. ClearAllGlobalVariables empties them in place,
     * so they are never null unless other code reassigns them.
     */
    public static ArrayList<String> v_arr_notid = new ArrayList<>(), v_arr_foldt = new ArrayList<>(), v_arr_remark = new ArrayList<>();

    public static String v_selDate,v_selTyp, v_selAction, v_selContentID,
            v_SelSubLinkID,v_SelSubLinkNM, v_SelSubListItem;
    public static ArrayList<String> v_arr_c1 = new ArrayList<>(),v_arr_c2 = new ArrayList<>(),v_arr_c3 = new ArrayList<>(),v_arr_Distinctc3 = new ArrayList<>(),v_arr_DistinctCategory = new ArrayList<>(),v_arr_INSTR = new ArrayList<>(),
            v_arr_1 = new ArrayList<>(), v_arr_2 = new ArrayList<>(), v_arr_3 = new ArrayList<>(), v_arr_4 = new ArrayList<>(), v_arr_5 = new ArrayList<>(), v_arr_6 = new ArrayList<>(),
            v_arr_EXSTBFDT = new ArrayList<>(),v_arr_EXFINBEFORETIME = new ArrayList<>(),v_arr_EXUPLDBEFORETIME = new ArrayList<>(),
            v_arr_7 = new ArrayList<>(), v_arr_8 = new ArrayList<>(), v_arr_9 = new ArrayList<>(), v_arr_10 = new ArrayList<>(), v_arr_11 = new ArrayList<>(), v_arr_12 = new ArrayList<>(), v_arr_13 = new ArrayList<>(),
            v_arr_exNo = new ArrayList<>(), v_arr_subNM = new ArrayList<>(), v_arr_setNO = new ArrayList<>(),
            v_arr_EXID = new ArrayList<>(), v_arr_ExSettings = new ArrayList<>(), v_arr_SubIDs = new ArrayList<>(),v_arr_BuyTestUrl = new ArrayList<>(),v_arr_EXNM = new ArrayList<>(),v_arr_QNO = new ArrayList<>(),v_arr_TempQNO = new ArrayList<>(),
            v_arrls_QID = new ArrayList<>(),v_arrls_OPTID = new ArrayList<>(),v_arrls_OPTXT = new ArrayList<>(),
            v_arrls_OPSTS = new ArrayList<>(),v_arr_COLOR = new ArrayList<>(),
            v_arr_GID = new ArrayList<>(),v_arr_GVID = new ArrayList<>(),v_arr_GFLAG = new ArrayList<>(),v_arr_GASSDATE = new ArrayList<>(),v_arr_GTIMESTMP = new ArrayList<>(),v_arr_GFORID = new ArrayList<>(),
            v_arr_GSMID = new ArrayList<>(),v_arr_GFNM = new ArrayList<>(),v_arr_GSNM = new ArrayList<>(),v_arr_GRESPONSE = new ArrayList<>(),v_arr_GRESPACCPT = new ArrayList<>(),v_arr_GRESPTYP = new ArrayList<>(),
            ans_txt = new ArrayList<>(),qtime = new ArrayList<>(),qstatus = new ArrayList<>(),arr_SelExSubID = new ArrayList<>(),arr_SelExSubNM = new ArrayList<>(),arr_SetNo = new ArrayList<>(),
            arrls_2 = new ArrayList<>(),arrls_3 = new ArrayList<>(),arrls_4 = new ArrayList<>(),arrls_5 = new ArrayList<>(),arrls_6 = new ArrayList<>(),arrls_7 = new ArrayList<>(),
            v_arr_feedback_id = new ArrayList<>(), v_arr_feedback_sts = new ArrayList<>(),v_arr_class = new ArrayList<>(),v_arr_SpinnerCourseValue = new ArrayList<>(),v_arr_SpinnerCourseText = new ArrayList<>();

    public static ArrayList<String> v_arr_AllEXID = new ArrayList<>(),v_arr_AllEXNO = new ArrayList<>(),v_arr_AllEXNM = new ArrayList<>(),v_arr_AllEXSTDT = new ArrayList<>(),v_arr_AllEXENDT = new ArrayList<>(),
            v_arr_AllPGTYPE = new ArrayList<>(),v_arr_AllCATEGORY = new ArrayList<>(),v_arr_AllSECTIONS = new ArrayList<>(),v_arr_AllSECTIONID = new ArrayList<>(),v_arr_AllSDT = new ArrayList<>(),
            v_arr_AllEDT = new ArrayList<>(),v_arr_AllQTIME = new ArrayList<>(),v_arr_AllEDETAILS = new ArrayList<>(),v_arr_AllURL = new ArrayList<>(),v_arr_URLASSIGNMENT = new ArrayList<>(),
            v_arr_AllQCNT = new ArrayList<>(),v_arr_AllEXDUR = new ArrayList<>(),v_arr_AllSTS = new ArrayList<>(),v_arr_AllBTNSTS = new ArrayList<>(),v_arr_AllEXSETTINGS = new ArrayList<>(),
            v_arr_AllDOCFLNM = new ArrayList<>(),v_arr_AllFINBEFORETIME = new ArrayList<>(),v_arr_AllUPLDBEFORETIME = new ArrayList<>();
    public static ArrayList<String> v_arr_SUBCOURSEID = new ArrayList<>(),v_arr_SUBCOURSENM = new ArrayList<>(),v_arr_SUBDOUBTID = new ArrayList<>(),v_arr_SUBDOUBTNM = new ArrayList<>(),
            v_arr_SUBVIDEOID = new ArrayList<>(),v_arr_SUBVIDEONM = new ArrayList<>(),v_arr_SUBENOTEID = new ArrayList<>(),v_arr_SUBENOTENM = new ArrayList<>(),
            v_arr_SUBEDOCID = new ArrayList<>(),v_arr_SUBEDOCNM = new ArrayList<>(),v_arr_SUBLINKID = new ArrayList<>(),v_arr_SUBLINKNM = new ArrayList<>(),
            v_arr_SUBTESTID = new ArrayList<>(),v_arr_SUBTESTNM = new ArrayList<>(),v_arr_SUBASSIGNMENTID = new ArrayList<>(),v_arr_SUBASSIGNMENTNM = new ArrayList<>();
    /**
     * ClearAllGlobalVariables resets v_cid, v_i, v_user_typ, v_test_Qqnt and v_arLenCount to 0.
     */
    public static int v_cid = 0,v_i = 0,v_user_typ = 0,v_test_Qqnt,v_arLenCount;
    /**
     * v_MAXEXID starts as null, but ClearAllGlobalVariables sets it to 0, so after a reset it
     * unboxes without error. v_DOUBTMAXEXID is not touched by the reset.
     */
    public static Integer v_DOUBTMAXEXID, v_MAXEXID;
    public static String v_ActiveBtn,v_ActiveVideoBtn,v_ActiveENoteBtn,v_ActiveEDocBtn,v_ActiveLinkBtn,v_ActiveDoubtBtn,v_ActiveAssignmentBtn;
    public static String v_SelSubCourseID, v_SelSubCourseNM, v_SelSubTestID, v_SelSubTestNM;
    public static int v_getQCount,v_btnClick=0;
    public static String v_ActiveCourseBtn,v_ActiveTestBtn;
    public static String v_SelSubVideoID,v_SelSubVideoNM,v_SelSubENoteID,v_SelSubENoteNM,v_SelSubEDocID,v_SelSubEDocNM,v_SelSubDoubtID,v_SelSubDoubtNM,v_SelSubAssignmentID,v_SelSubAssignmentNM;
    public static String LockedEXID;
    public static String v_type_msg,actTxt,btnNm,v_st_name,v_s1NM,v_s2NM,v_s3C1N,v_TKALL;


    public static String issueID, resolution, v_base64_img;
    public static AlertDialog.Builder alertDialogBuilder;
    public static List<String> list_1, list_2,notifList1TTL;
    public static String VdoChatResp,DoubtChatResp;
    /**
     * CallLogOut reads "packageName" from whatever file this currently points to. CleanDevice
     * reassigns it to the private "user_data" file and empties that file.
     */
    public static SharedPreferences sharedPreferences;
    public static int v_test_attempted = 0;
    public static LinearLayout linearLayout = null, linearLayout1 = null;
    /**
     * Per-instance fields. getServer overwrites DomainNm and getProjectName returns ProjectNM, so
     * each instance keeps its own copy of both.
     */
    String RetService="";
    String DomainNm = "app.example";
    String ProjectNM = "EduApplet3";
    public static String WebViewSub,WebViewUrl_address,set_ADMINID,set_TESTID,set_VIDEOPLAYER;
    public static SwipeRefreshLayout mSwipeRefreshLayout;
    public static StickyListHeadersListView stickyListView;
    public static ListView PopSubjectListView,NotifListView,C0SubjectVideoLstView,G0SubjectENoteLstView,H0SubjectEDocLstView,M0SubjectAssignmentLstView,N0SubjectDoubtLstView,R0SubjectLinkLstView,U0SubjectCourseLstView,S0SubTestLstView;

    public static FrameLayout frameLayout;
    public static TextView txtDntPinMsg,txtNoItemsMsg,txtLink;
    public static Camera mCamera;
    public static SurfaceView surfaceView;
    public static Context returnPageContext;
    public static ConnectivityManager v_connectivityManager;
    /**
     * Both lists start empty, but ClearAllGlobalVariables sets them to null rather than clearing
     * them. Code that adds to them after a reset must first assign a new list.
     */
    public static List<EditText> editTextList = new ArrayList<EditText>();
    public static List<Spinner> spinnerList = new ArrayList<Spinner>();

    /**
     * Shared helper instances created when the class loads.
     */
    public static Y_Constant_Data_File constant_data_file = new Y_Constant_Data_File();
    /**
     * check_internet_connectivity and Serv_Name are separate instances of this class. Each carries
     * its own DomainNm, which changes whenever getServer is called on it.
     */
    public static Y_SystemInfo check_internet_connectivity = new Y_SystemInfo();
    public static Y_Api_File api_file = new Y_Api_File();

    public static Y_SystemInfo Serv_Name = new Y_SystemInfo();

    public static boolean StoragePerm=false;
    public static String v_CurrentSTS,v_CurrentSec, v_SecSubmitted, v_QCOLOR,v_QUESSUB,v_RECVD_API_LABMODE;

    /**
     * Created once when the class loads, so it holds that moment until some code sets it.
     */
    public static Calendar myCalendar = Calendar.getInstance();
    public static boolean IsActiveQueTime = false;
    public static boolean IsActiveSecTime = false;
    /**
     * Both maps start as null and are set back to null by ClearAllGlobalVariables. Callers must
     * assign a map before use.
     */
    public static Map<Integer, String> map = null;
    public static Map<Integer, String> map_2 = null;
    public static ArrayList<String> arr_saved_qid = new ArrayList<String>();
    public static ArrayList<String> arr_saved_ans = new ArrayList<String>();
    public static ArrayList<String> arr_test_id = new ArrayList<String>();
    /**
     * Per-question lists of option names and option IDs, keyed by an Integer.
     * ClearAllGlobalVariables clears both maps in place.
     */
    public static Map<Integer, List<String>> option_name_list = new HashMap<Integer, List<String>>();
    public static Map<Integer, List<String>> option_id_list = new HashMap<Integer, List<String>>();

    /**
     * Three String-to-String maps that ClearAllGlobalVariables clears in place.
     */
    public static Map<String, String> HmpSectionTime = new HashMap<String, String>();
    public static Map<String, String> HmpSectionTimeRes = new HashMap<String, String>();
    public static Map<String, String> HmpSectionTimeTemp = new HashMap<String, String>();
    /**
     * ClearAllGlobalVariables resets all four of these to 0.
     */
    public static int GOptionType = 0, GQuestionJump=0, GSectionJump=0, GQuestionTime=0;

    /**
     * Declared as a HashMap but backed by a LinkedHashMap, so iteration follows insertion order.
     * ClearAllGlobalVariables does not clear this map.
     */
    public static HashMap<String,String> data_arr_uploadTest = new LinkedHashMap<String, String>();
    public static ImageView imgvw_logo;

    public static Spinner ddlMonth;
    public static Feedback_StickyListView listViewAdapter;
    public static LinearLayout memberInfoLayout;
    public static ListView messages_view;
    public static Button btnLang1;
    public static Button btnLang2;

    public static String profileValidUrl;
    public static String profileUpdateUrl,profilePayUrl;



    /**
     * Returns true only when the system reports an active network that is also connected. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a text such as "Ram: 1.5 GB / 3.7 GB, Internal: 10 GB / 25 GB". The RAM part is free
     * RAM over total RAM. The internal part shows available storage first, then total storage. If
     * any helper throws, the exception is caught and the text built so far, possibly "", is
     * returned.
     */
    public String GetMemoryUsage(Context a_context) {
        String v_mem_res = "";
        try {
            String v_free_mem = freeRamMemorySize(a_context);
            String v_total_mem = totalRamMemorySize(a_context);
            String v_intrn_tot_mem = getAvailableInternalMemorySize();
            String v_intrn_free_mem = getTotalInternalMemorySize();

            // Each helper returns a number followed by a unit, so these checks pass whenever the
            // helper calls complete.
            if (!v_free_mem.equalsIgnoreCase("") && !v_total_mem.equalsIgnoreCase("")) {
                v_mem_res = "Ram: " + v_free_mem + " / " + v_total_mem + "";
            }
            if (!v_intrn_tot_mem.equalsIgnoreCase("") && !v_intrn_free_mem.equalsIgnoreCase("")) {
                // The ", " separator is added only when the RAM part was already written.
                // Otherwise the internal part stands alone.
                if (!v_mem_res.equalsIgnoreCase("")) {
                    v_mem_res = v_mem_res + ", Internal: " + v_intrn_tot_mem + " / " + v_intrn_free_mem;
                } else {
                    v_mem_res = "Internal: " + v_intrn_tot_mem + " / " + v_intrn_free_mem;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_mem_res;
    }
    //getting available free RAM memory size
    public String freeRamMemorySize(Context a_context) {
        ActivityManager activityManager;
        ActivityManager.MemoryInfo memoryInfo;
        double availableMegs=0;
        activityManager = (ActivityManager) a_context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        long availableBytes = 0;

        activityManager.getMemoryInfo(memoryInfo);
        // Below JELLY_BEAN, availableBytes stays 0 and the method ends in the last branch with "0
        // Bytes".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            availableBytes = memoryInfo.availMem;
        }
        // The divisors are powers of 1024: 2^20 for MB, 2^30 for GB and 2^40 for TB. Dividing a
        // long by a double keeps the fraction.
        availableMegs = availableBytes / 1048576D;
        double availableGb = availableBytes / 1073741824D;
        double availableTb = availableBytes / 1099511627776d;

        // The "#.##" pattern keeps at most two decimals and drops trailing zeros. For example,
        // 3.456 becomes "3.46" and 8.0 becomes "8". DecimalFormat rounds half-even by default.
        DecimalFormat df1 = new DecimalFormat("#.##");
        if (availableTb>1){
            return df1.format(availableTb).concat(" TB");
        } else if (availableGb>1){
            return df1.format(availableGb).concat(" GB");
        } else if(availableMegs > 1) {
            return df1.format(availableMegs).concat(" MB");
        } else if(availableBytes/1024D>1){
            return df1.format(availableBytes / 1024D).concat(" KB");
        } else {
            return df1.format(availableBytes).concat(" Bytes");
        }
    }

    //getting Total RAM memory size
    public String totalRamMemorySize(Context a_context) {
        ActivityManager activityManager;
        ActivityManager.MemoryInfo memoryInfo;
        double totalMegs=0;
        activityManager = (ActivityManager) a_context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        long totalBytes = 0;

        activityManager.getMemoryInfo(memoryInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalBytes = memoryInfo.totalMem;
        }
        totalMegs = totalBytes / 1048576D;
        double totalGb = totalBytes / 1073741824D;
        double totalTb = totalBytes / 1099511627776d;

        DecimalFormat df1 = new DecimalFormat("#.##");
        if (totalTb>1){
            return df1.format(totalTb).concat(" TB");
        } else if (totalGb>1){
            return df1.format(totalGb).concat(" GB");
        } else if(totalMegs > 1) {
            return df1.format(totalMegs).concat(" MB");
        } else if(totalBytes/1024D>1){
            return df1.format(totalBytes / 1024D).concat(" KB");
        } else {
            return df1.format(totalBytes).concat(" Bytes");
        }
    }

    //Method to get Available Internal Memory Size
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        // From API level 18 the long getters are used. Older levels use the int getters, whose
        // results are widened into the long locals before they are multiplied.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // Both operands are long, so the product is computed in 64 bits.
        long aIM = availableBlocks * blockSize;

        double availableMegs = aIM / 1048576D;
        double availableGb = aIM / 1073741824D;
        double availableTb = aIM / 1099511627776d;

        DecimalFormat df1 = new DecimalFormat("#.##");
        if (availableTb>1){
            return df1.format(availableTb).concat(" TB");
        } else if (availableGb>1){
            return df1.format(availableGb).concat(" GB");
        } else if(availableMegs > 1) {
            return df1.format(availableMegs).concat(" MB");
        } else if(aIM/1024D>1){
            return df1.format(aIM / 1024D).concat(" KB");
        } else {
            return df1.format(aIM).concat(" Bytes");
        }
    }
    //Method to get Total Internal Memory Size
    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        long tIM = totalBlocks * blockSize;

        double totalMegs = tIM / 1048576D;
        double totalGb = tIM / 1073741824D;
        double totalTb = tIM / 1099511627776d;

        DecimalFormat df1 = new DecimalFormat("#.##");
        if (totalTb>1){
            return df1.format(totalTb).concat(" TB");
        } else if (totalGb>1){
            return df1.format(totalGb).concat(" GB");
        } else if(totalMegs > 1) {
            return df1.format(totalMegs).concat(" MB");
        } else if(tIM/1024D>1){
            return df1.format(tIM / 1024D).concat(" KB");
        } else {
            return df1.format(tIM).concat(" Bytes");
        }
    }
    /**
     * Selects a host by exact package name, stores it in this instance's DomainNm and returns it.
     * Several names fall through to one shared host. An unmatched name leaves DomainNm unchanged,
     * so it returns either the initial default or the host set by an earlier call on the same
     * instance. A null APKName makes the String switch throw NullPointerException.
     */
    public String getServer(String APKName) {
        switch (APKName) {
            case "eduapplet.mkclearningapp":
                DomainNm = "203.0.113.10";
                break;
            case "eduapplet.mmacademy":
                DomainNm = "203.0.113.11";
                break;
            case "eduapplet.sarvottamlive":
                DomainNm = "203.0.113.13";
                break;
            case "eduapplet.kesharresidents":
            case "eduapplet.theforcesfoundation":
            case "eduapplet.anapharmacyeducation":
            case "eduapplet.svscompetitiveclasses":
            case "eduapplet.gtest.org":
            case "eduapplet.gtest":
            case "eduapplet.dimensionscoachingcenter":
            case "eduapplet.kotacloud":
            case "eduapplet.inspirelearning":
            case "eduapplet.sasieduapp":
            case "eduapplet.universe.kerala":
            case "eduapplet.smartachievers":
            case "eduapplet.clatgurukulonlineclasses":
                DomainNm = "203.0.113.16";
                break;
            case "eduapplet.studyclub":
                DomainNm = "203.0.113.12";
                break;
            case "eduapplet.tacman":
                DomainNm = "203.0.113.15";
                break;
            case "eduapplet.bmpc":
                DomainNm = "203.0.113.14";
                break;
        }
        return DomainNm;
    }

    /**
     * Returns this instance's ProjectNM whatever arguments are passed.
     */
    public String getProjectName(String APKName, String TableID) {
        return ProjectNM;
    }

    /**
     * Returns "" when the access marker v_TKALL equals "ALL", ignoring case. Otherwise it returns
     * "Service not activated" if SERVICESTR does not occur anywhere in v_ACTSERVICE, and "" if it
     * does. The match is a plain substring test: with v_ACTSERVICE "VIDEO,TEST", SERVICESTR "TEST"
     * is found at index 6, so the result is "". When v_TKALL is not "ALL", v_ACTSERVICE must be
     * non-null or indexOf throws.
     */
    public String checkLMSServicesAct(String v_status,String SERVICESTR){
        String v_ACTSERVICE_current = v_ACTSERVICE;
        String message = "";
        // The null and empty checks run before the "ALL" comparison, so a null v_TKALL moves on to
        // the service check without throwing.
        if (v_TKALL != null && !v_TKALL.isEmpty() && !v_TKALL.equalsIgnoreCase("") && v_TKALL.equalsIgnoreCase("ALL")) {
            return message="";
        }
        else if(v_ACTSERVICE_current.indexOf(SERVICESTR) < 0){
            message = "Service not activated";
        }
        return message;
    }
        // Returns the current time when EndTime lies outside a 2 minute window around now, otherwise "false"
        public String VALIDATETIME(String EndTime){


            String currentDateandTime = "false";
            try {

                Date currentTime=Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                Calendar c = Calendar.getInstance();
                long minus2MinInMillis = (c.getTimeInMillis())-120000;//Subtracted 120 sec(milliseconds) from current time.
                long plus2MinInMillis = (c.getTimeInMillis())+120000;

                // The current time is formatted to the minute with the same pattern that is used
                // to parse EndTime, so both the returned value and the parsed value drop their
                // seconds.
                String formattedNow = sdf.format(currentTime);

                if (EndTime.equalsIgnoreCase("") || EndTime.isEmpty() || EndTime == null) {
                    currentDateandTime = formattedNow;
                }

                c.getTime();
                Date date = new Date(minus2MinInMillis);
                Date date2 = new Date(plus2MinInMillis);


                Date EndTime1 = sdf.parse(EndTime);


                // Checks the lower edge first: if now minus two minutes is at or after EndTime,
                // EndTime lies at or before the start of the window.
                if(date.compareTo(EndTime1) >= 0){
                    return formattedNow;
                } else if(date2.compareTo(EndTime1) <= 0){
                    return formattedNow;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentDateandTime;
        }


    /**
     * Writes "name [ REFID ]" into the given view, for example "S1 [ R7 ]", only when both v_sname
     * and v_REFID are non-empty. If either is null, equalsIgnoreCase throws, the exception is
     * caught, and the view keeps its existing text.
     */
    public void MemberInfo(TextView memberDetails) {
        try {
            if (!v_sname.equalsIgnoreCase("") && !v_sname.isEmpty() && v_sname != null) {
                if (!v_REFID.equalsIgnoreCase("") && !v_REFID.isEmpty() && v_REFID != null) {
                        memberDetails.setText(v_sname + " [ " + v_REFID +" ]");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reformats "yyyy-MM-dd HH:mm" input as "dd-MMM-yy HH:mm", with a short month name from the
     * default locale and a two-digit year. Returns null when parsing fails. Only ParseException is
     * caught, so a null PassDate throws to the caller. Parsing is lenient, so out-of-range fields
     * roll over into the next unit.
     */
    public String ConvertDateTimeFormat(String PassDate) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yy HH:mm");
        String day = null;
        try {
            Date date = input.parse(PassDate);
            day = output.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Turns "dd/MM/yyyy" into "dd-MMM-yy" using the default locale's short month name. It has the
     * same null and parse-failure behaviour as ConvertDateTimeFormat.
     */
    public String ConvertDateFormat(String PassDate) {
        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yy");
        String day = null;
        try {
            Date date = input.parse(PassDate);
            day = output.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }


/**
 * Same conversion as ConvertDateFormat, with caller-supplied patterns. An invalid pattern makes
 * the SimpleDateFormat constructor throw IllegalArgumentException before the try block, so it
 * reaches the caller. A string that does not parse returns null.
 */
public String ConvertSpecificDateFormat(String PassDate, String inPtrn, String outPtrn) {
    SimpleDateFormat input = new SimpleDateFormat(inPtrn);
    SimpleDateFormat output = new SimpleDateFormat(outPtrn);
    String day = null;
    try {
        Date date = input.parse(PassDate);
        day = output.format(date);
    } catch (ParseException e) {
        e.printStackTrace();
    }
    return day;
}


    /**
     * Shows a dialog that cannot be cancelled and whose message is chosen by ERRNUM. Unknown codes
     * get the generic re-login text. Pressing OK wipes local data for every code except
     * VERSIONUPDATEWITHOUTLOGOUT. The two explicit update codes then open the store page and end
     * the process. Every other code, including plain VERSIONUPDATE, goes to Z0_UserPin. A null
     * ERRNUM throws before the dialog is built and is caught, so nothing is shown.
     */
    public void CallLogOut(final String ERRNUM) {
        try {
            // The package name is read here, outside the click handler, so it is fixed when the
            // dialog is built. Both store links use this value.
            final String packageName = sharedPreferences.getString("packageName", "");
            String MSG = "There seems to be a change in your Account Services/Status/Device. You are required to Login again.";
            // The codes are compared ignoring case. The first matching branch sets the message,
            // and anything unmatched keeps the default.
            if (ERRNUM.equalsIgnoreCase("USERPASSFAILED")) {
                MSG = "Invalid Credentials!";
            } else if ((ERRNUM.equalsIgnoreCase("VERSIONUPDATE")) || (ERRNUM.equalsIgnoreCase("VERSIONUPDATEWITHOUTLOGOUT")) || (ERRNUM.equalsIgnoreCase("VERSIONUPDATEWITHLOGOUT"))) {
                MSG = "You are required to Update to Latest Version to keep using this App.";
            } else if (ERRNUM.equalsIgnoreCase("DEVICEMISMATCHED")) {
                MSG = "Account is in use on another Device. Please Contact Admin.";
            } else if (ERRNUM.equalsIgnoreCase("FORCELOGOUT")) {
                MSG = "You are required to Login again.";
            } else if (ERRNUM.equalsIgnoreCase("TESTON")) {
                MSG = "Test Mode is ON.\nFollowing Activities disabled.\n\n\u2022  Fresh Login";
            }
            new AlertDialog.Builder(context)
                    .setTitle("Validation Alert")
                    .setMessage(MSG)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    try {
                                        // CleanDevice runs before the store link is opened. For
                                        // VERSIONUPDATEWITHLOGOUT the preferences and tables are
                                        // therefore already gone, and the link relies on the
                                        // package name read before the dialog was built.
                                        if (!ERRNUM.equalsIgnoreCase("VERSIONUPDATEWITHOUTLOGOUT")) {
                                            CleanDevice();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if (ERRNUM.equalsIgnoreCase("VERSIONUPDATEWITHOUTLOGOUT") || ERRNUM.equalsIgnoreCase("VERSIONUPDATEWITHLOGOUT")) {
                                        try {
                                            // Tries the store app's market scheme first. If no
                                            // activity handles it, ActivityNotFoundException
                                            // switches to the web store page with the same package
                                            // id.
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                        }
                                        // Ends the process right after the store activity is
                                        // started, so the app cannot be used until it is updated.
                                        System.exit(0);
                                    } else {
                                        // Every path except the two explicit update codes ends
                                        // here. For VERSIONUPDATE this comes after the local data
                                        // has been wiped.
                                        context.startActivity(new Intent(context, Z0_UserPin.class));
                                    }
                                }
                            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with one OK button that only dismisses it. It
     * depends on the static context being usable for dialogs. Any failure while building the
     * dialog is caught, and then nothing is shown.
     */
    public void SHOWALERT(String v_alerttitle,String v_alertmsg) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(v_alerttitle)
                    .setMessage(v_alertmsg)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {}}).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the device out locally by emptying the "user_data" preferences and dropping every table
     * listed in sqlite_master except sqlite_master and sqlite_sequence. The table query runs
     * first. If the database handle is null, the outer catch returns before the preferences are
     * touched.
     */
    public void CleanDevice() {
        try {
            String deleteSQL = "DROP TABLE IF EXISTS ";
            Cursor c=sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name NOT IN ('sqlite_master', 'sqlite_sequence') AND type='table'", null);
            try {
                // Replaces the shared sharedPreferences reference, so later readers of that field
                // use the "user_data" file.
                sharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("loggedin", "");
                edit.clear();
                // commit writes synchronously, so the emptied preferences are stored before any
                // tables are dropped.
                edit.commit();
                edit.clear().commit();

                // Only these three session values are reset here. For a full reset,
                // ClearAllGlobalVariables must be called separately.
                v_text_1 = "";
                v_st_name=null;
                v_mid=null;
                // Reads all table names into a list first, so the cursor is fully read before any
                // DROP changes the schema it came from.
                List<String> tables = new ArrayList<String>();
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
                for (String tableName : tables) {
                    String dropQuery = deleteSQL+"'"+tableName+"'";
                    sqLiteDatabase.execSQL(dropQuery);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }  finally {
                // The finally block closes the cursor even when a drop or a preference call
                // throws.
                if(c!=null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the exid of the last row the cursor yields from testlist with status LOCKED or
     * SUBMITTED. The query has no ORDER BY, so that is whichever row SQLite returns last. It
     * returns "" when no row matches, or when the query fails, for example after CleanDevice has
     * dropped testlist.
     */
    public String GetLockedExid(){
        String FetchEXID="";
        try {
            Cursor c = sqLiteDatabase.rawQuery("Select exid from testlist where sts in('LOCKED','SUBMITTED') ", null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Each row overwrites FetchEXID, so only the final row's value is returned.
                while (!c.isAfterLast()) {
                    FetchEXID = c.getString(c.getColumnIndex("exid"));
                    c.moveToNext();
                }
            }else {
                c.close();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FetchEXID;
    }

    /**
     * Returns the session state to its starting values. Scalars go to 0, null or false, and lists
     * and maps are cleared in place. A few fields get specific values: v_radio_id 1,
     * v_RECVD_API_LABMODE "FALSE", v_MAXEXID 0, and -1 for the two position fields. Context,
     * database, preferences and widget references are left as they are. Everything runs in one try
     * block, so an exception partway through leaves all later fields unreset.
     */
    public void ClearAllGlobalVariables(){
        try {
            v_callNotify = 0;
            v_callNotServ = 0;
            v_swipNotSer = 0;
            DoubtChatResp=null;
            VdoChatResp=null;
            resolution=null;
            issueID=null;
            v_cid = 0; v_type = 0;
            v_radio_id = 1;
            v_test_attempted=0;
            v_i=0;v_btnClick=0;
            v_user_typ=0;v_test_Qqnt=0;v_arLenCount=0;
            v_cntActivity = 0;
            v_cntPending=0;
            v_getQCount=0;
            LockedEXID=null;
            v_CourseID=null;v_ERRNUM=null;

            v_landHome = null;
            v_HOMESECTION = null;
            v_updtSubTtlNOTIFICATION=null;v_updtSubTtlCOURSE=null;v_updtSubTtlVIDEO=null;v_updtSubTtlENOT=null;v_updtSubTtlEDOC=null;
            v_updtSubTtlLINK=null;v_updtSubTtlLIVECLASS=null;v_updtSubTtlASSIGNMENTS=null;v_updtSubTtlDOUBT=null;v_updtSubTtlRESULT=null;
            v_updtSubTtlTEST=null;v_updtSubTtlLSCORE=null;v_updtSubTtlHELPDESK=null;v_updtSubTtlFEEDBACK=null;v_updtSubTtlPROFILE=null;v_updtSubTtlACCOUNTS=null;v_updtSubTtlATTENDANCE=null;

            v_pin = null;
            v_pass = null;
            v_devID = null;
            v_LOGEXPDT = null;
            v_response_home= null;
            v_responseInofMatter = null;
            v_responsePkgDetail = null;
            v_responseNotification = null;
            v_response_str = null;
            v_responseValidContent = null;
            v_responseTestStatus = null;
            v_responseAllData = null;
            v_responseAllTest = null;

            v_responseSubjectCourse = null;
            v_responseSubjectTest = null;

            v_VdoStsResponse_str = null;
            v_VdoChatStsResponse = null;
            v_VdoChatResponses = null;
            v_retMsg = null;
            v_ENQUIRY = null;
            v_CNAME = null;
            v_RCDCNT = null;
            v_CIDCNT = null;
            v_mob_no = null;
            v_appVersion = null;
            v_response_str_ads = null;

            QzPad_Act = null;
            QzPad_TestIds = null;
            QzPad_OnlyTestId = null;
            v_LABMODE = null;

            v_st_name=null;v_s1NM=null;v_s2NM=null;v_s3C1N=null;
            v_vcode=null;v_entered_vcode=null;
            v_mid=null;v_REFID=null;v_MCODE=null;v_TOKEN=null;
            v_sname=null;v_SCOURSENM=null;
            v_mod_id=null;v_call_api=null;v_callAllApi=null;v_call_notSer_api=null;
            v_moduleNM=null;
            paysts=null;payurl=null;admcrdSts=null;admcrdUrl=null;
            v_ver_msg=null;v_appName=null;v_SHOWSERVICE=null;
            v_ACTSERVICE=null;v_LRNSCOREURL=null;v_package_name=null;
            v_msg=null; v_loger=null;v_label_cap=null;  v_txtAccept=null; v_txtEnter=null;
            v_USRFLD=null;v_SERVERIP=null;v_ISADDMENHOST=null;v_logo=null; v_theme=null;applogo=null;v_error=null;
            v_media_path=null; v_hlp_alt_ttl=null;v_base64_img=null;
            v_CallSubjectApiSwip=null;
            v_text_1=null; v_text_2=null;v_text_3=null;v_API_KEY=null;
            v_videoId=null;v_VideoNm=null;v_VideoDesc=null;v_avid=null;
            v_feedback_id=null;actTxt=null; btnNm=null; v_url_address=null;
            v_type_msg=null;
            v_test_name=null; v_test_id=null;
            v_test_no=null; v_test_type=null;
            v_getTestDuration=null;v_test_duration=null;test_attempted=null;
            v_lgnCnt=null;
            v_notifyID=null; v_newNotifyId=null;
            v_start_data=null; v_end_data=null;
            v_DTStatus=null;v_test_QNO=null;v_test_setNO=null;v_getFINBEFORETIME=null;v_getUPLDBEFORETIME=null;
            v_test_ques_no=null;  v_call_ads_api=null; v_from_screen=null;
            v_push_id=null; v_log_err=null;
            v_push_noti_str=null;v_push_notiCall=null; v_remainig_time=null;
            SelctdLanguage=null;
            v_ExStTime=null;v_ExEndTime=null;
            v_SelSubListItem = null;
            v_getEXID=null;v_getEXNO=null;v_getEXNM=null;v_getEXSTDT=null;v_getEXENDT=null;v_getCATEGORY=null;
            v_getSECTION=null;v_getSECTIONID=null;v_getPGTYPE=null;v_getSDT=null;v_getEDT=null;v_getQTIME=null;
            v_getEDETAILS=null;v_getURL=null;v_getQCNT=null;v_getDUR=null;v_getSERVERDATE=null;
            v_getFLNM=null;v_getSTS=null;v_ApiSERVERDATE=null;
            v_GVDOLSTID=null;v_vdochatFatchCall=null; v_doubtChatFatchCall=null; vCallIntervalMethod=null;
            G_CAT=null;G_VID=null;G_VNAME=null;G_VDESCR=null;G_VKEY=null;G_STS=null;G_VSDT=null;
            G_STSTXT=null;  G_VDOCHATSET=null;G_VDOPLAYERSET=null; G_PLAYERURL=null;
            test_Instruction=null;
            v_SelSubCourseID = null;v_SelSubCourseNM = null;
            v_SelSubTestID = null;v_SelSubTestNM = null;
            v_Sel_Category=null;
            v_ActiveBtn=null;v_ActiveCourseBtn=null;v_ActiveTestBtn=null;WebViewSub=null;WebViewUrl_address=null;
            set_ADMINID=null;set_TESTID=null;set_VIDEOPLAYER=null;
            v_resErr = false;
            StoragePerm=false;
            IsActiveQueTime = false;
            IsActiveSecTime = false;
            // These arrays are replaced with empty ones rather than null, so length reads after a
            // reset give 0 instead of throwing.
            arr_navMenuTitle = new String[] {};
            v_arr_SubString = new String[] {};

            arr_gridArray.clear();
            option_name_list.clear();
            option_id_list.clear();
            HmpSectionTime.clear();
            HmpSectionTimeRes.clear();
            HmpSectionTimeTemp.clear();
            GOptionType=0;
            GQuestionJump=0;
            GSectionJump=0;
            GQuestionTime=0;
            v_EXSETTINGS=null;v_SUBID=null;v_Question=null;v_INSTR=null;
            v_OP1=null;v_OP2=null;v_OP3=null;v_OP4=null;v_OP5=null;
            v_OPLBL1=null;v_OPLBL2=null;v_OPLBL3=null;v_OPLBL4=null;v_OPLBL5=null;
            v_BlkTyp=null;v_AnsKey=null;v_MATROW=null;
            v_OPTID=null;v_OPTXT=null;v_CurrentSTS=null;v_MATCOL=null;
            v_CurrentSec=null;v_SecSubmitted=null;
            v_QCOLOR=null;v_QUESSUB=null;
            // Reset to the string "FALSE" rather than null, so string comparisons on it after a
            // reset do not throw.
            v_RECVD_API_LABMODE="FALSE";

            // map and map_2 become null again, as at class load.
            map = null;
            map_2 = null;
            v_arr_notid.clear();
            v_arr_foldt.clear();
            v_arr_remark.clear();
            v_arr_c1.clear();
            v_arr_c2.clear();
            v_arr_c3.clear();
            v_arr_Distinctc3.clear();
            v_arr_DistinctCategory.clear();
            v_arr_INSTR.clear();
            v_arr_1.clear();
            v_arr_2.clear();
            v_arr_3.clear();
            v_arr_4.clear();
            v_arr_5.clear();
            v_arr_6.clear();
            v_arr_EXSTBFDT.clear();
            v_arr_EXFINBEFORETIME.clear();
            v_arr_EXUPLDBEFORETIME.clear();
            v_arr_7.clear();
            v_arr_8.clear();
            v_arr_9.clear();
            v_arr_10.clear();
            v_arr_11.clear();
            v_arr_12.clear();
            v_arr_13.clear();
            v_arr_exNo.clear();
            v_arr_subNM.clear();
            v_arr_setNO.clear();
            v_arr_EXID.clear();
            v_arr_ExSettings.clear();
            v_arr_SubIDs.clear();
            v_arr_BuyTestUrl.clear();
            v_arr_EXNM.clear();
            v_arr_QNO.clear();
            v_arr_TempQNO.clear();
            v_arrls_QID.clear();
            v_arrls_OPTID.clear();
            v_arrls_OPTXT.clear();
            v_arrls_OPSTS.clear();
            v_arr_COLOR.clear();

            v_arr_GID.clear();v_arr_GVID.clear();v_arr_GFLAG.clear();v_arr_GASSDATE.clear();v_arr_GTIMESTMP.clear();
            v_arr_GFORID.clear();v_arr_GSMID.clear();v_arr_GFNM.clear();v_arr_GSNM.clear();v_arr_GRESPONSE.clear();v_arr_GRESPACCPT.clear();

            arr_saved_qid.clear();
            arr_saved_ans.clear();
            arr_test_id.clear();
            ans_txt.clear();
            qtime.clear();
            qstatus.clear();
            arr_SelExSubID.clear();
            arr_SelExSubNM.clear();
            arr_SetNo.clear();
            arrls_2.clear();
            arrls_3.clear();
            arrls_4.clear();
            arrls_5.clear();
            arrls_6.clear();
            arrls_7.clear();
            v_arr_feedback_id.clear();
            v_arr_feedback_sts.clear();
            v_arr_class.clear();
            v_arr_SpinnerCourseValue.clear();
            v_arr_SpinnerCourseText.clear();

            v_arr_AllEXID.clear();
            v_arr_AllEXNO.clear();
            v_arr_AllEXNM.clear();
            v_arr_AllEXSTDT.clear();
            v_arr_AllEXENDT.clear();
            v_arr_AllPGTYPE.clear();
            v_arr_AllCATEGORY.clear();
            v_arr_AllSECTIONS.clear();
            v_arr_AllSECTIONID.clear();
            v_arr_AllSDT.clear();
            v_arr_AllEDT.clear();
            v_arr_AllQTIME.clear();
            v_arr_AllEDETAILS.clear();
            v_arr_AllURL.clear();
            v_arr_AllQCNT.clear();
            v_arr_AllEXDUR.clear();
            v_arr_AllSTS.clear();
            v_arr_AllEXSETTINGS.clear();
            v_arr_AllDOCFLNM.clear();
            v_arr_AllFINBEFORETIME.clear();
            v_arr_AllUPLDBEFORETIME.clear();
            v_arr_SUBCOURSEID.clear();
            v_arr_SUBCOURSENM.clear();
            v_arr_SUBTESTID.clear();
            v_arr_SUBTESTNM.clear();
            v_arr_SUBVIDEOID.clear();
            v_arr_SUBVIDEONM.clear();
            v_arr_SUBENOTEID.clear();
            v_arr_SUBENOTENM.clear();
            v_arr_SUBEDOCID.clear();
            v_arr_SUBEDOCNM.clear();
            v_arr_SUBLINKID.clear();
            v_arr_SUBLINKNM.clear();
            v_arr_SUBDOUBTID.clear();
            v_arr_SUBDOUBTNM.clear();
            v_arr_SUBASSIGNMENTID.clear();
            v_arr_SUBASSIGNMENTNM.clear();

            v_selDate=null;
            v_selAction=null;
            v_selContentID=null;v_selTyp=null;
            // Set to 0 rather than null, which differs from its initial null.
            v_MAXEXID=0;

            // These lists and maps are set to null, so the screens that use them must build new
            // instances before reading them.
            list_1 = null;
            list_2 = null;
            notifList1TTL = null;
            listDataChild = null;
            NotificationListDetailChild = null;
            lastExpandedPosition = -1;
            Score_groupPosition = -1;
            // These two lists are nulled rather than cleared, unlike the other lists here, so the
            // next user has to assign a new list.
            editTextList = null;
            spinnerList = null;

        } catch (Exception e){  
            e.printStackTrace();
        }
    }

    /**
     * Returns the same fixed namespace string on every call. It reads no fields and takes no
     * input.
     */
    public  String getNAMESPACE() {
        String NAMESPACE = "http://tempuri.org/";
        return NAMESPACE;
    }

}
