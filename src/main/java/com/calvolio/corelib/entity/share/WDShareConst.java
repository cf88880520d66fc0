/*
 * Constants for sharing: int codes for share targets and actions, string codes for the kind of
 * item being shared, and a query-string prefix for attaching such a code to a URL.
 */
package com.calvolio.corelib.entity.share;

public class WDShareConst {
    public static final int SHARE_FACEBOOK = 0;
    public static final int SHARE_TWITTER = 1;
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_WEIBO = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_WECHAT_MOMENTS = 5;
    public static final int SHARE_QZONE = 6;

    /**
     * Codes for actions other than the platforms 0 to 6 are grouped by tens: 10 alone, 20 and 21,
     * then 30 and 31.
     */
    public static final int SHARE_POPON = 10;
    public static final int SHARE_QRCODE = 20;
    public static final int SHARE_SAVE_ALBUM = 21;   //保存到相册
    public static final int SHARE_COPY = 30;   //复制
    public static final int SHARE_REPORT = 31;   //举报


    /**
     * 举出方类型
     */
    public static final String BIZTYPE_SESSION = "CFE"; //话题 会话
    /**
     * These codes are plain strings; comparisons against them must use equals, not ==.
     */
    public static final String BIZTYPE_ACTIVITY = "C_AY"; //活动
    public static final String BIZTYPE_COURSE = "C_CE"; //课程
    public static final String BIZTYPE_CAMP = "C_CP"; //训练营
    public static final String BIZTYPE_TRIBE = "C_TB"; //部落
    public static final String BIZTYPE_TRIBEPOST = "C_TP"; //部落帖子
    public static final String BIZTYPE_SHORTVD = "C_VS"; //小视频
    public static final String BIZTYPE_USER = "C_UR";    //个人

    /**
     * Unlike the short codes above, these two values are lowercase descriptive strings.
     */
    public static final String BIZTYPE_ORDER = "biztype_order";
    public static final String BIZTYPE_VIDEO = "biztype_video";

    /**
     * Prefix for a query string: BIZTYPE + BIZTYPE_ACTIVITY gives "?bizType=C_AY", ready to append
     * to a link.
     */
    public static final String BIZTYPE = "?bizType=";


}
