/*
 * Holds system settings as strings, one field per setting. Fields with an initializer keep that
 * default until they are overwritten, and the others start as null.
 */
package com.calvolio.corelib.entity;

public class WDSystemConfigsInfo {

    public String otp_dynamic_code;

    public String console_link_url_for_org_authentication;
    /**
     * 客户端是否开启自动检测版本更新
     */
    public String android_auto_check_for_update = "";
    /**
     * An empty-string default differs from the null that uninitialized fields such as
     * transon_instructions_url hold, so checks must handle both.
     */
    public String android_latest_version = "";
    public String android_need_third_login = "1";
    public String client_enable_data_collection = "1";
    public String customer_can_withdraw = "0";
    public String enable_ping = "1";
    public String enable_volunteer = "1";
    /**
     * Numeric-looking settings such as this one and the timeout and heartbeet fields are strings,
     * so callers must parse them.
     */
    public String min_compatible_version_android = "9";
    public String service_exception_time_out = "30";
    public String service_heartbeet_frequency = "3";
    public String service_miss_heartbeet_as_exception = "6";
    public String html_dynamic_share_url = "";

    public String login_authorize_qrcode_redirect_url = "";

    public String html_session_share_url = "";

    public String transon_instructions_url;

    public String transon_helper_android_url;

    public String transon_introduction_url;

    public String publisher_max_consider_time = "30";
}
