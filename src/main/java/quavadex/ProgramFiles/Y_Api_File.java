/*
 * Builds the endpoint strings the app uses to reach a remote UserDetails.asmx web service. The URL
 * methods take a server host and a project path from Y_SystemInfo.Serv_Name, keyed by the app's
 * package name and version. Two switch-based lookups turn a caller's key into an action string and
 * a method name. Every URL method first refreshes the DomainNm and ProjectName fields, so those
 * fields hold whatever the latest call fetched. For every key both switches accept,
 * getSOAP_ACTION(key) equals getNAMESPACE() followed by getMETHOD_NAME(key), and an unknown key
 * gives an empty string from both.
 */
package quavadex.ProgramFiles;

/**
 * The URL methods read the static Y_SystemInfo.v_package_name and v_appVersion when they are
 * called, so those must hold the intended values before a URL is requested. Whatever they hold at
 * that moment decides the host and the project.
 */
public class Y_Api_File {

    /**
     * Inside this class the initial value is never read before it is replaced, because each URL
     * method assigns this field from getServer before building its string.
     */
    String DomainNm ="app.eduportal.example";
    /**
     * Follows the same pattern as DomainNm: every URL method except saveDiscussion replaces it
     * from getProjectName, and saveDiscussion neither reads nor writes it.
     */
    String ProjectName="EduApplet3";
    /**
     * Does nothing, so both fields start from their initializers.
     */
    public Y_Api_File()
    {

    }

    public String getURL() {
        // The host is chosen by package name alone, so every app version of one package resolves
        // to the same server.
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        // The project path depends on both package name and app version, so two versions of one
        // package can address different project folders on the same host.
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        // The scheme is fixed as http, and the host and project are inserted as returned, with no
        // escaping or separator checks.
        String serviceUrl="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx";
        return serviceUrl;
    }


    public String get_UploadProfilePic(){
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        String serviceUrl="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx/CandPhotoSave2061";
        return serviceUrl;
    }

    /**
     * Appends AttadanceSave, spelled exactly as the matching switch key. The switches compare
     * whole strings with exact case and letters, so a respelled segment would no longer line up
     * with them.
     */
    public String saveAttendance_URL(){
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        String serviceUrl="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx/AttadanceSave";
        return serviceUrl;
    }

    public String sendNotification_URL(){
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        String serviceUrl="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx/NotificationSave";
        return serviceUrl;
    }

    /**
     * The segment UploadAns2061 is not a key in either switch, so passing it to getSOAP_ACTION or
     * getMETHOD_NAME returns an empty string.
     */
    public String saveOLT_OMR_Feedback(){
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        String serviceUrl="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx/UploadAns2061";
        return serviceUrl;
    }

    /**
     * SaveRegister is not a switch key either, so both lookups return an empty string for it.
     */
    public String saveRegisterData(){
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        String serviceUrl="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx/SaveRegister";
        return serviceUrl;
    }

    // the discussion service always lives under the fixed EduApplet3 project
    public String saveDiscussion(){
        // Only the host is refreshed here. ProjectName keeps whatever an earlier call or the
        // initializer left, and this method does not use it.
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        String serviceUrl="http://"+DomainNm+"/EduApplet3/UserDetails.asmx/DiscussionSave";
        return serviceUrl;
    }

    /**
     * Builds the URL the same way as the others, stored in a differently named local.
     * SaveSurveyOption matches a key in both switches.
     */
    public String SaveSurveyOption_URL(){
        DomainNm=Y_SystemInfo.Serv_Name.getServer(Y_SystemInfo.v_package_name);
        ProjectName=Y_SystemInfo.Serv_Name.getProjectName(Y_SystemInfo.v_package_name,Y_SystemInfo.v_appVersion);
        String url="http://"+DomainNm+"/"+ProjectName+"/UserDetails.asmx/SaveSurveyOption";
        return url;
    }

    //suggestion value should be same as action websservice time and cllable = method_Name (same case and order)

