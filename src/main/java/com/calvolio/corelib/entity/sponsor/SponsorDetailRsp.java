/*
 * Serializable bean of one sponsor's profile and contact fields plus a selected flag, with public
 * fields and no logic.
 */
package com.calvolio.corelib.entity.sponsor;

import java.io.Serializable;

public class SponsorDetailRsp implements Serializable {

    public int sponsorId;
    public String title;
    public String avatar;
    public String email;
    public String mobileNo;
    public String website;
    public String introduction;
    public String remark;
    public boolean selected;
}
