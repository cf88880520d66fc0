/*
 * One application entry: its id, its status as a Display, and the RecruitDetailsRsp it refers to.
 */
package com.calvolio.corelib.entity.transCenter;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class RecruitListRsp implements Serializable {

    public int applyId;
    public Display status;
    public RecruitDetailsRsp recruitRequest;
}
