/*
 * Shared constants: handler message codes, a default city and location, preference keys and
 * activity request codes, plus a few mutable statics.
 */
package com.calvivio.lndangzheng;

public class Contant {
    /**
     * MSG_OK and MSG_DATA_LOAD_SUCCESS are both 0, so a handler switching on one also matches the
     * other.
     */
    public static final int MSG_OK = 0;
    public static final int MSG_NoSDCard = 1;
    public static final int MSG_NoNetwork = 2;
    public static final int MSG_ERROR = -1;
    /**
     * Splash's handler expects msg.obj to carry the text it shows for this code.
     */
    public static final int MSG_SHOWMSG = 99;
    public static final int ChapterCacheTime = 1;
    // 默认cityCode
    public static String defaultCityCode = "101070101";
    public static String defaultCityName = "沈阳";
    /**
     * Default coordinates, in degrees.
     */
    public static double defaultLongitude = 123.418;
    public static double defaultLatitude = 41.799;
    /**
     * CachePath and Download start as null and are mutable, so readers must handle null.
     */
    public static String CachePath = null;
    public static String Download = null;
    public static String IMEI = "";
    public static final int MSG_DATA_LOAD_SUCCESS = 0;
    public static final String DefaultSkinName = "black";
    public static final String NewsPref = "set";
    public static final String NewsSkinPrefKey = "type";
    public static String NewsBrowserFontSizePositionPrefKey = "fontsizepositionset";
    public static final String FontSizeClickCount = "FontSizeClickCount";
    public static final String UMENG_DESCRIPTOR = "com.umeng.share";
    public static final int RequestCode = 98;
    public static final int ResultCode = 99;
    public static final int RequestCode_Pick_Photo = 100;
    public static final int RequestCode_Take_Photo = 101;

    public static boolean debug = false;

}
