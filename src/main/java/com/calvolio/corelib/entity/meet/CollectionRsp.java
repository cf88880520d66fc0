/*
 * Serializable result holding two Display lists: one of industry entries and one of optTag
 * entries.
 */
package com.calvolio.corelib.entity.meet;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class CollectionRsp implements Serializable {
    public List<Display> industry;//标识 collectionLngItem
    public List<Display> optTag;//标识 collectionOptTagItem
}
