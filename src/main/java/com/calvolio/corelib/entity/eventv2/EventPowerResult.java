/*
 * Serializable result describing the user's relation to events: the current and serviced events,
 * an observer code, a participator flag and whether the user may create events.
 */
package com.calvolio.corelib.entity.eventv2;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.Opening;

import java.io.Serializable;

public class EventPowerResult implements Serializable {
    public CurrentEvent currentEvent;
    public CurrentEvent servicedEvent;
    /**
     * 是否是观察者
     **/
    public int observer;
    public boolean participator;
    /**
     * 用户是否可以创建活动
     **/
    public boolean canEventCreate;

    /**
     * Walks currentEvent, then its opening, then the opening's hint, and returns an empty string
     * as soon as any link in that chain is null.
     */
    public String getCurEventHintId() {
        if (currentEvent != null && currentEvent.opening != null
                && currentEvent.opening.hint != null) {
            return currentEvent.opening.hint.id;
        }
        return "";
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * EventPowerResult, which is serialized along with it.
     */
    public class CurrentEvent implements Serializable {
        public int eventId;
        public String cover;
        public Opening opening;
        /**
         * 活动状态
         **/
        public int status;


        /***
         * 活动开始时间
         */
        public long openingStartStampAt;

        /***
         * 活动截止时间
         */
        public long openingDeadlineStampAt;
    }
}