    public String getSOAP_ACTION(String callable){

        // Starts empty, so an unmatched key returns "" rather than null, and callers can test
        // isEmpty() to detect an unknown callable.
        String action="";
        // A Java switch on a String matches with equals, so matching is case-sensitive:
        // "GetCourse" matches, while "getcourse" falls through to "". A null callable throws
        // NullPointerException here, before any case is checked.
        switch(callable) {
            case "mobSaveRegister2061":
                action= "http://tempuri.org/mobSaveRegister2061";
                break;
            // MobSaveRegister6Para and mobSaveRegister2061 are distinct keys that also differ in
            // the case of their first letter, so each must be passed exactly.
            case "MobSaveRegister6Para":
                action= "http://tempuri.org/MobSaveRegister6Para";
                break;
            case "CheckHome_2061":
                action= "http://tempuri.org/CheckHome_2061";
                break;
            case "CheckServiceNew":
                action= "http://tempuri.org/CheckServiceNew";
                break;
            case "GetCourse":
                action= "http://tempuri.org/GetCourse";
                break;
            case "GetAdmYear":
                action= "http://tempuri.org/GetAdmYear";
                break;
            case "GetBatch":
                action= "http://tempuri.org/GetBatch";
                break;
            case "GetBatchAdmYear":
                action= "http://tempuri.org/GetBatchAdmYear";
                break;
            case "GetChapter":
                action= "http://tempuri.org/GetChapter";
                break;
            case "GetPeriods":
                action= "http://tempuri.org/GetPeriods";
                break;
            case "GetPaper":
                action= "http://tempuri.org/GetPaper";
                break;
            case "GetTopic":
                action= "http://tempuri.org/GetTopic";
                break;
            case "GetFdBckQuestion2061":
                action= "http://tempuri.org/GetFdBckQuestion2061";
                break;
            case "GetFdBckList2061":
                action= "http://tempuri.org/GetFdBckList2061";
                break;
            case "GetCandComplnt2061":
                action= "http://tempuri.org/GetCandComplnt2061";
                break;
            case "GetAttadanceList":
                action= "http://tempuri.org/GetAttadanceList";
                break;
            // GetAttadanceList and GetAttadanceListNew are separate entries, because the switch
            // matches whole strings, never prefixes.
            case "GetAttadanceListNew":
                action= "http://tempuri.org/GetAttadanceListNew";
                break;
            case "GetOLTVAL":
                action= "http://tempuri.org/GetOLTVAL";
                break;
            case "GetCandComm":
                action= "http://tempuri.org/GetCandComm";
                break;
            case "GetCandComm2061":
                action= "http://tempuri.org/GetCandComm2061";
                break;
            case "GetAds":
                action= "http://tempuri.org/GetAds";
                break;
            // The three GetOnlTestDetails variants resolve independently, and each maps only to
            // its own action.
            case "GetOnlTestDetails":
                action= "http://tempuri.org/GetOnlTestDetails";
                break;
            case "GetOnlTestDetails1":
                action= "http://tempuri.org/GetOnlTestDetails1";
                break;
            case "GetOnlTestDetailsNew":
                action= "http://tempuri.org/GetOnlTestDetailsNew";
                break;
            case "NewGetResult2061":
                action= "http://tempuri.org/NewGetResult2061";
                break;
            case "GetCandInfo2061":
                action= "http://tempuri.org/GetCandInfo2061";
                break;
            case "GetSaveAdsData":
                action= "http://tempuri.org/GetSaveAdsData";
                break;
            // Underscore placement is part of the key: CheckLOGIN_2061 matches, while
            // CheckLOGIN2061 would return "".
            case "CheckLOGIN_2061":
                action= "http://tempuri.org/CheckLOGIN_2061";
                break;
            case "GetLockExidAttStatus_2061":
                action= "http://tempuri.org/GetLockExidAttStatus_2061";
                break;
            case "ChkVcodeUpdate2061":
                action= "http://tempuri.org/ChkVcodeUpdate2061";
                break;
            // getOrgName starts in lower case, unlike most keys here, so passing GetOrgName
            // returns an empty action.
            case "getOrgName":
                action= "http://tempuri.org/getOrgName";
                break;
            case "GetRegisterCounts":
                action= "http://tempuri.org/GetRegisterCounts";
                break;
            case "SaveFeedBack":
                action= "http://tempuri.org/SaveFeedBack";
                break;
            case "GetTestInst2061":
                action= "http://tempuri.org/GetTestInst2061";
                break;
            case "GetOLTQUESTIONS":
                action= "http://tempuri.org/GetOLTQUESTIONS";
                break;
            case "GetOLTQNO2061":
                action= "http://tempuri.org/GetOLTQNO2061";
                break;
            case "GetUseFullLink":
                action= "http://tempuri.org/GetUseFullLink";
                break;
            case "GetWebLinks":
                action= "http://tempuri.org/GetWebLinks";
                break;
            case "GetClntUseFullLink":
                action= "http://tempuri.org/GetClntUseFullLink";
                break;
            case "GetVideos":
                action= "http://tempuri.org/GetVideos";
                break;
            case "GetVideos4Para":
                action= "http://tempuri.org/GetVideos4Para";
                break;
            case "GetVideoChatRespSubmit2061":
                action= "http://tempuri.org/GetVideoChatRespSubmit2061";
                break;
            case "GetAllVideosChat2061":
                action= "http://tempuri.org/GetAllVideosChat2061";
                break;
            case "GetAllDoubtsChat2061":
                action= "http://tempuri.org/GetAllDoubtsChat2061";
                break;
            case "SaveVideoAttendance":
                action= "http://tempuri.org/SaveVideoAttendance";
                break;
            // CandPhotoSave2061, AttadanceSave, NotificationSave and SaveSurveyOption are the keys
            // that match the final segments built by the URL methods above.
            case "CandPhotoSave2061":
                action= "http://tempuri.org/CandPhotoSave2061";
                break;
            case "GetDownloads":
                action= "http://tempuri.org/GetDownloads";
                break;
            case "GetShowDownloads":
                action= "http://tempuri.org/GetShowDownloads";
                break;
            case "AttadanceSave":
                action= "http://tempuri.org/AttadanceSave";
                break;
            case "NotificationSave":
                action= "http://tempuri.org/NotificationSave";
                break;
            case "CheckTestData":
                action= "http://tempuri.org/CheckTestData";
                break;
            case "getPkgDetails2061":
                action= "http://tempuri.org/getPkgDetails2061";
                break;
            // GETINFOMATTER_2061 and GETSUBJECTS_2061 are entirely upper case and only match when
            // sent that way.
            case "GETINFOMATTER_2061":
                action= "http://tempuri.org/GETINFOMATTER_2061";
                break;
            case "GetCandComplntSubmit2061":
                action= "http://tempuri.org/GetCandComplntSubmit2061";
                break;
            case "IssueResolutionSubmit2061":
                action= "http://tempuri.org/IssueResolutionSubmit2061";
                break;
            case "PopNotify2061":
                action= "http://tempuri.org/PopNotify2061";
                break;
            case "GetSaveError":
                action= "http://tempuri.org/GetSaveError";
                break;
            case "MyAttendanceShow":
                action= "http://tempuri.org/MyAttendanceShow";
                break;
            case "GetGrpRep":
                action= "http://tempuri.org/GetGrpRep";
                break;
            case "GetAccount2061":
                action= "http://tempuri.org/GetAccount2061";
                break;
            case "GetRegister":
                action= "http://tempuri.org/GetRegister";
                break;
            case "GetDiscussionTopics":
                action= "http://tempuri.org/GetDiscussionTopics";
                break;
            case "GetDiscussion":
                action= "http://tempuri.org/GetDiscussion";
                break;
            case "createDisTopic":
                action= "http://tempuri.org/createDisTopic";
                break;
            case "SaveSurveyOption":
                action= "http://tempuri.org/SaveSurveyOption";
                break;
            case "ConnectSurvey":
                action= "http://tempuri.org/ConnectSurvey";
                break;
            case "UpdateOutDt2061":
                action= "http://tempuri.org/UpdateOutDt2061";
                break;
            case "CheckUpdateTestStatus2061":
                action= "http://tempuri.org/CheckUpdateTestStatus2061";
                break;
            case "CreateServerTestRecords2061":
                action= "http://tempuri.org/CreateServerTestRecords2061";
                break;
            // GetServerCourse_2061 matches only with its underscore; GetServerCourse2061 would
            // fall through to "".
            case "GetServerCourse_2061":
                action= "http://tempuri.org/GetServerCourse_2061";
                break;
            case "GetSwipQuery_2061":
                action= "http://tempuri.org/GetSwipQuery_2061";
                break;
            case "GetServerTest_2061":
                action= "http://tempuri.org/GetServerTest_2061";
                break;
            case "GETSUBJECTS_2061":
                action= "http://tempuri.org/GETSUBJECTS_2061";
                break;
            case "CheckServerContent2061":
                action= "http://tempuri.org/CheckServerContent2061";
                break;




        }
        // Returns either the namespace plus the key, or "". There is no default branch, so no
        // exception marks an unknown key.
        return action;
    }

