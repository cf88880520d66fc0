/*
 * Holds a list of BMObserver entries in id and one Display in payload.
 */
package com.calvolio.corelib.entity.businessMeeting;

import com.calvolio.corelib.entity.common.Display;

import java.util.List;

public class ForceJoinResult {
    public List<BMObserver> id;
    public Display payload;
}
