package com.calvolio.corelib.entity.sponsor;

import java.io.Serializable;

/* Written from its callers (the class is missing from the first commit): the fields they read and write. */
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
