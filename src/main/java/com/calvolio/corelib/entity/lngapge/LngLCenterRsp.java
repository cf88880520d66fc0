/*
 * Serializable title, cover, slcId, an Org and joint-operation Orgs; other responses embed it as
 * slc.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.org.Org;

import java.io.Serializable;
import java.util.List;

public class LngLCenterRsp implements Serializable {
    public String title;
    public String cover;
    public String slcId;
    public Org org;
    public List<Org> jointOperationOrgs;
}
