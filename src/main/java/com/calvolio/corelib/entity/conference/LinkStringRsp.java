package com.calvolio.corelib.entity.conference;

public class LinkStringRsp {

    /**
     * Stays null when the response has no link field.
     */
    public String link;//申请链接内容
    /**
     *
     * {
     * "link": "string //  string	否	链接内容
     * }
     */
}
