/*
 * Serializable holder for one user's standing in a session: founder, participator, translator and
 * stranger flags, plus the user's language, a role payload, observer value and ids.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

/**
 * 观察者详情
 */

public class AcceptDetaileInfo implements Serializable {
    public String channelTransLanguageId;
    public boolean translator;
    public boolean participator;
    public Display language;
    public int observer;
    public int sessionId;
    public boolean founder;
    public boolean stranger;
    public Payload role;
    public int translatorUserId;
}
