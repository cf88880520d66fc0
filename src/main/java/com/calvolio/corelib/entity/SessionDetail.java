/*
 * Serializable session description with title, timing stamps, payment, counts, status, supported
 * languages, invitation data and the viewer's ObserverInfo; the nested Opening holds the opening
 * countdown.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */

public class SessionDetail implements Serializable {
    public int founder;
    public long openingDeadlineStampAt;
    public String title;
    public int paymentAmount;
    public int numParticipator;
    public String groupId;
    public String channelMasterId;
    public boolean needPassword;
    public List<Display> supportLanguages;
    public long openingStartStampAt;
    public int numTranslator;
    public int status;
    /**
     * Opening must be Serializable too, because Java serialization of a SessionDetail also writes
     * this nested object.
     */
    public Opening opening;
    public int sessionId;
    public int paymentMode;
    public Display language;
    public Display bizType;
    public int numHit;
    public int entranceType;
    public String description;
    public ObserverInfo observer;
    public String cover;
    public String invitationCode;
    public String invitationQrCodeUrl;

    /**
     * Countdown state for opening: a validity flag, countdown and percent as text, a millisecond
     * value and a Display hint.
     */
    public static class Opening implements Serializable {
        public boolean valid;
        public String countDown;
        public String percent;
        public long timeMills;
        public Display hint;
    }
}
