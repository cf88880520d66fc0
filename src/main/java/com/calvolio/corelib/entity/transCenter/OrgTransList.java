/*
 * Serializable holder of two OrgTrans lists, outer and inner.
 */
package com.calvolio.corelib.entity.transCenter;

import java.io.Serializable;
import java.util.List;

public class OrgTransList implements Serializable {

    public List<OrgTrans> outer;
    public List<OrgTrans> inner;
}
