/*
 * Defines route path constants, each written as "/group/page". The first segment sorts them into
 * po, meeting, trans and app routes.
 */
package com.calvolio.corelib.finals;

/**
 * AR 首页 路由
 */

public class MyBaseDataFinals {

    public static final String AR_PO_MAIN = "/po/main";
    public static final String AR_PO_THIRD = "/po/third";

    public static final String AR_MEETING_SEARCH = "/meeting/search";
    public static final String AR_MEETING_DETAIL = "/meeting/detail";
    public static final String AR_MEETING_INTRO = "/meeting/intro";
    public static final String AR_MEETING_CREATE = "/meeting/create";
    public static final String AR_MEETING_APPLY = "/meeting/apply";
    /**
     * These three paths use the trans group, although they are declared among the meeting routes.
     */
    public static final String AR_TRANS_ACT_NOR_MSG = "/trans/actnormalmsg";
    public static final String AR_TRANS_ACT_SHEDULE_MSG = "/trans/actshedulemsg";
    public static final String AR_TRANS_ACT_TRNSINVITE_MSG = "/trans/transinvitemsg";

    public static final String AR_APP_SHARE = "/app/share";
    public static final String AR_TRANS_MAIN = "/trans/main";
    public static final String AR_TRANS_USER_DETAIL = "/trans/userdetail";
    public static final String AR_TRANS_FRG_MSG = "/trans/frgmsg";
    public static final String AR_TRANS_ACT_CONVERSATION = "/trans/conversation";
}
