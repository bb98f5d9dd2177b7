package com.rentelin.constants;

import android.app.NotificationManager;
import android.os.Environment;

import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.FileEntity;
import com.rentelin.domain.Group;
import com.rentelin.domain.ProjectSimpleInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide constants and the state shared between screens. The platform host comes from the saved
 * IP preference (LoadingActivity/LoginActivity); until one is saved it is this machine.
 */
public class ConstantsValues {

    // SharedPreferences / Intent keys
    public static final String IP = "IP";
    public static final String LOGINFLAG = "loginFlag";
    public static final String UNLOCKPWD = "unlockPwd";
    public static final String CHOOSE_DEPT_ID = "chooseDeptId";
    public static final String UNREGIST = "unregist";
    public static final String UNWILLINGNESS = "unwillingness";
    public static final String UNWILLINGNESS_VERSION = "unwillingnessVersion";

    // Platform server; port 8380 is added per request (BaseHttp, getHttpUrl)
    public static String httpServerIp = "127.0.0.1";
    public static String httpSafehatPlatformUrl = "http://" + httpServerIp;

    // Object storage addresses, from /File/getOOSUploadPath
    public static String telecomAddress = "";
    public static String oosUploadAddress = "";
    public static String p2pAddress = "";

    // The logged-in user, filled at login
    public static String uid = "";
    public static String userId = "";
    public static String TELEPHONE = "";
    public static String REALNAME = "";
    public static boolean isManager;
    public static String LOGIN_ERROR_REASON;

    public static Group currentGroup;
    public static ArrayList<Group> groups = new ArrayList<>();
    public static boolean GROUP_GET = false;
    public static boolean RECEIVE_JPUSH_MSG = false;
    public static NotificationManager msgNotify;

    public static List<ProjectSimpleInfo> projects = new ArrayList<>();
    public static List<ProjectSimpleInfo> attentionProjects = new ArrayList<>();
    public static ProjectSimpleInfo choosedProject;
    public static CommonMsgTable CURRENT_COMMON_MSG_TABLE;

    public static List<FileTable> FILE_TABLE_LIST;
    public static Map<String, FileEntity> progress = new HashMap<>();
    public static int curr_page = 0;
    public static Calendar current_cloud_date;
    public static String current_cloud_sipid;
    public static boolean screenMode = true; // true: portrait

    // Storage, under the folder the FileProvider shares
    public static final String fileRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QualitySupervise/";
    public static final String DownloadAppPath = fileRootPath + "apk/";
    public static final String newApkFile = DownloadAppPath + "safe_helmet.apk";
    public static final String LOG_PATH = fileRootPath + "log/";
    public static final String QR_PATH = fileRootPath + "qr/";

    public static String getHttpUrl(String path) {
        return httpSafehatPlatformUrl + ":" + 8380 + path;
    }

    public static String getAppVersionUpdate() {
        return getHttpUrl("/APK/getAppVersion");
    }

    public static String getAppDownLoadUrl() {
        return getHttpUrl("/APK/");
    }

    public static String getPrivacyPolicyUrl() {
        return getHttpUrl("/agreement/privacy.html");
    }

    public static String getUserAgreementUrl() {
        return getHttpUrl("/agreement/user.html");
    }
}
