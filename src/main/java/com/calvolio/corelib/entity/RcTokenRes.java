/*
 * Plain holder for an imToken string together with id, comId and pushRegId strings.
 */
package com.calvolio.corelib.entity;

public class RcTokenRes {

    public String imToken;
    public String id;
    public String comId;
    public String pushRegId;
}
