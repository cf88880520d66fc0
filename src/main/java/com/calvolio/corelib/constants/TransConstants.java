/*
 * Groups string constants used across the library. They cover the WeChat app id and secret, Qiniu
 * token key names, and keys named for preferences and intent extras.
 */
package com.calvolio.corelib.constants;

public class TransConstants {

    // wechat app id
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    // wechat secret key
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    // QiNiu Key
    public static final String WD_QINIU_TOKEN = "qiniu_token";
    public static final String WD_QINIU_TOKEN_EXPIRED = "qiniu_token_expired";

    public static final String SP_KEY_RCTOKEN = "RcToken";

    public static final String EXTRA_CHOOSE_PHONE = "extra_choose_phone";
    public static final String SP_KEY_FIRST_LOGIN = "com.calvolio.transon.isFirst";
}