    /**
     * Mirrors getSOAP_ACTION: it accepts the same set of keys and returns each one unchanged. For
     * any non-null string the result is either the input itself or "", so it acts as a check of
     * the key against the known list.
     */
    public String getMETHOD_NAME(String callable){
        // An unknown or wrongly cased key leaves this empty: getMETHOD_NAME("checkhome_2061")
        // returns "", while "CheckHome_2061" returns itself.
        String Method_name="";
        // The case order here differs from getSOAP_ACTION, with GetPeriods and GetPaper before
        // GetChapter and SaveVideoAttendance earlier. This has no effect, because a String switch
        // picks by value, not by position.
        switch(callable) {
            case "mobSaveRegister2061":
                Method_name= "mobSaveRegister2061";
                break;
            case "MobSaveRegister6Para":
                Method_name= "MobSaveRegister6Para";
                break;
            case "CheckHome_2061":
                Method_name= "CheckHome_2061";
                break;
            case "CheckServiceNew":
                Method_name= "CheckServiceNew";
                break;
            case "GetCourse":
                Method_name= "GetCourse";
                break;
            case "GetAdmYear":
                Method_name= "GetAdmYear";
                break;
            case "GetBatch":
                Method_name= "GetBatch";
                break;
            case "GetBatchAdmYear":
                Method_name= "GetBatchAdmYear";
                break;
            case "GetPeriods":
                Method_name= "GetPeriods";
                break;
            case "GetPaper":
                Method_name= "GetPaper";
                break;
            case "GetChapter":
                Method_name= "GetChapter";
                break;
            case "GetTopic":
                Method_name= "GetTopic";
                break;
            case "GetFdBckQuestion2061":
                Method_name= "GetFdBckQuestion2061";
                break;
            case "GetFdBckList2061":
                Method_name= "GetFdBckList2061";
                break;
            case "GetCandComplnt2061":
                Method_name= "GetCandComplnt2061";
                break;
            case "GetAttadanceList":
                Method_name= "GetAttadanceList";
                break;
            case "GetAttadanceListNew":
                Method_name= "GetAttadanceListNew";
                break;
            case "GetOLTVAL":
                Method_name= "GetOLTVAL";
                break;
            case "GetCandComm":
                Method_name= "GetCandComm";
                break;
            case "GetCandComm2061":
                Method_name= "GetCandComm2061";
                break;
            case "GetAds":
                Method_name= "GetAds";
                break;
            case "GetOnlTestDetails":
                Method_name= "GetOnlTestDetails";
                break;
            case "GetOnlTestDetails1":
                Method_name= "GetOnlTestDetails1";
                break;
            case "GetOnlTestDetailsNew":
                Method_name= "GetOnlTestDetailsNew";
                break;
            case "NewGetResult2061":
                Method_name= "NewGetResult2061";
                break;
            case "GetCandInfo2061":
                Method_name= "GetCandInfo2061";
                break;
            case "GetSaveAdsData":
                Method_name= "GetSaveAdsData";
                break;
            case "CheckLOGIN_2061":
                Method_name= "CheckLOGIN_2061";
                break;
            case "GetLockExidAttStatus_2061":
                Method_name= "GetLockExidAttStatus_2061";
                break;
            case "ChkVcodeUpdate2061":
                Method_name= "ChkVcodeUpdate2061";
                break;
            case "getOrgName":
                Method_name= "getOrgName";
                break;
            case "GetRegisterCounts":
                Method_name= "GetRegisterCounts";
                break;
            case "SaveFeedBack":
                Method_name= "SaveFeedBack";
                break;
            case "GetTestInst2061":
                Method_name= "GetTestInst2061";
                break;
            case "GetOLTQUESTIONS":
                Method_name= "GetOLTQUESTIONS";
                break;
            case "GetOLTQNO2061":
                Method_name= "GetOLTQNO2061";
                break;
            case "GetUseFullLink":
                Method_name= "GetUseFullLink";
                break;
            case "GetWebLinks":
                Method_name= "GetWebLinks";
                break;
            case "GetClntUseFullLink":
                Method_name= "GetClntUseFullLink";
                break;
            case "GetVideos":
                Method_name= "GetVideos";
                break;
            case "GetVideos4Para":
                Method_name= "GetVideos4Para";
                break;
            case "SaveVideoAttendance":
                Method_name= "SaveVideoAttendance";
                break;
            case "GetVideoChatRespSubmit2061":
                Method_name= "GetVideoChatRespSubmit2061";
                break;
            case "GetAllVideosChat2061":
                Method_name= "GetAllVideosChat2061";
                break;
            case "GetAllDoubtsChat2061":
                Method_name= "GetAllDoubtsChat2061";
                break;
            case "CandPhotoSave2061":
                Method_name= "CandPhotoSave2061";
                break;
            case "GetDownloads":
                Method_name= "GetDownloads";
                break;
            case "GetShowDownloads":
                Method_name= "GetShowDownloads";
                break;
            case "AttadanceSave":
                Method_name= "AttadanceSave";
                break;
            case "NotificationSave":
                Method_name= "NotificationSave";
                break;
            case "CheckTestData":
                Method_name= "CheckTestData";
                break;
            case "getPkgDetails2061":
                Method_name= "getPkgDetails2061";
                break;
            case "GETINFOMATTER_2061":
                Method_name= "GETINFOMATTER_2061";
                break;
            case "GetCandComplntSubmit2061":
                Method_name= "GetCandComplntSubmit2061";
                break;
            case "IssueResolutionSubmit2061":
                Method_name= "IssueResolutionSubmit2061";
                break;
            case "PopNotify2061":
                Method_name= "PopNotify2061";
                break;
            case "GetSaveError":
                Method_name= "GetSaveError";
                break;
            case "MyAttendanceShow":
                Method_name= "MyAttendanceShow";
                break;
            case "GetGrpRep":
                Method_name= "GetGrpRep";
                break;
            case "GetAccount2061":
                Method_name= "GetAccount2061";
                break;
            // GetRegister and GetRegisterCounts are separate keys, so each returns only its own
            // name.
            case "GetRegister":
                Method_name= "GetRegister";
                break;
            case "GetDiscussionTopics":
                Method_name= "GetDiscussionTopics";
                break;
            case "GetDiscussion":
                Method_name= "GetDiscussion";
                break;
            case "createDisTopic":
                Method_name= "createDisTopic";
                break;
            case "SaveSurveyOption":
                Method_name= "SaveSurveyOption";
                break;
            case "ConnectSurvey":
                Method_name= "ConnectSurvey";
                break;
            case "UpdateOutDt2061":
                Method_name= "UpdateOutDt2061";
                break;
            case "CheckUpdateTestStatus2061":
                Method_name= "CheckUpdateTestStatus2061";
                break;
            case "CreateServerTestRecords2061":
                Method_name= "CreateServerTestRecords2061";
                break;
            case "GetServerCourse_2061":
                Method_name= "GetServerCourse_2061";
                break;
            case "GetSwipQuery_2061":
                Method_name= "GetSwipQuery_2061";
                break;
            case "GetServerTest_2061":
                Method_name= "GetServerTest_2061";
                break;
            case "GETSUBJECTS_2061":
                Method_name= "GETSUBJECTS_2061";
                break;
            // This is the last key. A key added after it must also be added to the action switch
            // so the two lookups keep accepting the same set.
            case "CheckServerContent2061":
                Method_name= "CheckServerContent2061";
                break;



        }
        // As in getSOAP_ACTION, a null callable throws at the switch and never reaches this
        // return.
        return Method_name;

    }
    /**
     * This is the prefix used by every action in getSOAP_ACTION. Those actions are written out in
     * full rather than built from this method, so changing the prefix here alone would not change
     * them.
     */
    public String getNAMESPACE(){

        // Ends with a slash, so appending a method name such as GetBatch gives exactly the action
        // that getSOAP_ACTION returns for that key.
        String namesSpace="http://tempuri.org/";
        return namesSpace;
    }



}
