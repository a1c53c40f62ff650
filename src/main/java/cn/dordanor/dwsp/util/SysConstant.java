/*
 * Holds app-wide values in static fields: the server base URL and salt used by HttpUtil,
 * preference key names, and mutable session values such as member id, location and update info.
 * The non-final fields reset whenever the process restarts.
 */
package cn.dordanor.dwsp.util;

/**
 * 项目参数数据
 */
public class SysConstant {
    public static Boolean isLocation=false;
    public static String memberId="";
    public static String city="";
    public static String identity="";
    public static String longitude="";
    public static String latitude="";
    public static final String MEMBER_ID_KEY="userid";
    public static final String IDENTITY_ID_KEY="identity";
    public static final String IS_LOCATION_KEY="isLocation";
    public static final String LONGITUDE_KEY="longitude";
    public static final String LATITUDE_KEY="latitude";
    /**
     * Must end with a slash, because Retrofit resolves each methodName against it.
     */
    public static final String SERVER_URL="http://www.shop-service.example/";
    public static final String USER_INFO_KEY="userInfoJSON";
    /**
     * Appended after the timestamp in HttpUtil's request signatures.
     */
    public static  String salt="YOUR_REQUEST_SALT";
    public static String update_tip="";
    public static String update_loadUrl="";
    public static String update_isUpgrade="";
    public static String update_isMust="";

}
