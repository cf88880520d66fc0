package com.calvolio.corelib.entity.transCenter;

import java.io.Serializable;
import java.util.List;

/* Written from its callers (the class is missing from the first commit): the fields they read and write. */
public class OrgTransList implements Serializable {

    public List<OrgTrans> outer;
    public List<OrgTrans> inner;
}
