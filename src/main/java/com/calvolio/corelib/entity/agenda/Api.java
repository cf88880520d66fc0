/*
 * Serializable holder of one sourceLive SourceItem and a languageLives list. The constructor fills
 * only the list and leaves sourceLive null.
 */
package com.calvolio.corelib.entity.agenda;

import java.io.Serializable;
import java.util.List;

public class Api implements Serializable {

    public SourceItem sourceLive;
    public List<SourceItem> languageLives;

    public Api(List<SourceItem> languageLives) {
        this.languageLives = languageLives;
    }
}
