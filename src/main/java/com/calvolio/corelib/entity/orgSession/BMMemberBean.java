/*
 * Serializable group of BMMemberItem entries tagged with a source int.
 */
package com.calvolio.corelib.entity.orgSession;

import java.io.Serializable;
import java.util.List;

public class BMMemberBean implements Serializable{
    public int source;
    public boolean expand;
    public List<BMMemberItem> items;

    /**
     * The only constructor sets source and items, so expand always starts false.
     */
    public BMMemberBean(int source,List<BMMemberItem> items) {
        this.source = source;
        this.items = items;
    }
}
