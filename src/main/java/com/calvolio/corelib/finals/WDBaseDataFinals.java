/*
 * Holds shared constants for roles, login platforms, sex codes, log sources and levels, and
 * language codes, plus two helpers that translate language codes. getPhoneLngCode maps a
 * two-letter phone language code to a region code. getLocLngCodeInfo turns a stored English
 * language name into that language's own name for display. Both compare case-insensitively but
 * treat unknown input differently: the first returns an empty string, the second returns the input
 * unchanged.
 */
package com.calvolio.corelib.finals;

/**
 * 常量
 */
public class WDBaseDataFinals {

    /**
     * Roles come in two types: student and tutor are ints, while creator and admin are strings.
     * One comparison cannot check a role value against both kinds.
     */
    public static final int WD_IDENTIFY_STUDENT = 1;//the role of student
    public static final int WD_IDENTIFY_TUTOR = 2;//the role of tutor
    public static final String WD_IDENTIFY_CREATOR = "Creator";//the role of creator
    public static final String WD_IDENTIFY_ADMIN = "Admin";//the role of admin

    public static final String WECHAT = "wechat";
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String TWITTER = "twitter";
    public static final String HUAWEI = "huawei";

    /**
     * This is a string code for tutors, separate from the int WD_IDENTIFY_TUTOR; the two are not
     * interchangeable.
     */
    public static final String WD_TUTOR_CODE = "Tutor";
    public static final String WD_CHATPAL_CODE = "ChatPal";

    // 用来网络统计计次
    public static final String NETWORK_RESULT_START = "START"; //开始
    public static final String NETWORK_RESULT_ERROR = "ERROR"; // 网络失败计次
    public static final String NETWORK_RESULT_EMPTY = "EMPTY";// 网络空结果计次
    public static final String NETWORK_RESULT_NORMAL = "NORMAL";// 有效结果，网络正常计次且相关信息置零

    /**
     * These values are capitalised English words, so equality checks must match their case.
     */
    public static final String WD_SEX_CODE_WOMAN = "Female";
    public static final String WD_SEX_CODE_MEN = "Male";
    public static final String WD_SEX_CODE_SECRET = "Secret";

    public static final String WD_LOG_FROM_MAIN_PAGE = "LOG_MAIN_PAGE";
    /**
     * 服务
     */
    public static final String WD_LOG_FROM_SERVICE_PAGE = "LOG_SERVICE_PAGE";
    /**
     * 支持服务
     */
    public static final String WD_LOG_TYPE_SERVICE_LOG = "LOG_SERVICE_LOG";
    public static final String WD_LOG_TYPE_POP_CRASH = "LOG_POP_CRASH";
    /**
     * 接单
     */
    public static final String WD_LOG_TYPE_RECEIVEBILL_LOG = "LOG_RECEIVEBILL_LOG";
    /**
     * 声网日志
     */
    public static final String WD_LOG_TYPE_AGORA_LOG = "LOG_AGORA_LOG";
    /**
     * 日志级别
     */
    public static final String WD_LOG_LEVEL_ERROR = "error";
    public static final String WD_LOG_LEVEL_WARN = "warn";
    public static final String WD_LOG_LEVEL_INFO = "info";
    /**
     * Two-letter ISO 639-1 language codes; getPhoneLngCode recognises only zh.
     */
    public static final String WD_PHONE_LNG_CODE_EN = "en";
    public static final String WD_PHONE_LNG_CODE_ZH = "zh";
    public static final String WD_PHONE_LNG_CODE_JA = "ja";
    public static final String WD_PHONE_LNG_CODE_KO = "ko";
    public static final String WD_PHONE_LNG_CODE_FR = "fr";
    public static final String WD_PHONE_LNG_CODE_DE = "de";
    public static final String WD_PHONE_LNG_CODE_ES = "es";
    public static final String WD_PHONE_LNG_CODE_RU = "ru";
    public static final String WD_PHONE_LNG_CODE_VI = "vi";

    // 存在Preferences里国际化语言标记
    public static final String WD_LOC_LNG_CODE_EN = "English";
    public static final String WD_LOC_LNG_CODE_ZHCN = "Chinese";
    public static final String WD_LOC_LNG_CODE_JA = "Japanese";
    public static final String WD_LOC_LNG_CODE_KO = "Korean";
    public static final String WD_LOC_LNG_CODE_SPA = "Spanish";
    public static final String WD_LOC_LNG_CODE_VIE = "Vietnamese";
    public static final String WD_LOC_LNG_CODE_RU = "Russian";
    public static final String WD_LOC_LNG_CODE_FR = "French";
    public static final String WD_LOC_LNG_CODE_GE = "German";

    // 保存到服务器语言标记
    public static final String WD_LNG_CODE_EN = "English";
    /**
     * These server values equal the preference values above string for string; for example, both
     * Chinese constants hold "Chinese". A stored value can therefore be sent as it is, and only
     * the constant names differ (ZHCN vs ZH, RU vs RUS).
     */
    public static final String WD_LNG_CODE_ZH = "Chinese";
    public static final String WD_LNG_CODE_JA = "Japanese";
    public static final String WD_LNG_CODE_KO = "Korean";
    public static final String WD_LNG_CODE_SPA = "Spanish";
    public static final String WD_LNG_CODE_VIE = "Vietnamese";
    public static final String WD_LNG_CODE_RUS = "Russian";
    public static final String WD_LNG_CODE_FR = "French";
    public static final String WD_LNG_CODE_GE = "German";

    /**
     * Calling equalsIgnoreCase on the constant keeps null input safe. "zh" or "ZH" returns "CN",
     * while null or any other code returns an empty string.
     */
    public static String getPhoneLngCode(String strLoc) {
        // 手机API语言
        if (WDBaseDataFinals.WD_PHONE_LNG_CODE_ZH.equalsIgnoreCase(strLoc)) {
            return "CN";
        }
        return "";
    }

    /**
     * Matching ignores case; for example, "japanese" gives "日本語". Unmatched input, including null,
     * comes back unchanged.
     */
    public static String getLocLngCodeInfo(String strLoc) {
        if (WD_LOC_LNG_CODE_EN.equalsIgnoreCase(strLoc)) {
            return "English";
        } else if (WD_LOC_LNG_CODE_ZHCN.equalsIgnoreCase(strLoc)) {
            return "简体中文";
        } else if (WD_LOC_LNG_CODE_JA.equalsIgnoreCase(strLoc)) {
            return "日本語";
        } else if (WD_LOC_LNG_CODE_KO.equalsIgnoreCase(strLoc)) {
            return "한국어";
        } else if (WD_LOC_LNG_CODE_SPA.equalsIgnoreCase(strLoc)) {
            return "Español";
        } else if (WD_LOC_LNG_CODE_VIE.equalsIgnoreCase(strLoc)) {
            return "Tiếng Việt";
        } else if (WD_LOC_LNG_CODE_RU.equalsIgnoreCase(strLoc)) {
            return "русский";
        } else if (WD_LOC_LNG_CODE_FR.equalsIgnoreCase(strLoc)) {
            return "Français";
        } else if (WD_LOC_LNG_CODE_GE.equalsIgnoreCase(strLoc)) {
            return "Deutsch";
        } else {
            return strLoc;
        }
    }
}
