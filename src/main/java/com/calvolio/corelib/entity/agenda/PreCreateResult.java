/*
 * Serializable result carrying a conferenceId, a status Display and a list of collectionContent
 * Display entries.
 */
package com.calvolio.corelib.entity.agenda;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class PreCreateResult implements Serializable {

    public int conferenceId;

    public Display status;

    public List<Display> collectionContent;

}
