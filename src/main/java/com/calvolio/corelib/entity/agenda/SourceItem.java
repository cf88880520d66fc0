/*
 * Serializable item with id, display, name and an Extra. The constructor sets only display and
 * extra, so id and name stay null.
 */
package com.calvolio.corelib.entity.agenda;

import java.io.Serializable;

public class SourceItem implements Serializable {

    public String id;
    public String display;
    public Extra extra;
    public String name;

    public SourceItem(String display, Extra extra) {
        this.display = display;
        this.extra = extra;
    }
}
