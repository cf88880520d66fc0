/*
 * Collects request parameter keys, header names, follow actions, paging directions and tag types
 * for API calls, and builds the API base URL from the host in WDServerFinals.
 */
package com.calvolio.corelib.finals;

/**
 * 网络请求常量
 */
public class WDHttpConstants {

    /**
     * Short query keys for page number and page size.
     */
    public static final String PARAMS_JAVA_PAGE_NUM = "pn";
    public static final String PARAMS_JAVA_PAGE_SIZE = "ps";

    // header
    public static final String TOKEN_HEADER = "A-Token-Header";
    public static final String S_TIME_HEADER = "S-Time-Header";
    public static final String TOKEN_EXPIRED_HEADER = "A-Token-Expired-Header";
    public static final String REFRESH_TOKEN_HEADER = "R-Token-Header";

    public static final String FOLLOW_ADD = "add";
    public static final String FOLLOW_REMOVE = "remove";

    public static final String DOWN = "Down";
    public static final String UP = "Up";
    public static final String REFRESH = "Refresh";

    /**
     * Tribe follow actions use different words from FOLLOW_ADD and FOLLOW_REMOVE, so the two pairs
     * are not interchangeable.
     */
    public static final String TRIBE_FOLLOW_ADD = "follow";
    public static final String TRIBE_FOLLOW_REMOVE = "cancel_follow";

    public static String getJavaEndPointWithVersion() {
        return WDServerFinals.getWDJavaApiIP() + "/";
    }

    //标签
    public static final String TAG_REGIONS = "regions";
    public static final String TAG_LANGUAGES = "languages";
    public static final String TAG_NATIVE_LANGUAGES = "native_languages";//母语
    public static final String TAG_STUDY_LANGUAGES = "learning_languages";//学习语言
    public static final String TAG_STUDY_LANGUAGES_GRADE = "user_language_levels_v2";//语言级别
    public static final String TAG_INDUSTRY = "industries";//行业

    // 超时设置
    private static final String FIVE_THOUSAND_MS = "5000";
    private static final String TEN_THOUSAND_MS = "10000";
    private static final String FIFTEEN_THOUSAND_MS = "15000";
    private static final String TWENTY_THOUSAND_MS = "20000";
}
