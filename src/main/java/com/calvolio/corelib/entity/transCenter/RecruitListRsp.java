package com.calvolio.corelib.entity.transCenter;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

/* Written from its callers (the class is missing from the first commit): the fields they read and write. */
public class RecruitListRsp implements Serializable {

    public int applyId;
    public Display status;
    public RecruitDetailsRsp recruitRequest;
}
